package selrotia.barchart_in_table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Horizontal bar for one table cell. The bar runs from base to value on a scale whose ends are
 * min and max over the icon width; an optional label is drawn on the bar.
 */
class BarIcon implements Icon {
	private final int width;
	private final int height;
	private final int inset;
	private final double min;
	private final double max;
	private final double value;
	private final double base;
	private final Color color;
	private String label;

	BarIcon(int width, int height, int inset, double min, double max, double value, double base,
			Color color) {
		// A negative width becomes 0, so toX always returns 0 and no bar is painted.
		this.width = Math.max(width, 0);
		this.height = height;
		this.inset = inset;
		this.min = min;
		this.max = max;
		this.value = value;
		this.base = base;
		this.color = color;
	}

	void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Pixel offset of v on the scale, clipped to the icon width.
	 */
	private int toX(double v) {
		double range = max - min;
		// An empty or inverted scale avoids division by zero: values above min go to the right
		// edge, all others to the left.
		if (range <= 0) return v > min ? width : 0;
		// For example, min 0, max 200, width 100 and value 50 give x 25.
		int x = (int)Math.round((v - min) / range * width);
		return Math.max(0, Math.min(width, x));
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// A base below min starts the bar at the left edge. Values below base draw the bar
		// leftward from base.
		int x0 = toX(Math.max(base, min));
		int x1 = toX(value);
		int left = Math.min(x0, x1);
		int w = Math.abs(x1 - x0);
		int h = height - 2 * inset;
		if (w > 0 && h > 0) {
			g.setColor(color);
			g.fillRect(x + left, y + inset, w, h);
			g.setColor(color.darker());
			// drawRect covers one pixel more than its size, so w - 1 and h - 1 keep the border on
			// the fill.
			g.drawRect(x + left, y + inset, w - 1, h - 1);
		}
		// The label is drawn even when the bar has zero width. It sits 2 pixels right of the bar
		// start and 2 above the bottom inset.
		if (label != null && h > 0) {
			g.setColor(Color.BLACK);
			g.drawString(label, x + left + 2, y + inset + h - 2);
		}
	}

	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}
}
