/*
 * Orders numeric cells, comparing Number values directly and parsing any other value from its
 * text.
 */
package ts.tables.table;

import app.util.NumberUtil;

class NumberComparator extends ColumnComparator {

	private NumberComparator(TableSorter sourceTableSorter) {
		super(sourceTableSorter, null);
	}

	@Override
	int compareValues(Object value1, Object value2) {
		if (value1 instanceof Number && value2 instanceof Number) {
			return sorter.compareNumbers((Number) value1, (Number) value2);
		} else {
			// values that are not numbers are parsed from their text;
			// unparsable values go after the numbers

			String s1 = value1.toString();
			String s2 = value2.toString();

			Double d1 = NumberUtil.parseDoubleOrDefault(s1, (Double) null);
			Double d2 = NumberUtil.parseDoubleOrDefault(s2, (Double) null);

			if (d1 == null && d2 == null) {
				return 0;
			} else if (d1 != null && d2 == null) {
				return sorter.ascending ? -1 : 1;
			} else if (d1 == null && d2 != null) {
				return sorter.ascending ? 1 : -1;
			} else {
				return sorter.compareDoubles(d1.doubleValue(), d2.doubleValue());
			}

		}
	}

	NumberComparator(TableSorter sourceTableSorter, ConstructorTag tag) {
		this(sourceTableSorter);
	}

}
