package ts.gui.print;

import app.gui.BackgroundTask;

/**
 * an updater thread
 * 
 */
class PrintTypeTask extends BackgroundTask {

	final TablePrinter printType; // subject to mutual cross reference
	
	final PrintPreviewDialog owner; // subject to mutual cross reference
	
	

/**
 * constructor
 */
PrintTypeTask(PrintPreviewDialog pOwner, TablePrinter pPrintType) {
	super();
	owner = pOwner;
	printType = pPrintType;
}

/**
 * asynchronously print by type
 * @return this
 */
@Override
public Object compute() {
	// Only the print type is passed; no table or title is given here.
	PrintManager.getInstance().printTable(printType, null, null);
	return this;
}

@Override
public void onStart() {
  	// Busy is cleared when the task completes, whatever the print outcome.
  	owner.setBusy(false);
}




}
