package ts.tables.table;

/**
 * Simple quick sort that uses the middle element as pivot and recurses down to single elements,
 * with no insertion sort afterwards.
 */
class QuickSorter {

	final TableSorter sorter;

	private QuickSorter(TableSorter sourceTableSorter) {
		sorter = sourceTableSorter;
	}

	void quickSort(int[] rows, int lo0, int hi0) {
		int mid;
		int i, pivot;

		if (lo0 >= hi0) {
			return;
		} else if (lo0 == hi0 - 1) {

			//
			// sort a two element list by swapping if necessary
			//
			if (sorter.comparator.compareRows(sorter.sortColumn, rows[lo0],
							rows[hi0]) > 0) {
        		sorter.swap(rows, lo0, hi0);
        	}

			return;
       	}

		//
		// Use the middle item as a pivot,
		// then swap it with the last
		//
		mid = lo0 + hi0 >> 1;
		pivot = rows[mid];
		rows[mid] = rows[hi0];
		rows[hi0] = pivot;

		i = lo0; // first unknown == lowest unknown
		int j = hi0; // last unknown == pivot

		for (;;) {

			//
			// Move large elements to the right
			//
			while (i < j && sorter.comparator.compareRows(sorter.sortColumn, rows[i], pivot) <= 0) {
				i++;
       		}
			//
			// Move small elements to the left
			//
			while (i < j && sorter.comparator.compareRows(sorter.sortColumn, pivot, rows[j]) <= 0) {
				j--;
       		}
			if (i < j) {
				sorter.swap(rows, i, j);
       		} else {
				break;
			}
		} // exit loop with i == j

		//
		// Put the pivot back at its final place
		//
		rows[hi0] = rows[j];
		rows[j] = pivot;

		//
		// Sort the two sublists
		//
		quickSort(rows, lo0, j - 1);
		quickSort(rows, j + 1, hi0);

	}

}
