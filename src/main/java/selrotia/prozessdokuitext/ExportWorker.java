/*
 * Runs a process-documentation export on a SwingWorker background thread. The mode picks the
 * source of the export list: paths referenced from a process-model graph, paths referenced from a
 * process chain, or just the given path. That list goes to ProzessDokuExporter.exportProzessDokus,
 * and the returned list is kept in results. The worker passes itself to the collectors and the
 * exporter, and it stops before exporting if it is cancelled during collection.
 */
package selrotia.prozessdokuitext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingWorker;

import app.gui.ActionTimer;

import selrotia.RefPath;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.GraphPath;
import selrotia.util.ProcessChainUtil;
import selrotia.util.ProzessModell_Util;

/**
 * A SwingWorker task that exports process documentation.
 */
class ExportWorker extends SwingWorker<Void, Void>
	{
 /**
  * Compared with the SelroTiaUtil type constants; a value matching none of them exports nothing
  * and leaves results unchanged.
  */
 int  mode;
 String path;
 	String exportDir;
 /**
  * Handed straight to the exporter. In single-process mode two flags are written into this same
  * map.
  */
 Map options;
	List<ExportResult> results;
	ActionTimer progress;

	ExportWorker()
		{
		super();
		}

	@Override
	public Void doInBackground()  
		{
		ProzessDokuExporter exporter = new ProzessDokuExporter();
		if (mode == SelroTiaUtil.typeProcessModel)
			{
			// --- collect the referenced paths from the graph
			GraphPath gp = new GraphPath();
			gp.path= path;
			// The sort order is the selected index of the sort box on ProzessDokuExport's options
			// pane.
			List refs = ProzessModell_Util.collectRefsFromGraphPath(gp,
					true,
					true,
					true,
					ProzessDokuExport.optionsPane.sortBox.getSelectedIndex(), true, true, 
					this); 
			// A cancel during reference collection ends the task here, before any file is
			// exported.
			if (this.isCancelled()) return null;
			// A null reference list counts as empty, so an empty path list is exported.
			int n = refs != null ? refs.size() : 0;
			List paths = new ArrayList();
			for (int i = 0; i < n; i++)
				{
				RefPath ref = (RefPath) refs.get(i);
				paths.add(ref.path);
				}
			results = exporter.exportProzessDokus(path, paths, options, exportDir, this);
			n = 0;
			}
		else if (mode == SelroTiaUtil.typeProcessChain)
			{
			// --- collect the referenced processes
			List rdocs = ProcessChainUtil.getPRefs(path, true, true, this );
			if (this.isCancelled()) return null;
			int n = rdocs != null ? rdocs.size() : 0;
			List relentrys = new ArrayList();
			for (int i = 0; i < n; i++)
				{
				RefPath locRef = (RefPath) rdocs.get(i);
				relentrys.add(locRef.path);
				}
			results = exporter.exportProzessDokus(path, relentrys, options, exportDir, this);
			n = 0;
			}
		else if (mode == SelroTiaUtil.typeProcess)
			{
			// --- export single process description
			options.put("MAKE_FOOTER", "T"); 
			options.put("SINGLE_PROZESS", "T"); 
			List refs = new ArrayList();
			refs.add(path);
			results = exporter.exportProzessDokus(path, refs, options, exportDir, this);
			int n = 0;
			}
		return null;
		}
	
	@Override
	protected void done() 
		{			
		// done runs on the event thread whether the task finished, was cancelled or threw.
		if (this.progress!=null) this.progress.stop();
		};

	}
