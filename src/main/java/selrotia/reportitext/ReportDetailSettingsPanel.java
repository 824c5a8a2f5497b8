package selrotia.reportitext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import app.gui.SelectionState;

import selrotia.CategoryMessages;
import selrotia.SelroTiaMsg;

/**
 * Chooses which categories a report lists in its details, and for each whether it shows the ID,
 * the reference, the text and the short text. The first row stands for all rows.
 * The choice is kept as a settings string "KEY=true;KEY.ID=false;...", which the report builder
 * reads with isActiveSelected and isOptionSelected.
 */
class ReportDetailSettingsPanel extends JPanel {

  /** background of the first row */
  static final Color headerBackground = new Color(230, 230, 240);

  /** the last settings chosen, by report type ("PM", "PK", "P", "T") and settings key */
  static final Map savedSettings = new HashMap();

  /**
   * The order of OPTIONS sets table columns 2 to 5 and the key suffixes in the settings string.
   */
  private static final String[] OPTIONS = { "ID", "REF", "TXT", "KTXT" };

  private static final String[] PROCESS_CATEGORIES = { "GRAPH.UDOKUMENT", "GRAPH.NORM", "GRAPH.EQUIPMENT",
      "GRAPH.EQUIPMENT.NOTFALL", "GRAPH.INPUT", "GRAPH.OUTPUT", "GRAPH.KENNZAHL", "GRAPH.KENNZAHL.NOTFALL",
      "GRAPH.AUDIT", "GRAPH.DOKUMENT", "GRAPH.DOKUMENT.NOTFALL", "GRAPH.VPROZESS", "GRAPH.WERKZEUG",
      "GRAPH.CHANCE", "GRAPH.RISIKO" };

  private static final String[] TEXT_CATEGORIES = { "GRAPH.NORM", "GRAPH.AUDIT" };

  ReportSettingsTableModel model;
  private SelectionTable table;
  private final String[] categories;

  ReportDetailSettingsPanel(String[] categories) {
    super(new BorderLayout());
    this.categories = categories;
    // Column 0 is the label, column 1 says whether the category is shown, and one column follows
    // for each option.
    Vector columns = new Vector();
    columns.add(SelroTiaMsg.Instance().Get("&Kategorie"));
    columns.add(SelroTiaMsg.Instance().Get("&Anzeigen"));
    for (int i = 0; i < OPTIONS.length; i++)
      columns.add(OPTIONS[i]);
    Vector rows = new Vector();
    // Row 0 is the "all" row, with a null key. Row r stands for categories[r - 1].
    rows.add(createRow(null, SelroTiaMsg.Instance().Get("&Alle")));
    for (int i = 0; i < categories.length; i++)
      rows.add(createRow(categories[i], CategoryMessages.getInstance().Get(categories[i] + ".TXT")));
    model = new ReportSettingsTableModel(this, columns, rows);
    table = new SelectionTable(this, model, new TriStateCellRenderer(), new CheckBoxCellRenderer(),
        new CheckBoxCellEditor());
    table.getColumnModel().getColumn(0).setPreferredWidth(200);
    JScrollPane scrollPane = new JScrollPane(table);
    scrollPane.setPreferredSize(new Dimension(480, 300));
    add(scrollPane, BorderLayout.CENTER);
  }

  private static Vector createRow(String key, String label) {
    Vector row = new Vector();
    RowKey rowKey = new RowKey();
    rowKey.key = key;
    rowKey.label = label;
    row.add(rowKey);
    // The loop is inclusive because it adds one cell for the show column plus one per option. With
    // 4 options a row has 5 CellStates after its RowKey, all selected at first.
    for (int i = 0; i <= OPTIONS.length; i++)
      row.add(new CellState(SelectionState.SELECTED));
    return row;
  }

  /**
   * A button that opens the settings of a report type; the panel hangs at the button as client
   * property "PROZESSREPORT_DETAIL_SETTINGS".
   * @param typeStr the report type, such as "PM"
   * @param processDetails true for the details of the process steps, false for those of texts
   */
  static JButton createSettingsButton(String typeStr, boolean processDetails) {
    ReportDetailSettingsPanel panel =
        new ReportDetailSettingsPanel(processDetails ? PROCESS_CATEGORIES : TEXT_CATEGORIES);
    // The key keeps the process settings and the text settings of the same report type apart in
    // savedSettings.
    String key = processDetails ? "PROZESSREPORT_DETAIL_SETTINGS_FOR_PROZESS" : "PROZESSREPORT_DETAIL_SETTINGS_FOR_TEXT";
    Map saved = (Map) savedSettings.get(typeStr);
    String settings = (saved != null) ? (String) saved.get(key) : null;
    // With no saved settings for this type, every row starts selected.
    if (settings != null)
      panel.applySettings(settings, null);
    JButton button = new JButton(SelroTiaMsg.Instance().Get("&Einstellungen") + "...");
    button.setToolTipText(SelroTiaMsg.Instance().Get(processDetails ? "&report.Prozessdetails" : "&report.Textdetails"));
    button.putClientProperty("PROZESSREPORT_DETAIL_SETTINGS", panel);
    button.addActionListener(new SettingsButtonListener(button, panel, typeStr, key));
    return button;
  }

  /** shows the settings; true when they were taken with OK */
  boolean showDialog(Window owner) {
    int answer = JOptionPane.showConfirmDialog(owner, this, SelroTiaMsg.Instance().Get("&Einstellungen"),
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
    // A cell editor that is still open is stopped so its last change reaches the model. This
    // happens after Cancel too.
    if (table.isEditing())
      table.getCellEditor().stopCellEditing();
    return answer == JOptionPane.OK_OPTION;
  }

  // ----------------------------------------------------------------- table state

  private CellState cell(int row, int column) {
    // Every column from 1 on holds a CellState; column 0 holds the RowKey.
    return (CellState) model.getValueAt(row, column);
  }

  /** a row that is not shown cannot choose its options */
  void setRowEnabled(int row, boolean enabled) {
    // Columns 2 to OPTIONS.length + 1 are the options. With 4 options these are columns 2 to 5,
    // and the show column stays editable.
    for (int c = 2; c <= OPTIONS.length + 1; c++)
      cell(row, c).editable = enabled;
    model.fireTableRowsUpdated(row, row);
  }

  /** gives every row of the column the state */
  void setColumnState(SelectionState state, int column) {
    // Row 0 is left out; it is set separately from getColumnState.
    for (int r = 1; r < model.getRowCount(); r++)
      cell(r, column).state = state;
    model.fireTableDataChanged();
  }

  /** SELECTED when all rows of the column are selected, UNSELECTED when none is, else MIDSTATE */
  SelectionState getColumnState(int column) {
    int selected = 0;
    // Row 0 is not counted. With no category rows, selected and rows are both 0, which gives
    // SELECTED.
    int rows = model.getRowCount() - 1;
    for (int r = 1; r <= rows; r++)
      if (cell(r, column).state == SelectionState.SELECTED)
        selected++;
    return (selected == rows) ? SelectionState.SELECTED
        : (selected == 0) ? SelectionState.UNSELECTED : SelectionState.MIDSTATE;
  }

  // ----------------------------------------------------------------- settings string

  /** @param extra more entries for the string, or null */
  String toSettingsString(Map extra) {
    // The LinkedHashMap keeps table order, so each category comes before its options, as in
    // "GRAPH.NORM=true;GRAPH.NORM.ID=false". An extra entry with an existing key replaces the
    // value in place.
    Map<String, String> values = new LinkedHashMap<String, String>();
    for (int r = 1; r < model.getRowCount(); r++) {
      String key = categories[r - 1];
      values.put(key, String.valueOf(cell(r, 1).state == SelectionState.SELECTED));
      for (int o = 0; o < OPTIONS.length; o++)
        values.put(key + "." + OPTIONS[o], String.valueOf(cell(r, o + 2).state == SelectionState.SELECTED));
    }
    if (extra != null)
      values.putAll(extra);
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, String> e : values.entrySet()) {
      if (sb.length() > 0)
        sb.append(';');
      // Nothing is escaped. Keys must hold no ';' or '=', and values no ';', or parse splits them
      // differently.
      sb.append(e.getKey()).append('=').append(e.getValue());
    }
    return sb.toString();
  }

  String exportSettings(Map extra) {
    return toSettingsString(extra);
  }

  /** takes the choice of a settings string; entries it lacks stay as they are */
  void applySettings(String settings, Map extra) {
    // Entries in extra take precedence over those in the string.
    Map<String, String> values = parse(settings);
    if (extra != null)
      values.putAll(extra);
    for (int r = 1; r < model.getRowCount(); r++) {
      String key = categories[r - 1];
      setCell(r, 1, values.get(key));
      for (int o = 0; o < OPTIONS.length; o++)
        setCell(r, o + 2, values.get(key + "." + OPTIONS[o]));
      // The options of a hidden category are disabled but keep their state.
      setRowEnabled(r, cell(r, 1).state == SelectionState.SELECTED);
    }
    // Row 0 is derived only after all category rows are set, covering column 1 through the last
    // option.
    for (int c = 1; c <= OPTIONS.length + 1; c++)
      cell(0, c).state = getColumnState(c);
    model.fireTableDataChanged();
  }

  private void setCell(int row, int column, String value) {
    if (value != null)
      cell(row, column).state = Boolean.parseBoolean(value) ? SelectionState.SELECTED : SelectionState.UNSELECTED;
  }

  private static Map<String, String> parse(String settings) {
    Map<String, String> values = new HashMap<String, String>();
    if (settings == null)
      return values;
    // Entries without '=', or with '=' as the first character, are skipped. Keys and values are
    // trimmed, and for a duplicate key the last entry wins.
    String[] entries = settings.split(";");
    for (int i = 0; i < entries.length; i++) {
      int k = entries[i].indexOf('=');
      if (k > 0)
        values.put(entries[i].substring(0, k).trim(), entries[i].substring(k + 1).trim());
    }
    return values;
  }

  /** whether the category is shown at all */
  static boolean isActiveSelected(String settings, String category, boolean defaultValue) {
    // The whole string is parsed on each call. A category that is missing gives defaultValue.
    String value = parse(settings).get(category);
    return (value != null) ? Boolean.parseBoolean(value) : defaultValue;
  }

  /** whether the category shows the option ("ID", "REF", "TXT" or "KTXT") */
  static boolean isOptionSelected(String settings, String category, String option, boolean defaultValue) {
    String value = parse(settings).get(category + "." + option);
    return (value != null) ? Boolean.parseBoolean(value) : defaultValue;
  }
}
