/*
 * Shows a fixed-size BufferedImage. Painting clips to the given width and height and draws the
 * image at the top-left. Both getPreferredSize and getSize report that fixed size, whatever bounds
 * the layout assigns.
 */
package app.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
* Simple hosting class for image view.
*/
final class ImagePanel extends JPanel {
  final int panelWidth, panelHeight;
  final BufferedImage snapshot;

  ImagePanel(int width, int height, BufferedImage image) {
    super();
    panelWidth = width;
    panelHeight = height;
    snapshot = image;
  }

  public void paint(Graphics graphics) {
    Graphics2D g = (Graphics2D) graphics;
    g.setClip(0, 0, panelWidth, panelHeight);
    g.drawImage(snapshot, null, 0, 0);
  }

  public Dimension getPreferredSize() {
    return new Dimension(panelWidth, panelHeight);
  }

  public Dimension getSize() {
    return getPreferredSize();
  }
} //class ImagePanel
