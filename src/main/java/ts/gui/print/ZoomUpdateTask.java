package ts.gui.print;

import app.gui.BackgroundTask;

/**
 * an updater thread
 * 
 */
class ZoomUpdateTask extends BackgroundTask {
	final PrintPreviewAction owner; // subject to mutual cross reference	
	


/**
 * constructor
 */
ZoomUpdateTask(PrintPreviewAction pOwner) {
	super();
	owner = pOwner;
}

/**
 * asynchronously update the zoom
 * @return this
 */
@Override
public Object compute() {
	// Rescales the existing page panels; no pages are re-rendered.
	owner.dialog.updateZoom();
	return this;
}

@Override
public void onStart() {
  	// Clearing busy here releases the dialog for further zoom or print requests.
  	owner.dialog.setBusy(false);
}




}
