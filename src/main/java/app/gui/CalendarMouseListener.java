package app.gui;

import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;

/**
 * Maps presses on the day grid of a CalendarPanel to a selected day.
 */
class CalendarMouseListener extends MouseAdapter {
final CalendarPanel calendar;

CalendarMouseListener(CalendarPanel panel) {
	this.calendar = panel;
}

@Override
public void mousePressed(MouseEvent e)
{
	if (e == null)
		return;
	// Presses outside a valid day cell are ignored, so the selection and refresh happen only for
	// real days.
	int day = dayAt(e);
	if (day == -1) return;
	setSelection(day, day);
	this.calendar.chooser.refresh();
	// A double-click with only button 1 held, and no modifier keys, also triggers the chooser's
	// double-click handling.
	if (e.getClickCount() == 2 && e.getModifiersEx() == MouseEvent.BUTTON1_DOWN_MASK) {
		this.calendar.chooser.onDoubleClick();
	}
}

@Override
public void mouseReleased(MouseEvent e) {
}

@Override
public void mouseClicked(MouseEvent e)
{
}

/**
 * Sets both the start and end day in both calendars, so a press selects a one-day range.
 */
private void setSelection(int fromDay, int toDay) {
	calendar.chooser.dayOfMonth = fromDay;
	calendar.chooser.calendar.set(Calendar.DAY_OF_MONTH, fromDay);
	calendar.chooser.dayOfMonth2 = toDay;
	calendar.chooser.secondCalendar.set(Calendar.DAY_OF_MONTH, toDay);
}

private int dayAt(MouseEvent e)
{
	int aRet = -1;
	if (e == null)
		return aRet;
	Insets insets = calendar.chooser.panel.getInsets();
	int x = e.getX() - insets.left;
	// The grid starts 24 pixels below the inset top, which leaves room for the header row, and
	// uses 26-pixel cells, 7 across and 6 down. Example: x=60 and y=80 after insets give column 2,
	// row 3.
	int y = e.getY() - insets.top - 24;
	if ((x < 0) || (x > 7 * 26)
			|| (y < 0) || (y > 6 * 26)) {
		return aRet;
	}
	int col = x / 26;
	int row = y / 26;
	int firstday = CalendarPanel.firstWeekdayOffset(calendar);
	// Example: with firstday=3, column 2 and row 3 give 2 + 21 - 2 = 21.
	int day = col + row * 7 - (firstday - 1);
	// getActualMaximum is the current month's length, so a day like 31 in a 30-day month is
	// rejected by this check.
	if (day < 1 || day > calendar.chooser.calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
		return aRet;
	}
	aRet = day;
	return aRet;
}

}
