/*
 * Shows messages of four severities in a read-only table with single-row selection, and lets the
 * user jump from a message to the cell it names in a second table. build reads the column layout
 * from an ini resource, creates the table, header, popup menu and listeners, and then finds which
 * columns hold row, column, type and description. importErrors replaces the table's contents with
 * a vector of Object[] rows and turns the first two values into one-based display numbers. gotoRow
 * reverses that step and selects the target cell in the table passed to setTable. Severity codes
 * are strings that key the lazily built static icon and text maps.
 */
package lorravan.gui.common.functable;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import lorravan.gui.common.functable.cellrenderer.MapCellRenderer;
import app.gui.FontMgr;
import app.gui.ImageMgr;
import ts.tables.attribtable.AttributeCellRenderer;
import ts.tables.sshtable.CellRange;
import ts.tables.sshtable.SShTable;
import ts.tables.sshtable.SshTableModel;
import ts.tables.sshtable.TableStyler;
import app.util.IOUtil;
import app.util.MainArgs;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;

public class InfoTablePanel implements TableActionHandler {
  // fixed width of every column except the description column
  private int rowHeight = 40;
  
  private JScrollPane scrollPane;
  
  /**
   * Package-private so that the popup-menu listeners can reach the table through their owner.
   */
  DependentCellsTable table;
  
  /**
   * Shared registry that supplies table actions, edit actions and table settings; the listeners
   * use it through their owner as well.
   */
  ServiceRegistry tableOperations = ServiceRegistry.getInstance();
  
  private EditActionListener selectionHelper;
  
  /**
   * Table in which gotoRow selects the referenced cell. It stays null until setTable is called,
   * and until then selectCell does nothing.
   */
  private JTable selectionTable;
  
  /**
   * Model column positions of the Row, Column, Type and Description headers, set by
   * findColumnIndices; -1 means that header was not found.
   */
  private int rowColumnIndex = -1;
  
  private int columnIndex = -1;
  
  private int typeColumnIndex = -1;
  
  private int descriptionColumnIndex = -1;
  
  /**
   * Built once on first use and shared by every panel.
   */
  private static Map<String, Icon> iconMap;
  
  private static Map textMap;
  
  /**
   * Severity codes stored in the Type column; each one keys both the icon map and the text map.
   */
  public static final String ERROR = "0";
  
  public static final String WARNING = "1";
  
  public static final String INFO = "2";
  
  public static final String SUCCESS = "3";
  
  /**
   * Returns false when the ini text cannot be loaded, and then table and scrollPane stay unset.
   * Call it before the other methods, which skip their work while table is null.
   */
  public boolean build() {
    ColumnFuncAttributes valueConverter = new ColumnFuncAttributes();
    valueConverter.setFlags(true, false);
    valueConverter.setEditableDefault(false);
    String tablePrefix = "InfoTable";
    String xmlDir = StringUtil.getPackageName(getClass(), "/", "");
    xmlDir = "/" + xmlDir + "/ini";
    String filename = tablePrefix + ".ini";
    System.out.println("metainfo: " + xmlDir + "/" + filename);
    // The layout resource is InfoTable.ini in an ini folder under a path derived from this class's
    // package, and its text passes through FunctableMessages.getText before parsing.
    String tableAttributes = IOUtil.Instance().readTextResource(xmlDir, filename, (String)null, 0);
    if (!valueConverter.loadFromIni(FunctableMessages.getInstance().getText(tableAttributes)))
      return false; 
    // The table is read-only and gets a sortable header whose mouse adapter opens the same popup
    // menu as the rows.
    table = new DependentCellsTable();
    JPopupMenu popupMenu = createPopupMenu();
    table.setCellEditable(false);
    TableColumnModel columnModel = table.getColumnModel();
    if (columnModel != null) {
      SortableColumnHeader header = new SortableColumnHeader(columnModel);
      table.setTableHeader(header);
      HeaderRenderer headerRenderer = new HeaderRenderer(header);
      header.setDefaultRenderer(headerRenderer);
      int lineHeight = -1;
      if (valueConverter != null)
        lineHeight = FontMgr.Instance().getLineHeight(header, header.getFont()); 
      // A zero or negative measured height falls back to one pixel, so the header still gets a
      // valid preferred size.
      if (lineHeight <= 0)
        lineHeight = 1; 
      header.setPreferredSize(new Dimension(1, lineHeight));
      headerRenderer.refresh();
      header.addMouseListener(new ColumnHeaderMouseAdapter(popupMenu));
    } 
    table.setPreferredScrollableViewportSize(new Dimension(10, 50));
    table.setAttributes(valueConverter);
    table.setUpdating(false);
    scrollPane = TableUtil.createTablePane(table);
    TableStyler.getInstance().applyProperties(table, valueConverter.getTableConfig());
    table.setCellSelectionEnabled(false);
    table.setColumnSelectionAllowed(false);
    table.setRowSelectionAllowed(true);
    // 0 is ListSelectionModel.SINGLE_SELECTION and 3 is JTable.AUTO_RESIZE_LAST_COLUMN.
    table.setSelectionMode(0);
    table.setAutoResizeMode(3);
    Object[] colWidths = null;
    if (valueConverter != null)
      colWidths = valueConverter.getRowValues(); 
    // The attributes' row values are used as column widths for setupTable; its result is only
    // printed and does not stop the build.
    boolean success = this.tableOperations.getTableSettings().setupTable(table, colWidths, false);
    System.out.println("----metaret=" + success);
    table.setAttributes(valueConverter);
    this.selectionHelper = new EditActionListener(this, table);
    table.setMarkChanges(false);
    // Column indices must be known before widths are applied, because applyColumnWidths exempts
    // descriptionColumnIndex; while that is still -1, the description column would be pinned as
    // well.
    findColumnIndices();
    applyColumnWidths();
    TablePopupMouseListener tablePopupMouseListener = new TablePopupMouseListener(this, popupMenu);
    table.addMouseListener(tablePopupMouseListener);
    scrollPane.addMouseListener(tablePopupMouseListener);
    GotoErrorKeyListener listener = new GotoErrorKeyListener(this, null);
    table.addKeyListener(listener);
    return true;
  }
  
  /**
   * Only images that load are added, so the map may hold fewer than four entries; once built, it
   * is reused even if it stayed empty.
   */
  public static final Map<String, Icon> getIconMap() {
    if (iconMap == null) {
      iconMap = new HashMap<>();
      ImageIcon icon = ImageMgr.Instance().getImageIcon("/lorravan/gui/common/functable/images/error_tsk.gif");
      if (icon != null)
        iconMap.put(ERROR, icon); 
      icon = ImageMgr.Instance().getImageIcon("/lorravan/gui/common/functable/images/warn_tsk.gif");
      if (icon != null)
        iconMap.put(WARNING, icon); 
      icon = ImageMgr.Instance().getImageIcon("/lorravan/gui/common/functable/images/info_tsk.gif");
      if (icon != null)
        iconMap.put(INFO, icon); 
      icon = ImageMgr.Instance().getImageIcon("/lorravan/gui/common/functable/images/succ_tsk.gif");
      if (icon != null)
        iconMap.put(SUCCESS, icon); 
    } 
    return iconMap;
  }
  
  /**
   * Returns the localized label for a severity code, or null for a null, empty or unknown code;
   * for example WARNING yields the text stored under &InfoTable.Warning.
   */
  public static final String getSeverityText(String severity) {
    String text = null;
    if (textMap == null) {
      textMap = new HashMap<>();
      textMap.put(ERROR, FunctableMessages.getInstance().Get("&InfoTable.Error"));
      textMap.put(WARNING, FunctableMessages.getInstance().Get("&InfoTable.Warning"));
      textMap.put(INFO, FunctableMessages.getInstance().Get("&InfoTable.Info"));
      textMap.put(SUCCESS, FunctableMessages.getInstance().Get("&InfoTable.Success"));
    } 
    if (severity != null && severity.length() > 0) {
      Object tmp = textMap.get(severity);
      if (tmp != null)
        text = tmp.toString(); 
    } 
    return text;
  }
  
  /**
   * Returns the width of the icon that the HashMap iterates first, which is not tied to any
   * particular severity, or -1 when no icon loaded.
   */
  public static int getFirstIconWidth() {
    int width = -1;
    Map iconMap = getIconMap();
    if (iconMap != null) {
      int iconSize = iconMap.size();
      Iterator<Map.Entry<String, Icon>> entries = iconMap.entrySet().iterator();
      if (0 < iconSize) {
        Map.Entry<String, Icon> entry = entries.next();
        Icon icon = entry.getValue();
        width = icon.getIconWidth();
      } 
    } 
    return width;
  }
  
  /**
   * Looks up each header text in the attributes; the second element of the position that
   * findCellByValue returns is the column. The Type column gets a renderer that maps severity
   * codes to icons and the Description column gets a multi-line renderer, both set with row
   * argument -1.
   */
  private void findColumnIndices() {
    if (table != null) {
      Object colName = null;
      int[] indices = null;
      ColumnFuncAttributes attributes = table.getAttributes();
      if (attributes != null) {
        colName = "Row";
        indices = attributes.findCellByValue(colName);
        if (indices != null)
          this.rowColumnIndex = indices[1]; 
        colName = "Column";
        indices = attributes.findCellByValue(colName);
        if (indices != null)
          this.columnIndex = indices[1]; 
        colName = "Type";
        indices = attributes.findCellByValue(colName);
        if (indices != null) {
          this.typeColumnIndex = indices[1];
          Map map = getIconMap();
          attributes.setRenderer(new MapCellRenderer(map, null), -1, this.typeColumnIndex);
        } 
        colName = "Description";
        indices = attributes.findCellByValue(colName);
        if (indices != null) {
          this.descriptionColumnIndex = indices[1];
          AttributeCellRenderer renderer = new AttributeCellRenderer();
          renderer.setMultiLine(true);
          attributes.setRenderer(renderer, -1, this.descriptionColumnIndex);
        } 
      } 
    } 
  }
  
  /**
   * Pins every column except the description column to rowHeight, so only the description column
   * can take up extra width.
   */
  private void applyColumnWidths() {
    if (table != null) {
      TableColumnModel columnModel = table.getColumnModel();
      if (columnModel != null) {
        int colNr = 0;
        int columnCount = table.getColumnCount();
        for (; colNr < columnCount; colNr++) {
          TableColumn column = columnModel.getColumn(colNr);
          boolean matches = true;
          if (colNr == this.descriptionColumnIndex)
            matches = false; 
          if (matches)
            setColumnWidth(column, this.rowHeight); 
        } 
      } 
    } 
  }
  
  /**
   * Acts only when descriptionColumnIndex lies within the current column count; otherwise nothing
   * changes.
   */
  private void setDescriptionWidth(int width) {
    if (table != null) {
      TableColumnModel columnModel = table.getColumnModel();
      if (columnModel != null) {
        int columnCount = table.getColumnCount();
        if (this.descriptionColumnIndex > -1 && this.descriptionColumnIndex < columnCount) {
          TableColumn column = columnModel.getColumn(this.descriptionColumnIndex);
          if (column != null)
            column.setPreferredWidth(width); 
        } 
      } 
    } 
  }
  
  /**
   * Returns the description column's current width, or 1 when there is no table, no column model
   * or no valid description column.
   */
  private int getDescriptionWidth() {
    int width = 1;
    if (table != null) {
      TableColumnModel columnModel = table.getColumnModel();
      if (columnModel != null) {
        int columnCount = table.getColumnCount();
        if (this.descriptionColumnIndex > -1 && this.descriptionColumnIndex < columnCount) {
          TableColumn column = columnModel.getColumn(this.descriptionColumnIndex);
          if (column != null)
            width = column.getWidth(); 
        } 
      } 
    } 
    return width;
  }
  
  /**
   * Setting min and max to one value fixes the width, and the preferred width is set too so the
   * layout starts from that value.
   */
  private void setColumnWidth(TableColumn column, int width) {
    if (column != null) {
      column.setMinWidth(width);
      column.setMaxWidth(width);
      column.setPreferredWidth(width);
    } 
  }
  
  /**
   * Null until build has succeeded.
   */
  public JComponent getScrollPane() {
    return this.scrollPane;
  }
  
  /**
   * Sets the target table used by gotoRow, not the info table itself.
   */
  public void setTable(JTable table) {
    this.selectionTable = table;
  }
  
  /**
   * Without the -test program argument the menu stays empty. With it, the menu holds the goto
   * entry, two sort entries and the column-info entry, split by two separators.
   */
  private JPopupMenu createPopupMenu() {
    JPopupMenu popup = new JPopupMenu();
    popup.getComponentCount();
    if (!MainArgs.Instance().hasArg("-test"))
      return popup; 
    JMenuItem gohMenu = new JMenuItem(">Gehe_zu_Fehler");
    gohMenu.addActionListener(new GotoErrorListener(this));
    popup.add(gohMenu);
    popup.addSeparator();
    JMenuItem scanMenu = new JMenuItem(">Selektierte_Zeilen_sortieren_aufsteigend");
    scanMenu.addActionListener(new SortAscendingListener(this));
    popup.add(scanMenu);
    scanMenu = new JMenuItem(">Selektierte_Zeilen_sortieren_absteigend");
    scanMenu.addActionListener(new SortDescendingListener(this));
    popup.add(scanMenu);
    popup.addSeparator();
    scanMenu = new JMenuItem("Column_Info");
    scanMenu.addActionListener(new ColumnInfoListener(this));
    popup.add(scanMenu);
    return popup;
  }
  
  /**
   * An empty vector removes every row, whereas importErrors given null would add a system-error
   * row.
   */
  public void clearErrors() {
    importErrors(new Vector());
    if (table != null && table.getTableHeader() instanceof SortableColumnHeader)
      ((SortableColumnHeader)table.getTableHeader())
        .sortByColumn(-1, false); 
  }
  
  /**
   * Each non-null element of v must be an Object[]. Its values are changed in place, so the
   * caller's arrays come back converted, and null elements are skipped during conversion but still
   * counted in the row count.
   */
  public void importErrors(Vector v) {
    System.out.println("-----InfoView_Mgr.importErrorVec()");
    if (table != null) {
      boolean oldState = table.isNotifying();
      table.setUpdating(true);
      // All cells are removed and the header's sort is reset to column -1 before new rows go in,
      // so rows from an earlier import do not remain.
      this.tableOperations.getTableActions().removeCellRange((SShTable)table, (CellRange)null, true, true);
      table.setUpdating(oldState);
      if (table.getTableHeader() instanceof SortableColumnHeader)
        ((SortableColumnHeader)table.getTableHeader())
          .sortByColumn(-1, false); 
      // A null vector is replaced by one row that has ERROR in the Type column and a fixed
      // description; its other cells stay null.
      if (v == null) {
        int cnt = table.getColumnCount();
        v = new Vector();
        Object[] systemErrorRow = new Object[cnt];
        v.add(systemErrorRow);
        for (int j = 0; j < systemErrorRow.length; j++) {
          if (j == this.typeColumnIndex) {
            systemErrorRow[j] = ERROR;
            continue;
          } 
          if (j == this.descriptionColumnIndex)
            systemErrorRow[j] = "System_Fehler"; 
        } 
      } 
      // One-element array through which parseInt reports whether the last value converted.
      boolean[] convertOk = new boolean[1];
      int vecSize = (v != null) ? v.size() : 0;
      for (int rowNr = 0; rowNr < vecSize; rowNr++) {
        Object errorRow = v.get(rowNr);
        if (errorRow != null) {
          Object[] data = (Object[])errorRow;
          int dataSize = data.length;
          for (int i = 0; i < dataSize; i++) {
            // Values 0 and 1 are zero-based positions turned into one-based text: "4" becomes "5",
            // and "-1" becomes 0 and so "". When convertOk reports a failure, the cell becomes "".
            if (i == 0) {
              int errorNr = NumberUtil.parseInt(data[i], -1, convertOk);
              if (convertOk[0]) {
                errorNr++;
                data[i] = (errorNr > 0) ? ("" + errorNr) : "";
                continue;
              } 
              data[i] = "";
              continue;
            } 
            if (i == 1) {
              int errorRowNr = NumberUtil.parseInt(data[i], -1, convertOk);
              if (convertOk[0]) {
                errorRowNr++;
                data[i] = (errorRowNr > 0) ? ("" + errorRowNr) : "";
                continue;
              } 
              data[i] = "";
            } 
          } 
        } 
      } 
      // Rows are written only when the table has a data model.
      SshTableModel currentModel = table.getDataModel();
      if (currentModel != null) {
        oldState = table.isNotifying();
        table.setUpdating(true);
        int vecSizeXXX = (v != null) ? v.size() : 0;
        // Rows are sized to the vector first, then filled from row 0, column 0. Resizing gives the
        // table a new model, so the paste goes to that one.
        this.tableOperations.getTableActions().setRowCount(table, vecSizeXXX, true);
        table.getDataModel().pasteVectorPlain(v, 0, 0);
        table.setUpdating(oldState);
      } 
    } 
  }
  
  /**
   * Jumps for the first selected row; with single selection there is at most one.
   */
  final void gotoSelectedError() {
    if (table != null) {
      int[] selRowIndices = table.getSelectedRows();
      if (selRowIndices != null && selRowIndices.length > 0)
        gotoRow(selRowIndices[0]); 
    } 
  }
  
  /**
   * Reads the message's one-based Row and Column values and makes them zero-based again, so "5"
   * and "3" give row 4 and column 2. If toInt falls back to its default 0, the result is -1: as a
   * column it selects the whole row, and as a row it selects nothing.
   */
  void gotoRow(int row) {
    if (table != null) {
      SshTableModel model = table.getDataModel();
      if (model != null && row > -1 && row < model
        .getRowCount()) {
        int gotoRow = NumberUtil.toInt(model.getValueAt(row, this.rowColumnIndex), 0);
        int gotoCol = NumberUtil.toInt(model.getValueAt(row, this.columnIndex), 0);
        gotoRow--;
        gotoCol--;
        selectCell(this.selectionTable, gotoRow, gotoCol);
        // Focus returns to the info table after the cell in the other table is selected.
        table.requestFocusInWindow();
      } 
    } 
  }
  
  /**
   * When an SShTable shows fewer rows than its model's total height, every shown row index goes to
   * hideRows with false and the helper rows from the saved helper index are removed. The method
   * then calls itself again with the new counts.
   */
  public void selectCell(JTable table, int row, int col) {
    if (table != null) {
      int rowCount = table.getRowCount();
      if (table instanceof SShTable) {
        SshTableModel tmpModel = null;
        SShTable tt = (SShTable)table;
        tmpModel = tt.getDataModel();
        if (tmpModel != null && rowCount != tmpModel.getTotalHeight()) {
          int[] rowNrs = new int[rowCount];
          for (int i = 0; i < rowNrs.length; i++)
            rowNrs[i] = i; 
          int tmpIdx = tt.getHelperIndex();
          ServiceRegistry.getInstance().getTableActions().hideRows(tt, rowNrs, false, true);
          tt.removeHelperRows(tmpIdx);
          selectCell(table, row, col);
          return;
        } 
      } 
      // A negative col selects the whole row and scrolls to its first column. A col at or beyond
      // the column count, or a row out of range, does nothing.
      int colCount = table.getColumnCount();
      if (row > -1 && row < rowCount) {
        int gotoRow1 = row;
        int gotoRow2 = row;
        if (col < colCount) {
          int gotoCol1 = col;
          int gotoCol2 = col;
          if (col < 0) {
            gotoCol1 = 0;
            gotoCol2 = colCount - 1;
            col = 0;
          } 
          table.scrollRectToVisible(table.getCellRect(row, col, true));
          table.setRowSelectionInterval(gotoRow1, gotoRow2);
          table.setColumnSelectionInterval(gotoCol1, gotoCol2);
        } 
      } 
    } 
  }
  
  /**
   * Makes the same selection as selectCell but does not first restore hidden rows, so it works on
   * the rows currently shown.
   */
  public void focusCell(JTable table, int row, int col) {
    if (table != null) {
      int rowCount = table.getRowCount();
      int colCount = table.getColumnCount();
      if (row > -1 && row < rowCount) {
        int gotoRow1 = row;
        int gotoRow2 = row;
        if (col < colCount) {
          int gotoCol1 = col;
          int gotoCol2 = col;
          if (col < 0) {
            gotoCol1 = 0;
            gotoCol2 = colCount - 1;
            col = 0;
          } 
          table.scrollRectToVisible(table.getCellRect(row, col, true));
          table.setRowSelectionInterval(gotoRow1, gotoRow2);
          table.setColumnSelectionInterval(gotoCol1, gotoCol2);
        } 
      } 
    } 
  }
  
  /**
   * Refreshes the view's four column indices, then builds 25 rows by position. Multiples of 3 give
   * 8 rows of type "0" with a counter from 0 in value 1, other even numbers give 8 rows of type
   * "1", and the remaining 9 get type "2". Values 0 to 3 are written directly, so the table needs
   * at least four columns, and the result is null when view or table is null.
   */
  public static Vector createTestErrors(InfoTablePanel view) {
    Vector v = null;
    if (view != null && view.table != null) {
      int columnCount = view.table.getColumnCount();
      ColumnFuncAttributes attributes = view.table.getAttributes();
      if (attributes != null) {
        Object colName = "Row";
        int[] indices = attributes.findCellByValue(colName);
        if (indices != null)
          view.rowColumnIndex = indices[1]; 
        colName = "Column";
        indices = attributes.findCellByValue(colName);
        if (indices != null)
          view.columnIndex = indices[1]; 
        colName = "Type";
        indices = attributes.findCellByValue(colName);
        if (indices != null)
          view.typeColumnIndex = indices[1]; 
        colName = "Description";
        indices = attributes.findCellByValue(colName);
        if (indices != null)
          view.descriptionColumnIndex = indices[1]; 
      } 
      v = new Vector();
      int ixx = 0;
      int end = 26;
      for (int i = 1; i < end; i++) {
        Object[] row = new Object[columnCount];
        if (i % 3 == 0) {
          row[0] = "3";
          row[1] = "" + ixx++;
          row[2] = "0";
          row[3] = "Fehler ist passiert. " + Math.random();
          v.add(row);
          continue;
        } 
        if (i % 2 == 0) {
          row[0] = "" + i;
          row[1] = "5";
          row[2] = "1";
          row[3] = "Warning ist passiert. " + Math.random();
          v.add(row);
          continue;
        } 
        if (i % 1 == 0) {
          row[0] = "" + i;
          row[1] = "";
          row[2] = "2";
          row[3] = "Info passiert. " + Math.random();
          v.add(row);
        } 
      } 
    } 
    return v;
  }
  
  /**
   * Of these edit actions only copy and copyAll do work, copying the info table's cells; the rest
   * are empty, and hasChanges always reports false.
   */
  @Override
  public void undo() {}
  
  @Override
  public boolean hasChanges() {
    return false;
  }
  
  @Override
  public void redo() {}
  
  @Override
  public void cut() {}
  
  @Override
  public void paste() {}
  
  @Override
  public void copy() {
    this.tableOperations.getEditActions().copyCells(table, null, false, false, false);
  }
  
  @Override
  public void copyAll() {
    copy();
  }
  
  @Override
  public void pasteAll() {
    paste();
  }
  
  @Override
  public void insertRow() {}
  
  @Override
  public void deleteRow() {}
  
  @Override
  public void insertColumn() {}
  
  @Override
  public void deleteColumn() {}
  
  @Override
  public void selectAll() {}
  
  @Override
  public void clearSelection() {}
  
  @Override
  public void find() {}
  
  @Override
  public void findNext() {}
  
  @Override
  public void print() {}
  
  @Override
  public void refresh() {}
  
  @Override
  public void setEditMode(boolean enabled) {}
  
  @Override
  public void save() {}
  
  @Override
  public void reload() {}
  
  @Override
  public void setReadOnly(boolean readOnly) {}
  
  @Override
  public void moveSelection(int col, int row, boolean extendSelection) {}
  
  /**
   * Table properties are stored under the Info_Table. prefix, and setProperties reads back only
   * the subset that starts with it.
   */
  public TsProperties getProperties() {
    TsProperties properties = new TsProperties();
    if (table != null)
      properties.putAllWithPrefix("Info_Table.", table
          .getProperties()); 
    return properties;
  }
  
  public void setProperties(TsProperties properties) {
    if (properties != null && table != null)
      table.setProperties(properties.subsetStartingWith("Info_Table.", false, true)); 
  }

  /**
   * These methods pass straight to build, getScrollPane, importErrors, clearErrors, getProperties
   * and setProperties.
   */
  public boolean init() {
    return build();
  }

  public JComponent getInfoComponent() {
    return getScrollPane();
  }

  public void showMessages(Vector v) {
    importErrors(v);
  }

  public void clearMessages() {
    clearErrors();
  }

  public TsProperties getSettings() {
    return getProperties();
  }

  public void applySettings(TsProperties properties) {
    setProperties(properties);
  }

  /**
   * Returns the rows generated by createTestErrors.
   */
  public static Vector getExportMessages(InfoTablePanel view) {
    return createTestErrors(view);
  }
}
