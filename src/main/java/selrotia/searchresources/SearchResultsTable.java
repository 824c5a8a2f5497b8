package selrotia.searchresources;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import app.util.BooleanUtil;
import app.util.File_Util;
import app.util.NumberUtil;

import selrotia.SelroTiaMsg;

/**
 * Table for displaying search results.
 * This table shows the found files with their attributes like
 * name, size, timestamp, and reference counts.
 */
@SuppressWarnings("serial")
class SearchResultsTable extends AbstractTableHelper {

  /**
   * Index of the column that indicates whether file is referenced anywhere
   */
  int anyRefColumn;

  /**
   * Index of the NUM_REF_PM column
   */
  int numRefPmColumn;

  /**
   * Index of the NUM_REF_PK column
   */
  int numRefPkColumn;

  /**
   * Index of the NUM_REF_VP column
   */
  int numRefVpColumn;

  /**
   * Tooltips for the reference columns
   */
  static String[] refTooltips = {
      SelroTiaMsg.Instance().Get("&Verwendung_P.ttt"),
      SelroTiaMsg.Instance().Get("&Verwendung_PM.ttt"),
      SelroTiaMsg.Instance().Get("&Verwendung_PK.ttt"),
      SelroTiaMsg.Instance().Get("&Verwendung_VP.ttt")
  };

  /**
   * Called to initialize the table columns
   */
  @Override
  void initColumns() {
    // Create column titles from enum values
    List<String> titleList = new ArrayList<String>();
    // Column titles follow enum declaration order, so every ordinal used below is also a valid
    // column index into columnNames.
    UsageOwnerColumn[] allPolicies = UsageOwnerColumn.values();
    int policyCount = allPolicies.length;

    for (int i = 0; i < policyCount; i++) {
      String title = allPolicies[i].getText();
      titleList.add(title);
    } //for

    columnNames = titleList.toArray(new String[titleList.size()]);

    // Set column indexes for important columns
    nameColumn = UsageOwnerColumn.NAME.ordinal();
    // These indexes are ordinals, so reordering UsageOwnerColumn moves columns without further
    // changes here.
    sizeColumn = UsageOwnerColumn.SIZE.ordinal();
    timeColumn = UsageOwnerColumn.TIME.ordinal();
    anyRefColumn = UsageOwnerColumn.ANY_REF.ordinal();
    numRefPmColumn = UsageOwnerColumn.NUM_REF_PM.ordinal();
    numRefPkColumn = UsageOwnerColumn.NUM_REF_PK.ordinal();
    numRefVpColumn = UsageOwnerColumn.NUM_REF_VP.ordinal();
  }

  /**
   * Fill the table with search results.
   * 
   * @param itemList Collection of search result items
   * @return Number of rows in the table
   */
  @SuppressWarnings("unchecked")
  @Override
  int fillRows(Collection<SearchItem> itemList) {
    if (itemList == null) {
      itemList = new ArrayList<SearchItem>();
    } //if

    @SuppressWarnings("unused")
    int size = itemList.size();
    // The data vector is cleared and refilled in place, so the table sees the new rows only after
    // fireTableChanged below.
    DefaultTableModel model = this.tableHelper.getTableModel();
    int columnCount = model.getColumnCount();

    @SuppressWarnings("rawtypes")
    Vector dataVector = model.getDataVector();
    dataVector.clear();

    // Regular expression for splitting comma-separated values
    final String splitRegEx = ",";

    // Add each item to the table
    for (SearchItem item : itemList) {
      // Each row is sized to the full column count up front so that set(index, ...) never goes out
      // of bounds; unset cells stay null.
      @SuppressWarnings("rawtypes")
      Vector row = new Vector(columnCount);
      row.setSize(columnCount);
      dataVector.add(row);

      // Remark holds the any-reference flag and location holds the three comma-separated counters,
      // in PM, PK, VP order.
      String remark = item.getRemark();
      String folder = item.getLocation();

      // Parse "any reference" flag
      Boolean anyRef = BooleanUtil.parseBoolean((Object)remark, /* default	*/Boolean.FALSE);
      row.set(UsageOwnerColumn.ANY_REF.ordinal(), anyRef);

      // Parse reference counters
      String[] nums = folder.split(splitRegEx);
      Integer numPM = NumberUtil.convertTo_Integer(nums[0], /* default */(Integer)null);
      Integer numPK = NumberUtil.convertTo_Integer(nums[1], /* default */(Integer)null);
      Integer numVP = NumberUtil.convertTo_Integer(nums[2], /* default */(Integer)null);

      // Only keep positive counter values
      if (numPM != null && numPM.intValue() < 1) {
        numPM = null;
      } //if
      if (numPK != null && numPK.intValue() < 1) {
        numPK = null;
      } //if
      if (numVP != null && numVP.intValue() < 1) {
        numVP = null;
      } //if

      row.set(UsageOwnerColumn.NUM_REF_PM.ordinal(), numPM);
      row.set(UsageOwnerColumn.NUM_REF_PK.ordinal(), numPK);
      row.set(UsageOwnerColumn.NUM_REF_VP.ordinal(), numVP);

      // Set basic file information
      row.set(UsageOwnerColumn.NAME.ordinal(), item);
      row.set(UsageOwnerColumn.POW.ordinal(), item.getRawText());
      row.set(UsageOwnerColumn.PATH.ordinal(), item.getFolder());
      row.set(UsageOwnerColumn.AUTHOR.ordinal(), item.getDetails());

      // Get file size
      String filePath = item.getFilePath();
      // An empty or null path leaves file as null, and both the size and the date lookups then get
      // null.
      File file = null;
      if (filePath != null && filePath.length() > 0) {
        file = new File(filePath);
      } //if
      FileSizeValue fileSize = FileSizeValue.fromFile(file);
      row.set(UsageOwnerColumn.SIZE.ordinal(), fileSize);

      // Get file last modified time
      Date dateTime = File_Util.Instance().getFileDate(file, true);
      if (dateTime != null) {
        // Copies the date so the row does not share a Date instance with File_Util.
        dateTime = new Date(dateTime.getTime());
      } //if
      row.set(UsageOwnerColumn.TIME.ordinal(), dateTime);
    } //for

    // Notify table that data has changed
    TableModelEvent event = new TableModelEvent(model);
    model.fireTableChanged(event);

    // Select first row and column if available
    JTable table = this.tableHelper.getTable();
    // Uses the view's row count after the change event, so it matches what the table displays.
    int rowCount = table.getRowCount();
    if (rowCount > 0) {
      table.setRowSelectionInterval(/* firstRow */0, /* lastRow */0);
      table.setColumnSelectionInterval(/* firstCol */0, /* lastCol */0);
    } //if

    // Clear selection and scroll to top
    this.tableHelper.refresh();
    // The first cell is selected and then cleared straight away; the end state is no selection,
    // scrolled to the top.
    table.clearSelection();
    this.tableHelper.getScrollPane().scrollRectToVisible(new Rectangle(0, 0));

    return rowCount;
  }

} // class SearchResultsTable
