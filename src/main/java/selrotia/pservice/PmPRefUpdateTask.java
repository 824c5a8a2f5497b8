/*
 * Walks every file listed under the PROZESSMODELLE subdirectory in the background, imports each as
 * a Graph and lets the owner's updateGraphPLinks rework it for the given prefix and name, writing
 * back only graphs it reports as changed. The shared cancelFlag array is cleared at the start and
 * checked before each file. After the walk, open frames are updated and the owner's progress
 * dialog is hidden.
 */
package selrotia.pservice;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.gui.SwingUtils;
import app.util.ThreadUtil;

import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.filetreewalk.FileTreeTabbedPane;

class PmPRefUpdateTask implements Runnable
{
	/**
	 * One-element array shared with the owner, so a cancel set on another thread is seen by this
	 * task's loop check.
	 */
	final boolean[] cancelFlag;
	final String prefix;
	final String name;
	final boolean forceFlag;
	final boolean renameFlag;
	final ExplorerChangeManager owner;

	PmPRefUpdateTask(ExplorerChangeManager owner, boolean[] cancelFlag, String prefix, String name, boolean forceFlag, boolean renameFlag)
	{
		this.owner = owner;
		this.cancelFlag = cancelFlag;
		this.prefix = prefix;
		this.name = name;
		this.forceFlag = forceFlag;
		this.renameFlag = renameFlag;
	}

	@Override
	public void run()
	{
		ThreadUtil.sleep(250);
		// Clearing the flag after the pause means only a cancel requested from here on stops the
		// walk.
		cancelFlag[0] = false;

		String selObject_typename = prefix;
		String name = this.name;

		GraphExportUtil graphExp;
		File f;
		String filepath;
		Graph graph = null;

		List<?> allFiles = null;
		if (FileTreeTabbedPane.getInstance() != null)
		{
			allFiles = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir("PROZESSMODELLE", null, true);
		}
		int imax = (allFiles != null) ? allFiles.size() : 0;
		// allFiles stays null if no file tree instance exists; then no file is iterated.
		for (Iterator<?> it = (allFiles != null) ? allFiles.iterator() : Collections.emptyIterator(); it.hasNext() && !ThreadUtil.firstElementTrue(cancelFlag);)
		{
			f = (File) it.next();
			filepath = f.getPath();
			graphExp = GraphExportUtil.Instance();
			graph = graphExp.importGraph(filepath, true);

			// skip all files that cannot be imported correctly
			if (graph == null)
				continue;

			{
				// Only a true result rewrites the file; unchanged graphs are not saved.
				if (owner.updateGraphPLinks(graph, name, selObject_typename, forceFlag, renameFlag, cancelFlag) == true)
				{
					// export again !!!
					boolean updateXml = graphExp.getUpdateXmlAuthor();
					// Author updating is switched off for this write only and the earlier setting
					// is put back, so the exporter keeps it for later uses.
					graphExp.setUpdateXmlAuthor(false);
					graphExp.exportGraph(graph, filepath, 1);
					graphExp.setUpdateXmlAuthor(updateXml);
				}

			}
		}
		// update diagram frames after all files are done, on the event thread that paints them
		SwingUtils.invokeAndWait(() -> owner.updatePInPmFrames(name, selObject_typename, forceFlag, renameFlag, cancelFlag));
		// Reached whether the walk finished or was cancelled.
		ThreadUtil.sleep(1000);
		owner.progressDialog.setVisible(false);
		System.out.println("updatePM_P_References DONE");
	}

}
