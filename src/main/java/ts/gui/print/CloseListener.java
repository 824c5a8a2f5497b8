/*
 * Action listener that closes the PageFlowHost given at construction by disposing it each time its
 * button fires.
 */
package ts.gui.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener for the close button
class CloseListener implements ActionListener {
  final PageFlowHost dialog;

  CloseListener(PageFlowHost PageFlowHost) {
    this.dialog = PageFlowHost;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.dispose();
  }
}
