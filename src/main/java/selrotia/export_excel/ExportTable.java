/*
 * Turns a collection of process graph paths into a table defined by an attribute text, then
 * renders it as JSON, HTML or tab-separated text. loadTableAttributes must run first. It fills the
 * column ids, the display headers and paramProps, which maps "param_0", "param_1", ... to the
 * column ids. createData then fetches one value per param key for each path. toJson, toHtml and
 * toCsv walk the resulting map in insertion order and replace any "ROW" column with the 1-based
 * row number.
 */
package selrotia.export_excel;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSON_Util;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.supercsv.io.CsvListWriter;
import org.supercsv.io.ICsvListWriter;
import org.supercsv.prefs.CsvPreference;

import app.gui.ColorMgr;
import app.gui.GuiMessages;
import ts.gui.jpattern.ColorConstants;
import ts.tables.attribtable.AttributeIniLoader;
import ts.tables.attribtable.NoWrapTableAttributes;
import app.util.IOUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;

import selrotia.SelroTiaMsg;
import selrotia.diag.graph.GraphPath;

public class ExportTable {
	/**
	 * Set by loadTableAttributes; while it is null, createData returns an empty map.
	 */
	private NoWrapTableAttributes tableAttributes;
	/**
	 * Column ids in column order; toJson writes them to its "ids" array.
	 */
	private List<String> columnNames = new ArrayList<String>();
	/**
	 * Display headers parallel to columnNames, after the message lookup.
	 */
	private List<String> headerNames = new ArrayList<String>();
	/**
	 * Maps "param_<index>" to the column id at that index, for example param_2 to the third
	 * column's id. The param keys become the row map keys, so each exporter resolves a key back to
	 * its column id through this map.
	 */
	private Properties paramProps = new Properties();

	public ExportTable() {
	}
	/**
	 * Either overload replaces the attribute set and must be called before createData and the
	 * exporters.
	 */
	public void loadTableAttributes(String tableAttributesText) {
		tableAttributes = new NoWrapTableAttributes();
		AttributeIniLoader.loadFromText(tableAttributes, tableAttributesText);
		initColumns();
	}
	public void loadTableAttributes(File file) {
		tableAttributes = new NoWrapTableAttributes();
		AttributeIniLoader.loadFromFile(tableAttributes, file);
		initColumns();
	}
	/**
	 * Collects the column ids and header names; headers like "&{key}" are reduced to the key and
	 * looked up in SelroTiaMsg first, then in GuiMessages.
	 */
	private void initColumns() {
		// columnNames and headerNames are appended to without clearing, while paramProps entries
		// for the same index are overwritten.
		int nCols = tableAttributes.getColumnCount();
		for (int i = 0; i < nCols; ++i) {
			String colName = tableAttributes.getId(-1, i, "");
			columnNames.add(colName);
			
			String header = tableAttributes.getName(-1, i, "");
			if (header.startsWith("&{")&&header.endsWith("}")) {
				header = header.substring(2);
				header = StringUtil.stripTrailingString(header, "}", false);
			}
			// The "&" prefix is added to every header, so a plain "Total" is also tried as
			// "&Total". "&{title}" is reduced to "title" and looked up as "&title"; when neither
			// message source has it, "title" is kept.
			String key = "&" + header;
			
			String tmp;
			tmp = SelroTiaMsg.Instance().getMessage(key, null);
			if (tmp == null) {
				tmp = GuiMessages.getInstance().getMessage(key, null);
			}
			if (tmp != null) {
				header = tmp;
			}
			
			headerNames.add(header);
		}
		int n = 0;
		
		for (int i = 0; i < nCols; ++i) {
			String colName = tableAttributes.getId(-1, i, "");
			
			// Example: with column ids A, B, C this stores param_0=A, param_1=B, param_2=C.
			String propKey = "param_" + i;
			paramProps.setProperty(propKey, colName);
		}
		n = 0;
	}
	/**
	 * Returns an empty map when there are no paths, no attributes, no columns or no param entries.
	 * Otherwise each path maps to a row keyed by the sorted param names. Setting stopFlag ends the
	 * loop and returns only the rows built so far.
	 */
	public LinkedHashMap<GraphPath, LinkedHashMap<String,Object>> createData(Collection<GraphPath> paths, boolean[] stopFlag) {
		LinkedHashMap<GraphPath, LinkedHashMap<String,Object>> map = new LinkedHashMap<GraphPath,LinkedHashMap<String,Object>>();
		
		int nP = paths != null ? paths.size() : 0;
		if (nP < 1) {
			System.out.println("ProzessDataExport_Util01.createData_n_prozesse: " + 0);
			return map;
		}
		if (tableAttributes == null) {
			System.out.println("ProzessDataExport_Util01.createData_tableAtt_invalid");
			return map;
		} else if (tableAttributes.getColumnCount() < 1) {
			System.out.println("ProzessDataExport_Util01.createData_tableAtt_invalid");
			return map;
		}
		if (paramProps.size() < 1) {
			System.out.println("ProzessDataExport_Util01.createData_paramProps_size: " + 0);
			return map;
		}
		
		// Sorted by numeric index so row keys follow column order past ten columns, where plain
		// text order would put "param_10" before "param_2".
		List<String> paramNames = ProzessSelector.sortedParamNames(paramProps);
		int nParams = paramNames.size();
		System.out.println("ProzessDataExport_Util01.createData_for_n_prozesse: " + paths.size());
		int i = 0;
		// compute data here
		for (GraphPath path : paths) {
			if (ThreadUtil.firstElementTrue(stopFlag)) break;
			String relPath = path.relPath;
			LinkedHashMap<String, Object> rowVals = ProzessSelector.fetchDataRow(path, paramProps, paramNames, tableAttributes);
			map.put(path, rowVals);
			++i;
		}
		return map;
	}
	public String toHtml(LinkedHashMap<GraphPath,LinkedHashMap<String,Object>> data) {
		String text = null;
		
		Color bgColor = ColorConstants.HEADER_BG;
		Color fgColor = ColorConstants.HEADER_FG;

		int nCols = headerNames != null ? headerNames.size() : 0;
		int nRows = data != null ? data.size() : 0;

		Document doc = Document.createShell(""); 
        doc.outputSettings().outline(true);
        doc.outputSettings().prettyPrint(true);

		Element tab = doc.body().appendElement("table");

		if (nCols > 0) {
			tab.attr("border", "1");

			String bgStr = ColorMgr.toHexString(bgColor, "#");
			String fgStr = ColorMgr.toHexString(fgColor, "#");
			
			HtmlTableBuilder.appendHeader(tab, headerNames, bgStr, fgStr);
		}

		// The tbody is appended even with no columns or rows, so the output always holds a table
		// with a body.
		Element tableBody = tab.appendElement("tbody");

		Color bgColor1 = ColorConstants.ROW_BG;
		// Rows alternate backgrounds: index 0 uses ROW_BG, index 1 a copy scaled to 0.975
		// brightness, index 2 ROW_BG again.
		Color bgColor2 = ColorMgr.Instance().scaleBrightness(ColorConstants.ROW_BG, 0.975);
		String bgStr1 = ColorMgr.toHexString(bgColor1, "#");
		String bgStr2 = ColorMgr.toHexString(bgColor2, "#");
		String fgStr = null;

		List<Object> rowVals;
		if (nRows > 0) {
			int rowIx = 0;
			for (GraphPath p : data.keySet()) {
				LinkedHashMap<String,Object> row = data.get(p);
				int nVals = 0;

				rowVals = new ArrayList<Object>();
				for (String colKey : row.keySet()) {
					String colName = paramProps.getProperty(colKey, "");
					Object colVal = row.get(colKey);

					// A "ROW" column is replaced with the map position plus one, so the third row
					// shows 3 whatever value was fetched for it.
					if (colName.equals("ROW")) colVal = Integer.valueOf(rowIx + 1);
					rowVals.add(colVal);
					++nVals;
				}

				String bgStr = rowIx % 2 == 0 ? bgStr1 : bgStr2;
				HtmlTableBuilder.appendRow(tableBody, rowVals, bgStr, fgStr, tableAttributes);
				++rowIx;
			}
		}

		text = doc.outerHtml();

		return text;
	}
	public JSONObject toJson(LinkedHashMap<GraphPath,LinkedHashMap<String,Object>> data) {
		JSONObject obj = new JSONObject();
		
		int nCols = columnNames != null ? columnNames.size() : 0;
		int nHeaders = headerNames != null ? headerNames.size() : 0;
		int nRows = data != null ? data.size() : 0;

		JSONArray idsArray = new JSONArray();
		obj.put("ids", idsArray);

		JSONArray hdArray = new JSONArray();
		obj.put("header", hdArray);
		
		JSONArray dtArray = new JSONArray();
		obj.put("data", dtArray);
		
		// Putting a List adds it as one nested array, so "ids" and "header" each hold a single
		// inner array and "data" holds one inner array per row, for example
		// {"ids":[["A","B"]],"header":[["Name","Date"]],"data":[["x","y"]]}.
		if (nCols > 0) {
			idsArray.put(columnNames);
		}
		if (nHeaders > 0) {
			hdArray.put(headerNames);
		}
		
		List<Object> rowVals;
		if (nRows > 0) {
			int rowIx = 0;
			for (GraphPath p : data.keySet()) {
				LinkedHashMap<String,Object> row = data.get(p);
				int nVals = 0;

				rowVals = new ArrayList<Object>();
				for (String colKey : row.keySet()) {
					String colName = paramProps.getProperty(colKey, "");
					Object colVal = row.get(colKey);

					if (colName.equals("ROW")) colVal = Integer.valueOf(rowIx + 1);
					rowVals.add(colVal);
					++nVals;
				}
				dtArray.put(rowVals);
				++rowIx;
			}
		}
		// The object is rebuilt from its own serialized text, so callers get parsed JSON values
		// instead of the Java objects from the row maps.
		obj = JSON_Util.createJSONObject(obj.toString());
		return obj;
	}
	/**
	 * Produces tab-separated text with double-quote quoting and CRLF line ends, with the header
	 * line first when headers exist. On a write error the error is printed and the text written up
	 * to that point is returned.
	 */
	public String toCsv(LinkedHashMap<GraphPath,LinkedHashMap<String,Object>> data) {
		String text = "";
		
		int nCols = headerNames != null ? headerNames.size() : 0;
		int nRows = data != null ? data.size() : 0;

		ICsvListWriter writer = null;
		StringWriter strWriter = null;
		try {
			strWriter = new StringWriter();
			char colSep = '\t';
			if ("\t" != null && "\t".length() > 0) colSep = "\t".charAt(0);
			CsvPreference csvPref = (new CsvPreference.Builder('"', colSep, "\r\n")).build();
			writer = new CsvListWriter(strWriter, csvPref);
			
			List<Object> rowVals;
			if (nCols > 0) {
				writer.write(headerNames);
			}
			if (nRows > 0) {
				int rowIx = 0;
				for (GraphPath p : data.keySet()) {
					LinkedHashMap<String,Object> row = data.get(p);
					int nVals = 0;

					rowVals = new ArrayList<Object>();
					for (String colKey : row.keySet()) {
						String colName = paramProps.getProperty(colKey, "");
						Object colVal = row.get(colKey);

						if (colName.equals("ROW")) colVal = Integer.valueOf(rowIx + 1);
						rowVals.add(colVal);
						++nVals;
					}
					writer.write(rowVals);
					++rowIx;
				}
			}
			
		} catch (Exception e) {
			System.out.println("write_failed: " + e);
		} finally {
			// Closing the list writer flushes its output into strWriter before that text is read
			// below.
			if (writer != null) {
				try { writer.close(); }
				catch (IOException ex) {}
			}
			IOUtil.Instance().closeWriter(strWriter);
		}
		text = strWriter.toString();
		return text;
	}
}
