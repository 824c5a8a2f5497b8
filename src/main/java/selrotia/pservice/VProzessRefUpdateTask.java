/*
 * Walks every file under PROZESSE in the background, skips graphs not detected as process graphs,
 * and lets the owner's updateGraphVProzesse apply the mode and keep options for the given prefix
 * and name, re-exporting a graph when that call returns a positive count. The shared cancelFlag
 * array is cleared first and checked before each file. Afterwards open frames are updated and the
 * progress dialog is hidden after a one second pause.
 */
package selrotia.pservice;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.util.ThreadUtil;

import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.filetreewalk.FileTreeTabbedPane;

class VProzessRefUpdateTask implements Runnable
{
	final boolean[] cancelFlag;
	final String prefix;
	final String name;
	final int mode;
	final boolean keepOld;
	final boolean keepNew;
	final ExplorerChangeManager owner;

	VProzessRefUpdateTask(ExplorerChangeManager owner, boolean[] cancelFlag, String prefix, String name, int mode, boolean keepOld, boolean keepNew)
	{
		this.owner = owner;
		this.cancelFlag = cancelFlag;
		this.prefix = prefix;
		this.name = name;
		this.mode = mode;
		this.keepOld = keepOld;
		this.keepNew = keepNew;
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
			allFiles = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir("PROZESSE", null, true);
		}
		int result = 0;
		int diagraph_type = 0;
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

			// check process graph !!!
			diagraph_type = SelroTiaUtil.detectGraphTypeFromGraph(graph, 0);
			// Only graphs of type typeProcess go on; other graph types in the folder are left
			// untouched.
			if (diagraph_type != SelroTiaUtil.typeProcess)
				continue;

			result = 0;

			{
				// Argument order differs from the constructor: mode and keepOld come before prefix
				// and name.
				result = owner.updateGraphVProzesse(graph, mode, keepOld, selObject_typename, name, keepNew, cancelFlag);

				// Any positive count counts as a change; zero leaves the file as it was, with the
				// author setting restored after a write.
				if (result > 0)
				{
					// export again !!!
					boolean updateXml = graphExp.getUpdateXmlAuthor();
					graphExp.setUpdateXmlAuthor(false);
					graphExp.exportGraph(graph, filepath, 1);
					graphExp.setUpdateXmlAuthor(updateXml);

				}
			}
		}

		// update diagram frames after all files are done
		owner.updateVProzesseInFrames(mode, keepOld, selObject_typename, name, keepNew, cancelFlag);
		ThreadUtil.sleep(1000);
		owner.progressDialog.setVisible(false);
		System.out.println("updateP_VProzess_References DONE");
	}

}
