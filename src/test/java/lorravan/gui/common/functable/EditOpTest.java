/*
 * Fills a 3-by-2 DependentCellsTable and copies row 0 through the EditOp that ServiceRegistry
 * provides. It then selects row 2, pastes, and checks that the copy was inserted there with the
 * former row 2 moved down.
 */
package lorravan.gui.common.functable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ts.tables.sshtable.SshTableModel;

/**
 * Rows copied to the clipboard are inserted as new rows at the selected row.
 */
public class EditOpTest
{
	@Test
	public void copiesAndInsertsRows()
	{
		DependentCellsTable table = new DependentCellsTable();
		table.setAttributes(new ColumnFuncAttributes());
		table.newTableModel(3, 2);
		table.setSortEnabled(true);
		SshTableModel model = table.getDataModel();
		String[][] rows = { { "a", "1" }, { "b", "2" }, { "c", "3" } };
		for (int row = 0; row < rows.length; row++)
			for (int col = 0; col < 2; col++)
				model.setValueAt(rows[row][col], row, col);
		EditOp editOp = ServiceRegistry.getInstance().getEditActions();

		// The selection set here is what copyRows takes its row from and where pasteRows later
		// inserts.
		table.changeSelection(0, 0, false, false);
		assertTrue(editOp.copyRows(table, null, false));
		table.changeSelection(2, 1, false, false);
		assertTrue(editOp.pasteRows(table, true, true));

		// Rows a, b, c with the copy of a inserted at index 2 give a, b, a, c: four rows, with c
		// now at index 3.
		assertEquals(4, model.getRowCount());
		assertEquals("a", model.getValueAt(2, 0).toString());
		assertEquals("1", model.getValueAt(2, 1).toString());
		assertEquals("c", model.getValueAt(3, 0).toString());
	}
}
