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

/** Fills the search result table with the found items and a flag column
 * taken from the item remark.
 */
class ContainsResourceTable extends AbstractTableHelper {

	/**
	 * Headers follow ContainsVwzColumn declaration order. Only NAME, SIZE and TIME are kept as
	 * fields, and the other cells are addressed by ordinal directly.
	 */
	@Override
	void initColumns() {
		ContainsVwzColumn[] values = ContainsVwzColumn.values();
		int nValues = values.length;
		List<String> tmpColumnNames = new ArrayList<>();
		for (int ii = 0; ii < nValues; ii++) {
			tmpColumnNames.add(values[ii].getText());
		}
		columnNames = tmpColumnNames.toArray(new String[tmpColumnNames.size()]);
		// We define some specific columns
		nameColumn = ContainsVwzColumn.NAME.ordinal();
        sizeColumn   = ContainsVwzColumn.SIZE .ordinal();
        timeColumn   = ContainsVwzColumn.TIME .ordinal();
	}


	/** Fills the ContainsResource table using the given data.
	 * @param rows Rows to be added. If this parameter is NULL an 
	 * empty table will be created.
	 * @return Number of table rows.
	 */
	@Override
	int fillRows(Collection<SearchItem> rows) {

		// This value is overwritten by the table's row count before it is returned.
		int nRows = 0;

		// Allow rows to be NULL - this should result in the clearing of the table
		if (rows == null) {
			rows = new ArrayList<>();
		} 


		nRows = rows.size();
		DefaultTableModel tableModel = tableHelper.getModel();
		int nCols = tableModel.getColumnCount();

		// The data vector is edited in place. One table-changed event after the loop makes the
		// view see it.
		Vector dat = tableModel.getDataVector();

		Vector<Object> rowVec;

		dat.clear();


		// Fill ResultItem - Table
		for (SearchItem curItem : rows) {

			rowVec = new Vector<>(nCols);
			// Null-padded to nCols so the ordinal-indexed set() calls are in range.
			rowVec.setSize(nCols);
			dat.add(rowVec);
			// Handle additional information from search		
			String remark = curItem.getRemark();
			String location = curItem.getLocation();
			String label = curItem.getLabel();
			// The remark is read as a Boolean flag. Whenever parsing does not yield a value, the
			// flag defaults to FALSE.
			Boolean containsVwz = BooleanUtil.parseBoolean((Object) remark, Boolean.FALSE);


			rowVec.set(ContainsVwzColumn.CONTAINS_VWZ.ordinal(), containsVwz);
			rowVec.set(ContainsVwzColumn.NAME.ordinal(), curItem);
			rowVec.set(ContainsVwzColumn.POW.ordinal(), curItem.getRawText());
			rowVec.set(ContainsVwzColumn.PATH.ordinal(), curItem.getFolder());
			rowVec.set(ContainsVwzColumn.AUTHOR.ordinal(), curItem.getDetails());

			// Create size information
			String tmpFileName = curItem.getFilePath();
			File tmpFile = null;
			// A null or empty path leaves tmpFile null for the size and date.
			if (tmpFileName != null && tmpFileName.length() > 0) {
				tmpFile = new File(tmpFileName);
			}
			FileSizeValue tmpFileSizeValue = FileSizeValue.fromFile(tmpFile);
			rowVec.set(ContainsVwzColumn.SIZE.ordinal(), tmpFileSizeValue);

			// Create file date information
			Date dFileDate = File_Util.Instance().getFileDate(tmpFile, true);
			// Each row gets its own Date copy.
			if (dFileDate != null) { dFileDate = new Date(dFileDate.getTime()); }

			rowVec.set(ContainsVwzColumn.TIME.ordinal(), dFileDate);
		}

		tableModel.fireTableChanged(new TableModelEvent(tableModel));

		// set cursor at first row (only if there is at least one row)
		JTable tab = tableHelper.getTable();
		// The return value is this row count, not the input size.
		nRows = tab.getRowCount();
		if (nRows > 0) {
			tab.setRowSelectionInterval(0, 0);
			tab.setColumnSelectionInterval(0, 0);
		}

		// Runs with row 0 selected when rows exist. The selection is cleared afterwards.
		tableHelper.refreshSummary();

		// Remove row selection
		tab.clearSelection();

		tableHelper.getScrollPane().scrollRectToVisible(new Rectangle(0, 0));

		return nRows;
	}

}
