/*
 * Draws a page image stretched to the size last passed to setScaledSize. Only the preferred size
 * follows that size, and revalidate makes the enclosing panel lay out again.
 */
package ts.gui.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * One page image in a PageFlowPanel, drawn at the size ScaleThread sets.
 */
class ScalablePage extends JPanel {
	private final Image image;
	private int scaledWidth;
	private int scaledHeight;

	ScalablePage(Image image, int width, int height) {
		this.image = image;
		setBorder(BorderFactory.createMatteBorder(1, 1, 2, 2, Color.BLACK));
		setScaledSize(width, height);
	}

	void setScaledSize(int width, int height) {
		scaledWidth = width;
		scaledHeight = height;
		setPreferredSize(new Dimension(width, height));
		revalidate();
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Passing this as observer repaints the panel while an image is still loading.
		g.drawImage(image, 0, 0, scaledWidth, scaledHeight, this);
	}
}
