/*
 * Exports the process image of the active editor frame, or of a list of files, to image or PDF
 * files, and reports the results. exportProzessBild inspects the selected desktop frame and
 * collects (target, path) pairs. It prefills the file name, shows the export dialog, starts a
 * daemon worker thread, and then shows and hides the progress window. exportAll loads each file by
 * class and path and passes it to exportImage, which runs doExportImage with print mode on. The
 * one-element cancelled array is shared: once it is set, exportAll stops and does not show the
 * result dialog.
 */
package selrotia.export_prozessbild;

import java.awt.Component;
import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JInternalFrame;

import app.gui.GuiMessages;
import app.gui.PropertySetRegistry;
import app.gui.TSGuiUtil;
import ts.gui.ipp.ProgressDialog;
import ts.gui.window.MessageDialogs;
import app.util.BrowserLauncher;
import app.util.DateFormatUtil;
import app.util.File_Util;
import app.util.Pair;
import app.util.StringUtil;

import selrotia.EditorDocument;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.GraphInternalFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.pdfutil.PdfExporter;
import selrotia.pdfutil.PdfUtil;
import selrotia.texteditor.TextEditor;
import selrotia.texteditor.TextEditorInternalFrame;
import selrotia.turtle.TurtlePane;
import selrotia.turtle.TurtleProcessFrame;
import selrotia.turtle.TurtleViewPane;

public final class ProzessbildExporter {
	/**
	 * Created on the first export and reused for every later one.
	 */
	ExportProgressDialog progressDialog;
	/**
	 * Built on the first export. Later exports reuse it together with its title text.
	 */
	ProgressDialog progressWindow;
	/**
	 * A one-element array, so the flag can be shared by reference. It is set when the progress
	 * window reports cancellation, and exportAll's loop reads it.
	 */
	boolean[] cancelled = new boolean[1];
	
	private String title = SelroTiaMsg.Instance().Get("&Datei.Prozessbild_exportieren");
	/**
	 * Shows the list of exported files once exportAll finishes without cancellation.
	 */
	ExportResultDialog resultDialog = new ExportResultDialog(DoneDialogOption.CLOSE);
	
	private static ProzessbildExporter instance;
	
	/**
	 * Created lazily on the first call. All callers share this instance together with its dialogs
	 * and cancel flag.
	 */
	public static ProzessbildExporter getInstance() {
		if (instance == null) {
			instance = new ProzessbildExporter();
		}
		
		return instance;
	}
	
	private ProzessbildExporter() {
	}
	
	/**
	 * Returns false when there is no desktop pane, no EditorDocument is selected, a turtle chain
	 * has no columns, or no exportable frame is found. Returns true when the user dismisses the
	 * export dialog. Otherwise it returns result[0] as the export task left it.
	 */
	public boolean exportProzessBild() {
		System.out.println("ExportProzessBild.exportProzessBild()");
		
		String path = null;
		EditorDocument frm = null;
		
		SelroTiaDesktopPane pane = 
			SelroTiaProps.Instance().getMainPanel();
		if (pane == null) {
			return false;
		}
		JInternalFrame frame = pane.getSelectedFrame();
		
		// instanceof also rejects a null selected frame, so frm stays null and the method returns
		// false.
		if (frame instanceof EditorDocument) {
			frm = (EditorDocument)frame;
		}
		if (frm == null) {
			return false;
		}
		
		Component mainComp = SelroTiaProps.Instance().getMainComponent();
		
		if (this.progressWindow == null) {
			this.progressWindow = ProgressDialog.create(mainComp);

			Map<String, Object> propSet = ProgressDialog.getDefaultMap();
			propSet.put("TEXT", this.title + "...");
			this.progressWindow.setProperties(propSet);
			this.progressWindow.initDialog();
			this.progressWindow.pack();
		}
		
		ArrayList<Object[]> params = new ArrayList<Object[]>();
		
		boolean found = false;
		boolean propertyFrame = false;
		ExportType exportType = ExportType.DEFAULT;
		ProcessImageKind proctype = null;
		
		// Turtle frames only set the kind. They add nothing to params, so the single-target file
		// name prefill below is skipped for them.
		if (frm instanceof TurtleProcessFrame) {
			TurtleProcessFrame prozframm = (TurtleProcessFrame)frm;
			TurtleViewPane viewpane = prozframm.getProcessPanel();
			TurtlePane kette = viewpane != null ? viewpane.getKettePanel() : null;
			int count = kette != null ? kette.getColumnCount() : 0;
			
			if (count < 1) {
				return false;
			}

			proctype = ProcessImageKind.PK;
			found = true;
		}
		else if (frm instanceof GraphInternalFrame) {
			GraphInternalFrame graphframm = (GraphInternalFrame)frm;
			
			GraphPane graphpane = graphframm.getGraphPane();
			Graph graph = graphpane != null ? graphpane.getGraph() : null;
			path = graphframm.getFilePath();
			
			Object[] data = new Object[] {
					graph, 
					path
			};
			
			proctype = ProcessImageKind.P_T;
			
			params.add(data);
			found = true;
			
			// The kind is raised from P_T to PM when the graph's content is detected as a process
			// model.
			int graphtype = SelroTiaUtil.detectGraphTypeFromGraph(graph, 0);
			if (graphtype == SelroTiaUtil.typeProcessModel) {
				proctype = ProcessImageKind.PM;
			}
		}
		else if (frm instanceof TextEditorInternalFrame) {
			TextEditorInternalFrame textframe = (TextEditorInternalFrame)frm;
			TextEditor editor = textframe.getEditor();
			// A text frame without an editor counts as not found.
			if (editor != null) {
				path = textframe.getFilePath();
				Object[] data = new Object[] {
						editor, 
						path
				};

				proctype = ProcessImageKind.P_T;

				params.add(data);
				found = true;
			}
		}
		if (found == false) {
			MessageDialogs.showInfo(mainComp,
					SelroTiaMsg.Instance().Get("&info.Bitte_Prozessmodell/Prozesskette/Prozess/Text_waehlen"));
			return false;
		}
		
		frm.getFilePath();

		// Exportdialog anzeigen
		if (progressDialog == null) {
			// Created once with ExportType.DEFAULT and registered with PropertySetRegistry.
			progressDialog = new ExportProgressDialog(exportType);
			PropertySetRegistry reg = PropertySetRegistry.getInstance();
			reg.attachProperties(progressDialog);
		}
		
		progressDialog.setProcessType(proctype);
		
		// The prefill applies only when exactly one target was collected. For a graph, the suffix
		// .P or .PM is chosen from the path, not from the graph content as above. Text editors get
		// .T. fixFileExtension then adjusts the name.
		if (params.size() == 1) {
			String fileName = "";
			Object[] data = params.get(0);
			Object target2 = data[0];
			path = (String)data[1];

			if (target2 instanceof Graph) {
				Graph graph = (Graph)target2;
				int graphtype = SelroTiaUtil.detectTypeFromPath(path);
				fileName = SelroTiaUtil.Instance().toEytFileName(".P", path);
				if (graphtype == SelroTiaUtil.typeProcessModel) {
					fileName = SelroTiaUtil.Instance().toEytFileName(".PM", path);
				}
			}
			else if (target2 instanceof TextEditor) {
				TextEditor editor = (TextEditor)target2;
				fileName = SelroTiaUtil.Instance().toEytFileName(".T", path);
			}
			progressDialog.folderChooser.fileNameField.setText(fileName);
			progressDialog.fixFileExtension();
		}

		// Closing the dialog without exporting counts as success, not failure.
		if (progressDialog.showExportDialog(mainComp) == false) {
			return true;
		}
		
		// The task fills this array on its own thread. Its value is read only after the progress
		// window has been shown and hidden.
		boolean[] result = new boolean[1];
		ExportTask task = new ExportTask(this, 
				mainComp, result, proctype, params, frm);
		Thread thd = new Thread(task);
		thd.setName("create_prozess_image");
		// As a daemon thread, the export does not keep the JVM alive.
		thd.setDaemon(true);
		thd.start();
		
		this.progressWindow.setVisible(true);
		this.progressWindow.setVisible(false);
		
		// Copies the window's cancel state into the shared flag that exportAll checks.
		if (this.progressWindow.isCancelled()) {
			this.cancelled[0] = true;
		}
		
		return result[0];
	}

	/**
	 * Returns true only when every distinct path exported successfully. Files that fail to load or
	 * have an unknown class add no result row but still count. For example, 3 distinct paths where
	 * one fails to load and two succeed give 2 != 3, so false.
	 */
	final boolean exportAll(List<Object[]> params, 
			String dirPath, String format, boolean addIdProperties,
			int multipleReplaceMode
	) {
		// Keyed by path, so duplicates collapse to the last entry while the first insertion keeps
		// its position. Entries with a null or empty path are dropped.
		LinkedHashMap<String, Object[]> tree = new LinkedHashMap<>();
		int size = params.size();
		for (int idx = 0; idx < size; ++idx) {
			Object[] objs = params.get(idx);
			String path = (String)objs[1];
			if (path == null || path.length() < 1) {
				continue;
			}
			tree.put(path, objs);
		}
		
		int errCount = 0;
		List<ExportResult> resultList = new ArrayList<ExportResult>();
		size = tree.size();
		int successCount = 0;
		
		Iterator<Object[]> it = tree.values().iterator();
		// The flag is checked before each file, so cancelling takes effect at the next file, not
		// in the middle of an export.
		while (it.hasNext() && this.cancelled[0] == false) {
			Object[] objs = it.next();
			// Here objs[0] holds a Class, whereas exportProzessBild stores the target object
			// itself.
			Class clazz = (Class)objs[0];
			String path = (String)objs[1];
			Object target = null;
			ExportResult elem;
			String fileName = null;
			
			// isAssignableFrom matches Graph and any supertype of it, so the Graph branch is
			// tested first.
			if (clazz.isAssignableFrom(Graph.class)) {
				GraphExportUtil expUtil = GraphExportUtil.Instance();
				Graph graph = expUtil.importGraph(path, true);
				target = graph;
				int graphtype = SelroTiaUtil.detectGraphTypeFromGraph(graph, 0);
				fileName = SelroTiaUtil.Instance().toEytFileName(".P", path);
				if (graphtype == SelroTiaUtil.typeProcessModel) {
					fileName = SelroTiaUtil.Instance().toEytFileName(".PM", path);
				}
			}
			else if (clazz.isAssignableFrom(TextEditor.class)) {
				TextEditor editor = TextEditor.openFile(path);
				target = editor;
				fileName = SelroTiaUtil.Instance().toEytFileName(".T", path);
			}
			
			// Unmatched classes and failed loads are skipped without a result entry.
			if (target == null) {
				continue;
			}
			
			elem = exportImage(path, dirPath, 
					fileName, target, format, addIdProperties, false, multipleReplaceMode);
			resultList.add(elem);
			
			if (elem.success) {
				++successCount;
			}
		}

		// The progress window is hidden in every case. The result dialog appears only when the
		// export was not cancelled.
		if (this.progressWindow != null) {
			this.progressWindow.setVisible(false);
		}

		if (this.cancelled[0] == false) {
			String proof = this.title;
			this.resultDialog.showResults(dirPath, resultList, proof);
		}
		
		return size == successCount;
	}
	
	/**
	 * Turns on TSGuiUtil.PRINTMODE1 while doExportImage runs. showResult and multipleReplaceMode
	 * are passed through unchanged.
	 */
	public ExportResult exportImage(String path, 
			String dirPath, String fileName, Object target, 
			String format, boolean addIdProperties,
			boolean showResult,
			int multipleReplaceMode) 
	{
		boolean oldPrintMode = TSGuiUtil.PRINTMODE1;
		TSGuiUtil.PRINTMODE1 = true;
		ExportResult result = doExportImage(path, 
				dirPath, fileName, target, format, addIdProperties, showResult, multipleReplaceMode);
		TSGuiUtil.PRINTMODE1 = false;
		
		return result;
	}
	
	/**
	 * Builds baseDir + "/" + nextPartialPath and resolves it through File_Util, then appends the
	 * lower-case format suffix if it is missing. PDF output is checked before the target type. If
	 * resolving gives null or the format is null, the new ExportResult is returned without its
	 * fields set.
	 */
	private ExportResult doExportImage(String path, 
			String baseDir, String nextPartialPath, Object target, 
			String format, boolean addIdProperties,
			boolean showResult, int multipleReplaceMode) 
	{
		System.out.println("ExportProzessBild.doExportImage2() "
				+ path + ", fmt=" + format);
		
		ExportResult elem = new ExportResult();
		
		String absPath0 = baseDir + "/" + nextPartialPath;
		String absPath = File_Util.Instance().resolveCanonicalPath(absPath0, null, 
				false, multipleReplaceMode);
		
		if (absPath == null) {
			return elem;
		}
		if (format == null) {
			return elem;
		}
		
		format = format.toLowerCase();
		String suffix0 = "." + format;
		String suffix = suffix0.toLowerCase();
		
		// Example: format "png" with resolved path out/a.P becomes out/a.P.png, while out/a.png
		// stays unchanged.
		if (StringUtil.endsWithOptionalCase(absPath, suffix, true) != true) {
			absPath += suffix;
		}
		absPath = File_Util.Instance().convertFileSeparator(absPath, true);
		
		if (target instanceof Graph) {
			elem.text = SelroTiaMsg.Instance().Get("&Prozess");
		}
		else if (target instanceof TextEditor) {
			elem.text = SelroTiaMsg.Instance().Get("&Text");
		}
		
		boolean success = false;
		String id = null;
		String title;
		// The pair is built even when addIdProperties is false, because its second value supplies
		// the owner line of the PDF footer.
		Pair<String, String> pair = SelroTiaUtil.buildIdPropertyPair(path, target, false, null);
		if (addIdProperties && pair != null) {
			id = pair.first;
			// With REPORT.DISPLAY.SIMPLENAME set in PROJECTPROPS, the id is shortened with
			// getBaseName2.
			if (SelroTiaProps.Instance().getBooleanProperty(
					"PROJECTPROPS", 
					"REPORT.DISPLAY.SIMPLENAME",
					false
			)) {
				id = File_Util.Instance().getBaseName2(id);
			}
		}
		
		// PDF export works from the source path and ignores target. The footer joins the owner,
		// the PdfUtil text and the last-modified date with StringUtil.LSEP. With no owner, the
		// footer starts with a separator.
		if ("pdf".equals(format)) {
			String header = null;
			String footer = null;
			
			String credit = null;
			String pdfAuthor = SelroTiaUtil.Instance().getPathWithPrefix(path, null);
			title = SelroTiaMsg.Instance().Get("&Datei.Prozessbild_exportieren");
			footer = "";
			
			String prozOwner = "";
			if (pair != null) {
				prozOwner = pair.second;
			}
			prozOwner = StringUtil.toString(prozOwner, true, "");
			if (StringUtil.length(prozOwner, true, 0) > 0) {
				credit = SelroTiaMsg.Instance().Get("&Prozessowner") + ": "
					+ prozOwner;
				footer += credit;
			}
			
			credit = PdfUtil.getEmptyText();

			if (StringUtil.length(credit, true, 0) > 0) {
				footer += StringUtil.LSEP + credit;
			}
			
			long lastModified;
			if (path != null) {
				lastModified = File_Util.Instance().getLastModifiedMillis(path, true);

				// A modification time of 0 or less leaves out the date line.
				if (lastModified > 0) {
					credit = GuiMessages.getInstance().Get("&Last_Modified");
					String dateString = DateFormatUtil.formatDate2(
							DateFormat.getDateTimeInstance(), new Date(lastModified));
					credit += ": " + dateString;
					footer += StringUtil.LSEP + credit;
				}
			}

			PdfExporter pdfExp = new PdfExporter();

			int errPdf = pdfExp.exportJComponentToPdf(
					path, null, 
					absPath,
					addIdProperties, id, -1,
					true, null, false, pdfAuthor, title, footer);
			// Any non-zero code from the PDF exporter counts as failure.
			if (errPdf != 0) {
				success = false;
			}
			else {
				success = true;
			}
		}
		else if (target instanceof Graph) {
			Graph graph = (Graph)target;
			GraphExportUtil expUtil = GraphExportUtil.Instance();
			
			success = expUtil.exportGraphImage(graph, 
					absPath, format, null, null, id, multipleReplaceMode 
			);
		}
		else if (target instanceof TextEditor) {
			TextEditor editor = (TextEditor)target;
			success = editor.exportTo(absPath, format, id, multipleReplaceMode);
		}

		// Stores the path relative to baseDir without a leading separator. ExportDoneListener
		// later joins it with the directory again.
		String relPath = StringUtil.stripLeadingString(absPath, baseDir, false);
		relPath = StringUtil.trimLeadingCharDefault(relPath, File.separatorChar);
		elem.path = relPath;
		elem.success = success;
		
		// exportAll passes false here and reports through the result dialog instead. When true, a
		// failure shows a message and a success opens the file in the browser.
		if (showResult) {
			if (success == false) {
				String[] msgParts = new String[2];
				msgParts[0] = SelroTiaMsg.Instance().Get("&Prozessbild_konnte_nicht_exportiert_werden");
				msgParts[1] = "'" + absPath + "'";
				Component mainCpt = SelroTiaProps.Instance().getMainComponent();
				MessageDialogs.showMessage(mainCpt, msgParts);
			}
			else {
				BrowserLauncher.openInBrowser(absPath);
			}
		}
		
		return elem;
	}
	
}
