package ts.gui.jpattern;

import java.awt.Color;
import java.awt.Paint;

/**
 * Colours used across the program: named colours taken from NamedColor, the palette offered by
 * the colour combo boxes, and the colours of table headers, rows, fields and markers.
 */
public interface ColorConstants {
  /**
   * Each constant is fixed once, when the interface is first initialized; later calls to getColor
   * are not seen.
   */
  Color CHARTREUSE = NamedColor.CHARTREUSE.getColor();
  Color DEEP_PINK = NamedColor.DEEP_PINK.getColor();
  Color GRAY = NamedColor.GRAY.getColor();
  Color HOT_PINK = NamedColor.HOT_PINK.getColor();
  Color KHAKI = NamedColor.KHAKI.getColor();
  Color LIGHT_SKY_BLUE = NamedColor.LIGHT_SKY_BLUE.getColor();
  Color ORANGE = NamedColor.ORANGE.getColor();
  Color YELLOW_GREEN = NamedColor.YELLOW_GREEN.getColor();

  /** Palette of the colour combo boxes; GRAY, ORANGE and KHAKI fill the second, sixth and ninth place. */
  Color PALETTE_FIRST = NamedColor.WHITE.getColor();
  Color PALETTE_THIRD = NamedColor.LIGHT_BLUE.getColor();
  Color PALETTE_FOURTH = NamedColor.PALE_GREEN.getColor();
  Color PALETTE_FIFTH = NamedColor.LIGHT_YELLOW.getColor();
  Color PALETTE_SEVENTH = NamedColor.LIGHT_PINK.getColor();
  Color PALETTE_EIGHTH = NamedColor.LAVENDER.getColor();
  Color PALETTE_TENTH = NamedColor.LIGHT_CORAL.getColor();
  /**
   * Ten entries in this order. Every constant used here must be declared above it, because
   * interface fields cannot refer forward in their initializers.
   */
  Paint[] DEFAULT_PAINTS = new Paint[]
  { PALETTE_FIRST, GRAY, PALETTE_THIRD, PALETTE_FOURTH, PALETTE_FIFTH, ORANGE,
    PALETTE_SEVENTH, PALETTE_EIGHTH, KHAKI, PALETTE_TENTH };

  /** Table headers and rows (reports, web and Excel export). */
  Color HEADER_BG = NamedColor.LIGHT_STEEL_BLUE.getColor();
  Color HEADER_FG = NamedColor.BLACK.getColor();
  Color ROW_BG = NamedColor.WHITE.getColor();
  /**
   * These are the same objects as the general header and row colours, so changing one changes
   * both.
   */
  Color TABLE_HEADER_BG = HEADER_BG;
  Color TABLE_HEADER_FG = HEADER_FG;
  Color TABLE_ROW_BG = ROW_BG;

  /** Bars of the throughput table: G for the times, L for the shares. */
  Color G = NamedColor.MEDIUM_SEA_GREEN.getColor();
  Color L = NamedColor.CORNFLOWER_BLUE.getColor();

  /** Backgrounds of number and text fields in the node edit table. */
  Color NUMBER_FIELD_COLOR = NamedColor.LIGHT_YELLOW.getColor();
  Color TEXT_FIELD_COLOR = NamedColor.WHITE.getColor();

  Color GRABBER_BORDER = NamedColor.DARK_GRAY.getColor();
  Color STATUS_BACKGROUND = NamedColor.LIGHT_YELLOW.getColor();
  Color WARN_COLOR = NamedColor.ORANGE.getColor();

  /** Trend arrows, from best to worst. */
  Color TREND_BEST = NamedColor.GREEN.getColor();
  Color TREND_ABOVE = NamedColor.YELLOW_GREEN.getColor();
  Color TREND_BELOW = NamedColor.ORANGE_RED.getColor();
  Color TREND_WORST = NamedColor.RED.getColor();
}
