package app.util;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton for text on the system clipboard and for tables written as tab-separated text:
 * one row a line, cells split by a tab. In format 1 a cell's backslash, tab and line breaks are
 * written as \\, \t, \n and \r, so every cell reads back as it was written.
 */
public class ClipboardHelper {

  /**
   * Created on the first getInstance call and kept for the rest of the run.
   */
  private static ClipboardHelper instance ;

  public static ClipboardHelper getInstance() {
    if ( instance == null ) instance = new ClipboardHelper() ;
    return instance ;
  }


  private ClipboardHelper() {
  }


  /** The text on the system clipboard, or def when it holds none or cannot be read. */
  public String getClipboardText(String def) {
    try {
      Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard() ;
      Transferable t = clip.getContents(null) ;
      // Only plain text is taken; other contents, such as an image, give def.
      if ( t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor) ) {
        return (String) t.getTransferData(DataFlavor.stringFlavor) ;
      }
    }
    catch ( Exception e ) {
      // A busy or missing clipboard, such as in a headless run, ends up here and gives def.
      System.out.println("WARN: ClipboardHelper.getClipboardText: " + e) ;
    }
    return def ;
  }


  /** Puts text on the system clipboard; false when the clipboard is not available. */
  public boolean setClipboardText(String text) {
    try {
      StringSelection sel = new StringSelection(text) ;
      // The selection is also its own clipboard owner, so no other object has to be kept.
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel) ;
      return true ;
    }
    catch ( Exception e ) {
      System.out.println("WARN: ClipboardHelper.setClipboardText: " + e) ;
      return false ;
    }
  }

  public boolean copyText(String text) {
    return setClipboardText(text) ;
  }


  /**
   * Writes rows (each an Object[] or a Collection) as tab text; a null cell is written empty.
   */
  public String toTabText(List rows, int format) {
    StringBuilder buf = new StringBuilder() ;
    int n = (rows != null) ? rows.size() : 0 ;
    for ( int i = 0; i < n; i++ ) {
      Object row = rows.get(i) ;
      // A row that is neither a Collection nor an array becomes a one-cell row.
      Object[] cells = (row instanceof Collection) ? ((Collection) row).toArray()
                     : (row instanceof Object[]) ? (Object[]) row
                     : new Object[] { row } ;
      for ( int j = 0; j < cells.length; j++ ) {
        if ( j > 0 ) buf.append('\t') ;
        String s = (cells[j] != null) ? cells[j].toString() : "" ;
        // Other formats write cells unchanged, so a tab or line break inside a cell splits it when
        // read back.
        buf.append(format == 1 ? escape(s) : s) ;
      }
      // Every row ends with a line break, the last one too; parseTable drops the empty piece this
      // leaves.
      buf.append('\n') ;
    }
    return buf.toString() ;
  }


  /**
   * Reads tab text back into a list of String[] rows; null for null text.
   */
  public List parseTable(String text, int format) {
    if ( text == null ) return null ;
    List rows = new ArrayList() ;
    // Limit -1 keeps trailing empty pieces; \r?\n also accepts Windows line ends.
    String[] lines = text.split("\r?\n", -1) ;
    int n = lines.length ;
    // the line break after the last row gives no row
    if ( n > 0 && lines[n - 1].length() == 0 ) n-- ;
    for ( int i = 0; i < n; i++ ) {
      // Limit -1 keeps empty cells at the end, so "a\t" gives two cells, "a" and "".
      String[] cells = lines[i].split("\t", -1) ;
      if ( format == 1 ) {
        for ( int j = 0; j < cells.length; j++ ) cells[j] = unescape(cells[j]) ;
      }
      rows.add(cells) ;
    }
    return rows ;
  }


  /**
   * Maps the first cell of each row (as a string) to the rest of that row (Object[]); a later
   * row with the same first cell wins.
   */
  public Map listToMap(List rows) {
    Map map = new LinkedHashMap() ;
    int n = (rows != null) ? rows.size() : 0 ;
    for ( int i = 0; i < n; i++ ) {
      Object row = rows.get(i) ;
      // A null row gives null cells and is skipped below.
      Object[] cells = (row instanceof Collection) ? ((Collection) row).toArray() : (Object[]) row ;
      if ( cells == null || cells.length == 0 ) continue ;
      Object[] rest = new Object[cells.length - 1] ;
      System.arraycopy(cells, 1, rest, 0, rest.length) ;
      // String.valueOf makes a null first cell the key "null".
      map.put(String.valueOf(cells[0]), rest) ;
    }
    return map ;
  }


  /**
   * Each backslash is doubled so unescape can tell a real backslash from the start of an escape.
   */
  private static String escape(String s) {
    StringBuilder b = new StringBuilder(s.length()) ;
    for ( int i = 0; i < s.length(); i++ ) {
      char c = s.charAt(i) ;
      switch ( c ) {
        case '\\': b.append("\\\\") ; break ;
        case '\t': b.append("\\t") ; break ;
        case '\n': b.append("\\n") ; break ;
        case '\r': b.append("\\r") ; break ;
        default: b.append(c) ;
      }
    }
    return b.toString() ;
  }


  private static String unescape(String s) {
    // Without a backslash there is nothing to undo, so the string comes back as it is.
    if ( s.indexOf('\\') < 0 ) return s ;
    StringBuilder b = new StringBuilder(s.length()) ;
    for ( int i = 0; i < s.length(); i++ ) {
      char c = s.charAt(i) ;
      // A lone backslash at the end is kept; an unknown escape such as \x gives x.
      if ( c == '\\' && i + 1 < s.length() ) {
        char d = s.charAt(++i) ;
        b.append(d == 't' ? '\t' : d == 'n' ? '\n' : d == 'r' ? '\r' : d) ;
      }
      else b.append(c) ;
    }
    return b.toString() ;
  }

}
