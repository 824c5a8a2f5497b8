/*
 * Background task behind a TablePrintPreviewAction. It reuses the action's preview dialog, or
 * creates one owned by the table's parent dialog or else its parent frame. It then shows a new
 * TablePrinter for the action's table. The header comes from the action's options when present,
 * otherwise from its title.
 */
package ts.gui.print;

import java.awt.Dialog;
import java.awt.Frame;

import app.gui.BackgroundTask;
import ts.gui.window.WindowUtil;

class PrintPreviewDialogTask extends BackgroundTask {
  final TablePrintPreviewAction context;

  PrintPreviewDialogTask(TablePrintPreviewAction action) {
    super();
    context = action;
  }

  @Override
  public Object compute() {
    if (context.getTable() != null) {
      if (TablePrintPreviewAction.getPreviewDialog(context) == null) {
        Frame frame = null;
        Dialog dialog = WindowUtil.getParentDialog(context.getTable());
        if (dialog != null) {
          TablePrintPreviewAction.setPreviewDialog(context, new PrintPreviewDialog(dialog));
        } else {
          frame = WindowUtil.getParentFrame(context.getTable());
          // When no owner window is found, no dialog is created and no preview is shown.
          if (frame == null) return this;
          TablePrintPreviewAction.setPreviewDialog(context, new PrintPreviewDialog(frame));
        }
        // After pack the dialog gets a fixed 450 by 450 size and is centered over its owner, but
        // only when it is first created.
        TablePrintPreviewAction.getPreviewDialog(context).pack();
        TablePrintPreviewAction.getPreviewDialog(context).setSize(450, 450);
        if (dialog != null) TablePrintPreviewAction.getPreviewDialog(context).setLocationRelativeTo(dialog); else if (frame != null) TablePrintPreviewAction.getPreviewDialog(context).setLocationRelativeTo(frame);
      }
      String emptyText = "";
      if (context.getOptions() != null) emptyText = context.getOptions().getHeaderText(); else emptyText = context.getTitle();
      TablePrintPreviewAction.getPreviewDialog(context).setPrintable(new TablePrinter(context.getTable(), emptyText));
      TablePrintPreviewAction.getPreviewDialog(context).setVisible(true);
    }
    return this;
  }

  @Override
  public void onStart() {
    // Clears the busy flag of the action's indicator as soon as the task starts, if the action has
    // one.
    if (context.getBusyIndicator() != null) context.getBusyIndicator().setBusy(false);
  }
}
