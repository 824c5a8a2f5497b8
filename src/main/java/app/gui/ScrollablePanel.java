/*
 * Panel for use inside a scroll pane. Its width always follows the viewport, so it never scrolls
 * sideways, while its height follows the viewport only when fillViewportHeight is true.
 */
package app.gui;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

/**
* A panel that is enabled for scrolling.
*/
public class ScrollablePanel extends JPanel implements Scrollable {
  private boolean fillViewportHeight;

  public ScrollablePanel(boolean fillViewportHeight) {
    this.fillViewportHeight = fillViewportHeight;
  }

  public Dimension getPreferredScrollableViewportSize() {
    return getPreferredSize();
  }

  /**
   * Scrolls a fixed 15 pixels per block and 10 per unit, whatever the orientation or direction.
   */
  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
    return 15;
  }

  public boolean getScrollableTracksViewportWidth() {
    return true;
  }

  public boolean getScrollableTracksViewportHeight() {
    return fillViewportHeight;
  }

  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
    return 10;
  }
} //class ScrollablePanel
