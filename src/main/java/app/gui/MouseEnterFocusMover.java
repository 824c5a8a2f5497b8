package app.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Mouse listener that makes the component under the mouse request the focus in its
// window when the mouse enters it and the component doesn't have the focus yet.
// The component with this listener must be focusable for this to work.
class MouseEnterFocusMover extends MouseAdapter {
  /**
   * Runs for every entry, even a bare pass of the pointer, so focus follows the mouse without a
   * click.
   */
  @Override
  public void mouseEntered(MouseEvent evt) {
    System.out.println("----MouseEnterFocusMover");
    Component comp = evt.getComponent();
    // Skipping the request when the component already has focus avoids needless focus events on
    // re-entry.
    if(!comp.hasFocus()) {
      comp.requestFocusInWindow();
    }
  }
}
