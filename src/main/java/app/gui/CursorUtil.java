package app.gui;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.RootPaneContainer;

/**
 * Puts the default cursor back on a window after work that showed the wait cursor.
 */
public final class CursorUtil {

  private CursorUtil() {
  }

  /** Sets the default cursor on the component and, for a window, on its glass pane. */
  public static void resetCursors(Component c) {
    if ( c == null ) return ;
    c.setCursor(Cursor.getDefaultCursor()) ;
    // A window may show the wait cursor on its glass pane, so that is reset too.
    if ( c instanceof RootPaneContainer ) {
      Component glass = ((RootPaneContainer) c).getGlassPane() ;
      if ( glass != null ) glass.setCursor(Cursor.getDefaultCursor()) ;
    }
  }

  /** Like resetCursors, but only where the wait cursor shows. */
  public static void hideWaitCursor(Component c) {
    if ( c == null ) return ;
    // getCursor gives the parent's or the default cursor when none is set, so it is not null here.
    boolean wait = c.getCursor().getType() == Cursor.WAIT_CURSOR ;
    if ( c instanceof RootPaneContainer ) {
      Component glass = ((RootPaneContainer) c).getGlassPane() ;
      wait |= glass != null && glass.getCursor().getType() == Cursor.WAIT_CURSOR ;
    }
    // Both are reset when either one shows the wait cursor.
    if ( wait ) resetCursors(c) ;
  }

}
