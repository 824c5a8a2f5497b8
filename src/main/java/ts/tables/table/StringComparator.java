/*
 * Orders cells by their toString text without regard to case, using the sorter's
 * compareStringsIgnoreCase; compareRows handles nulls before this is reached.
 */
package ts.tables.table;

class StringComparator extends ColumnComparator {
	private StringComparator(TableSorter sourceTableSorter) {
		super(sourceTableSorter, null);
	}

	@Override
	int compareValues(Object value1, Object value2) {

		String s1 = value1.toString();
		String s2 = value2.toString();

		return sorter.compareStringsIgnoreCase(s1, s2);

	}

	StringComparator(TableSorter sourceTableSorter, ConstructorTag tag) {
		this(sourceTableSorter);
	}

}
