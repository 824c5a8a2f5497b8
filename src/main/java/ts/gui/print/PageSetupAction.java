/*
 * Menu action of a print preview dialog that first marks the dialog busy and then starts a
 * PageSetupTask built from this action.
 */
package ts.gui.print;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import app.gui.AbstractMenuAction;

class PageSetupAction extends AbstractMenuAction {
  final PrintPreviewDialog dialog;

  PageSetupAction(PrintPreviewDialog PrintPreviewDialog, String name, Icon icon) {
    super(name, icon);
    dialog = PrintPreviewDialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.setBusy(true);
    new PageSetupTask(this).start();
  }
}
