/*
 * Tells whether either side of a split pane is squeezed to zero size, measuring width for a
 * horizontal split and height otherwise. A null pane or a missing side counts as not collapsed.
 */
package app.gui;

import java.awt.Component;

import javax.swing.JSplitPane;

public class SplitPaneUtil {

   private JSplitPane splitPane = new JSplitPane() ;


  public static boolean isCollapsed(JSplitPane pane) {
    if ( pane == null ) return false ;
    return isComponentCollapsed(pane, pane.getLeftComponent()) ||
           isComponentCollapsed(pane, pane.getRightComponent()) ;
  }


  private static boolean isComponentCollapsed(JSplitPane pane, Component component) {
    if ( pane == null || component == null ) {
      return false;
    }
    int size = (pane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT)?
            component.getWidth() : component.getHeight();
    return size == 0;
  }

}
