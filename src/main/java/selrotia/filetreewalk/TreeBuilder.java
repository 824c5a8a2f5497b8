package selrotia.filetreewalk;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JTree;

import app.gui.ActionTimer;
import ts.gui.progressmonitor.MonitorCancelTimer;
import ts.gui.progressmonitor.ReflectiveProgressMonitor;

import selrotia.explore.ExploreTree;

/**
 * tree scanner for a directory with multiple trees:<br/>
 * 
 * scans the project directory in a background worker<br/>
 *
 */
public class TreeBuilder {

	TreeWalkWorker worker;

	Component parentComponent;
	FileTreeTabbedPane walkSettings;
	
	
	
	/**
	 * main method of TreeBuilder: start scanning the project directory using a file tree walk.
	 * 
	 * @param projectDir			scan directory
	 * @param treeList				trees included in project
	 */
	public void buildFolderStructure(Path projectDir, List<ScanEntry> treeList) {
		// A null directory or an empty list starts no scan and no monitor.
		if (projectDir == null)
			return;

		int size = treeList != null ? treeList.size() : 0;
		if (size < 1)
			return;
		
        // Clears the selection in every ExploreTree before its model is replaced.
        for (int i = 0; i < size; i++) {
        	ScanEntry fpe = treeList.get(i);
			JTree tree = fpe.tree;
			if (tree instanceof ExploreTree) {

				((ExploreTree) tree).nodeSelected(null);
			}
        }
        
        
		// init
		
		Component parentCmp = parentComponent;
		
		String title = "Ordnerstruktur erstellen...";
		String msg = null;
		
		int minLimit = 0;
		int maxLimit = 100;

		ReflectiveProgressMonitor progressMonitor = null;

		
		// prepare progress monitor
		
		if (parentCmp != null) {
			// Without a parent component there is no monitor, and everything below receives null.
			progressMonitor = new ReflectiveProgressMonitor(parentCmp, title, msg, minLimit, maxLimit);
		}
		
		if (progressMonitor != null) {

			progressMonitor.modal = true;
			
			progressMonitor.indeterminate = true;
			
			// The monitor decides almost at once; its actual appearance is delayed by
			// ProgressDelayTask.
			progressMonitor.setMillisToDecideToPopup(10);
			progressMonitor.setMillisToPopup(10);
			
			progressMonitor.stringPainted = true;
			progressMonitor.progressString = "...";
		}
		
		
		// init worker
		
		worker = new TreeWalkWorker(this);
		worker.rootPath = projectDir;
		worker.items = treeList;
		
		worker.progressMonitor = progressMonitor;
		
		
		// init cancel listener
		
		ActionTimer cancelTimer = null;

		cancelTimer = new MonitorCancelTimer(321, progressMonitor, worker);

		
		// attach a property listener to the worker.
		// property change will be called when the worker state changes
		
		PropertyChangeListener propertyChangeListener = new ProgressStateListener(this, progressMonitor);
		// Attached before execute(), so the STARTED state change is not missed.
		worker.addPropertyChangeListener(propertyChangeListener);

		// init timer and start
		
		if (cancelTimer != null) {
			worker.walkTask = cancelTimer;

			cancelTimer.start();
		}
				

		// start worker
		
		worker.execute();		// = doInBackground
		
		return;
	}

}
