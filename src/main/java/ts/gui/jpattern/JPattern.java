/*
 * Paints diagonal stripes by building, on first use, a square tile where each pixel takes its
 * colour from (x + y) / spacing, cycling through the colours. Both createContext and
 * getTransparency hand off to a TexturePaint over that tile. The tile is cached in texture and
 * built only once; colours and spacing are final, so the cached tile always matches them.
 */
package ts.gui.jpattern;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

/**
 * Paint of diagonal stripes, each spacing pixels wide, in the given colours one after the other.
 */
public class JPattern implements Paint {
  private final Color[] colors;
  private final int spacing;
  private TexturePaint texture;

  public JPattern(PatternStyle style) {
    this(style.getColor1(), style.getColor2(), style.getSpacing());
  }

  public JPattern(Color color1, Color color2, int spacing, Color... more) {
    // A spacing below 1 becomes 1, so the tile size and the division in getTexture are never zero.
    this.spacing = Math.max(1, spacing);
    this.colors = new Color[2 + more.length];
    colors[0] = color1;
    colors[1] = color2;
    System.arraycopy(more, 0, colors, 2, more.length);
  }

  public Color getColor1() {
    return colors[0];
  }

  public Color getColor2() {
    return colors[1];
  }

  public int getSpacing() {
    return spacing;
  }

  private TexturePaint getTexture() {
    if (texture == null) {
      // a square tile whose diagonals repeat seamlessly
      int size = spacing * colors.length;
      BufferedImage tile = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
      for (int y = 0; y < size; y++) {
        for (int x = 0; x < size; x++) {
          // With spacing 4 and two colours the tile is 8 pixels square: pixel (3, 2) gives (5 / 4)
          // % 2 = 1, the second colour. The size is a multiple of spacing times the colour count,
          // so stripes continue across tile edges.
          Color c = colors[((x + y) / spacing) % colors.length];
          // A null colour gives 0, a fully transparent pixel in an ARGB image.
          tile.setRGB(x, y, c != null ? c.getRGB() : 0);
        }
      }
      texture = new TexturePaint(tile, new Rectangle(0, 0, size, size));
    }
    return texture;
  }

  public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
      AffineTransform xform, RenderingHints hints) {
    return getTexture().createContext(cm, deviceBounds, userBounds, xform, hints);
  }

  public int getTransparency() {
    return getTexture().getTransparency();
  }
}
