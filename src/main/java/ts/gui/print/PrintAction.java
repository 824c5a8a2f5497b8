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
    // A TablePrinter and any other Printable are printed through two different dialog routines.
    if (dialog.printable instanceof TablePrinter) {
        PrintPreviewDialog.access$400(dialog, (TablePrinter) dialog.printable);
    } else
    PrintPreviewDialog.access$500(dialog, dialog.printable);
  }
}
