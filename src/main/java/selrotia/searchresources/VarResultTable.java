/*
 * Shows search results as table rows in which the VAR column holds each item's remark text,
 * together with the item, its raw text in the POW column, type, folder, author details, file size
 * and file date. initColumns takes every index and header name from InvalidRefOwnerColumn,
 * fillRows rebuilds the model data from those indexes, and setHeaderTitle relabels the VAR header.
 * Both later methods depend on the indexes, so initColumns must be called first.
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
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.util.File_Util;

/** Fills the search result table with the found items, including a column
 * for the symbol (variable) and the POW of each item.
 */
class VarResultTable extends AbstractTableHelper {

	private int varColumn;

	@Override
	void initColumns() {
		// Indexes are enum ordinals, matching the header order that the loop below builds from
		// values().
		varColumn = InvalidRefOwnerColumn.VAR.ordinal();
		nameColumn = InvalidRefOwnerColumn.NAME.ordinal();
		powColumn = InvalidRefOwnerColumn.POW.ordinal();
        typeColumn = InvalidRefOwnerColumn.TYPE.ordinal();
        pathColumn = InvalidRefOwnerColumn.PATH.ordinal();
        authorColumn = InvalidRefOwnerColumn.AUTHOR.ordinal();
        sizeColumn = InvalidRefOwnerColumn.SIZE.ordinal();
        timeColumn = InvalidRefOwnerColumn.TIME.ordinal();
		
		InvalidRefOwnerColumn[] values = InvalidRefOwnerColumn.values();
		int nValues = values.length;
		List<String> tmpColumnNames = new ArrayList<>();
		for (int ii = 0; ii < nValues; ii++) {
			tmpColumnNames.add(values[ii].getText());
		}
		columnNames = tmpColumnNames.toArray(new String[tmpColumnNames.size()]);
	}


	/**
	 * Gives callers the VAR index from initColumns; it reads 0, the int default, until initColumns
	 * has run.
	 */
	int getVarColumn() {
		return varColumn;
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
		
		dat.clear();
		

		// Fill ResultItem - Table
		for (SearchItem curItem : rows) {
			rowVec = new Vector<>(nCols);
			rowVec.setSize(nCols);
			dat.add(rowVec);
			// The VAR cell gets the remark string as is, and the POW cell below gets the raw text,
			// so each item fills two text cells.
			rowVec.set(varColumn, curItem.getRemark());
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
			// The size value is built even when tmpFile is null, that is when the item has no file
			// path or an empty one; what that cell then shows depends on FileSizeValue.fromFile.
			FileSizeValue tmpFileSizeValue = FileSizeValue.fromFile(tmpFile);
			rowVec.set(sizeColumn, tmpFileSizeValue);
			
			// Create file date information
			Date dFileDate = File_Util.Instance().getFileDate(tmpFile, true);
			if (dFileDate != null) { dFileDate = new Date(dFileDate.getTime()); }
			
			rowVec.set(timeColumn, dFileDate);
		}
		
		tableModel.fireTableChanged(new TableModelEvent(tableModel));

		// set cursor at first row (only if there is at least one row)
		JTable tab = tableHelper.getTable();
		int nRows = tab.getRowCount();
		if (nRows > 0) {
			tab.setRowSelectionInterval(0, 0);
			tab.setColumnSelectionInterval(0, 0);
		}
		
		// refreshSummary runs while the first cell is selected, and the selection is cleared right
		// afterwards, so the table ends with nothing selected.
		tableHelper.refreshSummary();
		
		// Remove row selection
		tab.clearSelection();
		
		tableHelper.getScrollPane().scrollRectToVisible(new Rectangle(0, 0));
		
		return nRows;
	}
	
	@Override
	public void setHeaderTitle(String txt) {
		JTable tab = tableHelper.getTable();
		
        TableColumn tcolumn;
        TableColumnModel columnModel;
        
        // The column model is indexed by view position, so using the model index here names the
        // VAR column as long as columns stay in model order; the data is not touched.
        int index = varColumn;		// symbols are located in the VAR column
        tab.getColumnName(index);
        columnModel = tab.getColumnModel();
        tcolumn = columnModel.getColumn(index);
        tcolumn.setHeaderValue(txt);
	}

}
