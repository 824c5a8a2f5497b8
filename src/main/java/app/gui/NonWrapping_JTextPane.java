/*
 * A text pane that can stop tracking the viewport's width or height, so content larger than the
 * visible area scrolls instead of being wrapped or squeezed to fit. Each direction has its own
 * flag, off by default, and with a flag off that direction behaves as in a plain JTextPane.
 */
package app.gui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTextPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.StyledDocument;

public class NonWrapping_JTextPane extends JTextPane {

  private boolean  widthNonWrapping ;
  private boolean  heightNonWrapping ;


  public NonWrapping_JTextPane() {
    super() ;
  }

  public NonWrapping_JTextPane (StyledDocument doc) {
    super(doc) ;
  }


  public void setWidthNonWrapping(boolean  value)  { widthNonWrapping = value ; }

  public void setHeightNonWrapping(boolean  value) { heightNonWrapping = value ; }


  public boolean isWidthNonWrapping() { return widthNonWrapping ; }

  public boolean isHeightNonWrapping() { return heightNonWrapping ; }


  /**
   * With the flag on, the pane tracks the width only while its preferred width fits the parent.
   * For example, a preferred width of 800 in a 600-wide viewport returns false, so a horizontal
   * scroll bar appears. With no parent or no UI it keeps tracking.
   */
  @Override
  public boolean getScrollableTracksViewportWidth() {

    if ( !widthNonWrapping )  return super.getScrollableTracksViewportWidth() ;

    Component parent = getParent() ;
    ComponentUI ui = getUI() ;

    if ( parent == null || ui == null )  return true ;

    Dimension defaultSize = parent.getSize() ;
    Dimension prefSize = ui.getPreferredSize(this) ;

    if ( (defaultSize == null) || (prefSize == null) ) {
      return true;
    }
    else {
      return prefSize.width <= defaultSize.width ;
    }
  }


  /**
   * Applies the same rule to height: tracking stops once the preferred height exceeds the parent's
   * height.
   */
  @Override
  public boolean getScrollableTracksViewportHeight() {

    if ( !heightNonWrapping )  return super.getScrollableTracksViewportHeight() ;

    Component parent = getParent() ;
    ComponentUI ui = getUI() ;

    if ( parent == null || ui == null )  return true ;

    Dimension defaultSize = parent.getSize() ;
    Dimension prefSize = ui.getPreferredSize(this) ;

    if ( (defaultSize == null) || (prefSize == null) ) {
      return true;
    }
    else {
      return prefSize.height <= defaultSize.height ;
    }
  }


}
