package selrotia.turtle;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import app.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;

/**
 * The elements of a process chain as a table, one row an element: position, type and name.
 * The map of a row holds "TYPE" ("P", "T" or "B") and "PATH" (the element as written in the
 * chain, such as "PROZESSE/Name").
 */
public class ProcessTablePane {

  /** an element that stands in the chain more than once is listed only once */
  public static boolean suppressDuplicates;

  private JPanel panel;
  private JTable table;
  private DefaultTableModel model;
  /**
   * Row i of the table belongs to rows.get(i); only importData changes either, and always both.
   */
  private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

  public static ProcessTablePane createPane() {
    ProcessTablePane pane = new ProcessTablePane();
    pane.buildPane();
    return pane;
  }

  private void buildPane() {
    String[] columns = { "#", SelroTiaMsg.Instance().Get("&Typ"), SelroTiaMsg.Instance().Get("&Name") };
    model = new DefaultTableModel(columns, 0) {
      @Override
      public boolean isCellEditable(int row, int column) {
        // Read-only; the table only shows the chain.
        return false;
      }
    };
    table = new JTable(model);
    table.getColumnModel().getColumn(0).setMaxWidth(40);
    table.getColumnModel().getColumn(1).setPreferredWidth(80);
    table.getColumnModel().getColumn(2).setPreferredWidth(300);
    panel = new JPanel(new BorderLayout());
    panel.add(new JScrollPane(table), BorderLayout.CENTER);
  }

  /** fills the table with the elements of a chain */
  public void importData(List symbols) {
    rows.clear();
    // Maps and table rows are cleared together so they stay in step.
    model.setRowCount(0);
    int n = (symbols != null) ? symbols.size() : 0;
    for (int i = 0; i < n; i++) {
      String element = StringUtil.stripTrailingString(String.valueOf(symbols.get(i)), ".eyt", true);
      // Compares the path without ".eyt", so "X" and "X.eyt" count as one; a skipped duplicate
      // leaves a gap in the # numbers.
      if (suppressDuplicates && indexOf(element) > -1)
        continue;
      int type = SelroTiaUtil.Instance().detectTypeFromDirPrefix(element);
      // Any other type gives an empty TYPE.
      String typ = (type == SelroTiaUtil.typeProcess) ? "P"
          : (type == SelroTiaUtil.typeText) ? "T"
          : (type == SelroTiaUtil.typeImage) ? "B" : "";
      Map<String, String> row = new HashMap<String, String>();
      row.put("TYPE", typ);
      row.put("PATH", element);
      rows.add(row);
      // # is the position in the chain, not the table row.
      model.addRow(new Object[] { String.valueOf(i + 1),
          SelroTiaUtil.Instance().getLocalizedTypeName(type, ""),
          SelroTiaUtil.Instance().stripTypeDirPrefix(element) });
    }
  }

  private int indexOf(String element) {
    for (int i = 0; i < rows.size(); i++)
      if (element.equals(rows.get(i).get("PATH")))
        return i;
    return -1;
  }

  /** @return the map of the row, empty when there is no such row */
  public Map<String, String> getRowMap(int row) {
    if (row < 0 || row >= rows.size())
      return new HashMap<String, String>();
    // The stored map itself, not a copy; changes to it stay.
    return rows.get(row);
  }

  public JTable getTable() {
    return table;
  }

  public ListSelectionModel getSelectionModel() {
    return table.getSelectionModel();
  }

  public JComponent getComponent() {
    return panel;
  }
}
