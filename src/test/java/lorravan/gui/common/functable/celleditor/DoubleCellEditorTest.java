package lorravan.gui.common.functable.celleditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import org.junit.Test;

/**
 * A number typed into a double cell is stored in the cell's format, or not at all.
 */
public class DoubleCellEditorTest
{
	@Test
	public void numberWithTheOtherDecimalSeparatorIsNotStoredAsItsLeadingDigits()
	{
		DoubleCellEditor editor = new DoubleCellEditor(Locale.GERMANY, 0, 100, null);
		editor.getTextField().setText("2,5");
		assertEquals("2,5", editor.getCellEditorValue());
		editor.getTextField().setText("1.5");
		// In the German format the point is no decimal separator. The text is refused (null)
		// rather than stored as 1.
		assertNull(editor.getCellEditorValue());
	}
}
