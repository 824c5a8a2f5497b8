/*
 * Print button listener that sends the host's printable straight to the default printer in
 * landscape, with no print dialog, shows a wait cursor while printing, and disposes the host
 * afterwards.
 */
package ts.gui.print;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

// Listener for the print button
class PrintListener implements ActionListener {
  final PageFlowHost dialog;

  PrintListener(PageFlowHost PageFlowHost) {
    this.dialog = PageFlowHost;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      PrinterJob prnJob = PrinterJob.getPrinterJob();
      PageFormat pageF = prnJob.defaultPage();
      pageF.setOrientation(PageFormat.LANDSCAPE);
      prnJob.setPrintable(dialog.printable, pageF);
      dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // If print throws, the two steps below are skipped, so the cursor keeps the wait shape, the
      // host stays open, and the error is only written to the console.
      prnJob.print();
      dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      dialog.dispose();
    } catch (PrinterException ex) {
      ex.printStackTrace();
      System.out.println("Printing error: " + ex.toString());
    }
  }
}
