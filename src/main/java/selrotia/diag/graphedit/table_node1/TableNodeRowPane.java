/*
 * Converts a table node's property set into the row vectors of a NodeEditTable and back.
 * importData reads the node under key NODE, sizes the grid from NODE.RC, builds a header row and
 * empty data rows, then fills row heights, separator positions, same-separator flags, texts, RTF
 * definitions, fill colors, alignments and vertical flags before handing the rows to the table.
 * exportData walks a copy of the table's rows and writes the same groups back as string entries of
 * a map. The pane owns the table and scrolls it in both directions as needed.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JScrollPane;

import org.json.JSONObject;
import org.json.JSON_Util;

import app.gui.ColorMgr;
import app.util.BooleanUtil;
import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.diag.Grid;
import selrotia.diag.GridMgr;
import selrotia.diag.node.Table_Node;

/**
 * The scroll-pane for the table where the user edits the contents of a table 
 * node.
 * 
 */
public class TableNodeRowPane
extends JScrollPane {
	
	/**
	 * Created in the constructor; importData, exportData and the column methods all work on this
	 * instance.
	 */
	NodeEditTable table;

	static String intPattern = "0";
	static DecimalFormat intFormat = new DecimalFormat(intPattern);

	static String oneDecimalPattern = "0.0";
	static DecimalFormat oneDecimalFormat = 
		new DecimalFormat(oneDecimalPattern);

	static String twoDecimalPattern = "0.00";
	static DecimalFormat twoDecimalFormat = 
		new DecimalFormat(twoDecimalPattern);

	public TableNodeRowPane() {
		super();
		// Starts with two columns until importData resizes the table from the node's NODE.RC
		// value.
		int columns = 2;
		table = new NodeEditTable();
		table.resetTable(columns);
		setViewportView(table);
		setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_AS_NEEDED);
		setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_AS_NEEDED);
	}

	/**
	 * Returns the number of value columns set into the table, or -1 when the map holds no
	 * Table_Node under NODE; a null map is treated as empty and so also gives -1.
	 */
	public int importData(Map data) {
		System.out.println("Table_Node_RowPane.importData()");
		if (data == null)
			data = new HashMap(0);
		final String NAME = "NODE";
		Table_Node table_node = 
			(Table_Node)MapUtil.getInstance(data, NAME, Table_Node.class, null); 
		if (table_node == null)
			return -1;
		TsProperties props = new TsProperties(table_node.getNodeProps());
		// Build data structure.
		Vector rows = new Vector();
		// Get Rows x Columns-size.
		String key = "NODE.RC";
		String def = "2,2";
		String spec = props.getProperty(key, def);
		// NODE.RC holds rows,columns; a missing, short or non-numeric part keeps 2, and values
		// below 1 are raised to 1, so "0,4" gives one row and four columns.
		String[] specA = StringUtil.split(spec, ",");
		int rows0 = 2;
		int cols0 = 2;
		if (specA != null && specA.length > 1) {
			rows0 = NumberUtil.convertTo_int(specA[0], 2); 
			cols0 = NumberUtil.convertTo_int(specA[1], 2); 
		}
		int rows1 = (rows0 < 1 ? 1 : rows0);
		int cols1 = (cols0 < 1 ? 1 : cols0);
		// Leading columns before the separator-columns.
		final int NODE_COL = 3;
		// Three leading columns, a pair of columns per separator, then one text column per value
		// column: with 3 value columns cols2 = 3 + 4 + 3 = 10 and text starts at index 7.
		int cols2 = NODE_COL + 2 * (cols1 - 1) + cols1;
		int firstTextCol = NODE_COL + 2 * (cols1 - 1);
		// Index 0 of rows is the header, so data row r sits at r + 1 in every import step below.
		int rowIndexOffset = 1;
		// Create header, add title cells for line heights.
		Vector headerRow = new Vector();
		rows.add(headerRow);
		// Only the separator-pair columns get CellData in the header, and the even ones among them
		// have sameSepPos set to FALSE; with 3 value columns indices 3 to 6 get CellData and 4 and
		// 6 are marked, while 0 to 2 and 7 to 9 stay null.
		for (int c = 0; c < cols2; c++) {
			if (c < NODE_COL) {
				headerRow.add(null);
			}
			else if (c < firstTextCol) {
				CellData info = new CellData();
				if ((c % 2) == 0)
					info.sameSepPos = Boolean.FALSE;
				headerRow.add(info);
			}
			else {
				headerRow.add(null);
			}
		}
		// Create empty data rows.
		for (int r = 0; r < rows1; r++) {
			Vector rowVector = NodeEditTable.createRowVector(cols1);
			rows.add(rowVector);
		}
		// Import RowHeights.
		double[] rowHeights = table_node.getRowHeightsFromNodeProps();
		// Row heights beyond the number of data rows are dropped; each is stored as a string in
		// the column that table.getSecondRow() names.
		int rowHeights1 = (rowHeights != null ? rowHeights.length : 0);
		int rowHeightsCol = table.getSecondRow();
		for (int r = 0; r < rowHeights1 && r < rows1; r++) {
			Vector rowVector = (Vector)rows.get(r + rowIndexOffset);
			rowVector.set(rowHeightsCol, String.valueOf(rowHeights[r]));
		}
		// Import SepPos.
		int sepCols = cols1 - 1;
		String keyStart = "NODE.SEPPOS.";
		int col1Offset = 0;
		int firstSepColumn = table.getFirstValueColumn();
		// Each of the cols1 - 1 separators reads NODE.SEPPOS.<index>, a list split at |, and its
		// values land two columns apart starting at table.getFirstValueColumn(); each value is
		// rounded to an int and stored in a new CellData that replaces whatever the row held
		// there, and values past the last data row are skipped.
		for (int c = 0; c < sepCols; c++) {
			key = keyStart + c;
			float[] sepPos1 = 
				props.getProperty(key, (float[])null, 0.5f, "|");
			int count = (sepPos1 != null ? sepPos1.length : 0);
			for (int r = 0; r < count; r++) {
				if (r >= rows1)
					continue;
				Vector rowVector = (Vector)rows.get(r + rowIndexOffset);
				double d = sepPos1[r];
				int rounding = 0;
				int iPos = NumberUtil.roundToInteger(d);
				int col = firstSepColumn + col1Offset;
				CellData info = new CellData();
				info.sepPos = iPos;
				rowVector.set(col, info);
			}
			col1Offset += 2;
		}
		// Import SameSepPos.
		String cn1 = "NODE.SAMESEPPOS";
		// NODE.SAMESEPPOS is a JSON object mapping separator index to an object that maps row
		// index to a boolean; a null result is replaced by an empty object, so no flags are set.
		JSONObject json = JSON_Util.createJSONObject(props.getProperty(cn1, ""));
		if (json == null)
			json = new JSONObject();
		int col2Offset = table.getFirstValueColumn() + 1;
		int iCol = 0;
		for (Iterator i = json.keys(); i.hasNext();) {
			key = (String)i.next();
			JSONObject json1 = json.optJSONObject(key);
			if (json1 == null)
				continue;
			for (Iterator i1 = json1.keys(); i1.hasNext();) {
				String rowKey = (String)i1.next();
				boolean value = json1.optBoolean(rowKey, false);
				// Keys must be decimal integers, as Integer.parseInt throws NumberFormatException
				// otherwise; the flag goes to the second column of the separator's pair, so
				// separator 1 with first value column 3 lands at column 3 + 1 + 2 = 6.
				int sepIndex = Integer.parseInt(key);
				int rowIndex = Integer.parseInt(rowKey);
				Vector dataRow = (Vector)rows.get(rowIndex + rowIndexOffset);
				// For each cell, the "same" value has to be placed at the
				// appropriate position:
				((CellData)dataRow.get(col2Offset + sepIndex * 2)).sameSepPos = value;
			}
		}
		// Import Text.
		cn1 = "NODE.TEXT.";
		TsProperties props1 = props.subsetStartingWith(cn1, false, false);
		for (Iterator i = props1.keyIterator(); i.hasNext();) {
			key = (String)i.next();
			// Keys below NODE.TEXT. read as <column>,<row>: the first part, held in row, is the
			// text column and the second, held in col, the data row; negative, non-numeric or
			// out-of-range parts and empty texts are skipped, so key 1,0 sets row 0's text in
			// column firstTextCol + 1.
			String[] keyA = StringUtil.split(key, ",");
			if (keyA == null || keyA.length <= 1)
				continue;
			String ks = keyA[0];
			int col = NumberUtil.convertTo_int(keyA[1], -1); 
			int row = NumberUtil.convertTo_int(ks, -1); 
			if (col <= -1 || row <= -1)
				continue;
			if (col >= rows1 || row >= cols1)
				continue;
			def = null;
			String text = props1.getProperty(key, def);
			if (text == null || text.length() <= 0)
				continue;
			Vector rowVector = (Vector)rows.get(col + rowIndexOffset);
			((CellData)rowVector.get(firstTextCol + row)).text = text;
		}
		// Import Rtf-Definition.
		String cn_rtf = "RTFEDEF.";
		// RTF definitions use the same <column>,<row> key scheme under RTFEDEF. and replace the
		// cell's rtfDef.
		TsProperties rtfProps1 = 
			props.subsetStartingWith(cn_rtf, false, false);
		for (Iterator i = rtfProps1.keyIterator(); i.hasNext();) {
			key = (String)i.next();
			String[] keyA = StringUtil.split(key, ",");
			if (keyA == null || keyA.length <= 1)
				continue;
			String ks = keyA[0];
			int col = NumberUtil.convertTo_int(keyA[1], -1); 
			int row = NumberUtil.convertTo_int(ks, -1); 
			if (col <= -1 || row <= -1)
				continue;
			if (col >= rows1 || row >= cols1)
				continue;
			def = null;
			String text = rtfProps1.getProperty(key, def);
			if (text == null || text.length() <= 0)
				continue;
			Vector rowVector = (Vector) rows.get(col + rowIndexOffset);
			((CellData) rowVector.get(firstTextCol + row)).rtfDef = text;
		}
		// Import FillColors.
		final String FILLCOLORS = "NODE.FILLCOLORS.";
		// NODE.FILLCOLORS.<column> lists one color per row split at |; entries ColorMgr cannot
		// parse leave the cell's color untouched.
		for (int c = 0; c < cols1; c++) {
			key = FILLCOLORS + c;
			String[] pa = props.getProperty(key, (String[])null, "|");
			int count = (pa != null ? pa.length : 0);
			for (int r = 0; r < count; r++) {
				if (r >= rows1)
					continue;
				String cs = pa[r];
				Color color = ColorMgr.Instance().parse(cs, null);
				if (color == null)
					continue;
				Vector rowVector = (Vector)rows.get(r + rowIndexOffset);
				((CellData)rowVector.get(firstTextCol + c)).fillColor = color;
			}
		}
		// Import Horizontal-TextAlignments.
		final String H_TEXTALIGNMENTS = "NODE.H_TEXTALIGNMENTS.";
		for (int c = 0; c < cols1; c++) {
			key = H_TEXTALIGNMENTS + c;
			// A missing key yields an empty array, so each cell keeps its current hAlign; rows
			// past the last data row are skipped.
			int[] ia = props.getProperty(key, new int[0], 1 /*lessValue*/, "|");
			int count = (ia != null ? ia.length : 0);
			for (int r = 0; r < count; r++) {
				if (r >= rows1)
					continue;
				int value = ia[r];
				Vector rowVector = (Vector)rows.get(r + rowIndexOffset);
				((CellData)rowVector.get(firstTextCol + c)).hAlign = value;
			}
		}
		// Import Vertical-TextAlignments.
		final String V_TEXTALIGNMENTS = "NODE.V_TEXTALIGNMENTS.";
		for (int c = 0; c < cols1; c++) {
			key = V_TEXTALIGNMENTS + c;
			// Same reading as the horizontal alignments, stored in vAlign.
			int[] ia = props.getProperty(key, new int[0], 1 /*lessValue*/, "|");
			int count = (ia != null ? ia.length : 0);
			for (int r = 0; r < count; r++) {
				if (r >= rows1)
					continue;
				int value = ia[r];
				Vector rowVector = (Vector)rows.get(r + rowIndexOffset);
				((CellData)rowVector.get(firstTextCol + c)).vAlign = value;
			}
		}
		// Import Vertical-Texts.
		cn1 = "NODE.TEXT.VERT.";
		// Vertical flags use the <column>,<row> scheme under NODE.TEXT.VERT.; text that
		// BooleanUtil cannot read as a boolean is taken as false.
		props1 = props.subsetStartingWith(cn1, false, false);
		for (Iterator i = props1.keyIterator(); i.hasNext();) {
			key = (String)i.next();
			String[] keyA = StringUtil.split(key, ",");
			if (keyA == null || keyA.length <= 1)
				continue;
			String ks = keyA[0];
			int col = NumberUtil.convertTo_int(keyA[1], -1); 
			int row = NumberUtil.convertTo_int(ks, -1); 
			if (col <= -1 || row <= -1)
				continue;
			if (col >= rows1 || row >= cols1)
				continue;
			def = null;
			String text = props1.getProperty(key, def);
			if (text == null || text.length() <= 0)
				continue;
			boolean value = BooleanUtil.booleanValue(text, false);
			Vector rowVector = (Vector)rows.get(col + rowIndexOffset);
			((CellData)rowVector.get(firstTextCol + row)).vertical = value;
		}
		// Set data and make visible.
		table.setRows(rows, cols1);
		revalidate();
		repaint();
		return cols1;
	}

	/**
	 * Returns null when the table has no rows; otherwise a map of string entries keyed as
	 * importData reads them, with text, RTF and vertical entries written only for cells holding
	 * CellData.
	 */
	public Map exportData() {
		System.out.println("Table_Node_RowPane.exportData()");
		Vector rows = table.getRowsCopy();
		int rows0 = (rows != null ? rows.size() : 0);
		if (rows0 < 1)
			return null;
		int rows1 = 1;
		Map data = new HashMap();
		String key;
		// Get Rows x Columns-size.
		int rows2 = rows.size();
		int cols1 = table.getColumnCount();
		int cols2 = table.getColumnCount2();
		key = "NODE.RC";
		// rows1 counts the single header row, so NODE.RC holds the data-row count and
		// table.getColumnCount2().
		String spec = "" + (rows2 - rows1) + "," + cols2;
		data.put(key, spec);
		int firstTextCol = table.getFirstValueColumn();
		int firstTextCol2 = table.getDataColumnStart();
		// linesAreSame.
		JSONObject json = new JSONObject();
		// The header row is removed from the copy so that list index r is data row r in every loop
		// below.
		Vector headerRow = (Vector)rows.remove(0);
		// Subsequent rows (header-row removed above).
		int rows3 = rows.size();
		int colIndex = 0;
		// Each odd data column from the first value column becomes one JSON entry keyed by a
		// running index 0, 1, ... that maps row index to sameSepPos; org.json's put drops a key
		// whose value is null, so rows without a flag are left out.
		for (int c = firstTextCol; c < cols1; c++) {
			if (!table.isOddDataColumn(c))
				continue;
			key = String.valueOf(colIndex);
			JSONObject json1 = json.optJSONObject(key);
			if (json1 == null) {
				json1 = new JSONObject();
				json.put(key, json1);
			}
			for (int r = 0; r < rows3; r++) {
				Vector rowVector = (Vector)rows.get(r);
				Object v = rowVector.get(c);
				if (v instanceof CellData) {
					Boolean sb = ((CellData)v).sameSepPos;
					key = String.valueOf(r);
					json1.put(key, sb);
				}
			}
			colIndex++;
		}
		key = "NODE.SAMESEPPOS";
		data.put(key, json.toString());
		// RowHeights.
		double rh = 0.0;
		StringBuilder sb = new StringBuilder();// RowHeights
		// Row heights are read from the column just before the first value column; text that is
		// not a number falls back to Table_Node.m_defaultRH.
		int rowHeightsCol= firstTextCol - 1;
		for (int r = 0; r < rows3; r++) {
			if (r > 0)
				sb.append("|");
			Vector rowVector = (Vector)rows.get(r);
			Object v = rowVector.get(rowHeightsCol);
			String sizeS = StringUtil.toStringOrNull(v);
			Double sizeD = NumberUtil.convertTo_Double(sizeS, (Double)null);
			double size = (sizeD != null ? sizeD.doubleValue() : 
						   Table_Node.m_defaultRH.doubleValue()); 
			if (r < rows3 - 1) {
				// All except the last row.
				sb.append(size);
				rh += size;
			}
			else {
				// Last row, calculate the correction of the last row.
				Rectangle2D rect = new Rectangle2D.Double();
				final Grid grid = GridMgr.Instance().getGrid();
				double grid0 = GridMgr.Instance().getGridSize();
				rect.setFrame(0, 0, 10, rh + size);
				grid.snap(rect);
				double size1 = rect.getHeight();
				size1 = (size1 < grid0 ? grid0 : size1);
				double diff = size1 - rh;
				sb.append(diff);
			}
		}
		key = "NODE.ROWHEIGHTS";
		data.put(key, sb.toString());
		// SepPos.
		key = "NODE.SEPPOS.";
		int sepColumn = 0;
		// Separator positions come from the even data columns between the first value column and
		// getDataColumnStart(), one NODE.SEPPOS.<n> entry each, with rows joined by | and negative
		// positions written as 0.
		for (int c = firstTextCol; c < firstTextCol2; c++) { 
			if (!table.isEvenDataColumn(c))
				continue;
			sb = new StringBuilder();
			for (int r = 0; r < rows3; r++) {
				if (r > 0)
					sb.append("|");
				Vector rowVector = (Vector)rows.get(r);
				Object v = rowVector.get(c);
				int sepPos = ((CellData)v).sepPos;
				if (sepPos < 0)
					sepPos = 0;
				sb.append(sepPos);
			}
			String text = sb.toString();
			data.put(key + sepColumn, text);
			sepColumn++;
		}
		// Text.
		key = "NODE.TEXT.";
		int textColumn = 0;
		// Text columns from getDataColumnStart() to the end are numbered from 0, and each CellData
		// cell yields a key <column>,<row>, matching the scheme importData parses.
		for (int c = firstTextCol2; c < cols1; c++) {
			for (int r = 0; r < rows3; r++) {
				Vector rowVector = (Vector)rows.get(r);
				Object v = rowVector.get(c);
				if (v instanceof CellData) {
					CellData cellData = (CellData)v;
					String text = (cellData != null ? cellData.text : "");
					data.put(key + textColumn + "," + r, text);
				}
			}
			textColumn++;
		}
		// Rtf-Definition.
		key = "RTFEDEF.";
		int rtfColumn = 0;
		for (int c = firstTextCol2; c < cols1; c++) {
			for (int r = 0; r < rows3; r++) {
				Vector rowVector = (Vector)rows.get(r);
				Object v = rowVector.get(c);
				if (v instanceof CellData) {
					CellData cellData = (CellData)v;
					String text = (cellData != null ? cellData.rtfDef : "");
					data.put(key + rtfColumn + "," + r, text);
				}
			}
			rtfColumn++;
		}
		// Horizontal- and vertical-alignments.
		final String key_h = "NODE.H_TEXTALIGNMENTS.";
		final String key_v = "NODE.V_TEXTALIGNMENTS.";
		int valueColumn = 0;
		for (int c = firstTextCol2; c < cols1; c++) {
			StringBuffer sbH = new StringBuffer();
			StringBuffer sbV = new StringBuffer();
			// The separator is appended for every row after the first even when the cell is not
			// CellData, so the lists keep one slot per row for importData's row-by-row reading.
			for (int r = 0; r < rows3; r++) {
				if (r > 0) {
					sbH.append("|");
					sbV.append("|");
				}
				Vector rowVector = (Vector)rows.get(r);
				Object v = rowVector.get(c);
				if (v instanceof CellData) {
					CellData cellData = (CellData)v;
					int hAlign = (cellData != null ? cellData.hAlign : 1);
					int vAlign = (cellData != null ? cellData.vAlign : 1);
					sbH.append(hAlign);
					sbV.append(vAlign);
				}
			}
			String spec_tu_h = sbH.toString();
			String spec_tu_v = sbV.toString();
			data.put(key_h + valueColumn, spec_tu_h);
			data.put(key_v + valueColumn, spec_tu_v);
			valueColumn++;
		}
		// FillColors.
		key = "NODE.FILLCOLORS.";
		int fillColorsColumn = 0;
		for (int c = firstTextCol2; c < cols1; c++) {
			StringBuilder sbFillColors = new StringBuilder();
			for (int r = 0; r < rows3; r++) {
				if (r > 0)
					sbFillColors.append("|");
				Vector rowVector = (Vector)rows.get(r);
				Object v = rowVector.get(c);
				if (v instanceof CellData) {
					CellData cellData = (CellData)v;
					Color color = (cellData != null ? cellData.fillColor : 
								   null);
					// Each fill color is formatted by ColorMgr with "" as the fallback, keeping
					// one |-separated slot per row.
					String cs = ColorMgr.Instance().format(
						color, "");
					sbFillColors.append(cs);
				}
			}
			String text = sbFillColors.toString();
			data.put(key + fillColorsColumn, text);
			fillColorsColumn++;
		}
		// Vertical-Texts.
		key = "NODE.TEXT.VERT.";
		int verticalTextColumn = 0;
		for (int c = firstTextCol2; c < cols1; c++) {
			for (int r = 0; r < rows3; r++) {
				Vector rowVector = (Vector)rows.get(r);
				Object v = rowVector.get(c);
				if (v instanceof CellData) {
					CellData cellData = (CellData)v;
					boolean vertical = (cellData != null ? cellData.vertical : 
										false);
					// Vertical flags are written through BooleanUtil.toString under <column>,<row>
					// keys.
					String value = BooleanUtil.toString(vertical);
					data.put(key + verticalTextColumn + "," + r, value);
				}
			}
			verticalTextColumn++;
		}
		return data;
	}

	/**
	 * Selects and focuses the first cell of the table.
	 */
	public boolean focusFirstCell() {
		// Returns true even without a table; otherwise it selects cell 0,0 and asks for keyboard
		// focus.
		if (table == null)
			return true;
		table.setRowSelectionInterval(0, 0);
		table.setColumnSelectionInterval(0, 0);
		table.requestFocusInWindow();
		return true;
	}

	/**
	 * Delegates to the table's addColumn().
	 */
	public int addColumn() {
		// Returns whatever count the table reports after the change; removeColumn below works the
		// same way.
		int count = table.addColumn();
		return count;
	}

	/**
	 * Delegates to the table's removeColumn().
	 */
	public int removeColumn() {
		int count = table.removeColumn();
		return count;
	}

}
