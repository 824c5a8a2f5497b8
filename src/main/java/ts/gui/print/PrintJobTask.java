package ts.gui.print;

import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import app.gui.BackgroundTask;

/**
 * an updater thread
 * 
 */
class PrintJobTask extends BackgroundTask {
	final Printable printable; // subject to mutual cross reference
	final PrintPreviewDialog owner; // subject to mutual cross reference
	

/**
 * constructor
 */
PrintJobTask(PrintPreviewDialog pOwner, Printable pPrintable) {
	super();
	owner = pOwner;
	printable = pPrintable;
}

/**
 * asynchronously print the printable
 * @return null if failed or cancelled
 */
@Override
public Object compute() {
 	try {
		PrinterJob printJob = PrinterJob.getPrinterJob();
		PageFormat pageFormat = printJob.defaultPage();
		// Always prints landscape, ignoring any page format chosen in page setup.
		pageFormat.setOrientation(PageFormat.LANDSCAPE);
		printJob.setPrintable(printable, pageFormat);
		// A cancelled print dialog returns null, leaving the preview open.
		if (printJob.printDialog()) {
			printJob.print();
			return this;
		} else {
			return null;
		}
	} catch (PrinterException printErr) {
		printErr.printStackTrace();
		System.err.println("ERR_33486401593_Printing_error: "+ printErr.toString());
		return null;
	}
}

@Override
public void onStart() {
  	owner.setBusy(false);
  	// Only a completed print closes the preview; failure or cancel keeps it open.
  	if (get() != null) owner.onCancel();
}




}
