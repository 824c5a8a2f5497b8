/*
 * Sorts a SortableModel's rows by one column. sort copies the model's row index array, picks a
 * cached ColumnComparator from the column class, orders the copy with a partial quick sort and
 * then an insertion sort, and returns it through setRowIndexes. The comparators read model,
 * sortColumn and ascending from this object, so sort sets those fields first. selectionSort and
 * compareRows form a separate path that uses a Collator.
 */
package ts.tables.table;

import java.text.Collator;
import java.util.Date;

import javax.swing.JTable;

import app.util.ExceptionUtil;
import app.util.StringUtil;
import ts.util.ptypes.PRef;

class TableSorter {
	SortableModel model;
	private JTable table;
	int sortColumn;
	boolean ascending;
	private Collator collator;
	private int spare;
	/**
	 * Reallocated only when the model's row count changes.
	 */
	private int[] rowIndexes;
	private StringComparator stringComparator;
	private NumberComparator numberComparator;
	private DateComparator dateComparator;
	ColumnComparator comparator;
	private ColumnComparator rendererComparator;
	private PRef.Boolean flagHolder = new PRef.Boolean();

	public TableSorter(SortableModel model) {
		this.model = model;
		rowIndexes = new int[0];
	}

	public void setTable(JTable table) {
		this.table = table;
	}

	public void sort(int col, boolean asc) {

		// With fewer than two rows, sortColumn and ascending keep their previous values.
		if (model.getRowCount() < 2) {
			return;
		}

		sortColumn = col;
		ascending = asc;

		try {
			model.prepareSort();

			// resize if necessary
			int[] indexes = model.getRowIndexes();
			if (rowIndexes.length != indexes.length) {
				rowIndexes = new int[indexes.length];
			}
			// The model sees the new order only through setRowIndexes at the end.
			System.arraycopy(indexes, 0, rowIndexes, 0, indexes.length);

			// String, Number and Date columns get their own comparators; Boolean columns, and
			// other classes when no table is set, use the string comparator; other classes with a
			// table compare rendered text.
			Class columnClass = model.getColumnClass(col);
			comparator = null;

			if (String.class.isAssignableFrom(columnClass)) {
				if (stringComparator == null) {
					stringComparator = new StringComparator(this, null);
				}
				comparator = stringComparator;
			} else if (Number.class.isAssignableFrom(columnClass)) {
				if (numberComparator == null) {
					numberComparator = new NumberComparator(this, null);
				}
				comparator = numberComparator;
			} else if (Date.class.isAssignableFrom(columnClass)) {
				if (dateComparator == null) {
					dateComparator = new DateComparator(this, null);
				}
				comparator = dateComparator;
			} else if (Boolean.class.isAssignableFrom(columnClass)) {
				// Boolean columns fall through to the string comparator below
        	} else {
				if (table != null) {
					if (rendererComparator == null) {
						if (table != null) {
							rendererComparator = new RendererComparator(
									this, table);
						} else {
							rendererComparator = new StringComparator(this,
									null);
						}
					}
					comparator = rendererComparator; 
        		}
        	}
			if (comparator == null) {
				if (stringComparator == null) {
					stringComparator = new StringComparator(this, null);
				}
				comparator = stringComparator;
        	}

			// the quick sort leaves short ranges unsorted; the insertion sort
			// finishes them
			quickSort(rowIndexes, 0, rowIndexes.length - 1);
			insertionSort(rowIndexes, 0, rowIndexes.length - 1);
			model.setRowIndexes(rowIndexes);

		} catch (Exception ex) {
			// An exception thrown before setRowIndexes leaves the model's order as it was.
			ExceptionUtil.printOriginLocation((Throwable) ex);
			System.out.println("ERR_137595023538.catched: " + ex);
		}

	}

	//
	// Median-of-three quick sort. Ranges of five or fewer rows are left
	// as they are for the insertion sort that follows.
	//
	private void quickSort(int[] rows, int low, int high)
			throws java.lang.Exception {
		int lo0;
		int hi0;
		lo0 = low;
		hi0 = high;

		int lo = lo0;
		int mid;

		if (hi0 > lo0) {

			// Ranges of five or fewer rows are skipped: low 0 and high 4 give 4 > 4, which is
			// false.
			if (hi0 - lo0 > 4) {

				/*
				 * order the first, middle and last entries (median of three)
				 */
				mid = (hi0 + lo0) / 2;

				// These three compare-and-swaps leave rows[lo0] <= rows[mid] <= rows[hi0], which
				// makes the middle entry the pivot.
				if (comparator.compareRows(sortColumn, rows[lo0], rows[mid]) > 0) {
					swap(rows, lo0, mid);
				}
				if (comparator.compareRows(sortColumn, rows[lo0], rows[hi0]) > 0) {
					swap(rows, lo0, hi0);
				}
				if (comparator.compareRows(sortColumn, rows[mid], rows[hi0]) > 0) {
					swap(rows, mid, hi0);
				}

				// With the pivot at hi0 - 1, the upward scan stops there at the latest, and
				// rows[lo0], which is never swapped and is no greater than the pivot, stops the
				// downward scan.
				swap(rows, mid, hi0 - 1);
				int pivot = rows[hi0 - 1];

				lo = lo0;
				int i = hi0 - 1;
				while (true) {

					while (lo + 1 < rows.length
							&& comparator.compareRows(sortColumn, rows[++lo],
									pivot) < 0) {
					}

					while (i - 1 >= 0
							&& comparator.compareRows(sortColumn, rows[--i],
									pivot) > 0) {
					}

					// Once the scans cross, the pivot goes to position lo, which is its final
					// place, so the recursion skips it.
					if (i >= lo) {
						swap(rows, lo, i);
					} else {
						swap(rows, lo, hi0 - 1);
						break;
					}
				}

				quickSort(rows, lo0, i);
				quickSort(rows, lo + 1, hi0);

			}

		}

	}

	//
	// Insertion sort over rows[low..high].
	//
	private void insertionSort(int[] rows, int low, int high) throws Exception {
		// The strict > keeps equal rows in their current order. For example, values 3, 1, 2 become
		// 1, 3, 2 and then 1, 2, 3.
		for (int i = low + 1; i <= high; ++i) {
			final int indexOut = rows[i];
			int j = i;
			while (j > low
					&& comparator.compareRows(sortColumn, rows[j - 1], indexOut) > 0) {
				rows[j] = rows[j - 1];
				--j;
			}
			rows[j] = indexOut;
		}
	}

	final void swap(int[] rows, int a, int b) {
		int t = rows[a];
		rows[a] = rows[b];
		rows[b] = t;
	}

	/**
	 * Widening to double makes long values that differ only beyond double precision compare as
	 * equal.
	 */
	int compareNumbers(Number n1, Number n2) {
		return compareDoubles(n1.doubleValue(), n2.doubleValue());
	}

	/**
	 * NaN compares equal to every value, since it is neither less nor greater than any of them.
	 */
	int compareDoubles(double d1, double d2) {
		if (d1 < d2) {
			return -1;
		} else if (d1 > d2) {
			return 1;
		} else {
			return 0;
		}
	}

	int compareDates(Date d1, Date d2) {
		long n1 = d1.getTime();
		long n2 = d2.getTime();
		if (n1 < n2) {
			return -1;
		} else if (n1 > n2) {
			return 1;
		} else {
			return 0;
		}
	}

	private int compareStrings(String s1, String s2) {
		if (collator == null) {
			// Created once in the default locale and then reused.
			collator = Collator.getInstance();
		}
		return collator.compare(s1, s2);
	}

	int compareStringsIgnoreCase(String s1, String s2) {
		return StringUtil.nullSafeCompare(s1, s2, true);
	}

	/**
	 * Compares the rows indexed at positions j and min while swapping entries in the index array, and ends
	 * before the last element since it is already in place.
	 */
	public void selectionSort(int column, boolean ascending) {
		// Sorts the array returned by getRowIndexes in place with compareRows rather than the
		// chosen comparator, and calls neither prepareSort nor setRowIndexes. The parameter
		// ascending, not the field, decides whether each pass takes the smallest or the largest
		// remaining row.
		int count = model.getRowCount();
		int[] indexes = model.getRowIndexes();
		for (int i = 0; i < count - 1; i++) {

			int min = i;
			for (int j = i + 1; j < count; j++) {
				if (ascending) {
					if (compareRows(column, indexes[j], indexes[min]) < 0) {
						min = j;
					}
				} else if (compareRows(column, indexes[j], indexes[min]) > 0) {
					min = j;
				}

			}
			int tmpi = indexes[i];
			indexes[i] = indexes[min];
			indexes[min] = tmpi;
		}

	}

	private void printIndexes(String message, int[] indexes) {
		System.out.print(message + " ");
		for (int i = 0; i < indexes.length; i++) {
			System.out.print(indexes[i] + "#"
					+ model.getValueAt(indexes[i], sortColumn) + " ");
		}
		System.out.println();
	}

	/**
	 * Nulls sort first, and nothing is reversed for descending order.
	 */
	public int compareRows(int column, int i, int j) {
		Object o1 = model.getValueAt(i, column);
		Object o2 = model.getValueAt(j, column);

		// Move nulls to the top
		if (o1 == null && o2 == null) {
			return 0;
		} else if (o1 == null) { // define null less than everything.
			return -1;
		} else if (o2 == null) {
			return 1;
		}

		Class type = model.getColumnClass(column);
		// Only Number or a direct subclass counts: Integer.class.getSuperclass() is Number, so
		// Integer compares numerically, while deeper subclasses fall through to string comparison.
		// Date is checked the same way.
		if (type == Number.class || type.getSuperclass() == Number.class) {

			return compareNumbers((Number) o1, (Number) o2);

		} else if (type == java.util.Date.class
				|| type.getSuperclass() == Date.class) {
			return compareDates((java.util.Date) o1, (java.util.Date) o2);
		} else {
			return compareStrings(o1.toString(), o2.toString());
		}
	}
}
