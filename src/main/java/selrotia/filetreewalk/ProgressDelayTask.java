package selrotia.filetreewalk;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.Timer;

import ts.gui.window.WindowUtil;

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
		
		Timer timer = new Timer(1000 - 79, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showIfRunning();
			}
		});
		timer.setRepeats(false);
		timer.start();
	}

	private void showIfRunning() {
		if (! listener.treeBuilder.worker.isDone() && ! listener.treeBuilder.worker.isCancelled()) {

			if (listener.treeBuilder.parentComponent instanceof JFrame) {
				WindowUtil.bringToFront((JFrame) listener.treeBuilder.parentComponent);
			}
			// The monitor is shown only if the worker is still running after the delay.
			if (listener.progressMonitor != null) {
				listener.progressMonitor.setProgress(1);
			}
		}
	}
}
