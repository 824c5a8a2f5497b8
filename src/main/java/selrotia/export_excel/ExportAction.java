/*
 * Runs an export described by a JSON control element. execute takes its "action" object, selects
 * process graphs once from the "query" part, and passes that same selection to writeOutput for
 * each entry of the "output" array. selectProzesse reads a properties entry and a script entry
 * relative to baseDir and hands them to ProzessSelector. writeOutput builds an ExportTable from a
 * table attribute entry, then writes a JSON, Excel or HTML file or shows the result in a reusable
 * ReportFrame. The one-element stopFlag array goes to both the selector and the table builder, so
 * setting its first element to true stops selection and data collection.
 */
package selrotia.export_excel;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.TableModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSON_Util;

import ts.gui.window.WindowUtil;
import ts.tables.attribtable.AttributeIniLoader;
import ts.tables.table.TableCellAttributes;
import app.util.File_Util;
import app.util.FileOpener;
import app.util.IOUtil;
import app.util.ThreadUtil;
import app.util.TsProperties;

import selrotia.ET_Dir;
import selrotia.ziptools.ZipUtil;
import selrotia.diag.graph.GraphPath;

class ExportAction {
	/**
	 * Output "type" values that writeOutput accepts; any other value is logged and that output
	 * entry is skipped.
	 */
	static Set<String> supportedTypes;
	static {
		supportedTypes = new HashSet<String>();
		supportedTypes.add("json");
		supportedTypes.add("xls");
		supportedTypes.add("html");
		supportedTypes.add("jtable");
	}
	String baseDir;
	/**
	 * Shared by reference with ProzessSelector and ExportTable, which check its first element
	 * between processes, so a flag set elsewhere is seen inside those loops.
	 */
	boolean[] stopFlag = new boolean[1];
	/**
	 * A null query gives empty entry paths for both reads. When the properties or the script come
	 * out empty, fetchMatchingProzesse skips filtering and returns every process it finds.
	 */
	public Collection<GraphPath> selectProzesse(JSONObject query) {
		Collection<GraphPath> paths = null;
		String propPath = query != null ? query.optString("selprops", "") : "";
		String scriptPath = query != null ? query.optString("selscript", "") : "";
		String propText = ZipUtil.readEntry(baseDir, propPath, true, "");
		String scriptText = ZipUtil.readEntry(baseDir, scriptPath, true, "");
		Properties props = TsProperties.fromString(propText).getProperties();
		ProzessSelector ps = new ProzessSelector();
		paths = ps.fetchMatchingProzesse(props, scriptText, stopFlag);
		int n = paths != null ? paths.size() : 0;
		System.out.println("MenuItemAction_Test01.evalQueryElement_found_n_prozesse: " + n);
		return paths;
	}
	/**
	 * Example: {"type":"xls","filename":"r.xls","tableatt":"t.ini","open":true} reads t.ini,
	 * collects one row per path, writes r.xls into the documents directory and then opens it.
	 * Nothing is written when the type is unknown, the attribute text is empty, the JSON is null
	 * or the stop flag is set.
	 */
	@SuppressWarnings("unused")
	public void writeOutput(JSONObject outputElem, Collection<GraphPath> paths) {
		if (outputElem == null) return;
		if (paths == null) return;

		
		String tableAttPath = outputElem.optString("tableatt", "");
		String type = outputElem.optString("type", "");
		String filePath = outputElem.optString("filename", "");
		String frameTitle = outputElem.optString("frametitle", "");
		String frameKey = outputElem.optString("frameid", "");
		boolean open = outputElem.optBoolean("open", false);

		if (!supportedTypes.contains(type)) {
			System.out.println("MenuItemAction_Test01.evalOutputElement_type_invalid: " + type);
			return;
		}
		System.out.println("MenuItemAction_Test01.evalOutputElement_type_valid: " + type);
		String tableAttText = null;
		if (tableAttPath == null) return;
		// The same attribute text defines the ExportTable columns and, for "jtable", the cell
		// attributes of the Swing table.
		tableAttText = ZipUtil.readEntry(baseDir, tableAttPath, true, "");
		if (tableAttText == null) return;
		if (tableAttText.length() < 1) return;

		
		ExportTable et = new ExportTable();
		et.loadTableAttributes(tableAttText);
		
		LinkedHashMap<GraphPath,LinkedHashMap<String,Object>> data = et.createData(paths, stopFlag);
		int nData = data != null ? data.size() : 0;

		JSONObject json = et.toJson(data);
		if (json == null) return;

		// A stopped run leaves createData with only the rows built so far, and this check keeps
		// that partial table from being written or shown.
		if (ThreadUtil.firstElementTrue(stopFlag)) {
			System.out.println("MenuItemAction01.evalOutputElement() STOPPED");
			return;
		}

		String outPath = ET_Dir.Instance().getDocumentsDir() + File.separator + filePath;
		boolean hasOutFile = false;
		File outFile = new File(outPath);
		boolean success = false;
		// An empty filename means no file, so "json" and "xls" then end without success while
		// "html" goes to a frame. The writable test applies only to a file that already exists; a
		// missing file is taken as writable.
		if ((filePath != null)&&(filePath.length() > 0)) {
			hasOutFile = true;
			// test if path is writable
			if (File_Util.Instance().isFile(outPath) ? !File_Util.Instance().isWritable(outPath) : false) {
				System.out.println("MenuItemAction_Test01.evalOutputElement_can_not_write_path: " + outPath);
				return;
			}
		}
		List<ReportFrame> frames;
		int nFrames;
		if (type.equals("json")) {
			if (hasOutFile) success = JSON_Util.writeJSONObject(outFile, json, 2, 0);
			else open = false;
		} else if (type.equals("xls")) {
			if (hasOutFile) {
				ExcelExporter exporter = new ExcelExporter();
				String headers = "";
				success = exporter.writeFile(json, outPath, headers);
			} else open = false;
		} else if (type.equals("jtable")) {
			// Frames are found by the "frameid" key. With none, a new table frame is created that
			// hides on close. With one, its rows are cleared and refilled in place. With more than
			// one, the case is only logged.
			frames = ReportFrame.findByKey(frameKey);
			nFrames = frames != null ? frames.size() : 0;
			if (nFrames == 0) {
				System.out.println("MenuItemAction_Test01.evalOutputElement_jtable_new_jframe");
				JsonTable table = new JsonTable();
				TableCellAttributes attributes = new TableCellAttributes();
				AttributeIniLoader.loadFromText(attributes, tableAttText);
				JTable jtable = table.createTable(json, attributes);
				TableModel model = jtable.getModel();
				ReportFrame frame = new ReportFrame();
				frame.setTitle(frameTitle);
				frame.setKey(frameKey);
				frame.data = table;
				frame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
				JsonTable.showTable(frame, table, jtable, frameTitle, null, json);
			} else if ((nFrames == 1)) {
				System.out.println("MenuItemAction_Test01.evalOutputElement_jtable_reuse_jframe");
				ReportFrame frame = frames.get(0);
				JsonTable table = null;
				if (frame.data instanceof JsonTable) {
					table = (JsonTable)frame.data;
					table.tableModel.setRowCount(0);
					table.updateData(json);
				}
				WindowUtil.showAndBringToFront(frame);
			} else {
				System.out.println("found_more_than_one_JFrameWithId??????");
			}
			// Window outputs have no file to open, so open is cleared and success is set, which
			// keeps the failure message from printing.
			open = false;
			success = true;
		} else if (type.equals("html")) {
			// Built from the raw row map rather than the JSON, so HtmlTableBuilder still sees Date
			// and Number values and can apply column patterns.
			String text = et.toHtml(data);
			if (hasOutFile) {
				success = IOUtil.Instance().writeTextFile(text, outPath, null, 0);
			} else {
				frames = ReportFrame.findByKey(frameKey);
				nFrames = frames != null ? frames.size() : 0;
				if (nFrames == 0) {
					JEditorPane jep = new JEditorPane();
					jep.setContentType("text/html");
					jep.setEditable(false);
					jep.setText(text);
					jep.setCaretPosition(0);
					JScrollPane jsp = new JScrollPane(jep);
					
					ReportFrame frame = new ReportFrame();
					frame.setTitle(frameTitle);
					frame.setKey(frameKey);
					frame.data = jep;
					frame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
					frame.getContentPane().add(jsp, "Center");
					frame.pack();
					// Set after pack, so the frame opens at 800 by 500 pixels whatever size pack
					// chose.
					frame.setSize(800, 500);
					WindowUtil.showAndBringToFront(frame);
				} else if ((nFrames == 1)) {
					System.out.println("MenuItemAction_Test01.evalOutputElement_jtable_reuse_jframe");
					ReportFrame frame = frames.get(0);
					JEditorPane jep = null;
					if (frame.data instanceof JEditorPane) {
						jep = (JEditorPane)frame.data;
						jep.setText(text);
						jep.setCaretPosition(0);
					}
					WindowUtil.showAndBringToFront(frame);
				} else {
					System.out.println("found_more_than_one_JFrameWithId??????");
				}
				open = false;
				success = true;
			}
		}

		// open survives only for file outputs, so only a written json, xls or html file is opened.
		if (success) {
			if (open) {
				FileOpener.open(outFile);
			}
		} else {
			System.out.println("MenuItemAction_Test01.evalOutputElement: type: " + type + " : FAILED");
		}
		int n = 0;
	}
	public void execute(JSONObject controlElem) {
		if (controlElem == null) return;
		JSONObject actionElem = controlElem.optJSONObject("action");
		if (actionElem == null) return;
		JSONObject querryElem = actionElem.optJSONObject("query");
		// The selection runs once per action, and every output entry gets the same path
		// collection.
		Collection<GraphPath> paths = selectProzesse(querryElem);
		JSONArray outputArray = actionElem.optJSONArray("output");
		int nOutput = outputArray != null ? outputArray.length() : 0;
		for (int i = 0; i < nOutput; ++i) {
			JSONObject outputElem = outputArray.optJSONObject(i);
			if (outputElem == null) continue;
			writeOutput(outputElem, paths);
		}
	}
}
