/*
 * Wraps a DefaultTableModel of four rows in SortableTableModel. The rows hold Integer positions
 * and Double durations, one of them null. The tests check descending and two-key sorting, stable
 * ties, where nulls go, the view-to-model row mapping, clearing the keys, and that rows added to
 * the model show through.
 */
package selrotia.barchart_in_table;

import static org.junit.Assert.assertEquals;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/** Header sorting of the throughput table. */
public class SortableTableModelTest {

	private static DefaultTableModel model() {
		DefaultTableModel m = new DefaultTableModel(new Object[] {"Pos", "Dauer"}, 0) {
			@Override
			public Class<?> getColumnClass(int c) {
				return c == 0 ? Integer.class : Double.class;
			}
		};
		m.addRow(new Object[] {1, 5.0});
		// Position 2 has a null duration, the case for null ordering.
		m.addRow(new Object[] {2, null});
		m.addRow(new Object[] {3, 12.5});
		m.addRow(new Object[] {4, 5.0});
		return m;
	}

	@Test
	public void sortsDescendingWithNullsLastAndMapsRows() {
		SortableTableModel sorter = new SortableTableModel(model());
		sorter.setSortOrder(1, SortableTableModel.SORT_DESCENDING);
		assertEquals(12.5, sorter.getValueAt(0, 1));
		// View row 0 shows 12.5, which is model row 2 (position 3).
		assertEquals(2, sorter.viewToModel(0));
		// In descending order the null sorts last, at view row 3.
		assertEquals(null, sorter.getValueAt(3, 1));
		// equal durations keep model order
		assertEquals(1, sorter.getValueAt(1, 0));
		assertEquals(4, sorter.getValueAt(2, 0));
	}

	@Test
	public void secondKeyBreaksTiesAndClearRestoresModelOrder() {
		SortableTableModel sorter = new SortableTableModel(model());
		sorter.setSortOrder(1, SortableTableModel.SORT_ASCENDING);
		// The second call adds column 0 as a second key rather than replacing column 1. The equal
		// durations of 5.0 now order by descending position, 4 before 1.
		sorter.setSortOrder(0, SortableTableModel.SORT_DESCENDING);
		// The null comes first when ascending and last when descending, so a null ranks as the
		// smallest value.
		assertEquals(null, sorter.getValueAt(0, 1));
		assertEquals(4, sorter.getValueAt(1, 0));
		assertEquals(1, sorter.getValueAt(2, 0));
		sorter.clearSortKeys();
		assertEquals(1, sorter.getValueAt(0, 0));
		assertEquals(0, sorter.viewToModel(0));
	}

	@Test
	public void modelChangeIsSeenThroughTheSorter() {
		DefaultTableModel m = model();
		SortableTableModel sorter = new SortableTableModel(m);
		sorter.setSortOrder(1, SortableTableModel.SORT_ASCENDING);
		m.addRow(new Object[] {5, 1.0});
		assertEquals(5, sorter.getRowCount());
		// The new 1.0 is the smallest non-null duration, so it lands right after the null row, at
		// view row 1.
		assertEquals(5, sorter.getValueAt(1, 0));
	}
}
