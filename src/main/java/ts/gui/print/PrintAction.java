/*
 * Menu action of the preview dialog that prints the shown printable, sending a TablePrinter
 * through printByType and any other printable through printPrintable.
 */
package ts.gui.print;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import app.gui.AbstractMenuAction;

class PrintAction extends AbstractMenuAction {
  final PrintPreviewDialog dialog;

  PrintAction(PrintPreviewDialog PrintPreviewDialog, String name, Icon icon) {
    super(name, icon);
    dialog = PrintPreviewDialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (dialog.printable instanceof TablePrinter) {
        dialog.printByType((TablePrinter) dialog.printable);
    } else
    dialog.printPrintable(dialog.printable);
  }
}
