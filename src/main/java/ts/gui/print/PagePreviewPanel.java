/*
 * Holds one rendered page and draws it stretched to the size last given to setScale. setScale pins
 * the preferred, minimum and maximum size to that one dimension, so the layout gives the panel
 * exactly that size. It then revalidates and repaints.
 */
package ts.gui.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * One rendered page of the print preview, drawn at the current zoom size.
 */
class PagePreviewPanel extends JPanel {
	final PrintPreviewDialog owner;
	private final BufferedImage image;
	private int scaledWidth;
	private int scaledHeight;

	PagePreviewPanel(PrintPreviewDialog owner, int width, int height, BufferedImage image) {
		this.owner = owner;
		this.image = image;
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createMatteBorder(1, 1, 2, 2, Color.BLACK));
		setScale(width, height);
	}

	/**
	 * Sets the size the page is drawn at.
	 */
	void setScale(int width, int height) {
		scaledWidth = width;
		scaledHeight = height;
		Dimension d = new Dimension(width, height);
		setPreferredSize(d);
		setMinimumSize(d);
		setMaximumSize(d);
		revalidate();
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Without an image only the white background and the border show.
		if (image != null) {
			Graphics2D g2 = (Graphics2D) g;
			// Bilinear interpolation smooths the page when it is drawn smaller than its rendered
			// size.
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g2.drawImage(image, 0, 0, scaledWidth, scaledHeight, null);
		}
	}
}
