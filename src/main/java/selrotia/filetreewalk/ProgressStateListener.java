/*
 * Reacts to a SwingWorker's "state" property changes. On STARTED it queues a ProgressDelayTask on
 * the event thread, which raises the progress monitor only if the worker is still running after
 * its delay. On DONE it closes the monitor and calls cancel(false) on the tree builder's worker.
 */
package selrotia.filetreewalk;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

import ts.gui.progressmonitor.ReflectiveProgressMonitor;
import app.util.StringUtil;

/**
 * listen to changes in the worker state
 *
 */
class ProgressStateListener implements PropertyChangeListener {

	final TreeBuilder treeBuilder;
	final ReflectiveProgressMonitor progressMonitor;
	
	ProgressStateListener(TreeBuilder tb, ReflectiveProgressMonitor m) {
		treeBuilder = tb;
		progressMonitor = m;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt == null)
			return;
		
		Object o = evt.getSource();
		String prop = evt.getPropertyName();
		Object val = evt.getNewValue();
		
		System.out.println("buildTree.propertyChange " + prop + " : " + val);
		
		if ("state".equals(prop)) {
			// The new value is a SwingWorker.StateValue, whose string form matches the literals
			// "STARTED" and "DONE".
			String state = StringUtil.toString(val, true, "");
			
			if ("STARTED".equals(state)) {
				ProgressDelayTask runnable = new ProgressDelayTask(this);
				SwingUtilities.invokeLater(runnable);
				return;
			}
			else if ("DONE".equals(state)) {
				if (this.progressMonitor != null) {
					this.progressMonitor.close();
				}
				
				// terminate worker
				
				treeBuilder.worker.cancel(false);

				return;
			}
		}
	}

}
