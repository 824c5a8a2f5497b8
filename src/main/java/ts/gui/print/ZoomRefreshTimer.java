package ts.gui.print;

import app.gui.ActionTimer;

/**
 * a timer for retriggering zoom updates 
 * 
 */
class ZoomRefreshTimer extends ActionTimer {

	final PrintPreviewDialog owner; // subject to mutual cross reference
		
	ZoomRefreshTimer(PrintPreviewDialog pOwner,PrintPreviewDialog pListener) {
		super(1000,pListener);
		owner = pOwner;
		// Fires once, 250 ms after start, rather than every second.
		setRepeats(false);
		setInitialDelay(250);
	}
}
