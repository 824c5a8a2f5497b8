/*
 * Square icon of the given size with a centered triangle; its width shrinks by a factor of 0.8 for
 * each step of priority.
 */
package selrotia.barchart_in_table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Triangle showing the sort direction of a header column. Keys of lower priority (higher index)
 * are drawn smaller.
 */
class SortArrowIcon implements Icon {
	private final boolean descending;
	private final int size;
	private final int priority;

	SortArrowIcon(boolean descending, int size, int priority) {
		this.descending = descending;
		this.size = size;
		this.priority = priority;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// size / 2 is integer division. For size 12, priority 0 gives w = 6 and h = 3. Priority 2
		// gives 3.84, truncated to 3, which the line below raises to 4.
		int w = (int)(size / 2 * Math.pow(0.8, priority));
		if (w < 4) w = 4;
		int h = w / 2;
		int left = x + (size - w) / 2;
		int top = y + (size - h) / 2;
		int[] xs = {left, left + w, left + w / 2};
		// For descending, the base is on top and the point faces down; for ascending, the triangle
		// points up.
		int[] ys = descending ? new int[] {top, top, top + h} : new int[] {top + h, top + h, top};
		g.setColor(Color.DARK_GRAY);
		g.fillPolygon(xs, ys, 3);
	}

	public int getIconWidth() {
		return size;
	}

	public int getIconHeight() {
		return size;
	}
}
