package lorravan.gui.common.functable.tabledlg;

import java.util.List;
import java.util.Vector;

import lorravan.gui.common.functable.CellValueConverter;
import ts.tables.attribtable.BasicTableAttributes;
import app.util.ListUtil;

/**
 * Converts the data of a TableManager between the raw values of an import or export and the text
 * that the table shows, column by column, with the formats of the table's renderers.
 */
class ColumnFormatter {
	final TableManager owner;

	ColumnFormatter(TableManager owner) {
		this.owner = owner;
	}

	/**
	 * Replaces the rows (one Object[] each) by the display text of their columns, one Object[] per
	 * column, as SshTableModel.pasteVectorTransposedSimple takes them.
	 */
	public void setRows(Vector rows) {
		if(rows == null) return;
		// When formatting returns null, the raw rows are transposed instead.
		Vector shown = CellValueConverter.formatTableValues(rows, owner.table);
		// For example, 3 rows of 2 values become 2 arrays of 3 values.
		List columns = ListUtil.transposeArrays(shown != null ? shown : rows, true);
		// The caller's Vector is refilled in place, so after the call it holds columns, not rows.
		rows.clear();
		if(columns != null) rows.addAll(columns);
	}

	/**
	 * Builds one Object[] per column of the attributes: the column name, then the raw values of
	 * the rows (display text read back with the renderers' formats). columns picks the columns,
	 * null takes all; a column without a name is left out and its index added to skippedCols.
	 */
	public Vector buildRows(BasicTableAttributes attributes, Vector rows, int[] columns, Vector skippedCols) {
		Vector result = new Vector();
		if(attributes == null) return result;
		Vector raw = CellValueConverter.parseTableValues(rows, owner.table);
		// Without parsed values the list is empty, so every tuple holds only the column name.
		List values = ListUtil.transposeArrays(raw != null ? raw : new Vector(), true);
		int count = columns != null ? columns.length : attributes.getColumnCount();
		for(int i = 0; i < count; i++) {
			int col = columns != null ? columns[i] : i;
			String name = attributes.getValueOrDefault(-1, col, null);
			if(name == null || name.length() < 1) {
				if(skippedCols != null) skippedCols.add(Integer.valueOf(col));
				continue;
			}
			// A column past the end of the data gets an empty array, so its tuple holds only the
			// name.
			Object[] colValues = col < values.size() ? (Object[])values.get(col) : new Object[0];
			Object[] tuple = new Object[colValues.length + 1];
			tuple[0] = name;
			System.arraycopy(colValues, 0, tuple, 1, colValues.length);
			result.add(tuple);
		}
		return result;
	}
}
