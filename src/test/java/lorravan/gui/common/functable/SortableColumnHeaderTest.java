/*
 * Builds a 3-by-2 table with a SortableColumnHeader, fills the rows in the order b, c, a, and
 * sorts by column 0 both ways. It checks that column 1 values follow their rows and that the
 * header keeps the sort column and direction.
 */
package lorravan.gui.common.functable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import ts.tables.sshtable.SshTableModel;

/**
 * Sorting by a column of the header moves whole rows and records the sort column and direction in
 * the header.
 */
public class SortableColumnHeaderTest
{
	@Test
	public void sortsRowsByHeaderColumn()
	{
		DependentCellsTable table = new DependentCellsTable();
		table.setAttributes(new ColumnFuncAttributes());
		table.newTableModel(3, 2);
		// The header is built on the table's own column model and installed before sorting is
		// enabled.
		SortableColumnHeader header = new SortableColumnHeader(table.getColumnModel());
		table.setTableHeader(header);
		table.setSortEnabled(true);
		SshTableModel model = table.getDataModel();
		// Each letter is paired with a digit, so a row moved whole keeps its pair, e.g. a stays
		// with 1.
		String[][] rows = { { "b", "2" }, { "c", "3" }, { "a", "1" } };
		for (int row = 0; row < rows.length; row++)
			for (int col = 0; col < 2; col++)
				model.setValueAt(rows[row][col], row, col);

		header.sortByColumn(0, true);
		assertEquals("a", model.getValueAt(0, 0).toString());
		assertEquals("1", model.getValueAt(0, 1).toString());
		assertEquals("c", model.getValueAt(2, 0).toString());
		assertEquals("3", model.getValueAt(2, 1).toString());
		assertEquals(0, header.getSortColumn());

		// Descending gives c, b, a, so a's partner 1 ends in row 2.
		header.sortByColumn(0, false);
		assertEquals("c", model.getValueAt(0, 0).toString());
		assertEquals("1", model.getValueAt(2, 1).toString());
		assertFalse(header.isAscending());
	}
}
