/*
 * Background task that prints a JTable directly through PrintManager.printTable with the given
 * header, so the first run may show the page setup dialog before printing.
 */
package ts.gui.print;

import javax.swing.JTable;

import app.gui.BackgroundTask;
import app.gui.BusyIndicator;

class PrintTableTask extends BackgroundTask {
  final PrintManager printManager;
  final JTable table;
  final String headerText;
  final BusyIndicator busy;

  PrintTableTask(PrintManager printManager, JTable table, String headerText, BusyIndicator busy) {
    super();
    this.printManager = printManager;
    this.table = table;
    this.headerText = headerText;
    this.busy = busy;
  }

  @Override
  public Object compute() {
    if (table != null) printManager.printTable(null, table, headerText);
    return this;
  }

  @Override
  public void onStart() {
    // Clears the busy flag set by the caller when the task starts.
    if (busy != null) busy.setBusy(false);
  }
}
