package lorravan.gui.common.functable.cellrenderer;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/**
 * A number cell shows its value in the locale's format, and the shown text reads back as the
 * number; text that is no number gives the default.
 */
public class NumberCellRendererTest
{
	@Test
	public void showsAndReadsBackNumbers()
	{
		NumberCellRenderer renderer = new NumberCellRenderer();
		renderer.applyLocale(Locale.GERMANY);

		renderer.updateRenderer(null, "1234,50", false, false, 0, 0);
		// The trailing zero is dropped: 1234,50 shows as 1234,5.
		assertEquals("1234,5", renderer.getRenderer().getText());
		// parseNumber reads the text shown last. Its argument is the fallback.
		assertEquals(1234.5, renderer.parseNumber(null).doubleValue(), 0.0);

		renderer.updateRenderer(null, "abc", false, false, 0, 0);
		// Text that is no number is shown as typed, and its parse gives the fallback.
		assertEquals("abc", renderer.getRenderer().getText());
		assertEquals(Integer.valueOf(-1), renderer.parseNumber(Integer.valueOf(-1)));
	}
}
