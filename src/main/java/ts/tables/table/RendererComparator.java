/*
 * Replaces the inherited compareRows so that each cell is turned into its display text through
 * TableUtils.getCellText and compared ignoring case; compareValues falls back to toString.
 */
package ts.tables.table;

import javax.swing.JTable;

/**
 * Compares cells by the text their renderers display.
 */
class RendererComparator extends ColumnComparator {

	private JTable table;

	RendererComparator(TableSorter sourceTableSorter, JTable table) {
		super(sourceTableSorter, null);
		this.table = table;
	}

	@Override
	int compareRows(int column, int i, int j) {
		int index1 = i;
		int index2 = j;
		if (!sorter.ascending) {
			index1 = j;
			index2 = i;
		}
		Object o1 = sorter.model.getValueAt(index1, column);
		Object o2 = sorter.model.getValueAt(index2, column);

		// The sorter holds a model column index, but the table is read by view column, so the
		// index is converted; without a table it is used as it is.
		int col = table != null ? table.convertColumnIndexToView(column)
				: column;

		String s1 = TableUtils.getCellText(table, o1, index1, col);
		String s2 = TableUtils.getCellText(table, o2, index2, col);

		return sorter.compareStringsIgnoreCase(s1, s2);

	}

	@Override
	int compareValues(Object value1, Object value2) {

		String s1 = value1.toString();
		String s2 = value2.toString();

		return sorter.compareStringsIgnoreCase(s1, s2);

	}

}
