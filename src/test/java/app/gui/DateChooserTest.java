package app.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A press on the day grid selects the day drawn in that cell of the shown month.
 */
public class DateChooserTest {

	/** Presses the cell where the grid draws the given day of April 2024, shown at the 10th. */
	private static Calendar pressDayCell(int day) throws Exception {
		// A one-element array carries the date out of the lambda, which can only capture
		// effectively final locals.
		Calendar[] picked = new Calendar[1];
		SwingUtilities.invokeAndWait(() -> {
			DateChooser chooser = new DateChooser(new GregorianCalendar(2024, Calendar.APRIL, 10));
			CalendarPanel grid = chooser.getDayGrid();
			Insets insets = chooser.panel.getInsets();
			// April 2024 begins on a Monday, the grid's first column.
			int cell = day - 1;
			// Example: day 15 is cell 14, which is column 0 and row 2. The press lands at the
			// centre of that cell, below the header.
			int x = insets.left + (cell % 7) * CalendarPanel.CELL + CalendarPanel.CELL / 2;
			int y = insets.top + CalendarPanel.HEADER + (cell / 7) * CalendarPanel.CELL + CalendarPanel.CELL / 2;
			grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
			// dispatchEvent handles the press at once, so the date already reflects it here.
			picked[0] = chooser.getDate();
		});
		return picked[0];
	}

	@Test
	public void aPressSelectsTheDayDrawnInTheCell() throws Exception {
		Calendar picked = pressDayCell(15);
		assertEquals(Calendar.APRIL, picked.get(Calendar.MONTH));
		assertEquals(15, picked.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void theCellAfterTheLastDayOfAShortMonthSelectsNothing() throws Exception {
		// Day 31 is cell 30, which is column 2 of row 4. That cell lies past April's 30 days.
		Calendar picked = pressDayCell(31);
		assertEquals(Calendar.APRIL, picked.get(Calendar.MONTH));
		// The date stays at the 10th shown on opening.
		assertEquals(10, picked.get(Calendar.DAY_OF_MONTH));
	}
}
