package lorravan.gui.common.functable;

import javax.swing.table.JTableHeader;

import ts.tables.sshtable.SShTable;

/**
 * Sorting of a function table by the column that its SortableColumnHeader marks.
 */
public class TableSorter
{
	/**
	 * Switches sorting on for the table, and makes the header sortable when sortable is null or
	 * true.
	 */
	public static void installSorter(SShTable table, Boolean sortable)
	{
		if (table == null)
			return;
		// Sorting is switched on even when sortable is false; the flag reaches only a
		// SortableColumnHeader, and other headers are left as they are.
		table.setSortEnabled(true);
		JTableHeader header = table.getTableHeader();
		if (header instanceof SortableColumnHeader)
			((SortableColumnHeader) header).setSortable(sortable == null || sortable.booleanValue());
	}

	/**
	 * Sorts the rows again by the header's sort column, e.g. after new rows were pasted; without
	 * a sort column the order stays as it is.
	 */
	public static void refreshSorter(SShTable table)
	{
		JTableHeader header = (table != null) ? table.getTableHeader() : null;
		if (header instanceof SortableColumnHeader)
		{
			SortableColumnHeader sortHeader = (SortableColumnHeader) header;
			// The current direction is kept, so a refresh never flips the order.
			if (sortHeader.hasSortColumn())
				sortHeader.sortByColumn(sortHeader.getSortColumn(), sortHeader.isAscending());
		}
	}
}
