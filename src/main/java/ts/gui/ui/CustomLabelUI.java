/*
 * Paints labels with text antialiasing switched on, then puts back the hint the graphics had
 * before, so whatever is painted next keeps its own setting.
 */
package ts.gui.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label UI that draws the text antialiased, for message and header labels.
 */
public class CustomLabelUI extends BasicLabelUI {

	public static ComponentUI createUI(JComponent c) {
		return new CustomLabelUI();
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		Graphics2D g2 = (Graphics2D) g;
		Object old = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		super.paint(g, c);
		// With no earlier hint there is nothing to restore, and antialiasing stays on for this
		// graphics.
		if (old != null)
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, old);
	}
}
