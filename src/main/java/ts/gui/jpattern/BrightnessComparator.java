package ts.gui.jpattern;

import java.awt.Color;
import java.util.Comparator;

/**
 * This is a raw Comparator that expects java.awt.Color arguments. Any other type throws
 * ClassCastException in compare.
 */
class BrightnessComparator implements Comparator {
  private boolean ascending;

  /**
   * Construct a comparator of Colors by brightness. If <code>ascending</code>
   * is true, a darker Color is "less than" a lighter color. If
   * <code>ascending</code> is false, a lighter Color is "less than" a darker
   * color.
   * 
   * @param ascending
   *          true if lighter colors should sort higher.
   */
  public BrightnessComparator(boolean ascending) {
    this.ascending = ascending;
  }

  /**
   * Compare two objects of type Color by brightness. If
   * <code>ascending</code> is true, a darker Color is "less than" a lighter
   * color. If <code>ascending</code> is false, a lighter Color is "less than"
   * a darker color.
   */
  public int compare(Object c1, Object c2) {
    // Null arguments are treated as equal to everything, which is not transitive. Sorting a list
    // that contains nulls can give an inconsistent order.
    Color color1 = (Color) c1;
    Color color2 = (Color) c2;
    return (color1 != null && color2 != null) ? compareBrightness(color1,
        color2) : 0;
  }

  private int compareBrightness(Color c1, Color c2) {
    // Index 2 of the HSB array is brightness, the largest of r, g, b divided by 255. For example,
    // 190,190,190 gives about 0.745.
    float hsb1[] = Color.RGBtoHSB(c1.getRed(), c1.getGreen(), c1.getBlue(),
        null);
    float hsb2[] = Color.RGBtoHSB(c2.getRed(), c2.getGreen(), c2.getBlue(),
        null);

    float b1 = hsb1[2];
    float b2 = hsb2[2]; // note: 0 <= brightness <= 1

    // Swapping the operands reverses the order without negating the result.
    if (ascending == false) {
      float brightness = b1;
      b1 = b2;
      b2 = brightness;
    }

    // Exact float equality is used, so colors with the same maximum channel compare as equal
    // regardless of hue.
    return (b1 < b2) ? (-1) : ((b1 == b2) ? (0) : (1));
  }
}
