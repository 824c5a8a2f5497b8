/*
 * Turns a collection of SearchItem results into rows of the Swing table held by tableHelper, one
 * row per item. initColumns must run before fillRows: it sets the inherited column index fields
 * and columnNames from FileOwnerColumn, and fillRows writes each cell at those indexes. fillRows
 * replaces the model's whole data vector, fires one change event, then resets selection and scroll
 * position.
 */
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

import app.util.File_Util;

/** Fills the search result table with the found items (name, POW, type,
 * path, author, size and time).
 */
class ResourceTable extends AbstractTableHelper {

	@Override
	void initColumns() {
		// Each index is the enum ordinal, which matches the header position because columnNames
		// below is built from values() in the same declaration order.
		nameColumn   = FileOwnerColumn.NAME.ordinal();
		powColumn    = FileOwnerColumn.POW.ordinal();
		typeColumn   = FileOwnerColumn.TYPE.ordinal();
		pathColumn   = FileOwnerColumn.PATH.ordinal();
		authorColumn = FileOwnerColumn.AUTHOR.ordinal();
		sizeColumn   = FileOwnerColumn.SIZE.ordinal();
		timeColumn   = FileOwnerColumn.TIME.ordinal();
		
		FileOwnerColumn[] values = FileOwnerColumn.values();
		int nValues = values.length;
		List<String> tmpColumnNames = new ArrayList<>();
		for (int ii = 0; ii < nValues; ii++) {
			tmpColumnNames.add(values[ii].getText());
		}
		columnNames = tmpColumnNames.toArray(new String[tmpColumnNames.size()]);
	}

	
	@Override
	int fillRows(Collection<SearchItem> rows) {
		
		// A NULL collection results in an empty table
		if (rows == null) {
			rows = new ArrayList<>();
		} 
		
		DefaultTableModel tableModel = tableHelper.getModel();
		int nCols = tableModel.getColumnCount();

		Vector dat = tableModel.getDataVector();
		
		Vector<Object> rowVec;
		
		// The rows live in the model's own data vector, so clearing it drops every earlier row; a
		// null or empty collection therefore leaves an empty table.
		dat.clear();
		

		// Fill ResultItem - Table
		for (SearchItem curItem : rows) {
			
			rowVec = new Vector<>(nCols);
			// setSize fills all nCols slots with null, so every set call below has a slot at its
			// index and any column not set stays empty.
			rowVec.setSize(nCols);
			dat.add(rowVec);
			rowVec.set(nameColumn, curItem);					// filename (+graphics)
			rowVec.set(typeColumn, curItem.getTypeName());
			rowVec.set(powColumn, curItem.getRawText());
			rowVec.set(pathColumn, curItem.getFolder());
			if (authorColumn > -1) { rowVec.set(authorColumn, curItem.getDetails()); }
			
			// Create size information
			String tmpFileName = curItem.getFilePath();
			File tmpFile = null;
			if (tmpFileName != null && tmpFileName.length() > 0) {
				tmpFile = new File(tmpFileName);
			}
			FileSizeValue tmpFileSizeValue = FileSizeValue.fromFile(tmpFile);
			rowVec.set(sizeColumn, tmpFileSizeValue);
			
			// Create file date information
			Date dFileDate = File_Util.Instance().getFileDate(tmpFile, true);
			// The row keeps its own Date copy instead of the instance getFileDate returned.
			if (dFileDate != null) { dFileDate = new Date(dFileDate.getTime()); }
			
			rowVec.set(timeColumn, dFileDate);
		}
		
		// Editing the data vector directly sends no events, so this single event tells the table
		// that all rows changed.
		tableModel.fireTableChanged(new TableModelEvent(tableModel));

		// set cursor at first row (only if there is at least one row)
		JTable tab = tableHelper.getTable();
		int nRows = tab.getRowCount();
		if (nRows > 0) {
			tab.setRowSelectionInterval(0, 0);
			tab.setColumnSelectionInterval(0, 0);
		}
		
		tableHelper.refreshSummary();
		
		// Remove row selection
		tab.clearSelection();
		
		tableHelper.getScrollPane().scrollRectToVisible(new Rectangle(0, 0));
		
		return nRows;
	}

}
