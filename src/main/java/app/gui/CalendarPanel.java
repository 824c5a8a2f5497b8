package app.gui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Calendar;

import javax.swing.JPanel;

/**
 * The day grid of a DateChooser: a header row (24 pixels) with the weekday names, Monday first,
 * then up to six weeks of 26-pixel day cells. The selected days are drawn in the highlight
 * color; a press on a day selects it (CalendarMouseListener).
 */
class CalendarPanel extends JPanel {

	/**
	 * Height of the weekday row; each day cell is CELL pixels square.
	 */
	static final int HEADER = 24;
	static final int CELL = 26;

	final DateChooser chooser;

	CalendarPanel(DateChooser chooser) {
		this.chooser = chooser;
		setFocusable(true);
		addMouseListener(new CalendarMouseListener(this));
	}

	/**
	 * The column (0 = Monday ... 6 = Sunday) of the first day of the chooser's month.
	 */
	static int firstWeekdayOffset(CalendarPanel panel) {
		// DAY_OF_WEEK numbering is SUNDAY = 1 through SATURDAY = 7.
		return (panel.chooser.firstWeekday + 5) % 7;
	}

	@Override
	public Dimension getPreferredSize() {
		// Insets are taken from the chooser's panel, not from this panel.
		Insets insets = chooser.panel.getInsets();
		// Seven columns by a header and six week rows: 7 * 26 = 182 wide, 24 + 6 * 26 = 180 high,
		// plus insets.
		return new Dimension(7 * CELL + insets.left + insets.right, HEADER + 6 * CELL + insets.top + insets.bottom);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Insets insets = chooser.panel.getInsets();
		FontMetrics fm = g.getFontMetrics();
		int x0 = insets.left;
		int y0 = insets.top;
		String[] names = DateChooser.weekdayNames;
		g.setColor(getForeground());
		// A null or short name array leaves the missing columns blank; names past the seventh are
		// ignored.
		for (int col = 0; names != null && col < 7 && col < names.length; col++) {
			String s = names[col];
			g.drawString(s, x0 + col * CELL + (CELL - fm.stringWidth(s)) / 2, y0 + (HEADER + fm.getAscent()) / 2);
		}
		int first = firstWeekdayOffset(this);
		int days = chooser.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The two chosen days may come in either order; min and max make the range run forward.
		int from = Math.min(chooser.dayOfMonth, chooser.dayOfMonth2);
		int to = Math.max(chooser.dayOfMonth, chooser.dayOfMonth2);
		for (int day = 1; day <= days; day++) {
			// Cells count from the top left; e.g. with first = 2, day 1 is in cell 2 and day 6 in
			// cell 7, the start of the second row.
			int cell = day + first - 1;
			int x = x0 + (cell % 7) * CELL;
			int y = y0 + HEADER + (cell / 7) * CELL;
			String s = String.valueOf(day);
			boolean selected = day >= from && day <= to;
			g.setColor(selected ? DateChooser.highlightColor : getForeground());
			if (selected)
				g.drawRect(x + 1, y + 1, CELL - 3, CELL - 3);
			g.drawString(s, x + (CELL - fm.stringWidth(s)) / 2, y + (CELL + fm.getAscent()) / 2 - 1);
		}
	}
}
