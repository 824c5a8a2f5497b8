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

/** Fills the search result table with the usage information of the found
 * items (any reference, number of PM and VP references).
 */
class UsageResourceTable extends AbstractTableHelper {


	/**
	 * Model indices of the usage columns, from UsageColumn ordinals.
	 */
	int anyRefColumn, numRefPmColumn, numRefVpColumn;

	/**
	 * Tooltips for the any-reference, PM count and VP count columns, in that order.
	 */
	static String[] toolTips = new String[]{
		  		SelroTiaMsg.Instance().Get("&Verwendung_P.ttt"), 
		  		SelroTiaMsg.Instance().Get("&Verwendung_PM.ttt"), 
		  		SelroTiaMsg.Instance().Get("&Verwendung_VP.ttt"), 
		};
	
	/**
	 * Headers follow UsageColumn declaration order, and the indices below are taken from the same
	 * ordinals.
	 */
	@Override
	void initColumns() {
		UsageColumn[] values = UsageColumn.values();
		int nValues = values.length;
		List<String> tmpColumnNames = new ArrayList<>();
		for (int ii = 0; ii < nValues; ii++) {
			UsageColumn curEntry = values[ii];
			tmpColumnNames.add(curEntry.getText());
		}
		columnNames = tmpColumnNames.toArray(new String[tmpColumnNames.size()]);
		
		// We define some specific columns
		nameColumn = UsageColumn.NAME.ordinal();
        sizeColumn   = UsageColumn.SIZE .ordinal();
        timeColumn   = UsageColumn.TIME .ordinal();
        anyRefColumn   = UsageColumn.ANY_REF.ordinal();
        numRefPmColumn = UsageColumn.NUM_REF_PM.ordinal();
        numRefVpColumn = UsageColumn.NUM_REF_VP.ordinal();
	}


	/** Fills the table for the usage information using the 
	 * given item collection.
	 * @param rows Table rows to be added. If the parameter is NULL
	 * an empty table will be created.
	 * @return Number of table rows.
	 */
	@Override
	int fillRows(Collection<SearchItem> rows) {
		
		int nRows = 0;
		
		// Allow rows to be NULL - this should result in the clearing of the table
		if (rows == null) {
			rows = new ArrayList<>();
		} 
		
		
		// This is replaced by the table's row count before it is returned.
		nRows = rows.size();
		DefaultTableModel tableModel = tableHelper.getModel();
		int nCols = tableModel.getColumnCount();

		// The rows are rebuilt in the model's own data vector and announced with one event after
		// the loop.
		Vector dat = tableModel.getDataVector();
		
		Vector<Object> rowVec;
		
		dat.clear();
		

		// Fill ResultItem - Table
		for (SearchItem curItem : rows) {
			
			rowVec = new Vector<>(nCols);
			// Null-padded to nCols so every ordinal-indexed set() is in range.
			rowVec.setSize(nCols);
			dat.add(rowVec);
			// Handle additional information from search		
			String remark = curItem.getRemark();
			
			String location = curItem.getLocation();
			
			// The remark holds the any-reference flag. Whenever parsing does not yield a value, it
			// defaults to FALSE.
			Boolean anyRef = BooleanUtil.parseBoolean((Object) remark, Boolean.FALSE);
			rowVec.set(UsageColumn.ANY_REF.ordinal(), anyRef);
			
			// The location holds the PM and VP reference counts separated by a comma
			String[] numRefsPmVwz = location.split(",");
			
			// The location is expected as "PM,VP". For example, "3,0" gives a PM count of 3 and a
			// VP count of 0.
			Integer numRefsPm = NumberUtil.convertTo_Integer(numRefsPmVwz[0], (Integer)null);
			Integer numRefsVwz = NumberUtil.convertTo_Integer(numRefsPmVwz[1], (Integer)null);
			
			// If the reference number is < 1 we do not show this information in the table.
			if (numRefsPm != null && numRefsPm.intValue() < 1) {
				numRefsPm = null;
			}
			if (numRefsVwz != null && numRefsVwz.intValue() < 1) {
				numRefsVwz = null;
			}
			
			rowVec.set(UsageColumn.NUM_REF_PM.ordinal(), numRefsPm);
			rowVec.set(UsageColumn.NUM_REF_VP.ordinal(), numRefsVwz);

			rowVec.set(UsageColumn.NAME.ordinal(), curItem);
			rowVec.set(UsageColumn.PATH.ordinal(), curItem.getFolder());
			rowVec.set(UsageColumn.AUTHOR.ordinal(), curItem.getDetails());
			
			// Create size information
			String tmpFileName = curItem.getFilePath();
			File tmpFile = null;
			// A null or empty path gives a null File for the size and date lookups.
			if (tmpFileName != null && tmpFileName.length() > 0) {
				tmpFile = new File(tmpFileName);
			}
            FileSizeValue tmpFileSizeValue = FileSizeValue.fromFile(tmpFile);
			rowVec.set(UsageColumn.SIZE.ordinal(), tmpFileSizeValue);
			
			// Create file date information
			Date dFileDate = File_Util.Instance().getFileDate(tmpFile, true);
			// The date is copied per row.
			if (dFileDate != null) { dFileDate = new Date(dFileDate.getTime()); }
			
			rowVec.set(UsageColumn.TIME.ordinal(), dFileDate);
		}
		
		tableModel.fireTableChanged(new TableModelEvent(tableModel));

		// set cursor at first row (only if there is at least one row)
		JTable tab = tableHelper.getTable();
		// Counted from the table after the event. This is the value returned.
		nRows = tab.getRowCount();
		if (nRows > 0) {
			tab.setRowSelectionInterval(0, 0);
			tab.setColumnSelectionInterval(0, 0);
		}
		
		// Refreshed while row 0 is selected, if rows exist. The selection is cleared right after.
		tableHelper.refreshSummary();
		
		// Remove row selection
		tab.clearSelection();
		
		tableHelper.getScrollPane().scrollRectToVisible(new Rectangle(0, 0));
		
		return nRows;
	}
	
}
