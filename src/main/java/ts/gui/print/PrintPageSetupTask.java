package ts.gui.print;

import java.awt.print.PrinterJob;

import app.gui.BackgroundTask;

/**
 * an updater thread
 * 
 */
class PrintPageSetupTask extends BackgroundTask {

	final PrintPageSetupAction owner; // subject to mutual cross reference
	
/**
 * constructor
 */
PrintPageSetupTask(PrintPageSetupAction pOwner) {
	super();
	owner = pOwner;
}

/**
 * asynchronously show the page setup dialog
 * @return this
 */
@Override
public Object compute() {
    // The outcome of page setup is ignored; the task always reports completion.
    PrintManager.getInstance().showPageSetup(PrinterJob.getPrinterJob());
	return this;
}

@Override
public void onStart() {
  	// Busy is cleared after page setup whether it was accepted or cancelled.
  	if (owner.getBusyIndicator() != null) owner.getBusyIndicator().setBusy(false);
}



}
