package lorravan.gui.common.functable;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.sshtable.SshTableModel;

/**
 * A value typed into a cell is stored, whatever kind of attributes the table has.
 */
public class FormattedTableTest
{
	@Test
	public void storesValueWithPlainAttributes()
	{
		DependentCellsTable table = new DependentCellsTable();
		table.setAttributes(new BasicTableAttributes());
		table.newTableModel(2, 2);
		SshTableModel model = table.getDataModel();
		model.setValueAt("abc", 1, 1);
		assertEquals("abc", model.getValueAt(1, 1).toString());
	}
}
