package selrotia.turtle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;

import javax.swing.JLabel;

/**
 * Label of the input and output columns of the turtle, drawn on a light arrow that points to the
 * right.
 */
class ArrowLabel extends JLabel {

  private static final Color ARROW_COLOR = new Color(235, 235, 235);

  @Override
  protected void paintComponent(Graphics g) {
    // Works on a copy so the antialiasing hint does not carry over to the label text drawn by
    // super.
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    double w = getWidth() - 1;
    double h = getHeight() - 1;
    // The head is a third of the width, at most 12 px; e.g. w = 30 gives 10.
    double tip = Math.min(w / 3, 12);
    Path2D path = new Path2D.Double();
    path.moveTo(0, h / 4);
    path.lineTo(w - tip, h / 4);
    path.lineTo(w - tip, 0);
    path.lineTo(w, h / 2);
    path.lineTo(w - tip, h);
    path.lineTo(w - tip, 3 * h / 4);
    path.lineTo(0, 3 * h / 4);
    path.closePath();
    g2.setColor(ARROW_COLOR);
    g2.fill(path);
    g2.dispose();
    // Drawn last, so the text lies on top of the arrow.
    super.paintComponent(g);
  }
}
