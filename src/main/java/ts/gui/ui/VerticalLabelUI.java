/*
 * Paints a label a quarter turn round: the basic label layout runs in a space with width and
 * height swapped, and the graphics is rotated so that space lands on the component.
 */
package ts.gui.ui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label UI that draws the text turned by 90 degrees: bottom to top, or top to bottom when
 * clockwise.
 */
public class VerticalLabelUI extends BasicLabelUI {
	private final boolean clockwise;

	public VerticalLabelUI(boolean clockwise) {
		this.clockwise = clockwise;
	}

	public static ComponentUI createUI(JComponent c, boolean clockwise) {
		return new VerticalLabelUI(clockwise);
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		Dimension d = super.getPreferredSize(c);
		// A label 80 wide and 16 high unturned asks for 16 wide and 80 high.
		return new Dimension(d.height, d.width);
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		return getPreferredSize(c);
	}

	@Override
	public Dimension getMaximumSize(JComponent c) {
		return getPreferredSize(c);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		JLabel label = (JLabel) c;
		String text = label.getText();
		Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
		if (icon == null && text == null)
			return;

		Insets insets = c.getInsets();
		// the view is laid out in the turned space: width and height swapped
		Rectangle viewR = new Rectangle(insets.top, insets.left,
				c.getHeight() - insets.top - insets.bottom, c.getWidth() - insets.left - insets.right);
		Rectangle iconR = new Rectangle();
		Rectangle textR = new Rectangle();
		FontMetrics fm = c.getFontMetrics(c.getFont());
		String clipped = layoutCL(label, fm, text, icon, viewR, iconR, textR);

		// The rotation goes onto a copy, so the caller's graphics keeps its transform; the copy is
		// disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		AffineTransform tr = g2.getTransform();
		if (clockwise) {
			// A turned point (x, y) lands at (width - y, x), so the text runs top to bottom inside
			// the component.
			g2.rotate(Math.PI / 2);
			g2.translate(0, -c.getWidth());
		}
		else {
			// A turned point (x, y) lands at (y, height - x), so the text runs bottom to top.
			g2.rotate(-Math.PI / 2);
			g2.translate(-c.getHeight(), 0);
		}
		if (icon != null)
			icon.paintIcon(c, g2, iconR.x, iconR.y);
		if (clipped != null) {
			int textX = textR.x;
			// layoutCL gives the top of the text box, but drawing needs the baseline, one ascent
			// lower.
			int textY = textR.y + fm.getAscent();
			if (label.isEnabled())
				paintEnabledText(label, g2, clipped, textX, textY);
			else
				paintDisabledText(label, g2, clipped, textX, textY);
		}
		g2.setTransform(tr);
		g2.dispose();
	}
}
