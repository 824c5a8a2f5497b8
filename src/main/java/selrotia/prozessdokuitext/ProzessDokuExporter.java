/*
 * Builds a PDF process documentation from diagram files: each given process graph is grouped into
 * node groups, and each group becomes a table whose rows hold a node icon, the node text, the long
 * text and, optionally, an empty remark column. exportProzessDokus drives the run. It calls
 * createProzessDoku once per process, and that method chains writeProzessTable, addPageFooters and
 * the header stamp in createTocFile through temporary files, then renames the result. Afterwards
 * the per-process files may be merged with a front page, given footers and a table of contents,
 * and reordered, and the last registered temporary file is copied to the target path.
 * computeHeaderHeight has to run before writeProzessTable, because the shared headerHeight field
 * sets the top margin. Cancellation is polled through the passed Future, and after the process
 * loop every return deletes the collected temporary files.
 */
package selrotia.prozessdokuitext;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.SimpleBookmark;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.Future;

import javax.swing.Icon;

import app.gui.GuiMessages;
import app.pdf.BookmarkEntry;
import app.pdf.BookmarkToc;
import app.pdf.PdfTools;
import app.util.DateFormatUtil;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.ImageUtil;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;

import selrotia.SelroTiaHelper;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.analyze.NodeGroupBuilder;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Node;
import selrotia.pdfutil.PdfUtil;
import selrotia.reportitext.FooterAppender;
import selrotia.reportitext.PageSizes;
import selrotia.reportitext.ReportBuilder;
import selrotia.rtf.rtfeditor.RTF_Util;

/*
 * this class creates a Prozessdokumentation that contains all nodes in each requested process of a diagram graph as rows.
 * a node is selected if it has entered its own text.
 */
public class ProzessDokuExporter {

	/**
	 * Body font for node rows; the process name row uses Paragraph's default font instead.
	 */
	private Font font = FontFactory.getFont(FontFactory.HELVETICA, 10, Font.NORMAL);
	/**
	 * Height in points of the stamped page header, set by computeHeaderHeight and read by
	 * writeProzessTable to enlarge the top margin; as instance state it holds the value of the
	 * latest computeHeaderHeight call.
	 */
	private float headerHeight;

	/**
	 * Used for all three RGB channels of rowBackground, giving a near-white grey behind each
	 * process name row.
	 */
	private static int greyLevel = 251;
	private static BaseColor rowBackground = new BaseColor(greyLevel, greyLevel, greyLevel);

	/**
	 * Maps a node's NODE.CTYPE value to its icon; it is built once when the class loads and shared
	 * by all instances.
	 */
	private static Map<String, Icon> nodeIconMap = new Diagram_Graph().getBasicNodeToIconMap();

	/**
	 * erzeugt fuer jeden uebergebenen Prozess eine PDF Datei und kopiert das Ergebnis in die Zieldatei
	 */
	public List<ExportResult> exportProzessDokus(String dokuTitle, List<String> prozList, Map options, String zielPath, Future future) {

		// Holds one result per processed process, followed by at most one closing result for
		// cancellation, an error or the finished target file.
		List<ExportResult> resultList = new ArrayList();

		System.out.println("Prozessdoku_Export.createProzessDokuForProzessList");

		// A null or empty process list and a null target path each return a single error result
		// before any temporary file exists.
		int numProz = prozList != null ? prozList.size() : 0;
		if (numProz < 1) {
			// Fehlerfall:
			ExportResult exportResult = new ExportResult();
			exportResult.inputPath = "";
			exportResult.message = "Keine Prozesse gefunden";
			resultList.add(exportResult);
			return resultList;
		}

		if (zielPath == null) {
			ExportResult exportResult = new ExportResult();
			exportResult.inputPath = "";
			exportResult.message = "Keine Zieldatei angegeben";
			resultList.add(exportResult);
			return resultList;
		}

		// CREATE_TOC is read only in the merged branch below; PAGE_SIZE, MAKE_FOOTER,
		// EXPORTVPROZESSETEXT and BEMERKCOLENABLED are only forwarded to each per-process export.
		String pageSize = MapUtil.evalTo_String(options, "PAGE_SIZE", "A4");
		boolean makeFooter = MapUtil.evalTo_boolean(options, "MAKE_FOOTER", false);
		boolean createToc = MapUtil.evalTo_boolean(options, "CREATE_TOC", false);
		boolean singleProzess = MapUtil.evalTo_boolean(options, "SINGLE_PROZESS", false);
		boolean createFrontPage = MapUtil.evalTo_boolean(options, "FRONT_PAGE", false);
		boolean exportVProzess = MapUtil.evalTo_boolean(options, "EXPORTVPROZESSETEXT", false);
		boolean bemerkColEnabled = MapUtil.evalTo_boolean(options, "BEMERKCOLENABLED", false);

		boolean cancelled = false;
		// tempFiles and tempBookmarks are index-aligned: entry i of tempBookmarks is the outline
		// title for file i when they are concatenated, so every insert or removal must touch both
		// lists.
		List<String> tempFiles = new ArrayList();
		List<String> tempBookmarks = new ArrayList();
		int prozCount = 0;

		// fuer jeden zu exportierenden Prozess erzeugen wir eine pdf Datei der Tabelle
		for (String prozPath : prozList) {

			// Polled before each process, so a stop request lets the running process finish first.
			if (ThreadUtil.queryStopObject(future)) {
				cancelled = true;
				break;
			}

			Graph graph = GraphExportUtil.Instance().importGraph(prozPath, true);
			// createProzessDoku renames its finished PDF to this fresh temporary path.
			String outPath = File_Util.Instance().createTempFilePath("easyturtle/PDOKU_P_", null, "pdf", true);

			ExportResult exportResult = null;
			int debugMode = 0;
			Map propsMap = new HashMap();
			propsMap.put("GRAPH", graph);
			propsMap.put("OUT_PDF_PATH", outPath);
			propsMap.put("INP_PATH", prozPath);
			propsMap.put("MAKE_FOOTER", makeFooter);
			propsMap.put("EXPORTVPROZESSETEXT", exportVProzess);
			propsMap.put("PAGE_SIZE", pageSize);
			propsMap.put("BEMERKCOLENABLED", bemerkColEnabled);

			exportResult = createProzessDoku(propsMap, debugMode);
			resultList.add(exportResult);
			prozCount++;

			// Only successful results with a file contribute pages; failed processes stay in
			// resultList as error entries.
			if (exportResult.success) {
				File file = exportResult.file;
				if (file != null) {
					tempFiles.add(exportResult.file.getPath());
					tempBookmarks.add(SelroTiaUtil.Instance().buildProcessPath(prozPath, ""));
				}
			}
		}

		// numFiles counts every result, failed ones included, not only the files in tempFiles.
		int numFiles = resultList.size();
		if (numFiles < 1 || cancelled == true) {
			if (cancelled == true) {
				ExportResult exportResult = new ExportResult();
				// Example: a stop before the third of five processes gives "Abbruch: 2 von 5
				// Prozessen verarbeitet".
				exportResult.message = "Abbruch: " + prozCount + " von " + numProz + " Prozessen verarbeitet";
				exportResult.success = false;
				resultList.add(exportResult);
			}
			File_Util.Instance().deleteFiles(tempFiles, false, 0);
			return resultList;
		}

		// Frontpage ...

		int numFrontPages = 0;

		if (numFiles > 0 && createFrontPage) {

			String frontPagePath = ReportBuilder.createFrontPage("REPORT.PROZESSDOKU.FRONT");
			if (frontPagePath != null) {
				// The front page goes to index 0 of both lists, so it comes first when merged and
				// keeps the lists aligned.
				tempFiles.add(0, frontPagePath);
				tempBookmarks.add(0, SelroTiaMsg.Instance().Get("&report.Titel"));
				numFrontPages = PdfTools.countPages(frontPagePath);
				// A front page without pages is removed from both lists and deleted, so the later
				// steps run as if no front page were requested.
				if (numFrontPages < 1) {
					tempFiles.remove(0);
					tempBookmarks.remove(0);
					File_Util.Instance().deleteFile(frontPagePath, 0);
				}
			}
		}

		if (ThreadUtil.queryStopObject(future)) {
			ExportResult exportResult = new ExportResult();
			exportResult.message = "Abbruch";
			exportResult.success = false;
			resultList.add(exportResult);
			File_Util.Instance().deleteFiles(tempFiles, false, 0);
			return resultList;
		}

		// In single-process mode files are merged only when a front page exists; the merged file
		// is appended so the final copy step picks it up.
		if (singleProzess) {
			if (numFrontPages > 0) {
				File file = PdfTools.concatenate(tempFiles, tempBookmarks, true, false);
				if (file == null) {
					ExportResult exportResult = new ExportResult();
					exportResult.message = "Fehler PDF Dateien zusammenfügen";
					exportResult.success = false;
					resultList.add(exportResult);
					File_Util.Instance().deleteFiles(tempFiles, false, 0);
					return resultList;
				}
				tempFiles.add(file.getPath());
			}
		} else {
			// Merges the front page and all process PDFs in list order, with one outline entry per
			// file taken from tempBookmarks.
			File file = PdfTools.concatenate(tempFiles, tempBookmarks, true, false);
			if (file == null) {
				ExportResult exportResult = new ExportResult();
				exportResult.message = "Fehler PDF Dateien zusammenfügen";
				exportResult.success = false;
				resultList.add(exportResult);
				File_Util.Instance().deleteFiles(tempFiles, false, 0);
				return resultList;
			}

			String currFilePath = file.getPath();
			tempFiles.add(currFilePath);

			// fussleiste ...

			String oldFilePath = File_Util.Instance().createTempFilePath("easyturtle/PDOKU_X_", null, "pdf", true);
			tempFiles.add(oldFilePath);
			// Front pages get no footer, and numbering starts after them: with 2 front pages, PDF
			// page 3 shows number 1.
			if (!addPageFooters(currFilePath, oldFilePath, numFrontPages, 0)) {
				ExportResult exportResult = new ExportResult();
				exportResult.message = "Fehler Fusszeile erstellen";
				exportResult.success = false;
				resultList.add(exportResult);
				File_Util.Instance().deleteFiles(tempFiles, false, 0);
				return resultList;
			}
			currFilePath = oldFilePath;

			// Umbenennen der prozess Bookmark seiten in Zahl beginnend aufsteigend
			// A) auslesen der Bookmark Daten, die jeweils fuer jede Seite des PDF Dokuments hinterlegt sind
			TreeMap bookmarkMap = BookmarkToc.readBookmarksByPage(oldFilePath); // <Integer Page, List<BookmarkEntry>
			// Renumbering runs only with a front page; without one, the bookmark map read from the
			// file is used unchanged.
			if (numFrontPages > 0 && bookmarkMap != null && bookmarkMap.size() > 0) {
				int entryCnt = 0;
				TreeMap newBookmarkMap = new TreeMap();
				for (Object entryObject : bookmarkMap.entrySet()) {
					Map.Entry entry = (Map.Entry) entryObject;
					Integer pageKey = (Integer) entry.getKey();
					int currPageNo = pageKey.intValue();
					List<BookmarkEntry> pageEntryList = (List) entry.getValue();
					int numEntries = pageEntryList != null ? pageEntryList.size() : 0;
					if (numEntries > 0) {
						BookmarkEntry currentEntry = pageEntryList.get(0);
						// The first page in the sorted map keeps its entry but hides it; every
						// later page's first entry shows its report page number, e.g. PDF page 4
						// with 1 front page becomes "3".
						if (entryCnt == 0) {
							currentEntry.altTitle = ""; // wir sperren den ersten TOC Eintrag fuer die TOC selber
							currentEntry.hidden = true;
						} else {
							int reportPageNo = currPageNo - numFrontPages;
							currentEntry.altTitle = reportPageNo + "";
						}
					}
					newBookmarkMap.put(pageKey, pageEntryList);
					entryCnt++;
				}
				bookmarkMap = newBookmarkMap;
			}

			currFilePath = oldFilePath;

			// Inhaltsverzeichnis (TOC) erzeugen
			String tocTitle = SelroTiaMsg.Instance().Get("&report.Inhaltsverzeichnis");
			// Without CREATE_TOC, tocPath is the footed file itself, so the TOC step is skipped
			// and that file stays current.
			String tocPath = createToc ? File_Util.Instance().createTempFilePath("easyturtle/PDOKU_TOC_", null, "pdf", true) : currFilePath;
			if (createToc) tempFiles.add(tocPath);

			if (createToc && BookmarkToc.createTocAtStart(bookmarkMap, currFilePath, tocPath, tocTitle, null, false) == null) {
				ExportResult errResult = new ExportResult();
				errResult.message = "Fehler Inhaltsverzeichnis erstellen";
				errResult.success = false;
				resultList.add(errResult);
				File_Util.Instance().deleteFiles(tempFiles, false, 0);
				return resultList;
			}

			currFilePath = tocPath;

			if (ThreadUtil.queryStopObject(future)) {
				ExportResult errResult = new ExportResult();
				errResult.message = "Abbruch";
				errResult.success = false;
				resultList.add(errResult);
				File_Util.Instance().deleteFiles(tempFiles, false, 0);
				return resultList;
			}

			// Nunmehro sortieren wir die PDF Seiten um ....
			// Frontseiten zuerst, danach die TOC Seiten, danach der Report

			int numTocPages = createToc ? BookmarkToc.tocPageCount : 0;
			//ToDo Fall mit numFrontPages=0 pruefen
			if (numFrontPages > 0 && numTocPages > 0) {

				// Here the last registered file is tocPath, which holds the TOC pages first, then
				// the front page, then the report.
				currFilePath = tempFiles.get(tempFiles.size() - 1);
				FileInputStream inpStrm = null;
				PdfReader reader = null;
				FileOutputStream outStrm = null;
				PdfStamper stamper = null;
				boolean success = false;
				try {
					inpStrm = new FileInputStream(currFilePath);
					reader = new PdfReader(inpStrm);
					// The outline is read before selectPages, so its entries still refer to the
					// old page order.
					List<HashMap<String, Object>> masterBookmarkList = SimpleBookmark.getBookmark(reader);
					int numPages = reader.getNumberOfPages();
					// die Seiten sind wie folgt angeordnet:
					// erst die TOC Seiten
					// dann die FrontPage Seiten
					// dann der Report
					List<Integer> tocPageList = new ArrayList();
					// Example: 2 TOC pages, 1 front page and 10 pages in total give toc [1,2],
					// front [3], body [4..10], and the new order is [3,1,2,4..10].
					for (int i = 0; i < numTocPages; i++) tocPageList.add(i + 1);
					List<Integer> frontPageList = new ArrayList();
					for (int frontNo = 0; frontNo < numFrontPages; frontNo++) frontPageList.add(frontNo + numTocPages + 1);
					List<Integer> bodyPageList = new ArrayList();
					for (int i = numTocPages + numFrontPages; i < numPages; i++) bodyPageList.add(i + 1);

					// wir bauen jetzt eine Liste der Seiten in der geuenschten Reihenfolge zusammen
					List<Integer> newPagesOrder = new ArrayList();
					newPagesOrder.addAll(frontPageList);
					newPagesOrder.addAll(tocPageList);
					newPagesOrder.addAll(bodyPageList);
					reader.selectPages(newPagesOrder);
					// die ersten beiden Bookmarks werden vertauscht und auf ihre neuen Seiten gesetzt
					if (masterBookmarkList.size() > 1) {
						HashMap<String, Object> bookmarkMap1 = masterBookmarkList.remove(0);
						HashMap<String, Object> bookmarkMap2 = masterBookmarkList.remove(0);
						HashMap<String, Object> hashMap1 = new HashMap();
						hashMap1.put("Title", bookmarkMap1.get("Title"));
						hashMap1.put("Page", "" + (numFrontPages + 1) + " Page");
						hashMap1.put("Action", bookmarkMap1.get("Action"));
						masterBookmarkList.add(0, hashMap1);
						HashMap<String, Object> hashMap2 = new HashMap();
						hashMap2.put("Title", bookmarkMap2.get("Title"));
						hashMap2.put("Page", "1 Page");
						hashMap2.put("Action", bookmarkMap2.get("Action"));
						masterBookmarkList.add(0, hashMap2);
					}
					// wir schreiben alles auf die Ziele outFilePath. Wir aktualisieren die Bookmarks
					String outFilePath = File_Util.Instance().createTempFilePath("easyturtle/PDOKU_TMP_", null, "pdf", true);
					tempFiles.add(outFilePath);
					outStrm = new FileOutputStream(outFilePath);
					stamper = new PdfStamper(reader, outStrm);
					stamper.setOutlines(masterBookmarkList);
					stamper.close();
					reader.close();
					currFilePath = outFilePath;
					success = true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					PdfTools.closeStamper(stamper);
					IOUtil.Instance().close(outStrm);
					PdfTools.closeReader(reader);
					IOUtil.Instance().close(inpStrm);
				}
				if (!success) {
					// aus irgedneinem Grund konnte die PDF Datei nicht verarbeitet werden ...
					ExportResult errResult = new ExportResult();
					errResult.message = "Fehler Seiten umsortieren";
					errResult.success = false;
					resultList.add(errResult);
					File_Util.Instance().deleteFiles(tempFiles, false, 0);
					return resultList;
				}
			}
		}

		// The final document is the path added to tempFiles last; if the copy fails, zielPath is
		// added too, so a partial target file is removed.
		if (tempFiles.size() > 0) {
			String currFilePath = tempFiles.get(tempFiles.size() - 1);
			if (!IOUtil.Instance().copyFile2(currFilePath, zielPath, 0)) {
				ExportResult exportResult = new ExportResult();
				exportResult.message = "Fehler Datei kopieren";
				exportResult.success = false;
				resultList.add(exportResult);
				tempFiles.add(zielPath);
				File_Util.Instance().deleteFiles(tempFiles, false, 0);
				return resultList;
			}
			ExportResult exportResult = new ExportResult();
			exportResult.inputPath = null;
			exportResult.file = new File(zielPath);
			exportResult.message = "Zieldatei erstellt: " + zielPath;
			exportResult.success = true;
			resultList.add(exportResult);
		}

		File_Util.Instance().deleteFiles(tempFiles, false, 0);
		return resultList;
	}

	/**
	 * Renders one process graph to the PDF at OUT_PDF_PATH. Success is set to true only after the
	 * final rename succeeds; every earlier exit just sets message and leaves the file unset.
	 */
	private ExportResult createProzessDoku(java.util.Map props, int debugMode) {

		ExportResult exportResult = new ExportResult();

		System.out.println("Prozessdoku_Export.createProzessDokuForProzess");

		String prozPath = MapUtil.evalTo_String(props, "INP_PATH", null);
		exportResult.inputPath = prozPath;

		Graph graph = (Graph) MapUtil.getInstance(props, "GRAPH", Graph.class, null);
		if (graph == null) {
			exportResult.message = GuiMessages.getInstance().Get("&File_not_found");
			return exportResult;
		}

		String pdfPath = MapUtil.evalTo_String(props, "OUT_PDF_PATH", null);
		if (pdfPath == null || pdfPath.length() < 3) {
			String message = "invalid_pdfpath_string";
			exportResult.message = message;
			return exportResult;
		}

		// Defaults to true when the key is absent, unlike the caller's false default.
		boolean makeFooter = MapUtil.evalTo_boolean(props, "MAKE_FOOTER", true);

		int graphType = SelroTiaUtil.detectGraphTypeFromGraph(graph, 0);
		if (graphType != SelroTiaUtil.typeProcess) {
			String message = "graph_type is not prozess";
			exportResult.message = message;
			return exportResult;
		}

		// basePath goes into the PDF document title and baseName2, shortened when
		// REPORT.DISPLAY.SIMPLENAME is set, goes into the stamped header; both get the resolved
		// graph text appended as ":" plus text.
		String basePath = SelroTiaUtil.Instance().buildProcessPath(prozPath, null);
		String baseName2 = basePath;
		boolean simpleName = SelroTiaProps.Instance().getBooleanProperty("PROJECTPROPS", "REPORT.DISPLAY.SIMPLENAME", false);
		if (simpleName) baseName2 = File_Util.Instance().getBaseName2(basePath);
		String resolvedTxt = SelroTiaHelper.resolveGraphText(graph, "");
		if (resolvedTxt != null && resolvedTxt.length() > 0) {
			basePath += ":" + resolvedTxt;
			baseName2 += ":" + resolvedTxt;
		}

		// Each entry is read by writeProzessTable as an Object[] holding the group's process text
		// at index 0 and its node list at index 1.
		ArrayList groupedNodeArray = NodeGroupBuilder.getInstance().groupNodes(graph, true);
		int numGroups = groupedNodeArray != null ? groupedNodeArray.size() : 0;
		if (numGroups < 1) {
			exportResult.message = "Keine Prozessschritte gefunden";
			return exportResult;
		}

		List<String> fileList = new ArrayList();
		File file;

		// Berechnen der Gesamthoehe in Points des Headers in dieser Page Size
		computeHeaderHeight(baseName2, debugMode);

		String pathFile2 = null;
		file = File_Util.Instance().createTempFile("easyturtle/PDoku_DOC", (String) null, ".pdf");
		if (file == null) {
			exportResult.message = "cannot_create_main_temp_file";
			return exportResult;
		}
		pathFile2 = file.getPath();
		if (!writeProzessTable(props, groupedNodeArray, prozPath, pathFile2, basePath, graph.getGraphProps(), debugMode)) {
			File_Util.Instance().deleteFile(pathFile2, debugMode);
			File_Util.Instance().deleteFiles(fileList, false, debugMode);
			exportResult.message = "failed_to_create_main_pdf";
			return exportResult;
		}
		fileList.add(pathFile2);
		String pathFile3 = pathFile2;

		// Per-process footers use offset 0, so numbering starts at page 1 of this process file.
		if (pathFile3 != null && makeFooter) {
			file = File_Util.Instance().createTempFile("easyturtle/PDoku_FOT", (String) null, ".pdf");
			if (file == null) {
				exportResult.message = "cannot_create_footer_temp_file";
				return exportResult;
			}
			String pathFile4 = file.getPath();
			if (!addPageFooters(pathFile3, pathFile4, 0, debugMode)) {
				File_Util.Instance().deleteFile(pathFile3, debugMode);
				File_Util.Instance().deleteFiles(fileList, false, debugMode);
				exportResult.message = "failed_to_create_footer_pdf";
				return exportResult;
			}
			fileList.add(pathFile4);
			pathFile3 = pathFile4;
		}

		if (pathFile3 != null) {
			file = File_Util.Instance().createTempFile("easyturtle/PDoku_HED", (String) null, ".pdf");
			if (file == null) {
				exportResult.message = "cannot_create_header_temp_file";
				return exportResult;
			}
			String pathFile5 = file.getPath();
			// The header is stamped last, over the already footed pages.
			if (!createTocFile(pathFile3, pathFile5, baseName2, debugMode)) {
				File_Util.Instance().deleteFile(pathFile3, debugMode);
				File_Util.Instance().deleteFiles(fileList, false, debugMode);
				exportResult.message = "failed_to_create_header_pdf";
				return exportResult;
			}
			fileList.add(pathFile5);
			pathFile3 = pathFile5;
		}

		if (pathFile3 != null) {
			// The renamed path is also added to fileList, which collects every intermediate path
			// for the closing delete.
			boolean ren = File_Util.Instance().renameFile(pathFile3, pdfPath, true, debugMode);
			fileList.add(pathFile3);
			if (ren) {
				exportResult.file = new File(pdfPath);
				exportResult.message = "";
				exportResult.success = true;
			}
		}

		// remove temp file
		File_Util.Instance().deleteFiles(fileList, false, debugMode);

		return exportResult;
	}

	/**
	 * Writes one PdfPTable per node group into outPath and sets the document info (title, owner,
	 * last modified); it returns false if anything throws.
	 */
	private boolean writeProzessTable(java.util.Map props, ArrayList prozessNodeList, String graphPath, String outPath,
			String title, Properties graphProps, int debugMode) {

		boolean ok = false;
		PdfWriter writer = null;
		FileOutputStream outHandle = null;

		boolean landscape = false;
		// The paper is always A4: PAGE_SIZE only decides orientation, and it turns landscape when
		// it contains "quer" or "landscape", case-insensitively, e.g. "A4 quer" gives landscape
		// while "A3" stays A4 portrait.
		Rectangle paper = PageSizes.getInstance().getPageSize("A4");

		String pageSize = MapUtil.evalTo_String(props, "PAGE_SIZE", null);
		if (StringUtil.contains(pageSize, "quer", true) || StringUtil.contains(pageSize, "landscape", true)) {
			paper = paper.rotate();
			landscape = true;
		}

		Document doc = new Document(paper);

		// setting up the header size
		float left = doc.leftMargin();
		float right = doc.rightMargin();
		float top = doc.topMargin();
		float bottom = doc.bottomMargin();
		// Keeps half the default top margin and adds the header height, e.g. with a top margin of
		// 36 and a header of 50 the new top margin is 36 + 50 - 18 = 68 points.
		doc.setMargins(left, right, top + headerHeight - top / 2, bottom);

		try {

			outHandle = new FileOutputStream(outPath);
			writer = PdfWriter.getInstance(doc, outHandle);
			doc.open();

			boolean writtenAnything = false;

			int numProz = prozessNodeList != null ? prozessNodeList.size() : 0;
			for (int pIdx = 0; pIdx < numProz; pIdx++) {
				// A blank paragraph separates consecutive group tables.
				if (pIdx > 0) {
					doc.add(new Paragraph(" "));
				}
				Object[] currEntry = (Object[]) prozessNodeList.get(pIdx);

				String processTxt = StringUtil.trim(StringUtil.toStringOrDefault(currEntry[0], ""));

				ArrayList<Node> currProzNodes = (ArrayList) currEntry[1];
				int numNodesInProz = currProzNodes != null ? currProzNodes.size() : 0;

				// die Prozesstabelle hat 3 Spalten: Icon, Text, Langtext
				// mit Bemerkungsspalte kommt eine 4. Spalte hinzu
				int numColumns = 3;

				boolean bemerkColEnabled = MapUtil.evalTo_boolean(props, "BEMERKCOLENABLED", false);
				if (bemerkColEnabled) numColumns = 4;

				PdfPTable table = new PdfPTable(numColumns); // number of columns
				table.setWidthPercentage(100);

				// Spaltenbreiten
				if (numColumns == 3) { // kein Bemerkfeld
					// Relative column widths that each sum to 100; the landscape variants give the
					// icon column less width because the page is wider.
					float[] columnWidths = new float[]{5, 23, 72};
					if (landscape) columnWidths = new float[]{3, 24, 73};
					table.setWidths(columnWidths);
				} else {
					float[] columnWidths = new float[]{5, 19, 60, 16};
					if (landscape) columnWidths = new float[]{3, 19, 66, 12};
					table.setWidths(columnWidths);
				}

				// Asks iText to keep each group table on one page when it fits.
				table.setKeepTogether(true);

				PdfPCell cell = new PdfPCell(); // zu Beginn leere Zelle

				// die erste Zeile der Table enhaelt den Prozessnamen in der Spalte 1-(numColumns)

				if (processTxt != null && processTxt.length() > 0) {
					cell = new PdfPCell(new Paragraph(processTxt));
					cell.setColspan(numColumns);
					cell.setPaddingBottom(5);
					cell.setBackgroundColor(this.rowBackground);
					table.addCell(cell);
				}
				cell.setBackgroundColor(BaseColor.WHITE);
				cell.setColspan(1);

				for (int nodeCnt = 0; nodeCnt < numNodesInProz; nodeCnt++) {

					Node node = currProzNodes.get(nodeCnt);
					if (node == null) continue;

					Properties nodeProps = node.getNodeProps();
					if (nodeProps == null) nodeProps = new Properties();

					// CTYPE Node Iconliste
					Icon nodeIcon = null;
					String nodeCType = nodeProps.getProperty("NODE.CTYPE", "");
					nodeIcon = nodeIconMap.get(nodeCType);
					// This line has no effect on the output. nodeIconMap gives null for a CTYPE it
					// does not know; such a node then gets an empty icon cell.
					if (nodeIcon != null) nodeIcon.getIconWidth();
					Image nodeImage = nodeIcon != null ? Image.getInstance(ImageUtil.iconToImage(nodeIcon), null, true) : null;

					String nodeTxt = "";
					String langNodeTxt = "";

					nodeTxt = MapUtil.evalTo_String(nodeProps, "NODE.TEXT", "");
					nodeTxt = StringUtil.trim(RTF_Util.Instance().getTextAs(nodeTxt, true, false, ""));

					// Only nodes whose text, converted from RTF to plain text and trimmed, is
					// non-empty get a row, which is how nodes are selected for the documentation.
					if (nodeTxt == null || nodeTxt.length() < 1) continue;

					langNodeTxt = MapUtil.evalTo_String(nodeProps, "NODE.LANGTEXT", "");
					// The long text is converted only when it is RTF; otherwise it is used as
					// stored.
					if (RTF_Util.Instance().isRTFText(langNodeTxt)) {

						langNodeTxt = RTF_Util.Instance().getTextAs(langNodeTxt, true, false, "");
					}

					langNodeTxt = StringUtil.toString(langNodeTxt, true, "");

					boolean takeVProzesse = MapUtil.evalTo_boolean(props, "EXPORTVPROZESSETEXT", false);
					// Example: long text "A" with NODE.VPROZESS "P1|P2" becomes "A\nP1\nP2"; with
					// an empty long text it becomes "P1\nP2".
					if (takeVProzesse) {
						// die VPROZESS und Langtext sollten hierfuer zusammengefuegt werden
						StringBuilder newNodeTxtBuff = new StringBuilder();
						if (langNodeTxt.length() > 0) newNodeTxtBuff.append(langNodeTxt);
						String vProzesse = nodeProps.getProperty("NODE.VPROZESS", null);
						String[] vProzessArr = StringUtil.split(vProzesse, "|");
						int numVProzesse = vProzessArr != null ? vProzessArr.length : 0;
						if (numVProzesse > 0 && langNodeTxt.length() > 0) newNodeTxtBuff.append("\n");
						for (int vi = 0; vi < numVProzesse; vi++) {
							if (vi > 0) newNodeTxtBuff.append("\n");
							newNodeTxtBuff.append(vProzessArr[vi]);
						}
						langNodeTxt = newNodeTxtBuff.toString();
					}

					float pad = 2;
					float padB = 6;

					Paragraph n = new Paragraph(langNodeTxt, font);

					PdfPCell cell1 = nodeImage != null ? new PdfPCell(nodeImage, true) : new PdfPCell();

					cell1.setBackgroundColor(BaseColor.WHITE);
					cell1.setPadding(pad);
					cell1.setPaddingBottom(padB);
					table.addCell(cell1);

					cell1 = new PdfPCell(new Paragraph(nodeTxt, font));
					cell1.setBackgroundColor(BaseColor.WHITE);
					cell1.setPadding(pad);
					cell1.setPaddingBottom(padB);
					table.addCell(cell1);

					cell1 = new PdfPCell(n);
					cell1.setBackgroundColor(BaseColor.WHITE);
					// The leading is a fixed 2 points plus 1 times the font size, i.e. 12 points
					// for the 10-point body font.
					cell1.setLeading(2f, 1f);
					cell1.setPadding(pad);
					cell1.setPaddingBottom(padB);
					table.addCell(cell1);

					writtenAnything = true;

					// The remark cell is added only when the column exists, so each row always
					// fills exactly numColumns cells.
					if (bemerkColEnabled) {
						// wir legen hier eine leere Bemerkzelle an
						cell1 = new PdfPCell(new Paragraph("", font));
						cell1.setBackgroundColor(BaseColor.WHITE);
						cell1.setPadding(pad);
						cell1.setPaddingBottom(padB);
						table.addCell(cell1);
						writtenAnything = true;

					}
				}

				doc.add(table);

			} // im for loop wird fuer jeden process eine table generiert.

			// Without any content iText cannot close the document as a valid PDF, so a blank
			// paragraph is added.
			if (!writtenAnything) {
				doc.add(new Paragraph("   ", font));
			}

			String pdfTitle = SelroTiaMsg.Instance().Get("&Prozess") + ": " + title;

			String prozTitle = "Prozessdoku";
			String pdfDescription = "";

			String diagramOwnerPerson = SelroTiaHelper.resolveOwnerText(graphProps, "");
			diagramOwnerPerson = StringUtil.toString(diagramOwnerPerson, true, "");
			if (StringUtil.lengthOrDefaultTrimmed(diagramOwnerPerson, true, 0) > 0) {
				pdfDescription += SelroTiaMsg.Instance().Get("&Prozessowner") + ": " + diagramOwnerPerson;
			}
			String extraText = PdfUtil.getEmptyText();
			if (StringUtil.lengthOrDefaultTrimmed(extraText, true, 0) > 0) {
				pdfDescription += StringUtil.LSEP + extraText;
			}
			// The last-modified line is added only when a positive modification time is found for
			// the graph file.
			if (graphPath != null) {
				long lastModified = File_Util.Instance().getLastModifiedMillis(graphPath, true);
				if (lastModified > 0) {
					String title5 = GuiMessages.getInstance().Get("&Last_Modified");
					String lastModifiedDate = DateFormatUtil.formatDate2(DateFormat.getDateTimeInstance(), new Date(lastModified));
					pdfDescription += StringUtil.LSEP + title5 + ": " + lastModifiedDate;
				}
			}
			PdfUtil.addDocumentInfo(doc, pdfTitle, prozTitle, pdfDescription);

			ok = true;

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {

			// The document is closed before the stream, so its remaining content is written out
			// first.
			PdfTools.closeDocument(doc);
			IOUtil.Instance().close(outHandle);
			PdfTools.closeWriter(writer);
		}
		return ok;
	}

	/**
	 * Copies inPath to outPath and adds a FooterAppender footer with the date and page number to
	 * every page after offsetPage, numbering from 1; it returns false on any exception.
	 */
	private boolean addPageFooters(String inPath, String outPath, int offsetPage, int debugMode) {
		boolean success = false;
		// doc only carries the page size for FooterAppender; before each page it is set to that
		// page's rotated size, so landscape pages get a matching footer.
		Document doc = new Document();
		doc.setPageSize(PageSizes.getInstance().getPageSize("A4"));
		FooterAppender stamper1 = new FooterAppender();
		stamper1.setShowDate(true);
		FileInputStream inpStrm = null;
		PdfReader reader = null;
		FileOutputStream outStrm = null;
		PdfStamper stamper2 = null;
		try {
			inpStrm = new FileInputStream(inPath);
			reader = new PdfReader(inpStrm);

			outStrm = new FileOutputStream(outPath);
			stamper2 = new PdfStamper(reader, outStrm);

			int pageNr = reader.getNumberOfPages();
			for (int i = 0; i < pageNr; i++) {
				int currPage = i + 1;
				if (currPage > offsetPage) {
					PdfContentByte currPdfCont = stamper2.getOverContent(currPage);
					if (currPdfCont != null) {
						// add the footer
						Rectangle psize = reader.getPageSizeWithRotation(currPage);
						int rotation = psize.getRotation();
						doc.setPageSize(psize);
						// footerPath is cleared before each page, so every footer is built anew.
						stamper1.footerPath = null;
						stamper1.addFooter(null, currPdfCont, doc, new int[]{currPage - offsetPage});
					}
				}
			}
			// Example: 12 pages with offset 2 pass 11 to the page number template.
			stamper1.drawPageNumberTemplate(null, null, new int[]{pageNr + 1 - offsetPage});
			stamper2.close();
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			PdfTools.closeDocument(doc);
			PdfTools.closeStamper(stamper2);
			IOUtil.Instance().close(outStrm);

			PdfTools.closeReader(reader);
			IOUtil.Instance().close(inpStrm);
		}

		return success;
	}

	/**
	 * Builds the HeaderStamper header for title on an A4 document and keeps only its measured
	 * height in headerHeight.
	 */
	private void computeHeaderHeight(String title, int debugMode) {

		Document doc = new Document();
		doc.setPageSize(PageSizes.getInstance().getPageSize("A4"));

		HeaderStamper hdrFtr = new HeaderStamper();
		hdrFtr.buildHeader(doc, 200, title, null);
		headerHeight = hdrFtr.headerHeight;
	}

	/**
	 * Builds the same header as computeHeaderHeight and lets HeaderStamper.stampHeader write
	 * pdfPath with it to outPdfPath; the result is stampHeader's return value.
	 */
	private boolean createTocFile(String pdfPath, String outPdfPath, String title, int debugMode) {

		boolean success = false;

		Document doc = new Document();
		doc.setPageSize(PageSizes.getInstance().getPageSize("A4"));

		HeaderStamper hdrFtr = new HeaderStamper();
		hdrFtr.buildHeader(doc, 200, title, null);

		success = hdrFtr.stampHeader(pdfPath, outPdfPath, debugMode);

		return success;
	}

}
