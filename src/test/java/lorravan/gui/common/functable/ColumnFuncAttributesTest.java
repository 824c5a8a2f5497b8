/*
 * Loads a three-column definition in ini form into ColumnFuncAttributes and checks what each
 * column's Type, Func and Edit keys produce. The INT column with LevelFunc gets a level function
 * and a long editor, and the FLT column gets a double editor. The column with Edit=false gets no
 * editor.
 */
package lorravan.gui.common.functable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import lorravan.gui.common.functable.celleditor.DoubleCellEditor;
import lorravan.gui.common.functable.celleditor.LongCellEditor;

/**
 * A function table definition sets up the level function, the number editors and the editable
 * flags of its columns.
 */
public class ColumnFuncAttributesTest
{
	/**
	 * Each column key has the form index.Key; the 8 in 0.Type=INT;0;8 is what getMaxLength returns
	 * below.
	 */
	private static final String INI =
		"[META_INI]\n" +
		"NoRows=0\n" +
		"[COLUMNS]\n" +
		"0.ID=LEVEL\n" +
		"0.Func=LevelFunc\n" +
		"0.Type=INT;0;8\n" +
		"0.Edit=true\n" +
		"1.ID=AMOUNT\n" +
		"1.Type=FLT;0;100\n" +
		"1.Edit=true\n" +
		"2.ID=TEXT\n" +
		"2.Edit=false\n";

	@Test
	public void loadsColumnFunctionsAndEditors()
	{
		ColumnFuncAttributes attributes = new ColumnFuncAttributes();
		assertTrue(attributes.loadFromIni(INI));
		assertEquals(3, attributes.getColumnCount());

		assertNotNull(attributes.getLevelFunc());
		assertEquals(8, attributes.getLevelFunc().getMaxLength());
		assertTrue(attributes.getEditor(-1, 0, null) instanceof LongCellEditor);
		assertTrue(attributes.isNumeric(-1, 0));

		assertTrue(attributes.getEditor(-1, 1, null) instanceof DoubleCellEditor);
		assertTrue(attributes.isNumeric(-1, 1));

		// Column 2 has no Type line and Edit=false, so it is neither editable nor given an editor.
		assertFalse(attributes.isEditable(-1, 2));
		assertNull(attributes.getEditor(-1, 2, null));
	}
}
