package ts.gui.jpattern;

import java.awt.Color;

/**
 * Predefined stripe patterns: two colours and the width of a stripe.
 */
public enum PatternStyle {
  /**
   * White and light gray stripes 4 pixels wide; JPattern builds an 8 by 8 tile from it.
   */
  DEFAULT(Color.WHITE, new Color(230, 230, 230), 4);

  private final Color color1;
  private final Color color2;
  private final int spacing;

  private PatternStyle(Color color1, Color color2, int spacing) {
    this.color1 = color1;
    this.color2 = color2;
    this.spacing = spacing;
  }

  public Color getColor1() {
    return color1;
  }

  public Color getColor2() {
    return color2;
  }

  public int getSpacing() {
    return spacing;
  }
}
