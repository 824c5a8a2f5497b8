/*
 * Background task that shows a print preview of a JTable. On first use it creates the
 * PrintManager's preview dialog, owned by the table's parent dialog or else its parent frame. It
 * then loads a new TablePrinter for the table and header and makes the dialog visible, and later
 * previews reuse the cached dialog.
 */
package ts.gui.print;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JTable;

import app.gui.BackgroundTask;
import app.gui.BusyIndicator;
import ts.gui.window.WindowUtil;

class PreviewTableTask extends BackgroundTask {
  final PrintManager printManager;
  final JTable table;
  final String headerText;
  final BusyIndicator busy;

  PreviewTableTask(PrintManager printManager, JTable table, String headerText, BusyIndicator busy) {
    super();
    this.printManager = printManager;
    this.table = table;
    this.headerText = headerText;
    this.busy = busy;
  }

  @Override
  public Object compute() {
    if (table != null) {
      // Only the first preview builds, sizes and places the dialog; later runs just replace the
      // printable.
      if (printManager.previewDialog == null) {
        Frame frame = null;
        Dialog dialog = WindowUtil.getParentDialog(table);
        if (dialog != null) printManager.previewDialog = new PrintPreviewDialog(dialog); else {
          frame = WindowUtil.getParentFrame(table);
          // With neither a parent dialog nor a parent frame, no dialog is created and no preview
          // is shown.
          if (frame == null) return this;
          printManager.previewDialog = new PrintPreviewDialog(frame);
        }
        printManager.previewDialog.pack();
        // The fixed 450 by 450 size replaces the size chosen by pack.
        printManager.previewDialog.setSize(450, 450);
        if (dialog != null) printManager.previewDialog.setLocationRelativeTo(dialog); else if (frame != null) printManager.previewDialog.setLocationRelativeTo(frame);
      }
      TablePrinter printer = new TablePrinter(table, headerText);
      printManager.previewDialog.setPrintable(printer);
      printManager.previewDialog.setVisible(true);
    }
    return this;
  }

  @Override
  public void onStart() {
    if (busy != null) busy.setBusy(false);
  }
}
