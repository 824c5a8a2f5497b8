/*
 * Maps a fixed set of names to opaque java.awt.Color values and groups those names into ready-made
 * lists of different lengths. Each constant builds its Color once while the enum initializes and
 * hands it out through getColor. The lists are filled by static blocks that run after all
 * constants exist and in the order they appear. LONG_OPAQUE_LIST relies on that order, because it
 * copies LONG_LIST and then removes entries from the copy. Every list is a shared, mutable
 * ArrayList, so its contents stay as built only while no caller changes them.
 */
package ts.gui.jpattern;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Declaration order fixes ordinal(), values() and the natural compareTo order, and it is mostly
 * but not fully alphabetical: GREEN comes before GAINSBORO, and DARK_GRAY is declared last, after
 * YELLOW_GREEN. Each Color is made with the three-int constructor, so its alpha is always 255. A
 * component outside 0 to 255 makes that constructor throw IllegalArgumentException, which fails
 * initialization of the whole enum.
 */
public enum NamedColor {
  ALICE_BLUE(new Color(240,248,255)), 
  ANTIQUE_WHITE(new Color(250,235,215)), 
  AQUAMARINE(new Color(127,255,212)), 
  AZURE(new Color(240,255,255)), 
  BEIGE(new Color(245,245,220)), 
  BISQUE(new Color(255,228,196)), 
  BLACK(new Color(0,0,0)), 
  BLANCHED_ALMOND(new Color(255,235,205)), 
  BLUE(new Color(0,0,255)), 
  BLUE_VIOLET(new Color(138,43,226)), 
  BROWN(new Color(165,42,42)), 
  BURLY_WOOD(new Color(222,184,135)), 
  CADET_BLUE(new Color(95,158,160)), 
  CHARTREUSE(new Color(127,255,0)), 
  CHOCOLATE(new Color(210,105,30)), 
  CORAL(new Color(255,127,80)), 
  CORNFLOWER_BLUE(new Color(100,149,237)), 
  CORNSILK(new Color(255,248,220)), 
  CRIMSON(new Color(220,20,60)), 
  CYAN(new Color(0,255,255)), 
  DARK_GOLDENROD(new Color(184,134,11)), 
  DARK_GREEN(new Color(0,100,0)), 
  DARK_KHAKI(new Color(189,183,107)), 
  DARK_OLIVE_GREEN(new Color(85,107,47)), 
  DARK_ORANGE(new Color(255,140,0)), 
  DARK_ORCHID(new Color(153,50,204)), 
  DARK_SALMON(new Color(233,150,122)), 
  DARK_SEA_GREEN(new Color(143,188,143)), 
  DARK_SLATE_BLUE(new Color(72,61,139)), 
  DARK_SLATE_GRAY(new Color(47,79,79)), 
  DARK_TURQUOISE(new Color(0,206,209)), 
  DARK_VIOLET(new Color(148,0,211)), 
  DEEP_PINK(new Color(255,20,147)), 
  DEEP_SKY_BLUE(new Color(0,191,255)), 
  DIM_GRAY(new Color(105,105,105)), 
  DODGER_BLUE(new Color(30,144,255)), 
  FIRE_BRICK(new Color(178,34,34)), 
  FLORAL_WHITE(new Color(255,250,240)), 
  FOREST_GREEN(new Color(34,139,34)), 
  /**
   * GREEN is pure RGB green, (0,255,0), and sits ahead of GAINSBORO here; MEDIUM_LIST and
   * LONG_LIST follow declaration order, so they keep that position.
   */
  GREEN(new Color(0,255,0)), 
  GAINSBORO(new Color(220,220,220)), 
  GHOST_WHITE(new Color(248,248,255)), 
  GOLD(new Color(255,215,0)), 
  GOLDENROD(new Color(218,165,32)), 
  /**
   * GRAY is (190,190,190), lighter than DARK_GRAY (64,64,64) and darker than LIGHT_GRAY
   * (211,211,211), so the three rank from light to dark as their names suggest.
   */
  GRAY(new Color(190,190,190)), 
  HONEYDEW(new Color(240,255,240)),
  HOT_PINK (new Color(255,105,180)),
  INDIAN_RED (new Color(205,92,92)),
  INDIGO (new Color(75,0,130)),
  IVORY (new Color(255,255,240)),
  KHAKI (new Color(240,230,140)),
  LAVENDER (new Color(230,230,250)),
  LAVENDER_BLUSH (new Color(255,240,245)),
  LAWN_GREEN (new Color(124,252,0)),
  LEMON_CHIFFON(new Color(255,250,205)),
  LIGHT_BLUE(new Color(173,216,230)),
  LIGHT_CORAL(new Color(240,128,128)),
  LIGHT_CYAN(new Color(224,255,255)),
  LIGHT_GOLDENROD(new Color(238,221,130)),
  LIGHT_GOLDENROD_YELLOW (new Color(250,250,210)),
  LIGHT_GRAY(new Color(211,211,211)),
  /**
   * LIGHT_GREY has the same components as LIGHT_GRAY, so getColor() returns equal Colors for both,
   * since Color.equals compares the packed RGB value. Any map or set keyed by the Color cannot
   * tell the two apart, while the enum constants themselves stay distinct.
   */
  LIGHT_GREY(new Color(211,211,211)),
  LIGHT_PINK(new Color(255,182,193)),
  LIGHT_SALMON(new Color(255,160,122)),
  LIGHT_SEA_GREEN(new Color(32,178,170)),
  LIGHT_SKY_BLUE(new Color(135,206,250)),
  LIGHT_SLATE_BLUE(new Color(132,112,255)),
  LIGHT_SLATE_GRAY(new Color(119,136,153)),
  LIGHT_STEEL_BLUE(new Color(176,196,222)),
  LIGHT_YELLOW(new Color(255,255,224)),
  LIME_GREEN(new Color(50,205,50)),
  LINEN(new Color(250,240,230)),
  MAGENTA(new Color(255,0,255)),
  MAROON(new Color(176,48,96)),
  MEDIUM_AQUAMARINE(new Color(102,205,170)),
  MEDIUM_BLUE(new Color(0,0,205)),
  MEDIUM_ORCHID(new Color(186,85,211)),
  MEDIUM_PURPLE(new Color(147,112,219)),
  MEDIUM_SEA_GREEN(new Color(12,179,113)),
  MEDIUM_SLATE_BLUE(new Color(123,104,238)),
  MEDIUM_SPRING_GREEN(new Color(0,250,154)),
  MEDIUM_TURQUOISE(new Color(72,209,204)),
  MEDIUM_VIOLET_RED(new Color(199,21,133)),
  MIDNIGHT_BLUE(new Color(25,25,112)),
  MINT_CREAM(new Color(245,255,250)),
  MISTY_ROSE(new Color(255,228,225)),
  MOCCASIN(new Color(255,228,181)),
  NAVAJO_WHITE(new Color(255,222,173)),
  NAVY(new Color(0,0,128)),
  OLD_LACE(new Color(253,245,230)),
  OLIVE_DRAB(new Color(107,142,35)),
  ORANGE(new Color(255,165,0)),
  ORANGE_RED(new Color(255,69,0)),
  ORCHID(new Color(218,112,214)),
  PALE_GOLDENROD(new Color(238,232,170)),
  PALE_GREEN(new Color(152,251,152)),
  PALE_TURQUOISE(new Color(175,238,238)),
  PALE_VIOLET_RED(new Color(219,112,147)),
  PAPAYA_WHIP(new Color(255,239,213)),
  PEACH_PUFF(new Color(255,218,185)),
  PERU(new Color(205,133,63)),
  PINK(new Color(255,192,203)),
  PLUM(new Color(221,160,221)),
  POWDER_BLUE(new Color(176,224,230)),
  PURPLE(new Color(160,32,240)),
  RED(new Color(255,0,0)),
  ROSY_BROWN(new Color(188,143,143)),
  ROYAL_BLUE(new Color(65,105,225)),
  SADDLE_BROWN(new Color(139,69,19)),
  SALMON(new Color(250,128,114)),
  SANDY_BROWN(new Color(244,164,96)),
  SEA_GREEN(new Color(46,139,87)),
  SEASHELL(new Color(255,245,238)),
  SIENNA(new Color(160,82,45)),
  SILVER(new Color(192,192,192)),
  SKY_BLUE(new Color(135,206,235)),
  SLATE_BLUE(new Color(106,90,205)),
  SLATE_GRAY(new Color(112,128,144)),
  SNOW(new Color(255,250,250)),
  SPRING_GREEN(new Color(0,255,127)),
  STEEL_BLUE(new Color(70,130,180)),
  TAN(new Color(210,180,140)),
  THISTLE(new Color(216,191,216)),
  TOMATO(new Color(255,99,71)),
  TURQUOISE(new Color(64,224,208)),
  VIOLET(new Color(238,130,238)),
  VIOLET_RED(new Color(208,32,144)),
  WHEAT(new Color(245,222,179)),
  WHITE(new Color(255,255,255)),
  WHITE_SMOKE(new Color(245,245,245)),
  YELLOW(new Color(255,255,0)),
  YELLOW_GREEN(new Color(154,205,50)),
  /**
   * Declared last, so DARK_GRAY has the highest ordinal and is the final entry of values() and of
   * LONG_LIST, even though its name sorts among the D's.
   */
  DARK_GRAY(new Color(64,64,64));

  /**
   * Set once by the constructor and never reassigned; Color has no setters, so the shared instance
   * cannot be altered through it.
   */
  private Color color;

  private NamedColor(Color color) {
    this.color = color;
  }

  /**
   * Returns the stored instance rather than a new one, so two calls on the same constant give
   * objects that are equal under ==.
   */
  public Color getColor() {
    return color;
  }
  
  /**
   * final fixes only the reference; the ArrayList itself stays mutable. An add, remove or in-place
   * sort by any caller changes the list for every other user of NamedColor. It holds 13 entries:
   * five neutrals first, then eight hues.
   */
  public static final ArrayList<NamedColor> DEFAULT_LIST = new ArrayList<NamedColor>();
  static {
    // The neutrals run from lightest to darkest by component value: WHITE 255, LIGHT_GRAY 211,
    // GRAY 190, DARK_GRAY 64, BLACK 0.
    DEFAULT_LIST.add(NamedColor.WHITE);
    DEFAULT_LIST.add(NamedColor.LIGHT_GRAY);
    DEFAULT_LIST.add(NamedColor.GRAY);
    DEFAULT_LIST.add(NamedColor.DARK_GRAY);
    DEFAULT_LIST.add(NamedColor.BLACK);
    DEFAULT_LIST.add(NamedColor.RED);
    DEFAULT_LIST.add(NamedColor.PINK);
    DEFAULT_LIST.add(NamedColor.ORANGE);
    DEFAULT_LIST.add(NamedColor.YELLOW);
    DEFAULT_LIST.add(NamedColor.GREEN);
    DEFAULT_LIST.add(NamedColor.MAGENTA);
    DEFAULT_LIST.add(NamedColor.CYAN);
    DEFAULT_LIST.add(NamedColor.BLUE);
  }
  
  /**
   * Holds 21 entries in an order that is neither alphabetical nor by brightness. Its first ten are
   * exactly the DEFAULT_LIST members other than the three grays, in a different order. GRAY is
   * appended at the end, so LIGHT_GRAY and DARK_GRAY are the only DEFAULT_LIST colors missing
   * here.
   */
  public static final ArrayList<NamedColor> SHORT_LIST = new ArrayList<NamedColor>();
  static {
    SHORT_LIST.add(NamedColor.BLACK);
    SHORT_LIST.add(NamedColor.WHITE);
    SHORT_LIST.add(NamedColor.RED);
    SHORT_LIST.add(NamedColor.GREEN);
    SHORT_LIST.add(NamedColor.BLUE);
    SHORT_LIST.add(NamedColor.CYAN);
    SHORT_LIST.add(NamedColor.PINK);
    SHORT_LIST.add(NamedColor.MAGENTA);
    SHORT_LIST.add(NamedColor.ORANGE);
    SHORT_LIST.add(NamedColor.YELLOW);
    // From KHAKI on, the entries do not appear in DEFAULT_LIST.
    SHORT_LIST.add(NamedColor.KHAKI);
    SHORT_LIST.add(NamedColor.TAN);
    SHORT_LIST.add(NamedColor.BROWN);
    SHORT_LIST.add(NamedColor.GOLD);
    SHORT_LIST.add(NamedColor.NAVY);
    SHORT_LIST.add(NamedColor.PURPLE);
    SHORT_LIST.add(NamedColor.TURQUOISE);
    SHORT_LIST.add(NamedColor.VIOLET);
    SHORT_LIST.add(NamedColor.MAROON);
    SHORT_LIST.add(NamedColor.SALMON);
    SHORT_LIST.add(NamedColor.GRAY);
  }
  
  /**
   * Holds 45 constants, a subset kept in declaration order, so GREEN precedes GAINSBORO just as in
   * the enum. It starts at AQUAMARINE and ends at YELLOW.
   */
  public static final ArrayList<NamedColor> MEDIUM_LIST = new ArrayList<NamedColor>();
  static {
    MEDIUM_LIST.add(NamedColor.AQUAMARINE);
    MEDIUM_LIST.add(NamedColor.AZURE);
    MEDIUM_LIST.add(NamedColor.BEIGE);
    MEDIUM_LIST.add(NamedColor.BISQUE);
    MEDIUM_LIST.add(NamedColor.BLACK);
    MEDIUM_LIST.add(NamedColor.BLUE);
    MEDIUM_LIST.add(NamedColor.BROWN);
    MEDIUM_LIST.add(NamedColor.CHARTREUSE);
    MEDIUM_LIST.add(NamedColor.CHOCOLATE);
    MEDIUM_LIST.add(NamedColor.CORAL);
    MEDIUM_LIST.add(NamedColor.CORNSILK);
    MEDIUM_LIST.add(NamedColor.CYAN);
    MEDIUM_LIST.add(NamedColor.GREEN);
    MEDIUM_LIST.add(NamedColor.GAINSBORO);
    MEDIUM_LIST.add(NamedColor.GOLD);
    MEDIUM_LIST.add(NamedColor.GOLDENROD);
    MEDIUM_LIST.add(NamedColor.GRAY);
    MEDIUM_LIST.add(NamedColor.HONEYDEW);
    MEDIUM_LIST.add(NamedColor.IVORY);
    MEDIUM_LIST.add(NamedColor.KHAKI);
    MEDIUM_LIST.add(NamedColor.LAVENDER);
    MEDIUM_LIST.add(NamedColor.LINEN);
    MEDIUM_LIST.add(NamedColor.MAGENTA);
    MEDIUM_LIST.add(NamedColor.MAROON);
    MEDIUM_LIST.add(NamedColor.MOCCASIN);
    MEDIUM_LIST.add(NamedColor.NAVY);
    MEDIUM_LIST.add(NamedColor.ORANGE);
    MEDIUM_LIST.add(NamedColor.ORCHID);
    MEDIUM_LIST.add(NamedColor.PERU);
    MEDIUM_LIST.add(NamedColor.PINK);
    MEDIUM_LIST.add(NamedColor.PLUM);
    MEDIUM_LIST.add(NamedColor.PURPLE);
    MEDIUM_LIST.add(NamedColor.RED);
    MEDIUM_LIST.add(NamedColor.SALMON);
    MEDIUM_LIST.add(NamedColor.SEASHELL);
    MEDIUM_LIST.add(NamedColor.SIENNA);
    MEDIUM_LIST.add(NamedColor.SNOW);
    MEDIUM_LIST.add(NamedColor.TAN);
    MEDIUM_LIST.add(NamedColor.THISTLE);
    MEDIUM_LIST.add(NamedColor.TOMATO);
    MEDIUM_LIST.add(NamedColor.TURQUOISE);
    MEDIUM_LIST.add(NamedColor.VIOLET);
    MEDIUM_LIST.add(NamedColor.WHEAT);
    MEDIUM_LIST.add(NamedColor.WHITE);
    MEDIUM_LIST.add(NamedColor.YELLOW);
  }
  
  /**
   * Holds one entry per constant, in declaration order, so it has the same 133 members in the same
   * order as values(). That includes both LIGHT_GRAY and LIGHT_GREY, and it ends with DARK_GRAY.
   */
  public static final ArrayList<NamedColor> LONG_LIST = new ArrayList<NamedColor>();
  static {
    LONG_LIST.add(NamedColor.ALICE_BLUE);
    LONG_LIST.add(NamedColor.ANTIQUE_WHITE);
    LONG_LIST.add(NamedColor.AQUAMARINE);
    LONG_LIST.add(NamedColor.AZURE);
    LONG_LIST.add(NamedColor.BEIGE);
    LONG_LIST.add(NamedColor.BISQUE);
    LONG_LIST.add(NamedColor.BLACK);
    LONG_LIST.add(NamedColor.BLANCHED_ALMOND);
    LONG_LIST.add(NamedColor.BLUE);
    LONG_LIST.add(NamedColor.BLUE_VIOLET);
    LONG_LIST.add(NamedColor.BROWN);
    LONG_LIST.add(NamedColor.BURLY_WOOD);
    LONG_LIST.add(NamedColor.CADET_BLUE);
    LONG_LIST.add(NamedColor.CHARTREUSE);
    LONG_LIST.add(NamedColor.CHOCOLATE);
    LONG_LIST.add(NamedColor.CORAL);
    LONG_LIST.add(NamedColor.CORNFLOWER_BLUE);
    LONG_LIST.add(NamedColor.CORNSILK);
    LONG_LIST.add(NamedColor.CRIMSON);
    LONG_LIST.add(NamedColor.CYAN);
    LONG_LIST.add(NamedColor.DARK_GOLDENROD);
    LONG_LIST.add(NamedColor.DARK_GREEN);
    LONG_LIST.add(NamedColor.DARK_KHAKI);
    LONG_LIST.add(NamedColor.DARK_OLIVE_GREEN);
    LONG_LIST.add(NamedColor.DARK_ORANGE);
    LONG_LIST.add(NamedColor.DARK_ORCHID);
    LONG_LIST.add(NamedColor.DARK_SALMON);
    LONG_LIST.add(NamedColor.DARK_SEA_GREEN);
    LONG_LIST.add(NamedColor.DARK_SLATE_BLUE);
    LONG_LIST.add(NamedColor.DARK_SLATE_GRAY);
    LONG_LIST.add(NamedColor.DARK_TURQUOISE);
    LONG_LIST.add(NamedColor.DARK_VIOLET);
    LONG_LIST.add(NamedColor.DEEP_PINK);
    LONG_LIST.add(NamedColor.DEEP_SKY_BLUE);
    LONG_LIST.add(NamedColor.DIM_GRAY);
    LONG_LIST.add(NamedColor.DODGER_BLUE);
    LONG_LIST.add(NamedColor.FIRE_BRICK);
    LONG_LIST.add(NamedColor.FLORAL_WHITE);
    LONG_LIST.add(NamedColor.FOREST_GREEN);
    LONG_LIST.add(NamedColor.GREEN);
    LONG_LIST.add(NamedColor.GAINSBORO);
    LONG_LIST.add(NamedColor.GHOST_WHITE);
    LONG_LIST.add(NamedColor.GOLD);
    LONG_LIST.add(NamedColor.GOLDENROD);
    LONG_LIST.add(NamedColor.GRAY);
    LONG_LIST.add(NamedColor.HONEYDEW);
    LONG_LIST.add(NamedColor.HOT_PINK);
    LONG_LIST.add(NamedColor.INDIAN_RED);
    LONG_LIST.add(NamedColor.INDIGO);
    LONG_LIST.add(NamedColor.IVORY);
    LONG_LIST.add(NamedColor.KHAKI);
    LONG_LIST.add(NamedColor.LAVENDER);
    LONG_LIST.add(NamedColor.LAVENDER_BLUSH);
    LONG_LIST.add(NamedColor.LAWN_GREEN);
    LONG_LIST.add(NamedColor.LEMON_CHIFFON);
    LONG_LIST.add(NamedColor.LIGHT_BLUE);
    LONG_LIST.add(NamedColor.LIGHT_CORAL);
    LONG_LIST.add(NamedColor.LIGHT_CYAN);
    LONG_LIST.add(NamedColor.LIGHT_GOLDENROD);
    LONG_LIST.add(NamedColor.LIGHT_GOLDENROD_YELLOW);
    LONG_LIST.add(NamedColor.LIGHT_GRAY);
    LONG_LIST.add(NamedColor.LIGHT_GREY);
    LONG_LIST.add(NamedColor.LIGHT_PINK);
    LONG_LIST.add(NamedColor.LIGHT_SALMON);
    LONG_LIST.add(NamedColor.LIGHT_SEA_GREEN);
    LONG_LIST.add(NamedColor.LIGHT_SKY_BLUE);
    LONG_LIST.add(NamedColor.LIGHT_SLATE_BLUE);
    LONG_LIST.add(NamedColor.LIGHT_SLATE_GRAY);
    LONG_LIST.add(NamedColor.LIGHT_STEEL_BLUE);
    LONG_LIST.add(NamedColor.LIGHT_YELLOW);
    LONG_LIST.add(NamedColor.LIME_GREEN);
    LONG_LIST.add(NamedColor.LINEN);
    LONG_LIST.add(NamedColor.MAGENTA);
    LONG_LIST.add(NamedColor.MAROON);
    LONG_LIST.add(NamedColor.MEDIUM_AQUAMARINE);
    LONG_LIST.add(NamedColor.MEDIUM_BLUE);
    LONG_LIST.add(NamedColor.MEDIUM_ORCHID);
    LONG_LIST.add(NamedColor.MEDIUM_PURPLE);
    LONG_LIST.add(NamedColor.MEDIUM_SEA_GREEN);
    LONG_LIST.add(NamedColor.MEDIUM_SLATE_BLUE);
    LONG_LIST.add(NamedColor.MEDIUM_SPRING_GREEN);
    LONG_LIST.add(NamedColor.MEDIUM_TURQUOISE);
    LONG_LIST.add(NamedColor.MEDIUM_VIOLET_RED);
    LONG_LIST.add(NamedColor.MIDNIGHT_BLUE);
    LONG_LIST.add(NamedColor.MINT_CREAM);
    LONG_LIST.add(NamedColor.MISTY_ROSE);
    LONG_LIST.add(NamedColor.MOCCASIN);
    LONG_LIST.add(NamedColor.NAVAJO_WHITE);
    LONG_LIST.add(NamedColor.NAVY);
    LONG_LIST.add(NamedColor.OLD_LACE);
    LONG_LIST.add(NamedColor.OLIVE_DRAB);
    LONG_LIST.add(NamedColor.ORANGE);
    LONG_LIST.add(NamedColor.ORANGE_RED);
    LONG_LIST.add(NamedColor.ORCHID);
    LONG_LIST.add(NamedColor.PALE_GOLDENROD);
    LONG_LIST.add(NamedColor.PALE_GREEN);
    LONG_LIST.add(NamedColor.PALE_TURQUOISE);
    LONG_LIST.add(NamedColor.PALE_VIOLET_RED);
    LONG_LIST.add(NamedColor.PAPAYA_WHIP);
    LONG_LIST.add(NamedColor.PEACH_PUFF);
    LONG_LIST.add(NamedColor.PERU);
    LONG_LIST.add(NamedColor.PINK);
    LONG_LIST.add(NamedColor.PLUM);
    LONG_LIST.add(NamedColor.POWDER_BLUE);
    LONG_LIST.add(NamedColor.PURPLE);
    LONG_LIST.add(NamedColor.RED);
    LONG_LIST.add(NamedColor.ROSY_BROWN);
    LONG_LIST.add(NamedColor.ROYAL_BLUE);
    LONG_LIST.add(NamedColor.SADDLE_BROWN);
    LONG_LIST.add(NamedColor.SALMON);
    LONG_LIST.add(NamedColor.SANDY_BROWN);
    LONG_LIST.add(NamedColor.SEA_GREEN);
    LONG_LIST.add(NamedColor.SEASHELL);
    LONG_LIST.add(NamedColor.SIENNA);
    LONG_LIST.add(NamedColor.SILVER);
    LONG_LIST.add(NamedColor.SKY_BLUE);
    LONG_LIST.add(NamedColor.SLATE_BLUE);
    LONG_LIST.add(NamedColor.SLATE_GRAY);
    LONG_LIST.add(NamedColor.SNOW);
    LONG_LIST.add(NamedColor.SPRING_GREEN);
    LONG_LIST.add(NamedColor.STEEL_BLUE);
    LONG_LIST.add(NamedColor.TAN);
    LONG_LIST.add(NamedColor.THISTLE);
    LONG_LIST.add(NamedColor.TOMATO);
    LONG_LIST.add(NamedColor.TURQUOISE);
    LONG_LIST.add(NamedColor.VIOLET);
    LONG_LIST.add(NamedColor.VIOLET_RED);
    LONG_LIST.add(NamedColor.WHEAT);
    LONG_LIST.add(NamedColor.WHITE);
    LONG_LIST.add(NamedColor.WHITE_SMOKE);
    LONG_LIST.add(NamedColor.YELLOW);
    LONG_LIST.add(NamedColor.YELLOW_GREEN);
    LONG_LIST.add(NamedColor.DARK_GRAY);
  }
  
  /**
   * Must stay after LONG_LIST's static block, because static initializers run top to bottom;
   * moving it above would clone an empty list. ArrayList.clone makes a shallow copy with its own
   * backing array, so the removals below leave LONG_LIST whole while both lists share the same
   * enum constants. The cast is needed because clone is declared to return Object.
   */
  public static final List<NamedColor> LONG_OPAQUE_LIST = (ArrayList<NamedColor>) LONG_LIST.clone();
  static {
    // ArrayList.remove(Object) deletes only the first element equal to the argument and shifts
    // later ones left. When no match is found it returns false and leaves the list unchanged. The
    // surviving entries keep LONG_LIST's order.
    LONG_OPAQUE_LIST.remove(NamedColor.ALICE_BLUE);
    LONG_OPAQUE_LIST.remove(NamedColor.GHOST_WHITE);
    LONG_OPAQUE_LIST.remove(NamedColor.IVORY);
    LONG_OPAQUE_LIST.remove(NamedColor.FLORAL_WHITE);
    LONG_OPAQUE_LIST.remove(NamedColor.HONEYDEW);
    LONG_OPAQUE_LIST.remove(NamedColor.IVORY);
    LONG_OPAQUE_LIST.remove(NamedColor.MINT_CREAM);
    LONG_OPAQUE_LIST.remove(NamedColor.LINEN);
    LONG_OPAQUE_LIST.remove(NamedColor.OLD_LACE);
    LONG_OPAQUE_LIST.remove(NamedColor.SEASHELL);
    LONG_OPAQUE_LIST.remove(NamedColor.SNOW);
    // Every constant has alpha 255, so the entries dropped here are not set apart by transparency.
    // They include WHITE and near-whites such as SNOW and SEASHELL, as well as saturated colors
    // like CHARTREUSE and DARK_ORCHID.
    LONG_OPAQUE_LIST.remove(NamedColor.WHITE);
    LONG_OPAQUE_LIST.remove(NamedColor.WHITE_SMOKE);
    LONG_OPAQUE_LIST.remove(NamedColor.AZURE);
    LONG_OPAQUE_LIST.remove(NamedColor.BEIGE);
    LONG_OPAQUE_LIST.remove(NamedColor.LIGHT_YELLOW);
    LONG_OPAQUE_LIST.remove(NamedColor.CORNSILK);
    LONG_OPAQUE_LIST.remove(NamedColor.CHARTREUSE);
    LONG_OPAQUE_LIST.remove(NamedColor.MOCCASIN);
    LONG_OPAQUE_LIST.remove(NamedColor.PAPAYA_WHIP);
    LONG_OPAQUE_LIST.remove(NamedColor.BLANCHED_ALMOND);
    LONG_OPAQUE_LIST.remove(NamedColor.DARK_ORCHID);
  }
}
