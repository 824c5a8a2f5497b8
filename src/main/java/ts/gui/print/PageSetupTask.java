package ts.gui.print;

import java.awt.print.PrinterJob;

import app.gui.BackgroundTask;

/**
 * an updater thread
 * 
 */
class PageSetupTask extends BackgroundTask {

	final PageSetupAction owner; // subject to mutual cross reference
	
/**
 * constructor
 */
PageSetupTask(PageSetupAction pOwner) {
	super();
	owner = pOwner;
}

/**
 * asynchronously show the page setup dialog
 * @return null if failed or cancelled
 */
@Override
public Object compute() {
	// Returns null when page setup is cancelled, so the preview is not re-rendered.
	return PrintManager.getInstance().showPageSetup(PrinterJob.getPrinterJob()) ? this: null;
}

@Override
public void onStart() {
  	owner.dialog.setBusy(false);
	if (get() != null) {
		// An accepted page setup re-renders the preview with the new format through the dialog's
		// action handler.
		owner.dialog.actionPerformed(null);
	}
}



}
