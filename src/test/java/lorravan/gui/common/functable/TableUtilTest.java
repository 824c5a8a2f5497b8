/*
 * Fills a three-column table from ini text in which each column id is a section and each key a
 * row. It checks that a column whose section is absent stays empty while the following column
 * still gets its own values.
 */
package lorravan.gui.common.functable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ts.tables.sshtable.SshTableModel;
import ts.util.inifile.TSIniFile;

/**
 * A table is filled from a neutral ini file, one section per column id.
 */
public class TableUtilTest
{
	@Test
	public void transposedFileWithoutTheSectionOfAColumnKeepsTheOtherColumnsInPlace()
	{
		ColumnFuncAttributes attributes = new ColumnFuncAttributes();
		assertTrue(attributes.loadFromIni("[META_INI]\nNoRows=0\n[COLUMNS]\n0.ID=NAME\n1.ID=MENGE\n2.ID=PREIS\n"));
		DependentCellsTable table = new DependentCellsTable();
		table.setAttributes(attributes);
		table.newTableModel(1, 3);
		TSIniFile ini = new TSIniFile();
		// The MENGE section is left out; keys 0000 and 0001 give two rows, so the one-row table
		// grows to two.
		assertTrue(ini.loadFromString("[NAME]\n0000=Schraube\n0001=Mutter\n[PREIS]\n0000=0,10\n0001=0,05\n", true, 0));

		TableUtil.fillTableFromIniFile(ini, table, true, null);

		SshTableModel model = table.getDataModel();
		assertEquals(2, model.getRowCount());
		assertEquals("Mutter", model.getValueAt(1, 0).toString());
		// Column 1 (MENGE) holds an empty string, and the PREIS values stay in column 2 rather
		// than shifting left.
		assertEquals("", model.getValueAt(1, 1).toString());
		assertEquals("0,05", model.getValueAt(1, 2).toString());
	}
}
