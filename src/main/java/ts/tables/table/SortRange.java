/*
 * Holds one inclusive start and end index pair queued for quick sort.
 */
package ts.tables.table;

class SortRange
{
	int start;
	int end;
	final ModelRowSorter sorter;

	public SortRange(final ModelRowSorter _sorter, final int _start, final int _end)
	{
		this.sorter = _sorter;
		this.start = _start;
		this.end = _end;
	}
}
