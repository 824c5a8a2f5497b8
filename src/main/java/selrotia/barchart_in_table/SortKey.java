package selrotia.barchart_in_table;

/**
 * One sort criterion of a SortableTableModel: a model column and its direction, reached only
 * through static accessors.
 */
final class SortKey {
	private final int column;
	/**
	 * RowComparator tests this against SORT_DESCENDING; any other value sorts ascending.
	 */
	private final int direction;

	SortKey(int column, int direction) {
		this.column = column;
		this.direction = direction;
	}

	static int getColumn(SortKey theObject) {
		return theObject.column;
	}

	static int getDirection(SortKey theObject) {
		return theObject.direction;
	}
}
