/*
 * Background task that opens the shared PrintManager's page setup dialog for the default
 * PrinterJob, where an accepted page format is stored by the manager.
 */
package ts.gui.print;

import java.awt.print.PrinterJob;

import app.gui.BackgroundTask;
import app.gui.BusyIndicator;

class PageSetupTask2 extends BackgroundTask {
  final PrintManager printManager;
  final BusyIndicator busy;

  PageSetupTask2(PrintManager printManager, BusyIndicator busy) {
    super();
    this.printManager = printManager;
    this.busy = busy;
  }

  @Override
  public Object compute() {
    printManager.showPageSetup(PrinterJob.getPrinterJob());
    return this;
  }

  @Override
  public void onStart() {
    // Clears the busy flag set by the caller as soon as the task starts; busy may be null.
    if (busy != null) busy.setBusy(false);
  }
}
