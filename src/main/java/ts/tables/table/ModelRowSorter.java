package ts.tables.table;

import java.util.ArrayList;

import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Sorts the row indexes of a table model by one or more columns. Set on a JTable it sorts the
 * rows by a click on a column header, as a TableRowSorter.
 */
public class ModelRowSorter<M extends TableModel> extends TableRowSorter<M>
{
	/**
	 * Sorts a permutation of model row indexes without moving the model rows. Pending ranges form
	 * a work queue that replaces recursion.
	 */
	private M model;
	private int[] columns;
	private boolean[] ascending;
	private ArrayList pendingRanges;
	private int rangeIndex;
	private int[] indexes;

	public ModelRowSorter()
	{
		this(null, null, null);
	}

	public ModelRowSorter(final M model)
	{
		this(model, null, null);
	}

	public ModelRowSorter(final M model, final int[] columns, final boolean[] ascending)
	{
		super(model);
		this.pendingRanges = new ArrayList();
		this.rangeIndex = -1;

		this.model = model;
		this.columns = columns;
		this.ascending = ascending;
	}

	@Override
	public void setModel(final M model)
	{
		super.setModel(model);
		this.model = model;
	}

	public void setSortColumns(final int[] columns, final boolean[] ascending)
	{
		// Each sort column needs one order flag; on a length mismatch the previous settings stay
		// in place.
		if (columns.length != ascending.length)
		{
			System.out
					.println("ERR_167682499397.catched: Number of sort column indexes isn't equal to number of sort orders!");
			return;
		}

		this.columns = columns;
		this.ascending = ascending;
	}

	/**
	 * Returns the model row indexes in sorted order, or null if no model or sort columns are set
	 * @return
	 */
	public int[] getSortedIndexes()
	{
		if (this.model == null || this.columns == null)
		{
			return null;
		}

		// Ranges left over from an earlier sort are discarded.
		this.pendingRanges.clear();

		final int rowCount = this.model.getRowCount();

		this.indexes = new int[rowCount];
		int index = 0;

		// step 1: fill with "unsorted" order
		for (index = 0; index < rowCount; index++)
		{
			this.indexes[index] = index;
		}

		// fewer than two rows are already sorted
		if (rowCount < 2)
		{
			return this.indexes;
		}

		// step 2: use quick sort algorithm
		this.addRange(new SortRange(this, 0, rowCount - 1));

		this.rangeIndex = 0;
		// quickSort appends new ranges while this loop runs, so the loop reads size() again on
		// every pass until the queue is empty.
		while (this.rangeIndex < this.pendingRanges.size())
		{
			final SortRange range = (SortRange) this.pendingRanges
					.get(this.rangeIndex);
			this.quickSort(range.start, range.end);
			this.rangeIndex++;
		}
		return this.indexes;
	}

	// -- private methods
	private void addRange(final SortRange range)
	{
		this.pendingRanges.add(range);
	}

	/**
	 * compareRows: compare two rows of the referenced table model. Based on the column selection array and the order array the comparison starts with the first column.
	 * Not equal comparisons back to the caller or if they are equal iterate on the next column.
	 */
	private int compareRows(final int row1, final int row2)
	{
		// Row arguments are positions in indexes, not model rows.
		if (row1 == row2)
		{
			return 0;
		}

		final int length = this.columns.length;
		for (int c = 0; c < length; c++)
		{
			final int column = this.columns[c];
			final boolean asc = this.ascending[c];

			Object o1;
			Object o2;
			final Class columnClass = this.model.getColumnClass(column);
			// Number is treated as comparable even though Number does not implement Comparable;
			// values that do not implement Comparable would then fail the cast.
			final boolean isComparable = columnClass == Number.class
					|| Comparable.class.isAssignableFrom(columnClass);

			o1 = this.model.getValueAt(this.indexes[row1], column);
			o2 = this.model.getValueAt(this.indexes[row2], column);

			// A null value sorts before any non-null value when ascending and after it when
			// descending. Two nulls are equal, so the next column decides.
			if (o1 == null)
			{
				if (o1 != o2)
				{
					int result = -1;
					if (!asc)
					{
						result *= -1;
					}

					return result;
				}
			}
			else if (o2 == null)
			{
				int result = 1;
				if (!asc)
				{
					result *= -1;
				}

				return result;
			}
			else
			{
				int z = 0;
				if (isComparable)
				{
					z = ((Comparable) o1).compareTo(o2);
				}
				else
				{
					// values that are not comparable are compared by their string form
					z = o1.toString().compareTo(o2.toString());
				}

				if (!asc)
				{
					z *= -1;
				}

				if (z < 0)
				{
					return -1;
				}

				if (z > 0)
				{
					return 1;
				}
			}
		}

		// if we are here then all column comparisons were equal!
		return 0;
	}

	private void swapRows(final int row1, final int row2)
	{
		if (row1 == row2)
		{
			return;
		}

		final int temp = this.indexes[row1];
		this.indexes[row1] = this.indexes[row2];
		this.indexes[row2] = temp;
	}

	private void quickSort(final int start, final int end)
	{
		if (start == end)
		{
			return;
		}

		if (start == end - 1)
		{
			if (this.compareRows(start, end) > 0)
			{
				this.swapRows(start, end);
			}
		}
		else
		{
			int i = start;
			int e = end;
			// The pivot m moves along with its value: each swap with the pivot moves m to the
			// swapped slot, so m always points at the pivot value.
			int m = (start + end) / 2;

			while (i < e)
			{
				if (i < m)
				{
					if (this.compareRows(i, m) > 0)
					{
						this.swapRows(i, m);
						m = i;
					}
					else
					{
						i++;
					}
				}

				if (m < e)
				{
					if (this.compareRows(m, e) > 0)
					{
						this.swapRows(m, e);
						m = e;
					}
					else
					{
						e--;
					}
				}
			}
			// Both new ranges include m, so the pivot is part of both ranges.
			this.addRange(new SortRange(this, start, m));
			this.addRange(new SortRange(this, m, end));
		}
	}
}
