/*
 * Checks that CellValueConverter turns raw cell values into the text the column's renderer shows,
 * and turns shown text back into raw values. Column 0 is the number column, rendered by a
 * NumberCellRenderer with the German locale. Column 1 has no attributes and covers values that
 * pass unchanged.
 */
package lorravan.gui.common.functable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;
import java.util.Vector;

import org.junit.Test;

import lorravan.gui.common.functable.cellrenderer.NumberCellRenderer;
import ts.tables.attribtable.AttributeTable;
import ts.tables.attribtable.BasicTableAttributes;

/**
 * Table data is shown in the format of the number renderer and read back to its raw value;
 * columns that are no number columns pass unchanged.
 */
public class CellValueConverterTest
{
	@Test
	public void formatsAndParsesNumberColumns()
	{
		NumberCellRenderer renderer = new NumberCellRenderer();
		renderer.applyLocale(Locale.GERMANY);
		BasicTableAttributes attributes = new BasicTableAttributes();
		// Only column 0 is marked numeric and given the renderer, with -1 as the row argument;
		// column 1 gets neither.
		attributes.setNumeric(true, -1, 0);
		attributes.setRenderer(renderer, -1, 0);
		AttributeTable table = new AttributeTable();
		table.setAttributes(attributes);

		Vector raw = new Vector();
		raw.add(new Object[] { "1234.5", "a" });
		// In this row, text that is no number becomes null in the number column, and a null in the
		// plain column becomes an empty string.
		raw.add(new Object[] { "x", null });
		Vector shown = CellValueConverter.formatTableValues(raw, table);
		assertArrayEquals(new Object[] { "1234,5", "a" }, (Object[]) shown.get(0));
		assertArrayEquals(new Object[] { null, "" }, (Object[]) shown.get(1));

		Vector typed = new Vector();
		typed.add(new Object[] { "1234,5", "a" });
		// Unparsable text reads back as an empty string, where formatting gave null.
		typed.add(new Object[] { "abc", "b" });
		Vector back = CellValueConverter.parseTableValues(typed, table);
		assertArrayEquals(new Object[] { "1234.5", "a" }, (Object[]) back.get(0));
		assertArrayEquals(new Object[] { "", "b" }, (Object[]) back.get(1));

		// An empty input vector yields null rather than an empty vector.
		assertNull(CellValueConverter.formatTableValues(new Vector(), table));
	}
}
