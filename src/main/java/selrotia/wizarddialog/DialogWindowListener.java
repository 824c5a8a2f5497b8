/*
 * Turns the user closing a WizardDialog window into cancel, which clears its result and hides the
 * dialog.
 */
package selrotia.wizarddialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter {
  
  final WizardDialog dialog;

  DialogWindowListener(WizardDialog dialog) {
    this.dialog = dialog;
  }
  
  public void windowClosing(WindowEvent e) {
    dialog.cancel();
  }
}
