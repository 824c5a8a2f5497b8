/*
 * Listener on the preview's scale combo box that starts a new ScaleThread for each selection,
 * passing itself so the thread can reach the host.
 */
package ts.gui.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener for the scale combobox
class ScaleListener implements ActionListener {
  final PageFlowHost dialog;

  ScaleListener(PageFlowHost PageFlowHost) {
    this.dialog = PageFlowHost;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    new ScaleThread(this).start();
  }
}
