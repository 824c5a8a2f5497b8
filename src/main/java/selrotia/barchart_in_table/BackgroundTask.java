/*
 * Runs the owner's calculation with its glass pane marked busy. A ChartException is shown as a
 * warning with its message; on success the task waits 210 ms before clearing the busy state.
 */
package selrotia.barchart_in_table;

import ts.gui.window.MessageDialogs;
import app.util.ThreadUtil;

class BackgroundTask implements Runnable {
	
	final ThroughputTimePane owner;
	
	BackgroundTask(ThroughputTimePane owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void run() {
		this.owner.glassPane.setBusy(true);
		boolean error = false;
		try {
			this.owner.runCalculation();
		}
		catch (ChartException cex) {
			error = true;
			String s = cex.getLocalizedMessage();
			MessageDialogs.showWarning(this.owner, new String[]{s});
		}
		if (!error) {
			ThreadUtil.sleep(210L);
		}
		this.owner.glassPane.setBusy(false);
	}//run
}
