package lorravan.gui.common.functable;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import lorravan.gui.common.IdCharChecker;
import lorravan.gui.common.functable.cellrenderer.NumberCellRenderer;
import lorravan.gui.common.functable.colfunc.RowRemoveColumnFunction;
import lorravan.gui.common.functable.colfunc.ValueColumnFunction;
import ts.tables.attribtable.AttributeHeaderRenderer;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.attribtable.TableAttributeHelper;
import ts.tables.tablecelleditor.ComboBoxCellEditor;
import app.util.ArrayUtil;
import app.util.KeywordSubstitutor;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;
import app.util.VectorUtil;
import ts.util.inifile.IniKeyValue;
import ts.util.inifile.TSIniFile;
import ts.util.inifile.TSIniFile.Section;
import ts.util.ptypes.IntHashtable;
import ts.util.ptypes.IntList;
import ts.tables.sshtable.CellRange;
import ts.tables.sshtable.CellRef;
import ts.tables.sshtable.Cell;
import ts.tables.sshtable.ChangeTracker;
import ts.tables.sshtable.SShTable;
import ts.tables.sshtable.SshTableModel;

final public class TableUtil {
	/**
	 * get concatenated row data as a string with values
	 * are separated by "fsep" and if a value == null then
	 * the string held by nullvalue is used as value
	 */
	static public String getRowText(
		JTable table, int row, String nullValue, String fsep
	) {
		// PURPOSE
		// Get row data from the table with null value
		// representation replaced as appropriate
		//
		// RETURN VALUE
		// Row data with values separated by fsep
		// or null object if parameter validation failed
		//
		// PARAMETERS:
		// - table     (in):
		//   Table instance containing the row whose contents are to
		//   be returned.
		// - row       (in):
		//   Index of the row to use. Valid indices range from 0
		//   to table.getRowCount() - 1.
		// - nullValue (in):
		//   Replaces cell values that evaluate to null.
		// - fsep      (in):
		//   Column value separator to use. If null is passed, no
		//   separator is used, thus creating a string consisting
		//   just of the concatenated cell values.
		
		String text = null;
		if (null != table && row > -1 && row < table.getRowCount()) {
			StringBuffer sb = new StringBuffer();
			// A null separator is treated as the empty string, so the cell texts are joined
			// directly.
			String sep = (fsep != null) ? fsep : "";
			int cols = table.getColumnCount();

			for (int col = 0; col < cols; col++) {
				// The separator goes only between cells, never before the first or after the last,
				// so three columns give "a;b;c" with fsep ";".
				if (col > 0) {
					sb.append(sep);
				}

				Object value = table.getValueAt(row, col);
				// A null cell takes nullValue as its text, and a null nullValue is appended as the
				// text "null".
				String text2add = (value != null) ? value.toString() : nullValue;
				sb.append(text2add);
			}
			
			text = sb.toString();
		}

		return text;
	}

	/**
	 * Return the cell values in the row specified by
	 * the parameter <i>row</i> as an array of strings.
	 * @param table - the table containing the row
	 * @param row - the index of the row whose values are returned
	 * @return an array of strings containing the cell values or null
	 * if the arguments are invalid
	 */
	static public String[] getRowValues(JTable table, int row) {
		String[] values = null;
		if (null != table && row > -1 && row < table.getRowCount()) {

			int cols = table.getColumnCount();
			// Cells that hold null stay null in the array here, unlike getRowText, which
			// substitutes a replacement text.
			values = new String[cols]; // size may be 0

			for (int col = 0; col < values.length; col++) {
				Object value = table.getValueAt(row, col);
				values[col] = (value != null) ? value.toString() : null;
			}
		}
		return values;
	}
	
	/** 
	 * return an array of arrays with strings containing the data of rows specified
	 * by <i>rows</i>
	 * @param table
	 * @param rows array: indices of the rows to get the contents of
	 * @return
	 */
	static public String[][] getRowsValues(JTable table, int[] rows) {
		String[][] values = null;
		
		if ((null != table) && (null != rows) && (rows.length > 0)) {
			int cols = table.getColumnCount();
			// Every row array allocated here is replaced by the result of getRowValues, which is
			// null for an index outside the table.
			values = new String[rows.length][cols]; // size may be 0
			for (int row = 0; row < rows.length; row++) {
				values[row] = TableUtil.getRowValues(table, rows[row]);
			}
		}
		return values;		
	}

	/**
	 * Map the columns of the target table to the columns of the source table
	 * having the same column id. Both tables must be in column mode.
	 * @return an array whose indices correspond to columns of the table passed
	 * by <i>target</i> and whose elements contain the index of the column of
	 * <i>source</i> with the same id, or -1 if there is none; null if the
	 * tables or their attributes are missing or not in column mode.
	 */
	static public int[] mapColumns(SShTable source, SShTable target) {
		int[] iaColumn = null;
		
		if (null != source && null != target) {
			BasicTableAttributes attsSource = source.getAttributes();
		    BasicTableAttributes attsTarget = target.getAttributes();
		    
		    if ((null != attsSource) && (null != attsTarget)) {
				boolean isStructuredSource = attsSource.isStructured();
				boolean isStructuredTarget = attsTarget.isStructured();

				if (isStructuredSource && isStructuredTarget) {
					// implemented only for tables in column mode
					iaColumn = new int[target.getColumnCount()];
					// Columns of the target whose id has no match in the source keep -1.
					Arrays.fill(iaColumn, -1);

					for (int col = 0; col < iaColumn.length; col++) {
						// The column id is read from the header position (row -1) of the target
						// and looked up among the source's cell values; only the column of the
						// match is used, and the row found is ignored.
						int[] position = attsSource.findCellByValue(attsTarget.getId(-1, col, (String) null));

						int row_in_source = position[0];

						int col_in_source = position[1];

						if (col_in_source > -1) {
							iaColumn[col] = col_in_source;
						}
					}
				}
		    }
		}
		return iaColumn;
	}

	/**
	 * return the selected rows of the source table as an array of arrays
	 * with the first dimension reflecting the rows
	 * @param sshTable table to use as source
	 * @return an array of arrays holding the selected data (rows) or null
	 */
	static public String[][] getSelectedRowData(SShTable sshTable) {
		String[][] aaCell = null;
		
		// Yields null when nothing is selected, so the branches below may assume a non-empty
		// selection.
		if (null != sshTable && sshTable.getSelectedRowCount() > 0) {
			ListSelectionModel selModel = sshTable.getSelectionModel();
			if (null != selModel) {
				if (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION ==
					selModel.getSelectionMode()) {
					
					int[] rows = sshTable.getSelectedRows();
					if (null != rows) {
						
						SshTableModel model = sshTable.getDataModel();
						if (null != model) {
							int minCol = 0;
							int maxCol = sshTable.getColumnCount() - 1;
							Vector vecBuffer = new Vector();

							Vector data = model.getDataVector();
							if (null != data) {
								for (int i = 0; i < rows.length; i++) {
									// The model's data vector is indexed directly by the selected
									// view rows, so this relies on view and model row order
									// agreeing.
									model.collectRows(
										(Vector)data.get(rows[i]), minCol, maxCol, vecBuffer
									);
								}
								
								Object[] aoData = vecBuffer.toArray(new Object[vecBuffer.size()]);
								
								// Each row is sized to the current column count; a collected row
								// longer than that would overflow, and a shorter one leaves null
								// entries at its end.
								aaCell = new String[aoData.length][sshTable.getColumnCount()];
								for (int row = 0; row < aoData.length; row++) {
									Object[] oaRow = (Object[])aoData[row];
									if (null != oaRow) {
										for (int col = 0; col < oaRow.length; col++) {
											Object cellValue = oaRow[col];
											// Null cells become empty strings here, not null.
											String cellContents = (null != cellValue) ? cellValue.toString() : "";
											aaCell[row][col] = cellContents;
										}
									}
								}
							}
						}
					}
				}
				else {
					int[] rows = sshTable.getSelectedRows();
					int rowCount = rows.length;
					// In single or single-interval mode the selected rows are contiguous, so the
					// first and last index bound the whole range.
					int minRow = rows[0];
					int maxRow = rows[rows.length - 1];
					int minCol = 0;
					int maxCol = sshTable.getColumnCount() - 1;
					CellRange cellRange = new CellRange(minRow, maxRow, minCol, maxCol);
					aaCell = ServiceRegistry.getInstance().getEditActions().getCellStrings(sshTable, cellRange, false);
				}
			}
		}
		return aaCell;
	}
	
	/**
	 * find the next or previous editable cell starting from the specified
	 * cell and searching the cells in the specified direction. When an edge
	 * of the table is reached, the search wraps around to the neighboring
	 * row or column.
	 * @param sshTable the table whose cells are to be iterated
	 * @param constRow index of the row to start from
	 * @param constCol index of the column to start from
	 * @param searchDirection axis in the table's cell grid system to search:
	 * possible values are 0=horizontal axis, 1=vertical axis
	 * @param searchSense direction on that axis: vertically 3=down, 1=up,
	 * 	horizontally 4=right, 2=left
	 * @return row and column of the cell found, or {-1, -1} if the table
	 * has no attributes or the arguments don't match
	 */
	static public int[] findAdjacentCell( 
		SShTable sshTable, int constRow, int constCol,
		int searchDirection, int searchSense) 
	{
		int[] iaCell = { -1, -1 };
		BasicTableAttributes tableAtt = (null != sshTable) ? sshTable.getAttributes() : null;
		if (null != tableAtt) {
    		// The search steps one cell at a time and recurses until an editable cell is found; a
    		// table without any editable cell is never left, so callers must ensure one exists.
    		if (1 == searchDirection) {
    			// search vertically (up or down)
    			if (3 == searchSense) {
    				// search down
    				int rowCount = sshTable.getRowCount() - 1;
    				int colCount = sshTable.getColumnCount() - 1;		
    				int newRow = constRow + 1;
    				int newCol = constCol;

    				// if bottom is reached, return to top row in
    				// right neighbor col
    				if (newRow > rowCount) {
    					// Going down wraps from the bottom row to the top of the next column; past
    					// the last column it wraps to the first, so a 3x2 table is walked
    					// (0,0),(1,0),(2,0),(0,1),(1,1),(2,1),(0,0).
    					newRow = 0;
    					newCol++;
    				}
    				
    				// if right edge of table reached, return to first
    				// column
    				if (newCol > colCount) {
    					newCol = 0;
    				}
    					
    				if (tableAtt.isEditable(newRow, newCol)) {
    					// don't search again - condition satisfied
    					iaCell[0] = newRow;
    					iaCell[1] = newCol;
    				}
    				else {
    					// search further
    					iaCell = findAdjacentCell(
    						sshTable, newRow, newCol, searchDirection, searchSense
    					);
    				}
    			}
    			else if (1 == searchSense) {
    				// search up
    				int rowCount = sshTable.getRowCount() - 1;
    				int colCount = sshTable.getColumnCount() - 1;		
    				int newRow = constRow - 1;
    				int newCol = constCol;

    				// if top edge is reached, return to last row in
    				// left neighbor col
    				if (newRow < 0) {
    					// Going up wraps from the top row to the bottom of the previous column,
    					// the mirror of the downward walk.
    					newRow = rowCount;
    					newCol--;
    				}
    				
    				// if left edge of table reached, return to last
    				// column
    				if (newCol < 0) {
    					newCol = colCount;
    				}
    				
    				if (tableAtt.isEditable(newRow, newCol)) {
    					// don't search again - condition satisfied
    					iaCell[0] = newRow;
    					iaCell[1] = newCol;
    				}
    				else {
    					// search further
    					iaCell = findAdjacentCell(
    						sshTable, newRow, newCol, searchDirection, searchSense
    					);
    				}
    			}
    		}
    		else if (0 == searchDirection) {
    			// search right and left
    			if (4 == searchSense) {
    				int rowCount = sshTable.getRowCount() - 1;
    				int colCount = sshTable.getColumnCount() - 1;		
    				int newRow = constRow;
    				int newCol = constCol + 1;

    				// if end of line is reached, start in next
    				// line and first col
    				if (newCol > colCount) {
    					// Going right wraps from the last column to the first column of the next
    					// row, and from the last row back to row 0.
    					newCol = 0;
    					newRow++;
    				}

    				// if bottom of table reached, return to first
    				// row
    				if (newRow > rowCount) {
    					newRow = 0;
    				}
    					
    				if (tableAtt.isEditable(newRow, newCol)) {
    					// don't search again - condition satisfied
    					iaCell[0] = newRow;
    					iaCell[1] = newCol;
    				}
    				else {
    					// search further
    					iaCell = findAdjacentCell(
    						sshTable, newRow, newCol, searchDirection, searchSense
    					);
    				}
    			}
    			else if (2 == searchSense) {
    				// search left
    				int rowCount = sshTable.getRowCount() - 1;
    				int colCount = sshTable.getColumnCount() - 1;		
    				int newRow = constRow;
    				int newCol = constCol - 1;

    				// if start of line is reached, start in preceding
    				// line and last col
    				if (newCol < 0) {
    					// Going left wraps from the first column to the last column of the
    					// previous row, and from row 0 to the last row.
    					newCol = colCount;
    					newRow--;
    				}
    				
    				// if top of table is reached, continue with
    				// last row
    				if (newRow < 0) {
    					newRow = rowCount;
    				}
    				
    				if (tableAtt.isEditable(newRow, newCol)) {
    					// don't search again - condition satisfied
    					iaCell[0] = newRow;
    					iaCell[1] = newCol;
    				}
    				else {
    					// search further
    					iaCell = findAdjacentCell(
    						sshTable, newRow, newCol, searchDirection, searchSense
    					);
    				}
    			}
    		}
		}
		// Direction and sense values other than those listed fall through and return {-1, -1}.
		return iaCell;
	}
	
	/**
	 * Let the table reset its changes and clear the changes kept by
	 * the table's helper.
	 */
	static public void resetTableState(SShTable sshTable) {
		if (null != sshTable) {
			// Nothing is reset when the table has no change tracker, not even the table's own
			// changes.
			ChangeTracker changeTracker = sshTable.getHelper();
			if (null != changeTracker) {
				// The table resets its helper's changes before the tracker's record of them is cleared.
				sshTable.refreshHelper();
				
				// reset changes maintained by the table's helper
				changeTracker.clearChanges();
			}
		}
	}
	
	static public JScrollPane createTablePane(DependentCellsTable table) {
		JScrollPane scrollPane = new JScrollPane(table,
			ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

		// Clears any prior selection before focus is requested, so the table gets focus without a
		// highlighted range.
		table.selectCellRange(null, false);
		table.setRequestFocusEnabled(true);
		table.requestFocusInWindow();

		return scrollPane;
	}

	static public AbstractButton createCornerButton(DependentCellsTable table, JScrollPane pane) {
		NonFocusableButton retCornerButton = null; 
		if ((null != table) && (null != pane)) {
			JTableHeader header = table.getTableHeader();
			if (null != header) {
				// Corner component
				JButton cornerButton = new NonFocusableButton("+");
				TableCellRenderer theRenderer = header.getDefaultRenderer();
				if (theRenderer instanceof AttributeHeaderRenderer) {
					AttributeHeaderRenderer headerRenderer = (AttributeHeaderRenderer) theRenderer;
					Border border = headerRenderer.getDefaultBorder();
					if (null != border) {
						cornerButton.setBorder(border);
					}
				}
			
				CornerButtonListener buttonAdapter = new CornerButtonListener(cornerButton, table);
				cornerButton.addActionListener(buttonAdapter);
				pane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, cornerButton);
				// Null is returned when the table has no attributed header; in that case no corner
				// button is installed.
				retCornerButton = (NonFocusableButton) cornerButton;
			}
		}
		return retCornerButton;
	}
	
	/**
	 * 
	 * @param modelSource
	 * @param columns - indices of the source rows to paste; if null or empty,
	 * the destination table is just cleared
	 * @param sshTableDest
	 */
	static public void pasteRows(
		TableModel modelSource, int[] columns, SShTable sshTableDest) 
	{
		if ((null != modelSource) && (null != sshTableDest)) {
			SshTableModel modelDest = sshTableDest.getDataModel();
			if (null != modelDest)  {
				// A running edit is cancelled, not committed, so a value being typed is dropped
				// rather than written over the pasted data.
				if (sshTableDest.isEditing()) {
					if (null != sshTableDest.getCellEditor()) {
						sshTableDest.getCellEditor().cancelCellEditing();
					}
				}
				
				// import data
				if (!(modelSource instanceof SshTableModel)) {
					// source models of other types are not supported
				}
				else {
					SshTableModel tableSource = (SshTableModel) modelSource;
					// Despite the parameter's name, these are indices of source rows; negative
					// entries are skipped.
					int countRows = (null != columns) ? columns.length : 0;

					if (countRows > 0) {
						int countRowsSource = modelSource.getRowCount();
						int minCol = 0;
						int maxCol = modelSource.getColumnCount() - 1;
						Vector sourceData = tableSource.getDataVector();
						if (null != sourceData) {
							Vector vecBuffer = new Vector();
							for (int row = 0; row < countRows; row++) { 
								int rowSource = columns[row];
								if (rowSource > -1) {
									// Each source row gets its own buffer vector, so the
									// flattening below concatenates the cells of all rows in
									// order.
									Vector vecRow = new Vector();
									vecBuffer.add(vecRow);
									tableSource.collectRows(
										(Vector)sourceData.get(rowSource), minCol, maxCol, vecRow
									);
								}
							}

							// vecBuffer contains vectors of vectors with cell 
							// objects at level 2
							
							Vector vecData = new Vector();	
							int countClipboardRows = vecBuffer.size();
							// copy vector by vector to finally create a simple vector
							// that contains all the cell objects
							for (int i = 0; i < countClipboardRows; i++) {
								Vector vecRow = (Vector) vecBuffer.get(i);
								int countRowCols = vecRow.size();
								for (int col = 0; col < countRowCols; col++) {
									vecData.add(vecRow.get(col));	
								}
							}

							// store state so it can be restored after operation finished 
							boolean t2sStatus = sshTableDest.isSortEnabled();
							
							// Sorting is switched on for the duration of the clear, resize and
							// fill and then set back to the saved state; the same pattern is used
							// in the other methods that rebuild the table.
							sshTableDest.setSortEnabled(true);
							
							// clear the table contents
							ServiceRegistry.getInstance().getTableActions().removeCellRange(sshTableDest, 
								(CellRange) null, true, true);
							
							// adjust table to hold all the data
							int size = vecData.size();
							// The row count is taken from the number of flattened cells, not from
							// the number of rows.
							ServiceRegistry.getInstance().getTableActions().setRowCount(sshTableDest, size, true);
							
							modelDest.pasteVectorPlain(vecData, 0, 0);
							
							// restore state
							sshTableDest.setSortEnabled(t2sStatus);
							
							// Row -1 selects no row, so nothing stays highlighted after the paste.
							ServiceRegistry.getInstance().getTableActions().selectRow(sshTableDest, -1, false);
						}
					}
					else {
						// no rows given: just clear the table
						boolean t2sStatus = sshTableDest.isSortEnabled();
						sshTableDest.setSortEnabled(true);
						ServiceRegistry.getInstance().getTableActions().removeCellRange(
							sshTableDest, (CellRange) null, true, true
						);
						sshTableDest.setSortEnabled(t2sStatus);
					}
				}
			}	
		}
	}
	
	static public SshTableModel cloneModel(SshTableModel model) {
		SshTableModel clonedModel = null;
		if (null != model) {
			int rows = model.getRowCount();
			// All rows in their current order, so the copy repeats the source row by row.
			int[] rowIndices = new int[rows];
			for (int i = 0; i < rows; i++) {
				rowIndices[i] = i;
			}
			clonedModel = createModelFromRows(model, rowIndices);
		}
		return clonedModel;
	}
	
	static public SshTableModel createModelFromRows(SshTableModel model, int[] rowIndices) {
		SshTableModel sshModel = null;
		if (null != model) {
			int colCount = model.getColumnCount();
			Vector dataVector = model.getDataVector(); 
			if (null != dataVector) {
				int minCol = 0;
				int maxCol = colCount - 1;
				Vector vecData = new Vector();
	
				// Null or empty row indices with a data vector present leave the result null; an
				// empty model is built only when the source has no data vector.
				if ((null != rowIndices) && (rowIndices.length > 0)) {
					StringBuffer sbText = new StringBuffer();
					for (int i = 0; i < rowIndices.length; i++) {
						// The text of all rows is joined and then parsed again, so the new model
						// has as many rows as measureText finds in it.
						String text = model.rowAsText(rowIndices[i]);
						if (null != text) {
							sbText.append(text);
						}
					}
					String text = sbText.toString();
					
					int rowsOld = 0;
					CellRef msr = SshTableModel.measureText(text);
					if (null != msr) {
						rowsOld = msr.getRow();
					}
					
					sshModel = new SshTableModel(null, rowsOld, colCount);

					// The fill range covers rows 0 to rowsOld - 1 and all columns.
					sshModel.fillFromText(text, 0, 0, new CellRange(0, rowsOld - 1, 0, colCount - 1), false);
				}
			}
			else {
				/*
				 *  create an empty model having the same number of columns
				 */
				sshModel = new SshTableModel(null, 0, colCount);
			}
		}
		return sshModel;
	}


	/**
	 * Fill the first table with the elements of the data vector before index
	 * 'row' and the second table with the elements from index 'row' on.
	 * @param row index of the first element that goes to the second table
	 * @param sshTable1 table to fill with the leading elements; null is passed
	 * as data if 'row' exceeds the vector's size
	 * @param sshTable2 table to fill with the remaining elements
	 * @param dataVector the data to distribute
	 */
	static public void overwriteTableDataFromVector(
		int row, SShTable sshTable1,	SShTable sshTable2, Vector dataVector,
		boolean fromServer)
	{
		System.out.println("-----Bpk2_TableUtil.overwriteTableData2");
		if ( (row > -1) && (null != sshTable1) && (null != sshTable2) &&
			 (null != dataVector) )
		{
			final int rows = dataVector.size();
			Vector vecBckp = null;
			// When row exceeds the vector size, the first table gets null and the second table
			// gets no elements.
			if (row <= rows) {
				// The sublist views are copied into new vectors so the tables do not share storage
				// with dataVector.
				vecBckp = new Vector(dataVector.subList(0, row));
			}
			Vector vecNew = new Vector(dataVector.subList(Math.min(row, rows), rows));

			ServiceRegistry.getInstance().getEditActions().insertRows(sshTable1, vecBckp, fromServer);
			ServiceRegistry.getInstance().getEditActions().insertRows(sshTable2, vecNew, fromServer);
		}
	}
	/** 
	 * Split the string 'parsed' in two parts by means of 'row'; the first part
	 * fills the first table, the second part fills the second table.
	 * @param sshTable1 the table filled with the first part
	 * @param  sshTable2 the table filled with the second part
	 * @param parsed contains the data of both tables
	 */	
	static public void overwriteTableDataFromString(
		int row, SShTable sshTable1,	SShTable sshTable2, String parsed,
		boolean fromServer)
	{
		System.out.println("-----Bpk2_TableUtil.overwriteTableData1");
		if ((row > -1) && (null != sshTable1) && (null != sshTable2) &&
			 (null != parsed))
		{
			// The string is split at the position given by row, so row is used as a character
			// offset here.
			String[] sarray = StringUtil.splitAt(
				parsed, row);

			String strMutableBefore  = sarray[0];
			String strMutableAfter = sarray[1];

			ServiceRegistry.getInstance().getEditActions().fillAllCells(sshTable1, strMutableBefore, fromServer);
			ServiceRegistry.getInstance().getEditActions().fillAllCells(sshTable2, strMutableAfter,  fromServer);
		}
	}
	
	static public void copySelectedRows(DependentCellsTable sshTable, boolean expand) {
		System.out.println("-----BpU_Mgr.copySelectedRows mitAG=" + expand);
		if (null != sshTable) {
			CellRange cellrange = getSelectionRange(sshTable, expand);

			if (null != cellrange) {
				ServiceRegistry.getInstance().getEditActions().copyCells(sshTable, cellrange, false, expand, false);
			}
		}
	}

	/**
	 * Calculates the cell range of the selected rows; if expand is set,
	 * the range is extended to the enclosing level rows.
	 * @param sshTable
	 * @param expand
	 * @return
	 */
	static public CellRange getSelectionRange(DependentCellsTable sshTable, boolean expand) {
		CellRange cellrange = null;
		if(null != sshTable) {
			SshTableModel data4Copy = sshTable.getDataModel();
			if(data4Copy != null) {
				int[] selRows = sshTable.getSelectedRows();
				
				if(sshTable.getSelectedRowCount() > 0){
					int selectCol1 = 0;
					int selectCol2 = sshTable.getColumnCount() - 1;
					int minRow = selRows[0];
					int maxRow = selRows[selRows.length-1];
	
					if (expand){// mit AG
						ColumnFuncAttributes attsAGAdv = sshTable.getAttributes();
						if (attsAGAdv != null){
							ValueColumnFunction levelFunc = attsAGAdv.getLevelFunc();
							if (levelFunc != null){
								int levelColumn = levelFunc.getColumn();
								IntList selectedLevelRows = new IntList();
								
								// Starts from every row between the first and last selected one,
								// so gaps in the selection are filled in.
								for (int i = minRow; i <= maxRow; i++){
									selectedLevelRows.add(i);
								}
								
								// Ist die selektierte Zeile die oberste?
								if (!levelFunc.isNumericCell(data4Copy, minRow, levelColumn)){
									for (int i = minRow - 1 ; i > -1; i--){
										boolean isLevelRow = levelFunc.isNumericCell(data4Copy, i, levelColumn);
										selectedLevelRows.insert(0, i);
										if (isLevelRow){
											break;
										}
									}
								}
								// Ist die selektierte Zeile die unterste?
								int countRows = data4Copy.getRowCount(); 
								// Downward, the rows that follow are added up to but not including
								// the next level row, so the range ends just before the next
								// group.
								for (int i = maxRow + 1; i < countRows; i++){
									boolean isLevelRow = levelFunc.isNumericCell(data4Copy, i, levelColumn);
									if (isLevelRow){
										break;
									} else {
										selectedLevelRows.add(i);
									}
								}
								
								int[] selectedRows = selectedLevelRows.toArray();
								if (null != selectedRows && selectedRows.length > 0) {
									minRow = selectedRows[0];
									maxRow = selectedRows[selectedRows.length - 1];
								}
							}
						}	
					}
					
					System.out.println("----minRow="+ minRow +", maxRow=" + maxRow);
		
					cellrange =  new CellRange(minRow, maxRow, selectCol1, selectCol2);
				}
			}
		}
		return cellrange;
	}

	static public TsProperties createRowProperties(DependentCellsTable sshTable, int row) {
		System.out.println("-----createGetDataProps_row=" + row);

		TsProperties ret = new TsProperties();
			
		if (null != sshTable && sshTable.getDataModel() != null && sshTable.getTableAttributes() != null) {
			if(row > -1) {
				SshTableModel data4Copy = sshTable.getDataModel();
					
				int colCount  = data4Copy.getColumnCount();
				int rowCount = data4Copy.getRowCount();
				// A row index at or past the row count, or a model without columns, gives
				// properties holding no values.
				if ((colCount > 0) && (row < rowCount)) {
					BasicTableAttributes tableAtt = sshTable.getTableAttributes();
					// The value under "PK" is set whether or not the table has a PKNAME entry for
					// this row.
					String strPK =	TableAttributeHelper.getTextAt(sshTable, "PKNAME", row, null); 
					ret.setValue("PK", strPK);
					for (int col = 0; col < colCount; col++) {
						// Only key cells with a non-empty id are put into the properties, under
						// that id.
						if (tableAtt.isKey(row, col)) {
							String id = tableAtt.getId(row, col, (String) null);
							if ((null != id) && (id.length() > 0)) {
								Cell cell = data4Copy.cellAt(row, col);
								String value = (null != cell) ? cell.toString() : null;
	
								ret.setValue(id, value);
							}
						}
					}
				}
			}
		}
		return ret;
	}

	/** 
	 * Writes the table's contents to a new ini file: if transposed, one
	 * section per column; otherwise one section whose keys are the cell ids.
	 */
	static public TSIniFile toNeutralIniFile(
		SShTable sshTable, boolean transposed, String section, 
		boolean asMarkersOnly) 
	{
		System.out.println("-----Bpk2_TableUtil.toNeutralIniFile");
		TSIniFile ini = null;
		BasicTableAttributes tableAtt = null;
		tableAtt = (null != sshTable) ? sshTable.getAttributes() : null;

		if ((null != tableAtt) && (null != sshTable)) {
			SshTableModel model = sshTable.getDataModel();
			
			if (null != model) {
				ini = new TSIniFile();
				int rowMin = 0;
				int rowMax = model.getRowCount() - 1;
				int colMin = 0;
				int colMax = model.getColumnCount() - 1;
				
				Vector vecColumns = model.getColumnsInRange(new CellRange(
					rowMin, rowMax, colMin, colMax
				));
				if (transposed) {
					// write column data
					DecimalFormat formatter = new DecimalFormat("0000");
					int colRowNumber = -1;
					for (int col = 0; col <= colMax; col++) {
						String id = tableAtt.getId(-1, col, (String) null);
						Vector<?> dataVector = (Vector) vecColumns.get(col);
						Section sectionNew = ini.appendSection(id);
						sectionNew.setIndexed(false);
						for (int idx = 0; idx <= rowMax; idx++) {
							Object obj = dataVector.get(idx);
							String key = formatter.format(idx);
							if (!asMarkersOnly) {
								sectionNew.setEntry(key, obj, true);
							}
							else {
								// In marker mode each cell is written as "*ID[0007]*" in place of
								// its value.
								String markerText = "*" + id + "[" + key + "]*";
								sectionNew.setEntry(key, markerText, true);
							}
						}
						if (-1 == colRowNumber) {
							if (StringUtil.equals(id, "ROWNUMBER", true)) {
								colRowNumber = col;
							}
						}
					}
					
					// If no column has the id ROWNUMBER, compared ignoring case, a ROWNUMBER
					// section is added holding 1-based row numbers, so key "0000" maps to "1".
					if (-1 == colRowNumber) {
						Section sectionNew = ini.appendSection("ROWNUMBER");
						sectionNew.setIndexed(false);
						for (int row = 0; row <= rowMax; row++) {
							String markerText = formatter.format(row);
							sectionNew.setEntry(markerText, Integer.toString(row + 1), true);
						}
					}
				}
				else {
					// write row data
					if ((null == section) || (section.length() < 1)) {
						// An empty or null section name falls back to MAIN.
						section = "MAIN";
					}
					Section sectionNew = ini.appendSection(section);
					sectionNew.setIndexed(true);
					for (int col = 0; col <= colMax; col++) {
						Vector<?> dataVector = (Vector) vecColumns.get(col);
						for (int idx = 0; idx <= rowMax; idx++) {
							// In the non-transposed form only cells that carry an id are written,
							// and the cell id is the key.
							String key = tableAtt.getId(idx, col, (String) null);
							if ((null != key) && (key.length() > 0)) {
								Object obj = dataVector.get(idx);
								String value = (null != obj) ? obj.toString() : null;
								if (!asMarkersOnly) {
									sectionNew.setEntry(key, value, true);
								}
								else {
									sectionNew.setEntry(key, "*" + key + "*", true);
								}
							}
						}
					}
				}
			}
		}
		return ini;
	}

	/** 
	 * Converts a vector which contains row-objects to a TSIniFile of transposed
	 * table(Sections contains the columns). Entries of <i>map</i> whose values
	 * are maps are written as additional sections.
	 */	
	
	static public TSIniFile toNeutralIniFile(
		Vector vec1, BasicTableAttributes tableAtt, Map map, 
		boolean asMarkersOnly) 
	{
		Vector vec2 = VectorUtil.copyList(vec1, false);
		if (null == vec2) {
			System.out.println("Bpk2_TableUtil.toNeutralIniFile() vec2==null");
			return null;
		}
		// The rows are turned into column vectors; every column is assumed to have as many entries
		// as the first.
		Vector cols = VectorUtil.listOfArraysToVector(vec2);
		int colCount = cols.size();
		if (colCount < 1) {
			System.out.println("Bpk2_TableUtil.toNeutralIniFile() cols<1");
			return null;
		}
		int colSize = ((Vector) cols.get(0)).size();
		if (null == tableAtt) {
			System.out.println("Bpk2_TableUtil.toNeutralIniFile() tableAtt=null");
			return null;
		}
		int attColCount = tableAtt.getColumnCount();
		// The column count of the data must match the attributes exactly, or no file is produced.
		if (attColCount != colCount) {
			System.out.println("Bpk2_TableUtil.toNeutralIniFile() tableAtt.getColCount()=" + attColCount);
			System.out.println("Bpk2_TableUtil.toNeutralIniFile() cols=" + colCount);
			System.out.println("Bpk2_TableUtil.toNeutralIniFile() tableAtt.getColCount() != cols");
			return null;
		}
		Map map2 = (null != map) ? map : new HashMap();
		boolean isTransposed = tableAtt.isStructured();
		// TSIniFile to create - remains null if table is not in column mode
		TSIniFile ini = null;
		if (isTransposed) {
			ini = new TSIniFile();
			DecimalFormat formatter = new DecimalFormat("0000");
			int colRowNumber = -1;
			for (int col = 0; col < colCount; col++) {
				String id = tableAtt.getId(-1, col, (String) null);
				Section section = ini.getSection(id);
				if (null != section) {
					System.out.println("ERR_120588677889: "
						+ "Section <" + id + "> ist 2x vorhanden");
					
					// A column id that occurs twice reuses the first section and clears it, so the
					// later column's data replaces the earlier one.
					section.clearEntries();
				}
				
				Vector dataVector = (Vector) cols.get(col);
				Section sectionNew = (null == section) ? ini.appendSection(id) : section;
				sectionNew.setIndexed(false);
				for (int idx = 0; idx < colSize; idx++) {
					Object obj = dataVector.get(idx);
					String key = formatter.format(idx);
					if (!asMarkersOnly) {
						sectionNew.setEntry(key, obj, true);
					}
					else {
						String markerText = "*" + id + "[" + key + "]*";
						sectionNew.setEntry(key, markerText, true);
					}
				}
				if (-1 == colRowNumber) {
					if (StringUtil.equals(id, "ROWNUMBER", true)) {
						colRowNumber = col;
					}
				}
			}

			if (-1 == colRowNumber) {
				Section sectionNew = ini.appendSection("ROWNUMBER");
				sectionNew.setIndexed(false);
				for (int row = 0; row < colSize; row++) {
					String markerText = formatter.format(row);
					sectionNew.setEntry(markerText, Integer.toString(row + 1), true);
				}
			}

			// now write the objects in map2 to the TSIniFile
			int mapSize = map2.size();
			if (mapSize > 0) {
				Set keys = map2.keySet();
				
				Iterator iterator = keys.iterator(); 
				while (iterator.hasNext()) {
					Object key = iterator.next();
					Object obj = map2.get(key);
					// a map entry holds a map as value object
					if (!(obj instanceof Map)) {
						continue;
					}
					Map theMap = (Map) obj;
					String theKey = key.toString();

					Section section = ini.getSection(theKey);
					if (null != section) {
						System.out.println("ERR_120588677889a: "
								+ "Section <" + theKey + "> ist 2x vorhanden");
						
						section.clearEntries();
					}

					Section sectionNew = (null == section) ? ini.appendSection(theKey) : section;
					sectionNew.setIndexed(false);

					int mapSize2 = theMap.size();
					for (int idx = 0; idx < mapSize2; idx++) {
						// The nested map is read with the boxed Integer keys 0 to size - 1;
						// entries stored under other keys are not found, and a missing index
						// writes null.
						Object value = theMap.get(idx);
						String theKey2 = formatter.format(idx);
						if (!asMarkersOnly) {
							sectionNew.setEntry(theKey2, value, true);
						}
						else {
							String markerText = "*" + theKey + "[" + theKey2 + "]*";
							sectionNew.setEntry(theKey2, markerText, true);
						}
					}
				}	
			}
		}
		else {
			System.out.println("Bpk2_TableUtil.toNeutralIniFile() isColumnMode=false");
		}
		return ini;
	}
	
	/** Asks for a file and saves the table's contents there as
	 *  neutral ini file.
	 */
	static public void saveAsNeutralFile(
		DependentCellsTable sshTable, boolean transposed, String section,	
		boolean asMarkersOnly)
	{
		System.out.println("-----Bpk2_TableUtil.saveAsNeutralFile");
		
		if ((null != sshTable) && 
			(null != (sshTable != null ? sshTable.getTableAttributes() : null)) &&
			(null != sshTable) && (null != sshTable.getDataModel()))
		{
			File file = ServiceRegistry.getInstance().getTableSettings().showSaveDialog((JComponent) sshTable, (String) null);
			String path = file != null ? file.getPath() : null;

			if ((null != path) && (path.length() > 0)) {
				TSIniFile ini = toNeutralIniFile(sshTable, transposed, section, asMarkersOnly);
				if (null != ini) {
					ini.setName(path);
					ini.saveToDefaultPath(true);
				}
			}
		}
	}

	static public void fillTableFromIniFile(
		TSIniFile ini, DependentCellsTable sshTable, boolean transposed, String section) 
	{
		
		BasicTableAttributes tableAtt = (null != sshTable) ? sshTable.getTableAttributes() : null; 

		if ((null != tableAtt) && (null != sshTable) && (null != ini)) {
			SshTableModel model = sshTable.getDataModel();
			
			if (null != model) {
				if (transposed) {
					// The table is given as many rows as the longest section holds; shorter
					// columns leave their lower cells empty.
					int maxRow = 0;

					int colCount = model.getColumnCount();
					Vector colVector = new Vector();
					
					for (int col = 0; col < colCount; col++) {
						String id = tableAtt.getId(-1, col, (String) null);
						Section theSection = ini.getSection(id);
						// Columns whose id has no section get an empty column vector, padded below
						// like the shorter ones, so the column vectors that follow still line up with
						// their table columns.
						String sectionName = (null != theSection) ? theSection.getName() : null;   
						if ((null != sectionName) && (sectionName.length() > 0)) {
							int row = 0;
							Vector values = new Vector();
							colVector.add(values);
							
							Iterator iterator = theSection.entryIterator();
							while (iterator.hasNext()) {
								IniKeyValue pair = (IniKeyValue) iterator.next();
								Object value = pair.getValue();
								values.add(value);
								row++;
								if (row > maxRow) {
									maxRow = row;
								}
							}
						}
						else {
							colVector.add(new Vector());
						}
					}
					// fillFromColumnVector reads every column as long as the first
					for (int col = 0; col < colVector.size(); col++) {
						((Vector) colVector.get(col)).setSize(maxRow);
					}

					// clear the table and give it the number of rows needed
					ServiceRegistry.getInstance().getTableActions().removeCellRange(sshTable, 
						(CellRange) null, true, true);
					
					ServiceRegistry.getInstance().getTableActions().setRowCount(sshTable, maxRow, true);

					// setRowCount gives the table a new model, which is the one filled
					sshTable.getDataModel().fillFromColumnVector(colVector, 0, 0);
				}
				else {
					if ((null == section) || (section.length() <= 0)) {
						section = "MAIN";
					}
					ServiceRegistry.getInstance().getEditActions().clearCells(sshTable, null, true);
					Section theSection = ini.getSection(section);
					// A missing section yields null here and leaves the cleared table without values.
					Iterator iterator = (null != theSection) ? theSection.entryIterator() : null;
					while ((null != iterator) && iterator.hasNext()) {
						IniKeyValue pair = (IniKeyValue) iterator.next();
						if (null != pair) {
							String key = pair.getKey();
							if ((null != key) && (key.length() > 0)) {
								// Each ini key is looked up among the cells' ids; keys that match
								// no cell are ignored.
								int[] rowCol = tableAtt.findCellByValue(key);
								int row = rowCol[0];
								int col = rowCol[1];

								if ((row > -1) && (col > -1)) {
									Object value = pair.getValue();
									model.setValueAt(value, row, col);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Asks for a file and fills the table from the ini file; if not
	 * transposed, the entries of the section with the name 'section'
	 * are used.
	 */
	static public void openNeutralFile(
		DependentCellsTable sshTable, boolean isTransposed, String section)	
	{
		System.out.println("-----Bpk2_TableUtil.openNeutralFile");
		
		if ((null != sshTable) && 
			(null != (sshTable != null ? sshTable.getTableAttributes() : null)) &&
			(null != sshTable) && (null != sshTable.getDataModel())) {
			File file = ServiceRegistry.getInstance().getTableSettings().showOpenDialog((JComponent) sshTable);
			String path = (null != file) ? file.getPath() : null;

			if ((null != path) && (path.length() > 0)) {
				TSIniFile ini = new TSIniFile();
				ini.setName(path);
				// Zero is passed as the file-is-hidden flag.
				int fileIsHidden = 0;
				if (ini.loadFromDefaultPath(false, fileIsHidden)) {
					fillTableFromIniFile(ini, sshTable, isTransposed, section);
				}
			}
		}
	}

	/*
	 * Merge the ini file of the first table (section "AGB.KOPF") with the
	 * transposed ini file of the second table and add the given properties
	 * to section "MAIN".
	 */
	static public TSIniFile mergeIniFiles(
		DependentCellsTable sshTable1, DependentCellsTable sshTable2, TsProperties ini2addRE) 
	{
		TSIniFile tsIniFile = null;
		
		if ((null != sshTable1) && (null != sshTable2)) {
			TSIniFile tsIniFile1 = toNeutralIniFile(sshTable1, false, "AGB.KOPF", false);
			TSIniFile tsIniFile2 = toNeutralIniFile(sshTable2, true,  (String) null,		   false);
			if ((null != tsIniFile1) && (null != tsIniFile2)) {
				tsIniFile = tsIniFile1;
				
				// append sshTable2's sections to those of file1
				Iterator iterator = tsIniFile2.allSections();
				while (iterator.hasNext()) {
					Section sec2add = (Section)iterator.next();
					TsProperties prop = sec2add.toTsProperties();
					Section secAppended = tsIniFile.appendSection(sec2add.getName());
					secAppended.putProperties(prop, true);
				}
				
				// add the given properties
				Section section = tsIniFile.appendSection("MAIN");
				if ((null != section) && (null != ini2addRE)) {
					Iterator iterator2 = ini2addRE.entryIterator();
					while (iterator2.hasNext()) {
						Map.Entry element = (Map.Entry)iterator2.next();
						String key2add = element.getKey().toString();
						Object value2add = element.getValue();
						section.setEntry(key2add, value2add, true);
					}
				}
				
				tsIniFile.putSection(0, section, true);
			}
		}
		return tsIniFile;
	}
	
	/**
	 * Rearrange the columns of the rows in <i>vecDest</i> (arrays of objects):
	 * for each property whose key is a cell id of <i>attsDest</i>, the value
	 * of the property is the index of the column in the source rows whose
	 * values go to the column of that cell id.
	 * @return a vector of arrays sized to the column count of <i>attsDest</i>
	 */
	static public Vector setRowValues(
		Vector vecDest, Properties values, BasicTableAttributes attsDest) 
	{
		Vector vecRet = new Vector();
		
		if ((null != vecDest) && (null != values) && (null != attsDest)) {
			// Property keys are cell ids of the destination and property values are source column
			// indices; "price" = "3" sends source column 3 to the column whose id is price.
			TsProperties props = new TsProperties(values);
			/*
			 *	maps a column index of the source rows (the property value)
			 *	to the destination column of the cell id (the property key)
			 */
			int dummyGroeße = 11;
			// Eleven is only the initial capacity of the table.
			IntHashtable localMap = new IntHashtable(dummyGroeße);
			Iterator entryIterator = props.entryIterator();
			while (entryIterator.hasNext()) {
				Map.Entry entry = (Map.Entry) entryIterator.next();
				Object objKey = entry.getKey();
				String cellId = (null != objKey) ? objKey.toString() : null;
				int[] positionInDest = attsDest.findCellByValue(cellId);
				if (positionInDest[1] > -1) {
					int sourceColumn = NumberUtil.parseInt(entry.getValue(), -1);
					if (sourceColumn > -1) {
						// When two ids name the same source column, the later entry wins.
						localMap.putValue(sourceColumn, Integer.valueOf(positionInDest[1]));
					}
				}
			}

			int attColCount = attsDest.getColumnCount();
			int rows = vecDest.size();
			for (int idx = 0; idx < rows; idx++) {
				Object[] oaColumn = (Object[]) vecDest.get(idx);
				// Null rows are skipped and produce no output row, so the result may be shorter
				// than vecDest.
				if (null == oaColumn) {
					continue;
				}
				Object[] oa = new Object[attColCount];
				vecRet.add(oa);
				for (int col = 0; col < oaColumn.length; col++) {
					Object obj = oaColumn[col];
					Integer nInt = (Integer) localMap.getValue(col);
					
					int valuePositionColumn = (null != nInt) ? nInt.intValue() : -1;
					
					// Source columns without a mapping, or with a target beyond the column count,
					// are dropped; unfilled target columns stay null.
					if ((-1 < valuePositionColumn) && (valuePositionColumn < attColCount)) {
						oa[valuePositionColumn] = obj;
					}
				}
			}
		}
		return vecRet;
	}

	/*
	 * Reset the table to the number of rows given by its attributes
	 * and refresh it.
	 */
	static public void fillRowNumbers(DependentCellsTable sshTable) {
		BasicTableAttributes tableAtt = (null != sshTable) ? sshTable.getTableAttributes() : null;
		
		// Only fixed-size tables are reset; the row count comes from the attributes, not from the
		// current data.
		if ((null != tableAtt) && (null != sshTable) && tableAtt.isConstRows()) {
			int rows = tableAtt.getRowCount();
			if ((rows > 0) && (null	!= sshTable.getDataModel())) { 
				boolean t2s = sshTable.isSortEnabled();
				sshTable.setSortEnabled(true);
				ServiceRegistry.getInstance().getTableActions().removeCellRange(sshTable, 
					(CellRange) null, true, true);
				ServiceRegistry.getInstance().getTableActions().setRowCount(sshTable, rows, true);
				sshTable.selectCellRange(null, false);
				sshTable.refresh();
				sshTable.refreshAttributes();
				sshTable.refreshHelper();
				sshTable.setSortEnabled(t2s);
			}
		}
	}
	
	/*
	 * Write the row numbers 1, 2, ... into each column for which
	 * isHidden(-1, col) holds, formatted by the column's number renderer
	 * if it has one.
	 */
	static public void regenerateRows(SShTable sshTable) {
		BasicTableAttributes tableAtt = (null != sshTable) ? sshTable.getAttributes() : null;
		
		if ((null != tableAtt) && (null != sshTable) && tableAtt.isStructured() && 
			 tableAtt.isConstRows()) 
		{
			int rows = tableAtt.getRowCount();
			int cols = tableAtt.getColumnCount();
			if ((rows > 0) && (cols > 0)) {
				SshTableModel model = sshTable.getDataModel();
				
				if (null != model) {
					boolean t2s = sshTable.isSortEnabled();
					sshTable.setSortEnabled(true);
					
					final int colRowNumbers = -1;
					for (int col = 0; col < cols; col++) {
						// Row -1 addresses the column attributes; only hidden columns receive the
						// row numbers.
						if (!tableAtt.isHidden(colRowNumbers, col)) {
							continue;
						}
						
						TableCellRenderer rendererCandidate = tableAtt.getRenderer(colRowNumbers, col, (TableCellRenderer) null);
						
						NumberCellRenderer renderer = null;
						
						if (rendererCandidate instanceof NumberCellRenderer) { 
							renderer =	(NumberCellRenderer) rendererCandidate;
						}
						for (int row = 0; row < rows; row++) {
							String value = Integer.toString(row + 1);
							
							if (null != renderer) {
								// The column's number renderer formats the numbers so they are
								// displayed the same way as the renderer shows them.
								value = renderer.getNumberFormat().format(row + 1);
							}
							
							model.setValueAt(value, row, col);
						}
					}
					
					sshTable.refreshHelper();
					sshTable.setSortEnabled(t2s);
				}
			}
		}
	}

	/**
	 * Calculate the sum of the values in the given column of the table's
	 * model, parsed as numbers. Values that are null, empty or can't be
	 * parsed are ignored.
	 * @param sshTable - the table whose column is summed up
	 * @param column - index of the column to operate on
	 * @param dPattern - a pattern for a DecimalFormat, or null/empty to use
	 * the default number format
	 * @param locale or null for a default locale
	 * @param iaOnUniqueColumn - may be null; if given, a row is skipped when
	 * the values in these columns repeat a combination of a preceding row
	 * @param doubleVal initial value of the sum
	 * @return the sum including doubleVal, or doubleVal alone if the table
	 * is null, has no model or no rows, or the column index is invalid
	 */
	static public double sumColumn(
		SShTable sshTable, int column, String dPattern, 
		Locale locale, int[] iaOnUniqueColumn, double doubleVal) 
	{
		double retVal = doubleVal;
		
		if (null != sshTable) {
			final int minColumnIndex = 0;
			if (column < minColumnIndex) {
				return retVal; 
			}
			if ( column >= sshTable.getColumnCount() ) {
				return retVal;
			}
			SshTableModel model = sshTable.getDataModel();
			if (null == model) return retVal; 
			
			final int minRowIndex = 0;
			int rows = sshTable.getRowCount();
			// A table with no rows returns the start value unchanged.
			if (rows < minRowIndex + 1) {
				return retVal; 
			}
			final int firstRow = minRowIndex;
			
			NumberFormat formatter = null;
			
			if ((null != dPattern) && (dPattern.length() > 0)) {
				DecimalFormat formatter2 = new DecimalFormat(dPattern);
				if (null != locale) {
					DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
					// The locale supplies only the decimal and grouping symbols; the pattern still
					// decides the layout.
					formatter2.setDecimalFormatSymbols(symbols);
				}
				formatter = formatter2;
			}
			else {
				// Formatter is always set here, so the parseDouble branch below is never reached.
				formatter = (null != locale) ?
						NumberFormat.getInstance(locale) : NumberFormat.getInstance();
			} 
			
			int countIA = (null != iaOnUniqueColumn) ? iaOnUniqueColumn.length : 0;
			
			HashSet hs = (countIA > 0) ? new HashSet() : null;
			
			boolean[] baValid = { false };
			final int theMax = rows; 
			/*
			 * sum up the values, skipping rows whose unique columns repeat
			 * a combination seen before
			 */
			StringBuffer sb = new StringBuffer(); 
			for (int row = firstRow; row < theMax; row++) {
				if (null != hs) {
					sb.delete(0, sb.length());
					for (int i = 0; i < countIA; i++) {
						int uniqueColumn = iaOnUniqueColumn[i]; 
						Object obj = model.getValueAt(row, uniqueColumn);
						// The values of the unique columns are joined with "~~~" into one key; a
						// row whose key was already seen is not counted, so of two rows "A","5"
						// only the first is added.
						String hashText = StringUtil.toStringOrDefault(obj, "");
						sb.append(hashText);
						sb.append("~~~");
					}
					String hashSpec = sb.toString();
					if (hs.contains(hashSpec)) {
						continue;
					}
					hs.add(hashSpec);
				}
				
				Object obj = model.getValueAt(row, column);
				if (null != obj) {
					String text = obj.toString();
					if (null != text) {
						text = text.trim();
						if ((null != text) && (text.length() >= 1)) { 
							if (null == formatter) {
								double val = NumberUtil.parseDouble(text, 0.0, baValid);
								if (baValid[0]) { 
									retVal += val;
								}
							}
							else {
								try {
									// NumberFormat.parse reads only a leading number, so "12abc"
									// counts as 12; text that does not begin with a number throws
									// and is skipped.
									Number valNumber = formatter.parse(text);
									retVal += valNumber.doubleValue();
								}
								catch (Exception e) {
								}
							}
						}
					}
				}
			}
		}
		return retVal;
	}
	
	/**
	 * Calculate the sum of the column whose cell id is 'name', using the
	 * column's pattern and the table's locale.
	 * @param name cell id of the column to sum up
	 * @param skipNames - may be null; cell ids of the columns whose combined
	 * values must be unique for a row to be counted
	 * @param doubleVal initial value of the sum
	 * @return doubleVal if name is null or empty or no such column can be found,
	 * else the sum.
	 */
	static public double sumColumnByName(
		SShTable sshTable, String name,	String[] skipNames, double doubleVal)
	{
		double retVal = doubleVal;
		if ((null == sshTable) || (null == name) || (name.length() < 1)) {
			return retVal;
		}
		BasicTableAttributes theAtts = sshTable.getAttributes();
		if (null == theAtts) return retVal;
		int colCount = sshTable.getColumnCount();
		// findCellByValue gives {row, col}; a column outside the table leaves the start value
		// unchanged.
		int colFound = theAtts.findCellByValue(name)[1];
		if ((colFound < 0) || (colFound >= colCount)) return retVal;
		String pattern = theAtts.getPattern(-1, colFound, null);
		Locale locale = theAtts.getLocale();

		int[] iaUniqueColumns = null;
		int idIdx = 0, idCount = (null != skipNames) ? skipNames.length : idIdx;  
		if (idCount > 0) {
			// unique columns available
			IntList iList = new IntList();
			for (idIdx = 0; idIdx < idCount; idIdx++) {
				String id2Find = skipNames[idIdx];
				// Ids that match no column are dropped; if none match, no uniqueness filter is
				// applied.
				int foundIn = theAtts.findCellByValue(id2Find)[1];
				if ((foundIn > -1) && (foundIn < colCount)) {
					iList.add(foundIn);
				}
			}
			int voSize = iList.size();
			iaUniqueColumns = (voSize > 0) ? iList.toArray(new int[voSize])	: null;
		}
		
		return sumColumn(sshTable, colFound, pattern, locale, iaUniqueColumns, doubleVal);
	}
	
	static public double sumColumnByIndex(
		SShTable sshTable, int column, int[] iaOnUniqueColumn, double doubleVal) 
	{
		double retVal = doubleVal;
		if (null == sshTable) return retVal;
		BasicTableAttributes theAtts = sshTable.getAttributes();
		if (null == theAtts) return retVal;
		int colCount = sshTable.getColumnCount();
		if ((column < 0) || (column >= colCount)) return retVal;
		String pattern = theAtts.getPattern(-1, column, null);
		Locale locale = theAtts.getLocale();
		return sumColumn(sshTable, column, pattern, locale, iaOnUniqueColumn, doubleVal);
	}
	
	/**
	 * 
	 * @param sshTable
	 * @param skipKey - may be null
	 * @param values
	 * @param row
	 */
	static public void setRowValues(
		SShTable sshTable, String skipKey, 
		TsProperties values, int row)
	{
		if ((null != values) && (null != sshTable)) {
			BasicTableAttributes tableAtt = sshTable.getAttributes();
			if (null != tableAtt) {
				boolean isColumnMode = tableAtt.isStructured();
				
				SshTableModel model = sshTable.getDataModel();
				if (null != model) {
					ChangeTracker helper = sshTable.getHelper();
					/*
					 * the change count before (less one) is subtracted from the
					 * helper's change count after the values have been set
					 */
					int changeCount2Restore = (null != helper) ? helper.getChangeCount() : -1;
					// A count of 0 stays 0; with no helper, -1 skips the commit below.
					if (changeCount2Restore > 0) {
						changeCount2Restore--;
					}

					final Locale locale = tableAtt.getLocale();
					
					Iterator entryIterator = values.entryIterator();
					while (entryIterator.hasNext()) {
						Map.Entry entry = (Map.Entry)entryIterator.next();
						if (null == entry) continue;
						Object id = entry.getKey();
						String key = (null != id) ? id.toString() : null; 
						
						// ignore conversion flags and the key to skip
						if ((null == key) ||
							StringUtil.endsWithOptionalCase(key, ".CONVERT", false) ||
							StringUtil.equals(key.toString(), skipKey, false))	
						{
							continue;	
						}
						
						int[] position = tableAtt.findCellByValue(key);
						if ((null == position) || (position[1] < 0)) {
							continue;
						}
						
						// In column mode the given row is used and only the column is taken from
						// the id's position; otherwise the id's own row is used.
						int fieldRow = (isColumnMode) ? row :	position[0];
						int fieldCol = position[1];
						
						Object value2set = entry.getValue();
						
						// A value is reformatted only if its ".CONVERT" flag is set: as a number
						// for numeric cells, else as a timestamp for sortable cells; a null result
						// keeps the raw value.
						if (values.getProperty(key + ".CONVERT", false)) {
							String cellId4Value = key;
							String pattern = tableAtt.getPattern(fieldRow, fieldCol, null);
							if (tableAtt.isNumeric(fieldRow, fieldCol)) {
								Map map = new HashMap(1);
								map.put(cellId4Value, value2set);	
								Object converted = KeywordSubstitutor.formatNumbers(map, pattern, locale).get(cellId4Value);
								if (null != converted) {
									value2set = converted;
								}
							}
							else if (tableAtt.isSortable(fieldRow, fieldCol)) {
								Map map = new HashMap(1);
								map.put(cellId4Value, value2set);	
								Object converted = KeywordSubstitutor.formatTimestamps(map, pattern, locale).get(cellId4Value);
								if (null != converted) {
									value2set = converted;
								}
							}
						}

						model.setValueAt(value2set, fieldRow, fieldCol);
					}
					
			    	// persist local change(s)?
			    	if (null != helper) {
			    		if (changeCount2Restore > -1) {
			    			// The count is reduced by the value stored before and then committed.
			    			helper.setChangeCount(helper.getChangeCount() - changeCount2Restore);
			    			helper.commit();
			    		}
			    	}
				}
			}
		}
	}
	
	/**
	 * return the first illegal character found in an id column
	 * @param sshTable
	 * @return instance of {@link IllegalIdResult} class or null.
	 */
	static public IllegalIdResult findIllegalIdChar(DependentCellsTable sshTable) {
		IllegalIdResult result = null;
		// determine if a sshTable is given and this table has table attributes available
		BasicTableAttributes theAtts = null;
		if ((null == (theAtts = sshTable != null ? sshTable.getTableAttributes() : null))) 
		return result;
		// determine if a table model is present
		SshTableModel model = sshTable.getDataModel();
		if ((null == model)) return result;

		int row = 0, rows = model.getRowCount();
		int col = 0, cols = model.getColumnCount();

		for ( ; row < rows; row++) {
			StringBuffer sb = null;
			for (col = 0; col < cols; col++) {
				// Only key cells are joined, with no separator, into the id that is checked.
				if (!theAtts.isKey(row, col)) continue;
				Cell cell = model.cellAt(row, col);

				Object obj =  (null != cell) ? cell.getValue() : null;
				String strVal = (null != obj) ? obj.toString() : "";
				
				// Rows with no key cells get no id and are not checked.
				if (null == sb) {
					sb = new StringBuffer();
				}
				sb.append(strVal);
			}	

			if (null != sb) {
				String id = sb.toString(); 
				Character errorChar = IdCharChecker.findIllegalChar(id);
				if (null != errorChar) {
					System.out.println("illegalchar_found_in_id: " + id);
					
					IllegalIdResult o = new IllegalIdResult();
					result = o;
					o.id = id;
					o.character = errorChar;
					// Returns at the first row whose id holds an illegal character; later rows are
					// not checked.
					return result;
				}
			}
		}
		return result;
	}
	
	/**
	 * return an entry for each row whose key column values equal those of
	 * another row, ordered by row index. Each entry is an array holding the
	 * row index, null, the given level (or "0" if null) and a message text.
	 * @param table table whose rows are checked
	 * @param level text put into each entry
	 * @return a vector of entries, empty if no duplicates are found
	 */
	static public Vector findDuplicateKeys(
		DependentCellsTable table, String level)
	{
		Vector vector = new Vector();
		
		// determine if a sshTable is given and this table has table attributes available
		BasicTableAttributes theAtts = null;
		if ((null == (theAtts = table != null ? table.getTableAttributes() : null))) 
		return vector;
		// determine if a table model is present
		SshTableModel model = table.getDataModel();
		if ((null == model)) return vector;

		String levelText = (null != level) ? level : "0";
		int row = 0, rows = model.getRowCount();
		int col = 0, colsAvailable = model.getColumnCount();

		// maps a row id to the indices of the rows having that id
		Map rowsById = new TreeMap();
		for ( ; row < rows; row++) {
			StringBuffer sb = null;

			for (col = 0; col < colsAvailable; col++) {
				if (!theAtts.isKey(row, col)) continue;
				
				Cell cell = model.cellAt(row, col);
				Object obj =  (null != cell) ? cell.getValue() : null;
				String strVal = (null != obj) ? obj.toString() : "";
				
				if (null == sb) {
					sb = new StringBuffer();
				}
				sb.append(strVal);
				// Empty key cells still add "~", so "A~" and "A" stay distinct before the trailing
				// tilde is stripped, keeping column positions apart.
				sb.append("~");
			}	

			if (null != sb) {
				String text = StringUtil.stripTrailingString(sb.toString(), "~", false);
				Object found = rowsById.get(text);
				if (null == found) {
					rowsById.put(text, new Integer[] { Integer.valueOf(row) });
				}
				else {
					rowsById.put(text, ArrayUtil.append((Integer[]) found, Integer.valueOf(row)));
				}
			}
		}

		Map entriesByRow = new TreeMap();
		for (Map.Entry entry : (Set<Map.Entry>) rowsById.entrySet()) {
			Integer[] rowIndices = (Integer[]) entry.getValue();
			int count = (null != rowIndices) ? rowIndices.length : 0;
			// Only ids that occur in two or more rows produce entries, and every such row is
			// listed.
			if (count < 2) {
				continue;
			}
			for (int i = 0; i < count; i++) {
				Integer rowIndex = rowIndices[i];
				Object[] oaEntry = new Object[4];
				oaEntry[0] = rowIndex;
				oaEntry[1] = null;
				oaEntry[2] = levelText;
				oaEntry[3] = FunctableMessages.getInstance().Get("&Schluessel_mehrfach_vorhanden");
				entriesByRow.put(rowIndex, oaEntry);
			}
		}
		for (Object[] oaEntry : (Collection<Object[]>) entriesByRow.values()) {
			vector.add(oaEntry);
		}
		return vector;
	}
	
	/** 
	 * create a map object that maps a row's identification to the string array
	 * holding the values of all the columns of the row. The row's
	 * identification is built by concatenating the non-empty values of the
	 * key columns, separated by the character '~' (tilde).
	 * @param changedTable if this table and 'changedMap' are not null, the row
	 * 		indices of changed rows are put into it. The values assigned to
	 * 		them contain the indices of the changed columns separated by a
	 * 		semicolon; for rows whose id is not in 'changedMap' all the
	 * 		column indices are given.
	 * @param changedMap a map built by an earlier call of this method, used to
	 * 		detect changes.
	 * @return	a map of the row identifications to the rows' values, empty if
	 * 		the table or its attributes or model are missing.
	 */
	static public Map buildRowKeyMap(
		DependentCellsTable sshTable,	IntHashtable changedTable, 
		Map changedMap) 
	{
		// return value
		Map map = new HashMap();

		BasicTableAttributes tableAtt = (null != sshTable) ? sshTable.getTableAttributes() : null;
		if ((null != sshTable) && (null != tableAtt)) {
			SshTableModel model = sshTable.getDataModel();
			if (null != model) {
				
		
				int rows = model.getRowCount();
				int colCount = model.getColumnCount();

				// list of all column indices
				// example: '0;1;2;3;4;5'
				String strColumns = "";
				StringBuffer sb = new StringBuffer();
				
				for (int col = 0; col < colCount; col++) {
					if (col > 0) sb.append(";");
					sb.append(String.valueOf(col));
				}
				strColumns = sb.toString();
				
				for (int row = 0; row < rows; row++) {
					String id = null;
					sb.setLength(0);
					int idPartsCount = 0;
					
					String[] rowContent = new String[colCount];
					
					for (int col = 0; col < colCount; col++) {
						Cell cell = model.cellAt(row, col);
						Object obj = (null != cell) ? cell.getValue() : null;
	
						String strVal = (null != obj) ? obj.toString() : "";
						
						rowContent[col] = strVal;
						
						// Empty key values are left out of the id, so rows differing only in which
						// key cell is empty can share an id; a later row with the same id replaces
						// the earlier one in the map.
						if ((null != strVal) && (strVal.length() > 0)) {
							if (tableAtt.isKey(row, col)) {
								if (idPartsCount > 0) {
									sb.append("~");
								}
								sb.append(strVal);
								idPartsCount++;
							}
						}
					}
					id = sb.toString();
					
					// map the row id to the row's values
					map.put(id, rowContent);
					
					if (null != changedTable) {
						if ((null != changedMap)) {
							String[] changedRows = (String[]) changedMap.get(id); 
							if (null != changedRows) {
								sb.setLength(0);
								int changedCount = 0;
								int changedRows_len = changedRows.length;
								// A stored row whose length differs from the current column count
								// is compared on no column and so reports no change.
								int minCount = (changedRows_len == colCount) ? changedRows_len : 0;
								for (int col = 0; col < minCount; col++) {
									String val_now = rowContent[col];
									String val_old = changedRows[col];
									// A value stored as null that is now non-null counts as
									// changed.
									boolean isChanged = (null != val_now) ? !val_now.equals(val_old) : false; 
									if (isChanged) {
										if (changedCount > 0) {
											sb.append(";");
										}
										String strCol = String.valueOf(col);
										sb.append(strCol);
										changedCount++;
									}	
								}
								String allChanges = sb.toString();
								
								if (allChanges.length() >= 1) {
									changedTable.putValue(row, allChanges);
								}
							}
							else {
								// row is new
								changedTable.putValue(row, strColumns);
							}
						}
					}
				}
			}
		}
		return map;
	}

	/**
	 * create a map from the contents of the table given by sshTable that maps
	 * each row's id to the row's remaining content, and compare it to the map
	 * "compareMap" built by an earlier call.
	 * @param sshTable the table whose content is collected
	 * @param changedRowsList if this list and compareMap are not null, the
	 * 		indices of rows that are new or whose content differs from
	 * 		compareMap are added in increasing order. Note that changes in key
	 * 		cells make a row count as new.
	 * @param compareMap - map to compare the table content given by sshTable with.
	 * @return the map of row ids to values. Row ids are built of the non-empty
	 * 		key column values, whereas the values associated to these keys are
	 * 		the non-empty values of all the remaining columns, each joined by '~'.
	 */
	static public Map collectChangedRows(
		DependentCellsTable sshTable,	IntList changedRowsList, 
		Map compareMap) 
	{
		// return value
		Map map = new HashMap();

		BasicTableAttributes tableAtt = (null != sshTable) ? sshTable.getTableAttributes() : null;
		if ((null != sshTable) && (null != tableAtt)) {
			SshTableModel model = sshTable.getDataModel();
			if (null != model)
			{
				int rows = model.getRowCount();
				int colCount = model.getColumnCount();

				for (int row = 0; row < rows; row++) {
					String id = null;
					StringBuffer sbId = new StringBuffer();
					StringBuffer sbRow = new StringBuffer();
					int idPartsCount = 0;
					int nonIdPartsCount = 0;
					
					for (int col = 0; col < colCount; col++) {
						Cell cell = model.cellAt(row, col);
						Object obj = (null != cell) ? cell.getValue() : null;
	
						String strVal = (null != obj) ? obj.toString() : "";
						
						if ((null != strVal) && (strVal.length() > 0)) {
							if (tableAtt.isKey(row, col)) {
								// build row id
								if (idPartsCount > 0) {
									sbId.append("~");
								}
								sbId.append(strVal);
								idPartsCount++;
							}
							else {
								// these comprise the row's content
								if (nonIdPartsCount > 0) {
									sbRow.append("~");
								}
								sbRow.append(strVal);
								nonIdPartsCount++;
							}
						}
					}
					id =  sbId.toString();
					String row2add = sbRow.toString();
					
					// map the row id to the row's content
					map.put(id, row2add);
					if ((null != changedRowsList) && (null != compareMap)) {
						Object rowStored = compareMap.get(id);
						// An id missing from compareMap counts as a new row, so a change in a key
						// cell shows up as a new row.
						if (null == rowStored) {
							changedRowsList.add(row);
						}
						else {
							boolean differs = !rowStored.equals(row2add);
							if (differs) {
								changedRowsList.add(row);
							}
						}
					}
				}
			}
		}
		return map;
	}

	/**
	 * return an entry for each row that is new or whose content differs from
	 * the content stored in 'changedMap' under the row's id; if 'changedMap'
	 * is null or empty, every row counts as new. Row ids and contents are the
	 * key column values and the remaining values, each joined by '~'.
	 * Each entry is an array holding the row index as text, null, "2" and a
	 * message text.
	 * @param sshTable table to check
	 * @param changedMap maps row ids to the contents to compare with
	 * @return a vector of entries, empty if the table, its attributes or its
	 * 		model are missing.
	 */
	static public Vector buildChangeList(DependentCellsTable sshTable,	Map changedMap)	{

		Vector vRV = new Vector();
		
		if ( (null == sshTable) || (null == sshTable.getTableAttributes()) ||
			 (null == sshTable.getDataModel()) )
		{
			return vRV;
		}
		BasicTableAttributes table = sshTable.getTableAttributes();
		SshTableModel model = sshTable.getDataModel();

		// Without a map to compare with, every row is reported as new.
		if ((null != changedMap) && (changedMap.size() > 0)) {
			Hashtable mapCurrentSate = new Hashtable();
			int m1 = model.getRowCount();
			int spaltenAnzahl = model.getColumnCount();
			for (int i = 0; i < m1; i++) {
				StringBuffer sb = new StringBuffer();
				StringBuffer sb2 = new StringBuffer();
				for (int j = 0; j < spaltenAnzahl; j++) {
					Cell cell = model.cellAt(i, j);
					Object obj = (null != cell) ? cell.getValue() : null;

					String stringElement = (null != obj) ? obj.toString() : "";
					// Unlike the methods above, empty values are kept here with their "~", so the
					// key and content strings must be built the same way as those in changedMap.
					if (table.isKey(i, j)) {
						sb.append(stringElement);
						sb.append("~");
					}
					else {
						sb2.append(stringElement);
						sb2.append("~");
					}
				}
				String keyStr = sb.toString();
				keyStr = StringUtil.stripTrailingString(keyStr, "~", false);
				String contentStr = sb2.toString();
				contentStr = StringUtil.stripTrailingString(contentStr, "~", false);
				// check is entry already set
				Object zeillenSetObj = changedMap.get(keyStr);
				if (null != zeillenSetObj) {
					// row found
					if ( !contentStr.equals(zeillenSetObj.toString()) ) {
						// changed if content differs
						Object[] entrysSetObj =  new Object[] 
							{ new String("" + i), null,
						  new String("2"), FunctableMessages.getInstance().Get("&Modifizierte_Zeile") };
						vRV.add(entrysSetObj);		
					}
				}
				else {
					// neue Zeile
					Object[] entrysSetObj = new Object[] { new String("" + i), null,
						new String("2"), FunctableMessages.getInstance().Get("&Neue_Zeile") };
					vRV.add(entrysSetObj);
				}
			}

		} else {
			// every row is new
			int m1 = model.getRowCount();
			for (int i = 0; i < m1; i++) {
				Object[] entrysSetObj = new Object[] { new String("" + i), null, new String("2"),
						FunctableMessages.getInstance().Get("&Neue_Zeile") };
				vRV.add(entrysSetObj);
			}
		}
		return vRV;
	}

	/**
	 * If the column of the row remove function has a combobox editor with
	 * more than one item, pass the second item as text to the function.
	 * @param sshTable
	 */
	static public void setComboDefault(DependentCellsTable sshTable) {
		ColumnFuncAttributes attsAGAdv = (null != sshTable) ? sshTable.getAttributes() : null;
		if ((null == attsAGAdv) || (null == sshTable)) return;
		RowRemoveColumnFunction rowRemoveFunction = attsAGAdv.getDeleteRowFunc();
		if (null == rowRemoveFunction) return;
		int rrc = rowRemoveFunction.getColumn();
		TableCellEditor modelEditor = attsAGAdv.getEditor(-1, rrc, (TableCellEditor) null);
		if (modelEditor instanceof ComboBoxCellEditor) {
			ComboBoxCellEditor editor = (ComboBoxCellEditor) modelEditor;
			JComboBox combo = editor.getComboBox();
			// The second item, index 1, is used as the value; a combobox with fewer than two items
			// leaves the rows untouched.
			if ((null != combo) && (combo.getItemCount() > 1)) {
				Object objItemContent = combo.getItemAt(1); 
				String defaultVal = (null != objItemContent) ? objItemContent.toString() : null;
				rowRemoveFunction.removeRows(sshTable, defaultVal);
			}
		}
	}

	/**
	 * return the data of all the rows of the table, see getRowsValues
	 */
	static public String[][] getValues(SShTable sshTable) {
		int rows = (null != sshTable) ? sshTable.getRowCount() : 0;
		int[] indices = new int[rows];
		for (int row = 0; row < rows; row++) {
			indices[row] = row;
		}
		return getRowsValues(sshTable, indices);
	}

	/**
	 * accept the changes of the table, see resetTableState
	 */
	static public void acceptChanges(DependentCellsTable sshTable) {
		resetTableState(sshTable);
	}

	/**
	 * return the entries of the rows changed since changedMap was built, see buildChangeList
	 */
	static public Vector checkRows(DependentCellsTable sshTable, Map changedMap) {
		return buildChangeList(sshTable, changedMap);
	}
}
