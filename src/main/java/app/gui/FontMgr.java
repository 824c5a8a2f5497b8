/*
 * A singleton that builds and caches AWT fonts and converts between style codes, English style
 * names and localized style labels. Fonts from createFont and from the derive methods go into one
 * map keyed by a CompositeKey of name, style and size, and a later lookup with an equal key
 * returns the stored Font. Style labels are read from GuiMessages once, when the instance is
 * built, and are used for both display and parsing. Font specs are text of the form
 * name,style,size, which toSpecString writes and parseFont reads.
 */
package app.gui;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JPanel;

import app.util.MapUtil;
import app.util.NumberUtil;

public class FontMgr {

  /**
   * When true, createFont goes through createDialogFont, which enlarges Dialog fonts. It starts
   * false.
   */
  private static boolean useDialogSizeAdjust = false ;

  /**
   * styleNames, styleCodes and styleLabels are parallel arrays: index j holds one style's English
   * name, its Font code and its localized label. For example, index 3 is BoldItalic with Font.BOLD
   * + Font.ITALIC.
   */
  private String [] styleNames =  {"Plain", "Bold", "Italic", "BoldItalic"} ;
  private int    [] styleCodes = {Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD + Font.ITALIC} ;
  /**
   * Separates the fields of a spec string, and is shared by toSpecString and parseFont so the two
   * agree.
   */
  private String separator     = "," ;
  private String [] styleLabels ;
  /**
   * Maps each English style name to its localized label, for mapAliases.
   */
  private Map    nameAliases ;

  // Maps composite key of font name, style and size --> Font.
  private HashMap fontCache ;

  private static FontMgr instance ;

  /**
   * Creates the instance on the first call and returns that same object on every later call.
   */
  public static FontMgr Instance() {

    if ( instance == null ) instance = new FontMgr() ;
    return instance ;
  }


  /**
   * The labels are filled in styleNames order, so index j matches across all three arrays. They
   * are read from GuiMessages only here, so later message changes are not seen.
   */
  private FontMgr() {

    fontCache = new HashMap() ;
    styleLabels = new String[styleNames.length] ;

    nameAliases = new MapUtil.IgnoreCase_String_Map(styleNames.length) ;

    String l1 = GuiMessages.getInstance().Get("&font.Plain") ;
    styleLabels[0] = l1 ;
    nameAliases.put(styleNames[0], styleLabels[0]) ;

    String l2 = GuiMessages.getInstance().Get("&font.Bold") ;
    styleLabels[1] = l2 ;
    nameAliases.put(styleNames[1], styleLabels[1]) ;

    String l3 = GuiMessages.getInstance().Get("&font.Italic") ;
    styleLabels[2] = l3 ;
    nameAliases.put(styleNames[2], styleLabels[2]) ;

    String l4 = GuiMessages.getInstance().Get("&font.BoldItalic") ;
    styleLabels[3] = l4 ;
    nameAliases.put(styleNames[3], styleLabels[3]) ;

  }


  public String   getSeparator() { return separator ; }

  public String[] getStyleLabels() { return styleLabels ; }

  /**
   * Returns a new array of the same length in which each English style name is replaced by its
   * label and every other entry is kept. For example, {"Bold", "Serif"} becomes {Bold's label,
   * "Serif"}. Null input gives an empty array.
   */
  public String[] mapAliases(String[] A) {
    int    N = (A != null)? A.length : 0 ;
    String[] B = new String[N] ;
    for ( int j = 0; j < N; ++j ) {
      String name = A[j] ;
      String mapped = name ;
      // lookup alias
      String alias = (String) nameAliases.get(name) ;
      if ( alias != null ) mapped = alias ;
      B[j] = mapped ;
    }
    return B ;
  }


  /**
   * Uses an exact, case-sensitive match, so "Bold" becomes its label while "bold" and null come
   * back unchanged.
   */
  public String localizeStyleName(String style) {
    if ( null == style )  return style ;
    for ( int j = 0; j < styleNames.length; j++ ) {
      if ( styleNames[j].equals(style) ) return styleLabels[j] ;
    }
    return style ;
  }


  public Font createFont(String fontName, int fontStyle, int fontSize) {
    if ( useDialogSizeAdjust ) return createDialogFont(fontName, fontStyle, fontSize) ;
    else return createCachedFont(fontName, fontStyle, fontSize) ;
  }


  /**
   * "Default" is turned into Font.DIALOG before the availability check. A name that FontRegistry
   * reports as unavailable is replaced by the literal "Default", and the font is cached and built
   * under that name. For example, an unknown "Foo" 12 is stored under the key Default, style, 12.
   */
  private Font createCachedFont(String name, int style, int size) {

    if ( name != null && name.equalsIgnoreCase("Default") ) name = Font.DIALOG ;

    FontRegistry fontReg = FontRegistry.getInstance() ;

    if ( !fontReg.isFontAvailable(name) ) {
      System.out.println("WARN_237299426371: FontMgr_unknown_fontname: <" + name + "> using_Default") ;
      name = "Default" ;
    }

    CompositeKey key = new CompositeKey(name, style, size) ;
    Font font = (Font) fontCache.get(key) ;

    if ( font != null ) return font ;

    font = new Font(name, style, size) ;
    fontCache.put(key, font) ;
    return font ;
  }


  /**
   * Derives the font first, then keys the result by its own name, style and integer getSize(). If
   * an equal key is already cached, the cached Font is returned in place of the new one. Sizes
   * that round to the same integer therefore share one entry. Null input gives null.
   */
  public Font deriveStyleAndSize(Font font, int style, float size) {

    Font f = null ;

    if ( font != null ) {

      Font  font2 = font.deriveFont(style, size) ;
      CompositeKey key = new CompositeKey(font2.getName(), font2.getStyle(), font2.getSize()) ;
      Font x = (Font) fontCache.get(key) ;
      if ( x != null ) {
        f = x ;
      }
      else {
        fontCache.put(key, font2) ;
        f = font2 ;
      }
    }
    return f ;
  }


  /**
   * Works like deriveStyleAndSize but changes only the size. A cache hit returns the earlier Font
   * object.
   */
  public Font deriveSize(Font font, float size) {

    Font f = null ;

    if ( font != null ) {

      Font newFont = font.deriveFont(size) ;
      CompositeKey key = new CompositeKey(newFont.getName(), newFont.getStyle(), newFont.getSize()) ;
      Font x = (Font) fontCache.get(key) ;
      if ( x != null ) {
        f = x ;
      }
      else {
        fontCache.put(key, newFont) ;
        f = newFont ;
      }
    }
    return f ;
  }


  /**
   * Works like deriveStyleAndSize but changes only the style, keeping the size.
   */
  public Font deriveStyle(Font font, int style) {

    Font f = null ;

    if ( font != null ) {

      Font newFont = font.deriveFont(style) ;
      CompositeKey key = new CompositeKey(newFont.getName(), newFont.getStyle(), newFont.getSize()) ;
      Font x = (Font) fontCache.get(key) ;
      if ( x != null ) {
        f = x ;
      }
      else {
        fontCache.put(key, newFont) ;
        f = newFont ;
      }
    }
    return f ;
  }


  /**
   * Line height is ascent + descent + leading from the component's metrics, for example 12 + 3 + 1
   * = 16. A result of -1 means the component, the font or the metrics were missing.
   */
  public int getLineHeight(Component c, Font font) {
    int lineHeight = -1 ;
    if ( c == null || font == null ) return lineHeight ;
    FontMetrics fontMetrics = c.getFontMetrics(font) ;
    if ( fontMetrics != null ) {
      lineHeight = fontMetrics.getAscent() +  fontMetrics.getDescent() + fontMetrics.getLeading() ;
    }
    return lineHeight ;
  }


  /**
   * -1 means the component or the font was missing. str goes straight to stringWidth.
   */
  public int getStringWidth(Component c, Font font, String str) {
    int width = -1 ;
    if ( c == null || font == null ) return width ;
    FontMetrics fontMetrics = c.getFontMetrics(font) ;
    if ( fontMetrics != null ) {
      width = fontMetrics.stringWidth(str) ;
    }
    return width ;
  }


  /**
   * Reverse lookup in the parallel arrays. A code outside the four combinations, such as 4, gives
   * null.
   */
  public String getStyleName(int styleCode) {

    for ( int j = 0; j < styleCodes.length; j++ ) {
      if ( styleCode == styleCodes[j] ) return styleNames[j] ;
    }
    return null ;
  }


  public String getStyleLabel(int styleCode) {

    for ( int j = 0; j < styleCodes.length; j++ ) {
      if ( styleCode == styleCodes[j] ) return styleLabels[j] ;
    }
    return null ;
  }


  /**
   * At each index it accepts either the English name or the localized label, ignoring case. -1
   * means no match or null input, and parseFont rejects that.
   */
  public int getStyleCode(String styleName) {
    if ( null != styleName ) {
      for ( int j = 0; j < styleCodes.length; j++ ) {
        if ( styleName.equalsIgnoreCase(styleNames[j]) ) return styleCodes[j] ;
        if ( styleName.equalsIgnoreCase(styleLabels[j]) ) return styleCodes[j] ;
      }
    }
    return -1 ;
  }


  /**
   * Produces name,style,size, for example Serif,Bold,12. It returns the empty string for a null
   * font or for a style that getStyleName cannot name.
   */
  public String toSpecString(Font font) {

    String specString = "" ;
    if ( font == null ) return specString ;

    String styleString = getStyleName(font.getStyle()) ;
    if ( styleString ==  null ) return specString ;

    StringBuffer buf = new StringBuffer() ;
    buf.append(font.getName()).append(separator) ;
    buf.append(styleString).append(separator) ;
    buf.append(font.getSize()) ;
    specString = buf.toString() ;

    return specString ;
  }


  public Font parse(Object obj, Font defaultFont) {
    return parseFont(obj, defaultFont, false) ;
  }


  /**
   * Reads at most three separator-split tokens: name, style and size. If the name is empty, the
   * style is unknown or the size is not positive, it returns defaultFont and prints a message only
   * when warn is true. StringTokenizer skips empty fields, so "Serif,,12" reads "12" as the style
   * and falls back to the default. "Serif,bold,14" goes through createFont as 14-point bold Serif.
   */
  public Font parseFont(Object obj, Font defaultFont, boolean warn) {
    Font result  = defaultFont ;
    if ( obj != null ) {
      String str = obj.toString() ;
      if ( str != null && str.length() > 0 ) {
        StringTokenizer st = new StringTokenizer(str, separator) ;
        int cnt = 0 ;
        String fontNameStr = null ;
        String fontStyleStr = null ;
        int    fontSize = -1 ;
        while ( st.hasMoreTokens() ) {
          String str2 = st.nextToken() ;
          if ( cnt == 0 ) {
            fontNameStr = (str2 != null)? str2.trim() : null ;
          }
          else if ( cnt == 1 ) {
            fontStyleStr = (str2 != null)? str2.trim() : null ;
          }
          else if ( cnt == 2 ) {
            fontSize = NumberUtil.convertTo_int(str2, fontSize) ;
          }
          cnt += 1 ;
          // Stops after the third token, so any further fields are ignored.
          if ( cnt > 2 ) break ;
        }
        int fontStyle = getStyleCode(fontStyleStr) ;
        if ( fontNameStr == null || fontNameStr.length() < 1 || fontStyle < 0 || fontSize <= 0 ) {
          if ( warn ) System.out.println("ERR_69698493802_Invalid_Font_specification: <" + str + ">") ;
          return result ;
        }
        return createFont(fontNameStr, fontStyle, fontSize) ;
      }
    }
    return result ;
  }


  /**
   * Adds 10 points only when the name is exactly Font.DIALOG, so Dialog 12 is built as 22.
   * "Default" becomes Dialog only later, inside createCachedFont, so it is not enlarged.
   */
  private Font createDialogFont(String fontName, int fontStyle, int fontSize) {
    if ( fontName.equals(Font.DIALOG) ) {
      // enlarge "Dialog" fonts
      return createCachedFont(fontName, fontStyle, fontSize+10) ;
    }
    else {
      return createCachedFont(fontName, fontStyle, fontSize) ;
    }
  }


  public void printCache() {
    System.out.println(describeCache(fontCache)) ;
  }


  /**
   * Appends the first S-1 keys with a trailing ", " and the last key without one, so {a, b} has no
   * stray comma. An empty map gives {}.
   */
  private String describeCache(HashMap map) {
    StringBuffer buf = new StringBuffer() ;
    buf.append("{") ;
    int S = map.size() ;
    if ( S > 0 ) {
      Iterator it = map.entrySet().iterator() ;
      for ( int k = 0; k < S-1; k++ ) {
        Map.Entry entry = (Map.Entry) it.next() ;
        buf.append(entry.getKey() + ", ") ;
      }
      Map.Entry entry = (Map.Entry) it.next() ;
      buf.append(entry.getKey()) ;
    }
    buf.append("}") ;
    return buf.toString() ;
  }


  /**
   * Returns 0 for null or empty text or missing metrics.
   */
  public static final int getTextWidth(String text, FontMetrics metrics) {

    if ( (text == null) || (text.length() < 1) )  return 0 ;
    if ( metrics == null )  return 0 ;
    return metrics.stringWidth(text) ;
  }


  /**
   * Measures with the Graphics' render context and truncates the double width toward zero, so 37.8
   * becomes 37.
   */
  public static final int getTextBoundsWidth(String text, FontMetrics metrics, Graphics g) {

    if ( (text == null) || (text.length() < 1) )  return 0 ;
    if ( (metrics == null) || (g == null) )  return 0 ;
    Rectangle2D r2d = metrics.getStringBounds(text, g) ;
    if ( r2d == null )  return 0 ;
    return (int) r2d.getWidth() ;
  }


  /**
   * Uses the same bounds as the width variant, returning the height truncated toward zero.
   */
  public static final int getTextBoundsHeight(String text, FontMetrics metrics, Graphics g) {

    if ( (text == null) || (text.length() < 1) )  return 0 ;
    if ( (metrics == null) || (g == null) )  return 0 ;
    Rectangle2D r2d = metrics.getStringBounds(text, g) ;
    if ( r2d == null )  return 0 ;
    return (int) r2d.getHeight() ;
  }


  /**
   * A panel that is never shown, used only so getFontMetrics can supply metrics without the caller
   * passing a component.
   */
  private JPanel panel = new JPanel();
 
  
  public FontMetrics getFontMetrics(Font font) {

    if(font == null) return null;
   
    return panel.getFontMetrics(font);
  }


  // Further names under which callers reach the methods above.

  /** @see #deriveSize */
  public Font deriveFont(Font font, int size) {
    // The int size widens to float, so this is deriveSize with a whole-number size and the same
    // caching.
    return deriveSize(font, size) ;
  }

  /** @see #getLineHeight */
  public int getTextHeight(Component c, Font font) {
    return getLineHeight(c, font) ;
  }

}
