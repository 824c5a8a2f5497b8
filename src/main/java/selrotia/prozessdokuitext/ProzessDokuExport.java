/*
 * Starts the Prozessdoku PDF export for the process in the selected desktop frame and holds the
 * state shared with its listeners. runExport checks the frame type and asks for target options in
 * a reused options dialog. It then builds the export property map and hands it to an ExportWorker
 * that runs in the background, with a progress monitor and a cancel timer running alongside.
 * ExportStateListener later sets lastResult and resultDialog. openLastResult and getLastResultPath
 * read lastResult and act only when its file exists.
 */
package selrotia.prozessdokuitext;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;

import app.gui.PropertySetRegistry;
import app.gui.ActionTimer;
import ts.gui.progressmonitor.ReflectiveProgressMonitor;
import ts.gui.progressmonitor.MonitorCancelTimer;
import ts.gui.window.WindowUtil;
import ts.gui.window.MessageDialogs;
import app.util.BooleanUtil;
import app.util.File_Util;
import app.util.StringUtil;
import app.util.FileOpener;

import selrotia.ET_Dir;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTiaDesktopPane;
import selrotia.diag.GraphPane;
import selrotia.diag.GraphInternalFrame;
import selrotia.diag.graph.Graph;
import selrotia.turtle.TurtleProcessFrame;

/** Hauptklasse fuer den Export von Prozessen nach iText-Prozessdoku */
public class ProzessDokuExport {

	/**
	 * Created on the first export and reused by later runs.
	 */
	static ProzessdokuOptionsPanel optionsPane;
	/**
	 * Created lazily by ExportStateListener when a run had a failed result or was cancelled.
	 */
	static ProzessdokuExportPanel resultDialog;
	/**
	 * Last entry of the latest run's result list. It is cleared at the start of each run and set
	 * again by ExportStateListener.
	 */
	static ExportResult lastResult;

	/** Runs the Prozessdoku export for the process shown in the selected frame.
	 */
	public static void runExport() {
		System.out.println("do_ProzessDokuExport");
		lastResult = null;
		JFrame frame = SelroTiaProps.Instance().getMainWindow();
		if (frame == null)
			return;
		SelroTiaDesktopPane mainPanel = SelroTiaProps.Instance().getMainPanel();
		if (mainPanel == null)
			return;
		
		int fileOpts = 1;    // options for getCanonicalPath
		int mode = -1;     // 100 means turtleGraphics, 200 for normal diag, 500 for process model
		JInternalFrame internalFrame = mainPanel.getSelectedFrame();
		boolean isGraph = (internalFrame instanceof GraphInternalFrame);
		boolean isTurtle = (internalFrame instanceof TurtleProcessFrame);
		
		// Only graph frames and turtle process frames can be exported. Any other selection, or
		// none, shows an info dialog and stops.
		if (!isGraph && !isTurtle) {
			String title = SelroTiaMsg.Instance().Get("&info.nicht_moeglich");
			String message = SelroTiaMsg.Instance().Get("&info.Bitte_Prozess_Waehlen");
			MessageDialogs.showInfo(frame, title, message);
			return;
		}
		
		boolean isProcessModel = false;  // default, changed if .PM
		String fileBase = "";       // fileName and extension, set by different methods below.
		String dialogPath = "";     // path of the process in the selected frame.
		Object graph = null;
		
		if (isGraph) {
			GraphInternalFrame graphFrame = (GraphInternalFrame)internalFrame;
			GraphPane graphPane = graphFrame.getGraphPane();
			Graph graph1 = (graphPane != null)? graphPane.getGraph(): null;
			// graph type, e.g. "PM"
			String gT = (graph1 != null)? graph1.getGraphType(0): "";
			dialogPath = graphFrame.getFilePath();
			String fileExt = "." + gT;
			fileBase = SelroTiaUtil.Instance().toEytFileName(fileExt, dialogPath);
			
			// Graph type PM selects the process-model mode and any other graph type selects the
			// normal process mode. Without a graph, mode stays -1.
			if (graph1 != null && "PM".equals(gT)) {
				isProcessModel = true;
				mode = SelroTiaUtil.typeProcessModel;
			}
			else if (graph1 != null) {
				mode = SelroTiaUtil.typeProcess;
			}
		} // if graph
		else if (isTurtle) {
			TurtleProcessFrame tpFrame = (TurtleProcessFrame)internalFrame;
			dialogPath = tpFrame.getFilePath();
			fileBase = SelroTiaUtil.Instance().toEytFileName(".PK", dialogPath);
			mode = SelroTiaUtil.typeProcessChain;
		} // else if

		fileBase = fileBase + ".pdf";
		String startPath = SelroTiaUtil.Instance().getPathWithPrefix(dialogPath, null);
		
		// Initialize the options panel only once.
		// And attach it to the set of dialogs that receive property changes.
		if (optionsPane == null) {
			optionsPane = new ProzessdokuOptionsPanel();
			PropertySetRegistry.getInstance().attachProperties(optionsPane);
		}
		
		// The file name field is refilled on every run, so it suggests the name derived from the
		// current process.
		optionsPane.directoryChooser.fileNameField.setText(fileBase);
		
		// Show the options dialog
		if (!optionsPane.showDialog(frame, isProcessModel))
			return;
		
		String dir = optionsPane.directoryChooser.getDirectory();
		String canonicalDir = File_Util.Instance().getCanonicalPath(dir, true, fileOpts);
		
		String logDir = ET_Dir.Instance().getLogIniDir(true);
		
		// Exporting into the log directory is refused; the comparison uses the canonical form of
		// the chosen directory.
		if (StringUtil.equals(canonicalDir, logDir, true)) {
			MessageDialogs.showInvalidPath(frame, logDir);
			return;
		}
		
		String fileName = optionsPane.directoryChooser.getFileName();
		
		// Adds .pdf only when it is missing: Ablauf becomes Ablauf.pdf, and Ablauf.pdf stays as it
		// is.
		if (!StringUtil.endsWithOptionalCase(fileName, ".pdf", true)) {
			fileName = fileName + ".pdf";
		}
		
		String pageSize = StringUtil.toString(optionsPane.pageSizeBox.getSelectedItem(), true, "");
		
		String inputPath = dir + "/" + fileName;
		String filePath = File_Util.Instance().resolveFilePath(inputPath, null, false, 0);
		
		// Ends without a message when the target path cannot be resolved.
		if (filePath == null || pageSize == null){
			return;
		}
		
		filePath = File_Util.Instance().convertFileSeparator(filePath, true);
		
		// An existing target file is deleted first. If the deletion fails, the export stops and
		// shows the file utility's messages instead of writing over the file.
		if (File_Util.Instance().isFile(filePath) &&
				!File_Util.Instance().deleteFile(filePath, 0)) {
			String title = SelroTiaMsg.Instance().Get("&err.Kein_Export_moeglich");
			MessageDialogs.showInvalidInput(frame, title, File_Util.Instance().getMessagesArray());
			return;
		}
		
		String frontValue = StringUtil.toString(optionsPane.frontBox.getSelectedItem(), true, null);
		boolean makeFront = BooleanUtil.parseLocalizedBoolean(frontValue, false);

		boolean relatedProcesses = false;
		if (optionsPane.relatedProcessesBox != null) {
			relatedProcesses = optionsPane.relatedProcessesBox.isSelected();
		}
		boolean madeRemarks = false;
		if (optionsPane.remarksBox != null) {
			madeRemarks = optionsPane.remarksBox.isSelected();
		}
		
		// Keys read by the export: the footer off and the table of contents on are fixed, and the
		// rest come from the dialog. The front-page flag is parsed from the selected text of its
		// combo box.
		Map <String, Object>exportProps = new HashMap<String, Object>();
		exportProps.put("PAGE_SIZE", pageSize);
		exportProps.put("MAKE_FOOTER", "F");
		exportProps.put("CREATE_TOC", "T");
		exportProps.put("FRONT_PAGE", makeFront);
		exportProps.put("EXPORTVPROZESSETEXT", relatedProcesses);
		exportProps.put("BEMERKCOLENABLED", madeRemarks);
		
		boolean showProgress = true;
		
		// Set up progress monitor and its behavior.
		String mess = showProgress ? "" : null;
		int minProg = 0;
		int maxProg = 100;
		JFrame dialogParent = frame;
		// Progress runs from 0 to 100, and the monitor decides and pops up after 10 ms. Its
		// preferred width comes from a screen fraction of 0.32 by 1.00.
		ReflectiveProgressMonitor monitor = new ReflectiveProgressMonitor(dialogParent,
				"Prozessdoku erstellen", mess,  minProg, maxProg);
		// set monitor to resemble a JDialog
		Dimension monDim = WindowUtil.getFractionOfScreenSize((Component) null, 0.32, 1.00);
		monitor.preferredWidth = showProgress? monDim.width: null;
		monitor.wrapLongNote = true;
		monitor.hasStatusLine = true;
		monitor.focusOnShow = true;
		
		monitor.setMillisToDecideToPopup(10);
		monitor.setMillisToPopup(10); // time it waits for become popup
		
		// Worker doing the export in the background
		ExportWorker worker = new ExportWorker();
		// The worker gets the mode, the process file path, the resolved target PDF path in
		// exportDir, and the option map.
		worker.mode = mode;
		worker.path = dialogPath;
		worker.exportDir = filePath;
		worker.options = exportProps;
		
		// Cancel timer for monitor and worker
		final ActionTimer thread = new MonitorCancelTimer(321, monitor, worker);
		
		// The one-element array lets the listener hold a reference to itself, so it can remove
		// itself from the worker once the results are shown.
		PropertyChangeListener[] state_handler = {null};
		state_handler[0] = new ExportStateListener(monitor, worker, state_handler, thread, dialogParent, frame, startPath);
		// The listener is attached and the cancel timer started before execute, so the worker's
		// STARTED state change reaches the listener.
		worker.addPropertyChangeListener(state_handler[0]);
		
		// The worker keeps the timer as its progress reference; the listener stops the timer when
		// the results are shown.
		worker.progress = thread;
		thread.start();
		worker.execute();
	} // runExport


	/**
	 * Opens the last result file with the system handler, and only if the file exists.
	 */
	static void openLastResult() {
        if (lastResult != null && lastResult.file != null && File_Util.Instance().isFile(lastResult.file.getPath())) {
            FileOpener.open(lastResult.file);
        }
	}

	/**
	 * Returns the path of lastResult's file only when that file exists, otherwise null.
	 * ApplyAction logs this path before opening the file.
	 */
	static String getLastResultPath() {
        String ret = null;
        if (lastResult != null && lastResult.file != null && File_Util.Instance().isFile(lastResult.file.getPath())) {
            ret = lastResult.file.getPath();
        }
		return ret;
	}

	
} // class
