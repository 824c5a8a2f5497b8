/*
 * Action of the preview dialog that marks the dialog busy and then starts a ZoomUpdateTask built
 * from this action.
 */
package ts.gui.print;

import java.awt.event.ActionEvent;

import app.gui.AbstractMenuAction;

class PrintPreviewAction extends AbstractMenuAction {
  final PrintPreviewDialog dialog;

  PrintPreviewAction(PrintPreviewDialog PrintPreviewDialog) {
    super();
    dialog = PrintPreviewDialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.setBusy(true);
    new ZoomUpdateTask(this).start();
  }
}
