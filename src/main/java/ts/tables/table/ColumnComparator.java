/*
 * Base class for comparing one column's cells: compareRows fetches two cells from the sorter's
 * model, orders nulls itself and passes the rest to compareValues.
 */
package ts.tables.table;

abstract class ColumnComparator {

	final TableSorter sorter;

	private ColumnComparator(TableSorter sorter) {
		this.sorter = sorter;
	}

	int compareRows(int column, int i, int j) {
		int index1 = i;
		int index2 = j;
		// Swapping the rows for descending order reverses every result, so nulls come first when
		// ascending and last when descending.
		if (!sorter.ascending) {
			index1 = j;
			index2 = i;
		}

		Object o1 = sorter.model.getValueAt(index1, column);
		Object o2 = sorter.model.getValueAt(index2, column);

		if (o1 == null && o2 == null) {
			return 0;
		} else if (o1 == null) { // define null less than everything.
			return -1;
		} else if (o2 == null) {
			return 1;
		}

		return compareValues(o1, o2);

	}

	abstract int compareValues(Object value1, Object value2);

	ColumnComparator(TableSorter sorter, ConstructorTag tag) {
		this(sorter);
	}

}
