/*
 * Paints a gray panel with an east or a west SideBorder into an image and asserts that every pixel
 * of the area inside the border's insets is still gray.
 */
package app.gui.border;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The lines of a side border are painted inside the insets it reserves, so they leave the
 * component's content area alone.
 */
public class SideBorderTest {

	private static void assertContentAreaUntouched(int side) {
		JPanel panel = new JPanel();
		panel.setBackground(Color.GRAY);
		panel.setBorder(new SideBorder(side));
		panel.setSize(20, 10);
		BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// Painting into an image needs no visible window; the panel paints its background and its
		// border into the image.
		panel.paint(g);
		g.dispose();
		// The inner area is the panel bounds less the border insets, so a line drawn outside its
		// insets leaves a non-gray pixel here.
		Rectangle inner = SwingUtilities.calculateInnerArea(panel, null);
		for (int x = inner.x; x < inner.x + inner.width; x++)
			for (int y = inner.y; y < inner.y + inner.height; y++)
				assertEquals("side " + side + " at " + x + "," + y, Color.GRAY.getRGB(), image.getRGB(x, y));
	}

	@Test
	public void eastAndWestLinesStayInTheirInsets() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			assertContentAreaUntouched(SwingConstants.EAST);
			assertContentAreaUntouched(SwingConstants.WEST);
		});
	}
}
