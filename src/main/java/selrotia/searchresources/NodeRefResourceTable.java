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
 * REF, TXT and KTXT columns taken from the item remark and the node name.
 */
class NodeRefResourceTable extends AbstractTableHelper {
	
	/**
	 * Model indices of the remark columns and the node name column.
	 */
	private int idColumn, refColumn, txtColumn, ktxtColumn, nodeNameColumn;

	/**
	 * Indices are NodeColumn ordinals, so the column order is the enum declaration order, with the
	 * node name after NAME.
	 */
	@Override
	void initColumns() {
		idColumn     = NodeColumn.ID      .ordinal();
		refColumn    = NodeColumn.REF     .ordinal();
		txtColumn    = NodeColumn.TXT     .ordinal();
		ktxtColumn   = NodeColumn.KTXT    .ordinal();
		nameColumn   = NodeColumn.NAME    .ordinal();
		nodeNameColumn = NodeColumn.NODENAME.ordinal();
		powColumn     = NodeColumn.POW    .ordinal();
		typeColumn   = NodeColumn.TYPE    .ordinal();
		pathColumn   = NodeColumn.PATH    .ordinal();
		authorColumn = NodeColumn.AUTHOR  .ordinal();
		sizeColumn   = NodeColumn.SIZE    .ordinal();
		timeColumn   = NodeColumn.TIME    .ordinal();
		
		// Headers are collected in the same ordinal order.
		NodeColumn[] values = NodeColumn.values();
		int nValues = values.length;
		List<String> tmpColumnNames = new ArrayList<>();
		for (int ii = 0; ii < nValues; ii++) {
			tmpColumnNames.add(values[ii].getText());
		}
		columnNames = tmpColumnNames.toArray(new String[tmpColumnNames.size()]);
	}


	/** Fills the table with given {@link SearchItem}s. 
	 * @param rows Elements to to be added (if NULL an empty table 
	 * will be created.
	 * @return The number of table rows
	 */
	@Override
	int fillRows(Collection<SearchItem> rows) {
		
		// A null collection results in an empty table
		if (rows == null) {
			rows = new ArrayList<>();
		} 
		
		DefaultTableModel tableModel = tableHelper.getModel();
		int nCols = tableModel.getColumnCount();

		// The rows are written straight into the model's data vector. The model is notified once,
		// after the loop.
		Vector dat = tableModel.getDataVector();
		
		Vector<Object> rowVec;
		
		dat.clear();
		

		// Fill ResultItem - Table
		for (SearchItem curItem : rows) {
			
			rowVec = new Vector<>(nCols);
			// Null-padded to nCols so all set() calls are in range.
			rowVec.setSize(nCols);
			dat.add(rowVec);
			
			// Handle additional information from search		
			String remark = curItem.getRemark();
			// The remark is expected as ID|REF|TXT|KTXT. Absent positions yield null.
			String[] tokens = StringUtil.split(remark, "|");
			
			int nTokens = (tokens == null?0:tokens.length);
			
			String idString  = StringUtil.getElementChecked(tokens, 0, null);
			String refString = StringUtil.getElementChecked(tokens, 1, null);
			String txtString = StringUtil.getElementChecked(tokens, 2, null);
			String ktxtString = StringUtil.getElementChecked(tokens, 3, null);
			
			// The flags check tokens 1 to 3, not the tokens their names refer to.
			boolean idEmpty  = StringUtil.isEmptyOrBlank(refString, true);
			boolean refEmpty = StringUtil.isEmptyOrBlank(txtString, true);
			boolean txtEmpty = StringUtil.isEmptyOrBlank(ktxtString, true);
			
			// If only ONE item is given this has to be transferred into the REF column
			if (idEmpty == true && refEmpty == true && txtEmpty == true) {
				// With only the first token present, it is shown as REF and ID stays empty. For
				// example, "X" gives REF "X".
				refString  = idString;
				idString = null;
			}
			
			rowVec.set(idColumn, idString);  						// Column: ID
			rowVec.set(refColumn, refString);						// Column: Reference
			rowVec.set(txtColumn, txtString);						// Column: TXT
			rowVec.set(ktxtColumn, ktxtString);						// Column: KTXT
			rowVec.set(nameColumn, curItem);						// Column: Filename (+graphics)
			// The item location is shown as the node name.
			rowVec.set(nodeNameColumn, curItem.getLocation());		// Column: Node name
			rowVec.set(typeColumn, curItem.getTypeName());
			rowVec.set(powColumn, curItem.getRawText());
			rowVec.set(pathColumn, curItem.getFolder());
			if (authorColumn > -1) { rowVec.set(authorColumn, curItem.getDetails()); }
			
			// Create size information
			String tmpFileName = curItem.getFilePath();
			File tmpFile = null;
			// A null or empty path gives a null File for both the size and date lookups.
			if (tmpFileName != null && tmpFileName.length() > 0) {
				tmpFile = new File(tmpFileName);
			}
			FileSizeValue tmpFileSizeValue = FileSizeValue.fromFile(tmpFile);
			rowVec.set(sizeColumn, tmpFileSizeValue);
			
			// Create file date information
			Date dFileDate = File_Util.Instance().getFileDate(tmpFile, true);
			// The date is copied per row.
			if (dFileDate != null) { dFileDate = new Date(dFileDate.getTime()); }
			
			rowVec.set(timeColumn, dFileDate);
		}
		
		tableModel.fireTableChanged(new TableModelEvent(tableModel));

		// set cursor at first row (only if there is at least one row)
		JTable tab = tableHelper.getTable();
		// Counted from the table after the event. This is the value returned.
		int nRows = tab.getRowCount();
		if (nRows > 0) {
			tab.setRowSelectionInterval(0, 0);
			tab.setColumnSelectionInterval(0, 0);
		}
		
		// Refreshed while the first row is selected, if any. The selection is cleared right after.
		tableHelper.refreshSummary();
		
		// Remove row selection
		tab.clearSelection();
		
		tableHelper.getScrollPane().scrollRectToVisible(new Rectangle(0, 0));
		
		return nRows;
	}

}
