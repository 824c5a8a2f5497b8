/*
 * Wraps one model row index so that sorting these objects orders the rows. Each comparison reads
 * both rows' values from the owner's model for every sort key in turn.
 */
package selrotia.barchart_in_table;

import java.util.Comparator;

/**
 * One model row of a SortableTableModel. Rows compare by the model's sort keys in priority order;
 * null values sort before all others.
 */
final class RowComparator implements Comparable {
	private final SortableTableModel owner;
	private final int row;

	RowComparator(SortableTableModel owner, int row) {
		this.owner = owner;
		this.row = row;
	}

	static int getRow(RowComparator theObject) {
		return theObject.row;
	}

	public int compareTo(Object o) {
		int row1 = row;
		int row2 = ((RowComparator)o).row;
		// Keys are tried in priority order, and the first nonzero result decides. With keys
		// (column 2 ascending, column 0 descending), rows equal in column 2 are ordered by column
		// 0, reversed.
		for (int i = 0; i < owner.sortKeys.size(); i++) {
			SortKey key = (SortKey)owner.sortKeys.get(i);
			int column = SortKey.getColumn(key);
			Object o1 = owner.model.getValueAt(row1, column);
			Object o2 = owner.model.getValueAt(row2, column);
			int comparison;
			if (o1 == null && o2 == null) comparison = 0;
			else if (o1 == null) comparison = -1;
			else if (o2 == null) comparison = 1;
			else {
				Comparator comparator = owner.getComparator(column);
				comparison = comparator.compare(o1, o2);
			}
			if (comparison != 0) {
				// A null result is negated as well, so nulls come first under an ascending key but
				// last under a descending one.
				return SortKey.getDirection(key) == SortableTableModel.SORT_DESCENDING
					? -comparison : comparison;
			}
		}
		// When every key ties, or there are no keys, the rows compare equal.
		return 0;
	}
}
