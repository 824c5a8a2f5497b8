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
import app.util.StringUtil;

/**
 * Fills the search result table with the found items, including the ID,
 * REF, TXT and KTXT columns taken from the item remark.
 */
class RefResourceTable extends AbstractTableHelper {

	/**
	 * Model indices of the columns filled from the '|'-separated remark.
	 */
	private int idColumn, refColumn, txtColumn, ktxtColumn;

	/**
	 * All indices are KeyColumn ordinals, so the column order is the enum declaration order.
	 */
	@Override
	void initColumns() {
		idColumn     = KeyColumn.ID   .ordinal();
		refColumn    = KeyColumn.REF  .ordinal();
		txtColumn    = KeyColumn.TXT  .ordinal();
		ktxtColumn   = KeyColumn.KTXT .ordinal();
		nameColumn   = KeyColumn.NAME .ordinal();
		powColumn    = KeyColumn.POW  .ordinal();
		typeColumn   = KeyColumn.TYPE .ordinal();
		pathColumn   = KeyColumn.PATH .ordinal();
		authorColumn = KeyColumn.AUTHOR.ordinal();
		sizeColumn   = KeyColumn.SIZE .ordinal();
		timeColumn   = KeyColumn.TIME .ordinal();
		
		// Headers are built in the same ordinal order as the indices.
		KeyColumn[] values = KeyColumn.values();
		int nValues = values.length;
		List<String> tmpColumnNames = new ArrayList<>();
		for (int ii = 0; ii < nValues; ii++) {
			tmpColumnNames.add(values[ii].getText());
		}
		columnNames = tmpColumnNames.toArray(new String[tmpColumnNames.size()]);
	}

	/** Fills the table with elements. 
	 * @param rows Elements to to be added (if NULL an empty table 
	 * will be created.
	 * @return The number of table rows
	 */
	@Override
	int fillRows(Collection<SearchItem> rows) {
		
		// A NULL collection results in an empty table
		if (rows == null) {
			rows = new ArrayList<>();
		} 
		
		DefaultTableModel tableModel = tableHelper.getModel();
		int nCols = tableModel.getColumnCount();

		// The model's data vector is rebuilt in place. One table-changed event after the loop
		// updates the view.
		Vector dat = tableModel.getDataVector();
		
		Vector<Object> rowVec;
		
		dat.clear();
		

		// Fill ResultItem - Table
		for (SearchItem curItem : rows) {
			
			rowVec = new Vector<>(nCols);
			// Null-padded to nCols so each set() is in range.
			rowVec.setSize(nCols);
			dat.add(rowVec);
			// Handle additional information from search		
			String remark = curItem.getRemark();
			// The remark is expected as ID|REF|TXT|KTXT. Missing tokens come back as null.
			String[] tokens = StringUtil.split(remark, "|");
			
			int nTokens = (tokens == null?0:tokens.length);
			
			String idString  = StringUtil.getElementChecked(tokens, 0, null);
			String refString = StringUtil.getElementChecked(tokens, 1, null);
			String txtString = StringUtil.getElementChecked(tokens, 2, null);
			String ktxtString = StringUtil.getElementChecked(tokens, 3, null);
			
			// These flags test tokens 1 to 3 (REF, TXT, KTXT), not the token their names suggest.
			boolean idEmpty  = StringUtil.isEmptyOrBlank(refString, true);
			boolean refEmpty = StringUtil.isEmptyOrBlank(txtString, true);
			boolean txtEmpty = StringUtil.isEmptyOrBlank(ktxtString, true);
			
			// If only ONE item is given this has to be transferred into the REF column
			if (idEmpty == true && refEmpty == true && txtEmpty == true) {
				// A lone value moves to REF. For example, "ABC" gives ID null and REF "ABC", while
				// "1|R|T|K" stays as split.
				refString  = idString;
				idString = null;
			}
			
			rowVec.set(idColumn, idString);  						// Column: ID
			rowVec.set(refColumn, refString);
			rowVec.set(txtColumn, txtString);
			rowVec.set(ktxtColumn, ktxtString);
			rowVec.set(nameColumn, curItem);					// Column: filename (+graphics)
			rowVec.set(typeColumn, curItem.getTypeName());
			rowVec.set(powColumn, curItem.getRawText());
			rowVec.set(pathColumn, curItem.getFolder());
			if (authorColumn > -1) { rowVec.set(authorColumn, curItem.getDetails()); }
			
			// Create size information
			String tmpFileName = curItem.getFilePath();
			File tmpFile = null;
			// A null or empty path leaves tmpFile null for the size and date lookups.
			if (tmpFileName != null && tmpFileName.length() > 0) {
				tmpFile = new File(tmpFileName);
			}
			FileSizeValue tmpFileSizeValue = FileSizeValue.fromFile(tmpFile);
			rowVec.set(sizeColumn, tmpFileSizeValue);
			
			// Create file date information
			Date dFileDate = File_Util.Instance().getFileDate(tmpFile, true);
			// Each row keeps its own Date copy.
			if (dFileDate != null) { dFileDate = new Date(dFileDate.getTime()); }
			
			rowVec.set(timeColumn, dFileDate);
		}
		
		tableModel.fireTableChanged(new TableModelEvent(tableModel));

		// set cursor at first row (only if there is at least one row)
		JTable tab = tableHelper.getTable();
		// The return value is the table's row count after the refresh.
		int nRows = tab.getRowCount();
		if (nRows > 0) {
			tab.setRowSelectionInterval(0, 0);
			tab.setColumnSelectionInterval(0, 0);
		}
		
		// Runs while row 0 is selected, when rows exist. The selection is cleared afterwards.
		tableHelper.refreshSummary();
		
		// Remove row selection
		tab.clearSelection();
		
		tableHelper.getScrollPane().scrollRectToVisible(new Rectangle(0, 0));
		
		return nRows;
	}

	/**
	 * Leaves every header unchanged.
	 */
	@Override
	public void setHeaderTitle(String txt) {
		JTable tab = tableHelper.getTable();
	}

}
