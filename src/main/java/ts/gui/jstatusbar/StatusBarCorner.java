package ts.gui.jstatusbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Resize grip drawn in the lower right corner of a window: diagonal rows of small dots.
 */
public class StatusBarCorner extends JComponent {

	public StatusBarCorner(Dimension size) {
		setPreferredSize(size);
		setMinimumSize(size);
	}

	@Override
	protected void paintComponent(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		Color dark = UIManager.getColor("controlShadow");
		Color light = UIManager.getColor("controlLtHighlight");
		int step = 4;
		// Counting from the bottom right keeps the dots aligned with the corner at any size.
		for (int y = h - step; y >= 0; y -= step) {
			for (int x = w - step; x >= 0; x -= step) {
				// only the dots below the diagonal
				if ((w - x) + (h - y) > Math.max(w, h) + step)
					continue;
				// Fallbacks for a look and feel that lacks these keys.
				g.setColor(light != null ? light : Color.WHITE);
				// The light dot sits one pixel right and down under the dark one, which gives a
				// raised look.
				g.fillRect(x + 1, y + 1, 2, 2);
				g.setColor(dark != null ? dark : Color.GRAY);
				g.fillRect(x, y, 2, 2);
			}
		}
	}
}
