/*
 * Shows search results as table rows in which the VAR column holds each item's remark text next to
 * the item itself, its type, folder, author details, file size and file date. initColumns fills
 * the inherited index fields and columnNames from InvalidRefColumn, fillRows rebuilds the model
 * data from a collection, and setHeaderTitle relabels the VAR header. fillRows and setHeaderTitle
 * both read the index fields, so initColumns has to run before either.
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

/**
 * Fills the search result table with the found items, including a column
 * for the symbol (variable) of each item.
 */
class VarResourceTable extends AbstractTableHelper {

	private int varColumn;

	@Override
	void initColumns() {
		// Every index is the ordinal of an InvalidRefColumn constant, so a column's position is
		// fixed by the enum's declaration order.
		varColumn = InvalidRefColumn.VAR.ordinal();
		nameColumn = InvalidRefColumn.NAME.ordinal();
        typeColumn = InvalidRefColumn.TYPE.ordinal();
        pathColumn = InvalidRefColumn.PATH.ordinal();
        authorColumn = InvalidRefColumn.AUTHOR.ordinal();
        sizeColumn = InvalidRefColumn.SIZE.ordinal();
        timeColumn = InvalidRefColumn.TIME.ordinal();
		
		InvalidRefColumn[] values = InvalidRefColumn.values();
		int nValues = values.length;
		List<String> tmpColumnNames = new ArrayList<>();
		for (int ii = 0; ii < nValues; ii++) {
			tmpColumnNames.add(values[ii].getText());
		}
		columnNames = tmpColumnNames.toArray(new String[tmpColumnNames.size()]);
	}


	/**
	 * Returns the index set in initColumns; before that call it is the int default 0.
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
			// The remark string goes into the VAR cell as is, while the name cell holds the
			// SearchItem object rather than a string.
			rowVec.set(varColumn, curItem.getRemark());
			rowVec.set(nameColumn, curItem);					// filename (+graphics)
			rowVec.set(typeColumn, curItem.getTypeName());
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
			if (dFileDate != null) { dFileDate = new Date(dFileDate.getTime()); }
			
			rowVec.set(timeColumn, dFileDate);
		}
		
		tableModel.fireTableChanged(new TableModelEvent(tableModel));

		// set cursor at first row (only if there is at least one row)
		JTable tab = tableHelper.getTable();
		// The count is taken from the JTable after the change event, not from the collection size;
		// with zero rows no cell is selected.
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
	
	@Override
	public void setHeaderTitle(String txt) {
		JTable tab = tableHelper.getTable();
		
        TableColumn tcolumn;
        TableColumnModel columnModel;
        
        // TableColumnModel.getColumn takes a view position, so this model index names the VAR
        // column while the columns keep their model order; only the header changes, not the data.
        int index = varColumn;		// symbols are located in the VAR column
        tab.getColumnName(index);
        columnModel = tab.getColumnModel();
        tcolumn = columnModel.getColumn(index);
        tcolumn.setHeaderValue(txt);
	}

}
