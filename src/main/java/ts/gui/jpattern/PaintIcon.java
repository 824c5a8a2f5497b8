/*
 * A Swing icon that fills a raised 3D rectangle in a settable Paint, inset one pixel on each side.
 * It is 16 by 16 unless resized.
 */
package ts.gui.jpattern;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.Icon;

public class PaintIcon implements Icon {

  private Paint paint;
  private int width = 16;
  /**
   * Field initializers run in order, so height also starts at 16.
   */
  private int height = width;

  public PaintIcon() {
  }

  public PaintIcon(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getIconWidth() {
    return width;
  }

  public int getIconHeight() {
    return height;
  }
  
  public void setWidth(int width) {
    this.width = width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  /** Sets the width of the swatch. */
  public void setSize(int width) { setWidth(width); }

  public void setPaint(Paint paint) {
    this.paint = paint;
  }

  public Paint getPaint() {
    return paint;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    // Draws nothing while no paint is set or the component is null.
    if (c != null && paint != null) {
      Graphics2D g2d = (Graphics2D) g;

      // Restoring the previous paint keeps the swatch color out of later drawing. At 16 by 16 the
      // filled rectangle is 14 by 14 at (x+1, y+1).
      Paint oldPaint = g2d.getPaint();
      g2d.setPaint(paint);
      g2d.fill3DRect(x + 1, y + 1, width - 2, height - 2, true);
      g2d.setPaint(oldPaint);
    }
  }
}
