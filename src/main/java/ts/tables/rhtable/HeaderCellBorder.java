/*
 * Draws a Metal-style raised header cell edge, dark shadow along the right and bottom and
 * highlight along the top and left, with insets top 2, left 2, bottom 1, right 2.
 */
package ts.tables.rhtable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

class HeaderCellBorder extends AbstractBorder {

  private Insets insets;

  private HeaderCellBorder() {
    this.insets = new Insets(2, 2, 1, 2);
  }

  @Override
  public void paintBorder(final Component c,
                          final Graphics g,
                          final int x,
                          final int y,
                          final int width,
                          final int height) {
    // Lines are drawn relative to the cell origin; translating back leaves the Graphics as it
    // came.
    g.translate(x, y);
    g.setColor(MetalLookAndFeel.getControlDarkShadow());
    g.drawLine(width - 1, 0, width - 1, height - 1);
    g.drawLine(1, height - 1, width - 1, height - 1);
    g.setColor(MetalLookAndFeel.getControlHighlight());
    g.drawLine(0, 0, width - 2, 0);
    g.drawLine(0, 0, 0, height - 2);
    g.translate(-x, -y);
  }

  @Override
  public Insets getBorderInsets(final Component c) {
    return this.insets;
  }

  /**
   * Only code able to name ConstructorAccessTag reaches the private constructor; the tag is not
   * read.
   */
  HeaderCellBorder(final ConstructorAccessTag tag) {
    this();
  }
  
}
