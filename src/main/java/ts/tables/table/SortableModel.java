package ts.tables.table;

/**
 * A table model that a {@link TableSorter} sorts: the sorter reads the values through the row
 * indexes and hands the sorted indexes back.
 */
public interface SortableModel
{
	int getRowCount();

	Class getColumnClass(int column);

	/** Value at a model row. */
	Object getValueAt(int row, int column);

	/** Called before a sort; afterwards getValueAt reads the rows in model order. */
	void prepareSort();

	/** The current row indexes, one per row. */
	int[] getRowIndexes();

	/** Takes the sorted row indexes. */
	void setRowIndexes(int[] indexes);
}
