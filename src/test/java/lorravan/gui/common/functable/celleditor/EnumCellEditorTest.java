package lorravan.gui.common.functable.celleditor;

import static org.junit.Assert.assertEquals;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import ts.tables.sshtable.Cell;

/**
 * The choice editor opens on the item of the cell's value, also when the items are numbers.
 */
public class EnumCellEditorTest
{
	@Test
	public void numberCellOpensOnItsItem()
	{
		EnumCellEditor editor = new EnumCellEditor();
		editor.initEditor();
		editor.setItems(new Object[] { 1, 2, 3 });
		editor.setFlag(true);
		Cell cell = new Cell();
		cell.setValue(3);
		JTable table = new JTable(new DefaultTableModel(new Object[][] { { cell } }, new Object[] { "Wert" }));
		table.getColumnModel().getColumn(0).setCellEditor(editor);

		table.editCellAt(0, 0);

		assertEquals(3, editor.getComboBox().getSelectedItem());
	}
}
