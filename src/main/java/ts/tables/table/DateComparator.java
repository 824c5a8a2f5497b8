/*
 * Orders Date cells by their time through the sorter's compareDates.
 */
package ts.tables.table;

import java.util.Date;

class DateComparator extends ColumnComparator {
	private DateComparator(TableSorter sourceTableSorter) {
		super(sourceTableSorter, null);
	}

	@Override
	int compareValues(Object value1, Object value2) {
		// The casts require Date cells; compareRows has already handled nulls.
		return sorter.compareDates((Date) value1, (Date) value2);
	}

	DateComparator(TableSorter sourceTableSorter, ConstructorTag tag) {
		this(sourceTableSorter);
	}

}
