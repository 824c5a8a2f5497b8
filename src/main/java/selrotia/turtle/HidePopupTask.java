package selrotia.turtle;

import java.awt.Point;

import javax.swing.SwingUtilities;

/**
 * Closes the visible popup menu of a turtle component; a second click on the component thus
 * hides the popup instead of opening it again. The point is where the click happened.
 */
class HidePopupTask implements Runnable {
  private final TurtleViewComponent component;
  private final Point point;

  HidePopupTask(TurtleViewComponent component, Point point) {
    this.component = component;
    this.point = point;
  }

  @Override
  public void run() {
    // Posted to the event queue, so the popup is hidden only after the events already queued.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        // The component may have no popup menu.
        if (component.popupMenu != null)
          component.popupMenu.setVisible(false);
      }
    });
  }
}
