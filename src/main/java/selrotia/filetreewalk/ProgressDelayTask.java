package selrotia.filetreewalk;

import javax.swing.JFrame;

import ts.gui.window.WindowUtil;
import app.util.ThreadUtil;

/**
 * decide if progress monitor should be popped up:<br/>
 * if the worker is neither done nor cancelled after a delay,
 * the progress monitor is activated.
 *
 */
class ProgressDelayTask implements Runnable {
	final ProgressStateListener listener;
	
	ProgressDelayTask(ProgressStateListener lst) {
		listener = lst;
	}
	
	@Override
	public void run() {
		// short delay before showing the monitor
		
		ThreadUtil.sleep (1000 - 79);

		if (! listener.treeBuilder.worker.isDone() && ! listener.treeBuilder.worker.isCancelled()) {

			if (listener.treeBuilder.parentComponent instanceof JFrame) {
				WindowUtil.bringToFront((JFrame) listener.treeBuilder.parentComponent);
			}
			// The monitor is shown only if the worker is still running after the delay.
			listener.progressMonitor.setProgress(1);
		}
	}
}
