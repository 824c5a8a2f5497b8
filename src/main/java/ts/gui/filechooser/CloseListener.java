/*
 * Window listener that records the closing of a PathFileChooser window as a cancel in its return
 * value.
 */
package ts.gui.filechooser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseListener extends WindowAdapter {
  final PathFileChooser target;

  CloseListener(PathFileChooser target) {
    super();
    this.target = target;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    target.returnValue = PathFileChooser.CANCEL_OPTION;
  }

}
