package app.gui;

import java.awt.Color;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Singleton that turns colors into strings and back. A color string is a name ("RED", case does
 * not matter), "r,g,b" (optionally a fourth alpha part) or hex "#rrggbb" ("0x" or no prefix also
 * read). Named colors are written by name, every other color as "r,g,b".
 */
public class ColorMgr {

  /**
   * Parallel to colorValues: a name and its Color share an index, so both arrays must change
   * together.
   */
  private static final String [] colorNames = {
    "BLACK", "BLUE", "CYAN", "DARK_GRAY", "GRAY", "GREEN", "LIGHT_GRAY",
    "MAGENTA", "ORANGE", "PINK", "RED", "WHITE", "YELLOW" } ;

  private static final Color [] colorValues = {
    Color.BLACK, Color.BLUE, Color.CYAN, Color.DARK_GRAY, Color.GRAY, Color.GREEN, Color.LIGHT_GRAY,
    Color.MAGENTA, Color.ORANGE, Color.PINK, Color.RED, Color.WHITE, Color.YELLOW } ;

  // Maps the rgb value --> shared Color object.
  private HashMap colorCache ;

  private static ColorMgr instance ;

  /**
   * Lazy creation without synchronization, like FontMgr.
   */
  public static ColorMgr Instance() {

    if ( instance == null ) instance = new ColorMgr() ;
    return instance ;
  }


  private ColorMgr() {
    colorCache = new HashMap() ;
  }


  /** The names that parse reads, in the order a chooser lists them. */
  public String[] getColorNames() {
    // A copy, so callers cannot change the table that parse reads.
    return colorNames.clone() ;
  }


  /** Returns the shared Color for r, g, b (0..255). */
  public Color getColor(int r, int g, int b) {
    // The key is the packed RGB with alpha 255, so equal r, g, b share one entry; a part outside
    // 0..255 throws IllegalArgumentException here.
    Integer key = Integer.valueOf(new Color(r, g, b).getRGB()) ;
    Color c = (Color) colorCache.get(key) ;
    if ( c == null ) {
      c = new Color(r, g, b) ;
      colorCache.put(key, c) ;
    }
    return c ;
  }

  public Color createColor(int r, int g, int b) {
    return getColor(r, g, b) ;
  }


  /**
   * Reads a color string; a null, empty or unreadable spec gives def. A Color passes through.
   */
  public Color parse(Object spec, Color def) {
    if ( spec instanceof Color ) return (Color) spec ;
    if ( spec == null ) return def ;
    String s = spec.toString().trim() ;
    if ( s.length() == 0 ) return def ;

    // Names are compared in upper case with spaces as underscores, so "light gray" finds
    // LIGHT_GRAY.
    String name = s.toUpperCase(Locale.ENGLISH).replace(' ', '_') ;
    // The forms without underscore are read too.
    if ( name.equals("DARKGRAY") ) name = "DARK_GRAY" ;
    if ( name.equals("LIGHTGRAY") ) name = "LIGHT_GRAY" ;
    for ( int j = 0; j < colorNames.length; j++ ) {
      if ( colorNames[j].equals(name) ) return colorValues[j] ;
    }

    try {
      // A comma means decimal parts; any count other than three or four gives def.
      if ( s.indexOf(',') >= 0 ) {
        StringTokenizer st = new StringTokenizer(s, ",") ;
        int n = st.countTokens() ;
        if ( n != 3 && n != 4 ) return def ;
        int r = Integer.parseInt(st.nextToken().trim()) ;
        int g = Integer.parseInt(st.nextToken().trim()) ;
        int b = Integer.parseInt(st.nextToken().trim()) ;
        // A color with alpha is created new each time and not cached.
        if ( n == 4 ) return new Color(r, g, b, Integer.parseInt(st.nextToken().trim())) ;
        return getColor(r, g, b) ;
      }
      String hex = s ;
      if ( hex.startsWith("#") ) hex = hex.substring(1) ;
      else if ( hex.startsWith("0x") || hex.startsWith("0X") ) hex = hex.substring(2) ;
      // Exactly six hex digits are read; a three-digit form such as "#fff" gives def.
      if ( hex.length() != 6 ) return def ;
      int rgb = Integer.parseInt(hex, 16) ;
      // e.g. "#FF8000" gives r = 255, g = 128, b = 0.
      return getColor((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF) ;
    }
    catch ( IllegalArgumentException e ) {
      // NumberFormatException and Color's range error are both IllegalArgumentException, so
      // "300,0,0" or "#GGGGGG" gives def.
      return def ;
    }
  }


  /** The name of a named color, else def. */
  public String findColorName(Color c, String def) {
    if ( c == null ) return def ;
    for ( int j = 0; j < colorValues.length; j++ ) {
      // getRGB includes alpha, so a translucent color never matches a name.
      if ( colorValues[j].getRGB() == c.getRGB() ) return colorNames[j] ;
    }
    return def ;
  }


  /** The string parse reads back: the name, else "r,g,b" ("r,g,b,a" when not opaque); def for null. */
  public String format(Color c, String def) {
    if ( c == null ) return def ;
    // Names stand for opaque colors, so a translucent one is written with its alpha part.
    if ( c.getAlpha() != 255 ) {
      return c.getRed() + "," + c.getGreen() + "," + c.getBlue() + "," + c.getAlpha() ;
    }
    String name = findColorName(c, null) ;
    if ( name != null ) return name ;
    return c.getRed() + "," + c.getGreen() + "," + c.getBlue() ;
  }

  public String format(Color c) { return format(c, "") ; }

  /**
   * All of these format exactly as format(c, def), or with "" as def.
   */
  public String formatColor(Color c, String def) { return format(c, def) ; }
  public String formatColor(Color c) { return format(c, "") ; }
  public String formatColorOrDefault(Color c, String def) { return format(c, def) ; }
  public String toColorString(Color c, String def) { return format(c, def) ; }
  public String colorToString(Color c, String def) { return format(c, def) ; }
  public String colorToString(Color c) { return format(c, "") ; }
  public String toColorName(Color c, String def) { return format(c, def) ; }
  public String getColorName(Color c) { return format(c, "") ; }
  public String toSpecString(Color c) { return format(c, "") ; }


  /** Reads a color string and gives it as "#rrggbb" (for HTML), or def when it does not parse. */
  public String getColorString(String spec, String def) {
    Color c = parse(spec, null) ;
    // toHexString drops alpha, so "0,0,0,128" gives "#000000".
    return (c != null) ? toHexString(c, "#") : def ;
  }


  public static String toHexString(Color c, String prefix) {
    if ( c == null ) return null ;
    // Alpha is masked off and six digits are kept; e.g. blue gives "#0000FF".
    return ((prefix != null) ? prefix : "") + String.format("%06X", Integer.valueOf(c.getRGB() & 0xFFFFFF)) ;
  }

  public static String toHexString(Color c) { return toHexString(c, "#") ; }


  /**
   * Multiplies r, g and b by factor (below 1 darker, above 1 lighter), each kept in 0..255;
   * alpha stays.
   */
  public Color scale(Color c, double factor) {
    if ( c == null ) return null ;
    // factor must not be negative: parts are clamped only at 255, and Color rejects a negative
    // part. E.g. 200 * 1.5 = 300 gives 255.
    int r = Math.min(255, (int) Math.round(c.getRed() * factor)) ;
    int g = Math.min(255, (int) Math.round(c.getGreen() * factor)) ;
    int b = Math.min(255, (int) Math.round(c.getBlue() * factor)) ;
    return new Color(r, g, b, c.getAlpha()) ;
  }

  /**
   * These three are the same as scale.
   */
  public Color scaleBrightness(Color c, double factor) { return scale(c, factor) ; }
  public Color deriveColor(Color c, double factor) { return scale(c, factor) ; }
  public Color dim(Color c, double factor) { return scale(c, factor) ; }

}
