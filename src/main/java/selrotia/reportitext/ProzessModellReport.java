/*
 * Builds a PDF report for a process model graph by rendering one chapter per linked process or
 * process chain and merging them into the file at DIRECTORY/FILENAME. generate checks the
 * parameters and orders the model's nodes. For each node that links to a process file or a process
 * chain file, it runs ProcessReport or ProcessChainReport into a temporary PDF. The resulting
 * paths then pass through a fixed pipeline: merge, footer, merge, table of contents, header,
 * watermark, front page, concatenation and a final page copy. The list tmpfiles always holds the
 * current intermediate files, and each stage replaces its contents. The interrupt flag is checked
 * between stages, and the result is a status string.
 */
package selrotia.reportitext;

import com.itextpdf.text.Document;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.gui.GuiMessages;
import app.pdf.BookmarkToc;
import app.pdf.DocumentInfo;
import app.pdf.PdfTools;
import app.util.DateFormatUtil;
import app.util.File_Util;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;

import selrotia.SelroTiaHelper;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.analyze.DiagAnalyze2;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Node_Util;
import selrotia.namesort.NameSort;
import selrotia.pdfutil.PdfUtil;
import selrotia.statcfg.SelroTia_StatCfg;
import selrotia.turtle.TurtlePane;
import selrotia.util.ProcessChainUtil;
import selrotia.util.ProzessModell_Util;

/**
 * Uses the inherited fields options, document, header and leading, so one instance holds the state
 * of the report it is building; the Document and header it keeps are reused by every chapter and
 * by the later header stamping.
 */
class ProzessModellReport extends FileReportBase {
  /**
   * Returns "SUCCESS=T;OUTPATH=<path>" on success, or a short message such as "invalid
   * parameters", "interrupted" or "<stage> failed". On each path that returns "interrupted", the
   * temporary files built so far are deleted first.
   */
  @Override
  public String generate(Map params, boolean[] isInterrupt, int mode) {
    System.out.println("ProzessModell_ReportErstellen2.doReportErstellen()");
    String result = null;
    // The mode is kept in options and is also passed unchanged to every file, merge and sub-report
    // call below.
    this.options = mode;
    Graph graph = (Graph)MapUtil.getInstance(params, "GRAPH", Graph.class, null);
    String pkPath = MapUtil.evalTo_String(params, "PATH", null);
    String pkName = MapUtil.evalTo_String(params, "PROZESSMODELLNAME", null);
    String directory = MapUtil.evalTo_String(params, "DIRECTORY", ".");
    String filename = MapUtil.evalTo_String(params, "FILENAME", null);
    String pageSizeTxt = MapUtil.evalTo_String(params, "PAGESIZE", null);
    MapUtil.evalTo_boolean(params, "UseProzess", true);
    MapUtil.evalTo_boolean(params, "UseText", true);
    MapUtil.evalTo_boolean(params, "UseBild", true);
    MapUtil.evalTo_boolean(params, "UseProzessImage", true);
    int nodeSortMode = MapUtil.getInt(params, "PROZESSMODELL.NODE.SORTMODE", 0);
    // A Document passed in under TMPDOC is reused and no header is built at this point; the header
    // is then created lazily before stamping.
    this.document = (Document)MapUtil.getInstance(params, "TMPDOC", Document.class, null);
    MapUtil.evalTo_boolean(params, "SINGLEDOC", false);
    // Writes into the caller's own map, so this flag is also present in every copy made from
    // params for the sub-reports.
    if (params != null)
      params.put("UseProzessKetteBildExtraTitle", Boolean.valueOf(true)); 
    // GRAPH, PATH, PROZESSMODELLNAME and FILENAME are all required; if any is missing the method
    // returns "invalid parameters" and writes nothing.
    if (graph != null && pkPath != null && pkName != null && filename != null) {
      if (!isOutputDirAllowed(directory))
        return "invalid directory"; 
      // outpath is the final target and is written only by the last page-copy step; every earlier
      // stage writes to temporary files.
      String outpath = resolveOutputFile(directory, filename, null);
      if (outpath == null)
        return "invalid outpath"; 
      if (!File_Util.Instance().canOverwrite(outpath, mode))
        return "file open by other application: " + outpath; 
      if (this.document == null) {
        this.document = new Document();
        // The page size is looked up from the PAGESIZE text, so every chapter that shares this
        // document uses the same size.
        this.document.setPageSize(PageSizes.getInstance().getPageSize(pageSizeTxt));
        this.header = new PdfReportHeader();
        this.header.addHeader(this.document, SelroTiaUtil.typeProcessModel, pkName, params);
        DocumentInfo.printInfo(this.document);
      } 
      DocumentInfo documentInfo = new DocumentInfo(this.document);
      // Raised to 1 only when the project property REPORT.HEADER.NAME is set; the value is used
      // just while the table of contents is built.
      float extraTopSpace = 0.0F;
      if (SelroTiaProps.Instance().getProjectProps().getProperty("REPORT.HEADER.NAME", true))
        extraTopSpace = 1.0F; 
      // Invariant for the whole pipeline: each stage reads tmpfiles.get(0) or the full list and
      // replaces the list with its own output, so cleanup on any exit deletes exactly the files
      // that are still in use.
      List<String> tmpfiles = new ArrayList();
      List<Object[]> pkEntries = new ArrayList();
      String projectDir = SelroTiaProps.Instance().getProjectDir();
      List prozessNodes = null;
      // Mode 1 sorts the analysed node properties by NODE.TEXT and prints them. Mode 2 builds the
      // properties from the graph's own sorted node order. Any other value, including the default
      // 0, keeps the order returned by analyzeNodeProperties.
      switch (nodeSortMode) {
        case 1:
          prozessNodes = NameSort.sortPropertiesByKey((new DiagAnalyze2()).analyzeNodeProperties(graph), "NODE.TEXT");
          NameSort.printPropValues(prozessNodes, "NODE.TEXT");
          break;
        case 2: {
          DiagAnalyze2 diagAnalyze = new DiagAnalyze2();
          prozessNodes = diagAnalyze.buildNodeProperties(graph, diagAnalyze.getSortedNodes(graph, true));
          break;
        }
        default:
          prozessNodes = (new DiagAnalyze2()).analyzeNodeProperties(graph);
          break;
      } 
      // A null node list gives n = 0, so the loop is skipped and the report later ends with "no
      // data" unless the model image or front page adds a file.
      int n = (prozessNodes != null) ? prozessNodes.size() : 0;
      // Incremented only after a sub-report succeeds, so chapter prefixes stay consecutive. For
      // example, nodes A (process, ok), B (file missing) and C (chain, ok) get prefixes 1 and 2.
      int nodeIndex = 1;
      for (int i = 0; i < n; i++) {
        // Checked once per node; a set flag stops the loop with result set, and the partial
        // chapter files are then deleted before the method returns.
        if (ThreadUtil.firstElementTrue(isInterrupt)) {
          result = "interrupted";
          break;
        } 
        Map currentNode = (Map)prozessNodes.get(i);
        // A null list entry is replaced by an empty map so that the text and type lookups below
        // still get a map.
        if (currentNode == null)
          currentNode = new HashMap(); 
        String msgtext = Node_Util.getNodeTextAsPlainText(currentNode, true, " ", "");
        if (currentNode != null) {
          int type = ProzessModell_Util.getTypeCodeFromMap(currentNode);
          String pkOpen = MapUtil.evalTo_String(currentNode, "NODE.PKOPEN", null);
          switch (type) {
            // The model node type itself produces no chapter.
            case SelroTiaUtil.typeProcessModel:
              // nodes of type 500 are not part of the report
              break;
            case SelroTiaUtil.typeProcess:
              // For process nodes, the process link replaces the NODE.PKOPEN value read above, and
              // the file is looked up in the PROZESSE folder of the project.
              pkOpen = StringUtil.toString(ProzessModell_Util.getProzessLink(currentNode), true, null);
              if (pkOpen != null && pkOpen.length() > 0) {
                String path = projectDir + "/PROZESSE/" + pkOpen + ".eyt";
                String pname = SelroTiaUtil.Instance().buildProcessPath(path, null);
                if (File_Util.Instance().isReadableFile(path)) {
                  System.out.println("PMREPORT [" + i + "] '" + msgtext + "' VERWEIS P: " + pkOpen);
                  Graph graph2 = GraphExportUtil.Instance().importGraph(path, true);
                  if (graph2 != null) {
                    // The sub-report gets a copy of the caller's options. removeChapterParams then
                    // drops the keys that would point it at the final output file, the front page
                    // or the model graph, and the process-specific values are put in their place.
                    HashMap<String, Object> hashMap = new HashMap<>();
                    MapUtil.putAllFrom(hashMap, params);
                    removeChapterParams(hashMap);
                    String CHAPTERPREFIX = String.valueOf(nodeIndex);
                    hashMap.put("SINGLEDOC", Boolean.valueOf(false));
                    hashMap.put("PATH", path);
                    hashMap.put("PROZESSNAME", pname);
                    hashMap.put("GRAPH", graph2);
                    // The inherited leading value becomes the left indentation of the chapter
                    // content.
                    hashMap.put("INDENTATION.LEFT", Float.valueOf(this.leading));
                    hashMap.put("CHAPTERPREFIX", CHAPTERPREFIX);
                    // Passing the shared Document as TMPDOC means the sub-report skips creating
                    // its own document and header.
                    hashMap.put("TMPDOC", this.document);
                    File file = File_Util.Instance().createTempFile("easyturtle/PK_P_", null, ".pdf");
                    if (file != null) {
                      hashMap.put("FILENAME", file.getPath());
                      Map<String, String> retmap;
                      // The same isInterrupt array is passed down, so an interrupt can also stop
                      // the running sub-report.
                      String retmsg = (new ProcessReport()).generate(hashMap, isInterrupt, mode);
                      System.out.println("Prozess: " + retmsg);
                      // The reply is a key=value string. Only when SUCCESS is true is its OUTPATH
                      // added and the chapter number advanced; a failure is logged and the node is
                      // skipped.
                      if (MapUtil.evalTo_boolean(retmap = StringUtil.convertMapStringToMap(retmsg), "SUCCESS", false)) {
                        tmpfiles.add(MapUtil.evalTo_String(retmap, "OUTPATH", null));
                        nodeIndex++;
                      } else {
                        String strmsg = "P " + pkOpen + " : " + retmsg;
                        System.out.println(strmsg);
                      } 
                    } 
                  } 
                  // Once the file is readable the case ends here, whether or not the graph could
                  // be imported; the "not_exist" log is reached only for unreadable files.
                  break;
                } 
                System.out.println("PMREPORT [" + i + "] '" + msgtext + "' VERWEIS P: " + pkOpen + " not_exist");
                break;
              } 
              break;
            default:
              // Every other node type is handled only when it carries a process chain link; nodes
              // without one are skipped.
              String pkLink = ProzessModell_Util.getProzessketteLink(currentNode);
              if (pkLink != null && pkLink.length() >= 1) {
                int exec = 0;
                // The element type is read from the NODE.PKOPEN value. Any non-null type sets exec
                // to 1, so such a node is never treated as a process chain; only type "P" produces
                // a chapter.
                String eleType = ProzessModell_Util.getEleTypeValue(pkOpen, true);
                if (eleType != null) {
                  exec = 1;
                  if (eleType.equals("P")) {
                    pkOpen = ProzessModell_Util.getEleValueFromMap(currentNode);
                    if (pkOpen != null && pkOpen.length() > 0) {
                      // Unlike the process-node case, this path is resolved directly under the
                      // project directory, without the PROZESSE folder.
                      String path = projectDir + "/" + pkOpen + ".eyt";
                      String pname = SelroTiaUtil.Instance().buildProcessPath(path, null);
                      if (File_Util.Instance().isReadableFile(path)) {
                        System.out.println("PMREPORT [" + i + "] '" + msgtext + "' VERWEIS PK_P: " + pkOpen);
                        Graph graph2 = GraphExportUtil.Instance().importGraph(path, true);
                        if (graph2 != null) {
                          HashMap<String, Object> hashMap = new HashMap<>();
                          MapUtil.putAllFrom(hashMap, params);
                          removeChapterParams(hashMap);
                          String CHAPTERPREFIX = String.valueOf(nodeIndex);
                          hashMap.put("SINGLEDOC", Boolean.valueOf(false));
                          hashMap.put("PATH", path);
                          hashMap.put("PROZESSNAME", pname);
                          hashMap.put("GRAPH", graph2);
                          hashMap.put("INDENTATION.LEFT", Float.valueOf(this.leading));
                          hashMap.put("CHAPTERPREFIX", CHAPTERPREFIX);
                          hashMap.put("TMPDOC", this.document);
                          File file = File_Util.Instance().createTempFile("easyturtle/PK_P_", null, ".pdf");
                          if (file != null) {
                            hashMap.put("FILENAME", file.getPath());
                            Map<String, String> retmap;
                            String retmsg = (new ProcessReport()).generate(hashMap, isInterrupt, mode);
                            System.out.println("Prozess: " + retmsg);
                            if (MapUtil.evalTo_boolean(retmap = StringUtil.convertMapStringToMap(retmsg), "SUCCESS", false)) {
                              tmpfiles.add(MapUtil.evalTo_String(retmap, "OUTPATH", null));
                              nodeIndex++;
                            } else {
                              String strmsg = "P " + pkOpen + " : " + retmsg;
                              System.out.println(strmsg);
                            } 
                          } 
                        } 
                        break;
                      } 
                      System.out.println("PMREPORT [" + i + "] '" + msgtext + "' VERWEIS PK_P: " + pkOpen + " not_exist");
                      break;
                    } 
                    break;
                  } 
                } 
                // no element type: the link names a process chain file
                if (exec == 0) {
                  // The chain link is turned into a file path by ProcessChainUtil; an empty or
                  // unreadable path only logs and ends the case.
                  String pkFilePath = ProcessChainUtil.getProcessChainPath(pkLink);
                  if (pkFilePath != null && pkFilePath.length() > 0) {
                    if (File_Util.Instance().isReadableFile(pkFilePath)) {
                      System.out.println("PMREPORT [" + i + "] '" + msgtext + "' VERWEIS PK: " + pkLink);
                      pkEntries.add(new Object[] { pkFilePath, "PK" });
                      // The chain is loaded into a TurtlePane, and importData runs only when
                      // buildTable succeeds. The pane is passed to the chain report under PKPANE
                      // together with PKPATH and the chain name, instead of a graph.
                      TurtlePane pkTurtlePane = new TurtlePane();
                      boolean ok = false;
                      if (pkTurtlePane.buildTable())
                        ok = pkTurtlePane.importData(pkFilePath, null); 
                      HashMap<String, Object> hashMap = new HashMap<>();
                      MapUtil.putAllFrom(hashMap, params);
                      removeChapterParams(hashMap);
                      String CHAPTERPREFIX = String.valueOf(nodeIndex);
                      hashMap.put("SINGLEDOC", Boolean.valueOf(false));
                      hashMap.put("PROZESSKETTENAME", pkLink);
                      hashMap.put("PKPANE", pkTurtlePane);
                      hashMap.put("PKPATH", pkFilePath);
                      hashMap.put("INDENTATION.LEFT", Float.valueOf(this.leading));
                      hashMap.put("CHAPTERPREFIX", CHAPTERPREFIX);
                      hashMap.put("TMPDOC", this.document);
                      File file = File_Util.Instance().createTempFile("easyturtle/PM_PK_", null, ".pdf");
                      if (file != null) {
                        hashMap.put("FILENAME", file.getPath());
                        Map<String, String> retmap;
                        String retmsg = (new ProcessChainReport()).generate(hashMap, isInterrupt, mode);
                        System.out.println("ProzessKette: " + retmsg);
                        if (MapUtil.evalTo_boolean(retmap = StringUtil.convertMapStringToMap(retmsg), "SUCCESS", false)) {
                          tmpfiles.add(MapUtil.evalTo_String(retmap, "OUTPATH", null));
                          nodeIndex++;
                        } else {
                          String strmsg = "PMREPORT [" + i + "] PK " + pkLink + " : " + retmsg;
                          System.out.println(strmsg);
                        } 
                      } 
                    } else {
                      System.out.println("PMREPORT [" + i + "] '" + msgtext + "' VERWEIS PK: " + pkLink + " not_exist");
                    } 
                    break;
                  } 
                  break;
                } 
                break;
              } 
              break;
          } 
        } 
      } 
      // result is non-null here only when the node loop was interrupted.
      if (result != null) {
        File_Util.Instance().deleteFiles(tmpfiles, false, mode);
        return result;
      } 
      // Optional, default off. It renders the model graph itself through ProcessReport with
      // ISPROZESSMODELL set and the detail and step sections turned off, so only the diagram page
      // is produced.
      if (MapUtil.evalTo_boolean(params, "UseProzessModellImage", false)) {
        String fullFilename = File_Util.Instance().createTempFilePath("easyturtle/PM_PMB_", null, "pdf", true);
        HashMap<String, Object> hashMap = new HashMap<>();
        MapUtil.putAllFrom(hashMap, params);
        // Removed so the process report's own image option does not apply; the model image is
        // selected by UseProzessModellImage set below.
        hashMap.remove("UseProzessImage");
        hashMap.put("TMPDOC", this.document);
        hashMap.put("GRAPH", graph);
        hashMap.put("PATH", pkPath);
        hashMap.put("PROZESSNAME", pkName);
        hashMap.put("FILENAME", fullFilename);
        hashMap.put("ISPROZESSMODELL", Boolean.valueOf(true));
        hashMap.put("UseProzessModellImage", Boolean.valueOf(true));
        // The PROZESSMODELL.* image options are copied to the PROZESS.* keys that the process
        // report reads, each defaulting to true.
        hashMap.put("PROZESS.ProzessImage.UseScaleLimit1zu1", Boolean.valueOf(MapUtil.evalTo_boolean(params, "PROZESSMODELL.ProzessImage.UseScaleLimit1zu1", true)));
        hashMap.put("PROZESS.ProzessImage.UseVerticalCenter", Boolean.valueOf(MapUtil.evalTo_boolean(params, "PROZESSMODELL.ProzessImage.UseVerticalCenter", true)));
        hashMap.put("PROZESS.ProzessImage.UseHorizontalCenter", Boolean.valueOf(MapUtil.evalTo_boolean(params, "PROZESSMODELL.ProzessImage.UseHorizontalCenter", true)));
        hashMap.put("UseProzessDetail", Boolean.valueOf(false));
        hashMap.put("UseProzessSchritt", Boolean.valueOf(false));
        hashMap.put("UseProzessSchrittDetail", Boolean.valueOf(false));
        hashMap.put("SINGLEDOC", Boolean.valueOf(false));
        // When the project property REPORT.DISPLAY.SIMPLENAME is set, the displayed name is cut
        // down with getBaseName2; the shortened pkName is also used later in the page header text.
        boolean simpleNarrow = SelroTiaProps.Instance().getBooleanProperty("PROJECTPROPS", "REPORT.DISPLAY.SIMPLENAME", false);
        if (simpleNarrow) {
          pkName = (String)hashMap.get("PROZESSNAME");
          if (pkName != null) {
            pkName = File_Util.Instance().getBaseName2(pkName);
            hashMap.put("PROZESSNAME", pkName);
          } 
        } 
        // A null interrupt array is passed, so this rendering runs to completion even if an
        // interrupt is requested; the flag is checked right after it.
        String retmsg = (new ProcessReport()).generate(hashMap, null, mode);
        System.out.println("UseProzessModellImage retmsg2=" + retmsg);
        Map<String, String> retmap = StringUtil.convertMapStringToMap(retmsg);
        // Inserted at index 0 so the model diagram comes before all chapters when the files are
        // merged.
        if (MapUtil.evalTo_boolean(retmap, "SUCCESS", false))
          tmpfiles.add(0, fullFilename); 
      } 
      if (ThreadUtil.firstElementTrue(isInterrupt)) {
        File_Util.Instance().deleteFiles(tmpfiles, false, mode);
        return "interrupted";
      } 
      // After mergePdfs the following stage reads only tmpfiles.get(0), so the merged result must
      // be the first entry.
      if (tmpfiles.size() > 0 && !mergePdfs(tmpfiles))
        return "concatenation part1 failed"; 
      if (ThreadUtil.firstElementTrue(isInterrupt)) {
        File_Util.Instance().deleteFiles(tmpfiles, false, mode);
        return "interrupted";
      } 
      if (tmpfiles.size() > 0) {
        String inPath = tmpfiles.get(0);
        String fullFilename = File_Util.Instance().createTempFilePath("easyturtle/PK_FOT_", null, "pdf", true);
        // The footer is built with the model's PATH; the merged inputs are deleted and the list is
        // replaced by the footer output even on failure, so cleanup also removes a partial file.
        boolean ok = FooterAppender.addFooter(inPath, fullFilename, pkPath, true, mode);
        File_Util.Instance().deleteFiles(tmpfiles, false, mode);
        tmpfiles.clear();
        tmpfiles.add(fullFilename);
        if (!ok) {
          File_Util.Instance().deleteFiles(tmpfiles, false, mode);
          return "footer failed";
        } 
      } 
      // Both values stay at their defaults here and are only handed to the page copier at the end.
      boolean singleLabelStyle = false;
      int numberedPageCount = 0;
      if (ThreadUtil.firstElementTrue(isInterrupt)) {
        File_Util.Instance().deleteFiles(tmpfiles, false, mode);
        return "interrupted";
      } 
      // count is taken before the second merge and decides whether the table-of-contents step
      // runs.
      int count = tmpfiles.size();
      if (count > 0 && !mergePdfs(tmpfiles))
        return "concatenation part2 failed"; 
      if (ThreadUtil.firstElementTrue(isInterrupt)) {
        File_Util.Instance().deleteFiles(tmpfiles, false, mode);
        return "interrupted";
      } 
      if (count > 0) {
        String inPath = tmpfiles.get(0);
        String outPath = File_Util.Instance().createTempFilePath("easyturtle/PM_TOC_", null, "pdf", true);
        String toctitel = SelroTiaMsg.Instance().Get("&report.Inhaltsverzeichnis");
        // extraTopSpace is a static field of BookmarkToc, so it is set just for this call and
        // reset to 0 afterwards; otherwise the spacing would carry over to later uses.
        BookmarkToc.extraTopSpace = extraTopSpace;
        File tmpfile = BookmarkToc.createTocFromBookmarks(inPath, outPath, toctitel, documentInfo, false);
        BookmarkToc.extraTopSpace = 0.0F;
        if (tmpfile != null) {
          File_Util.Instance().deleteFiles(tmpfiles, false, mode);
          tmpfiles.clear();
          tmpfiles.add(tmpfile.getPath());
        } else {
          System.out.println("ProzessKette_ReportErstellen2.doReportErstellen create toc failed, continue");
          tmpfiles.remove(inPath);
          File_Util.Instance().deleteFiles(tmpfiles, false, mode);
          tmpfiles.clear();
          tmpfiles.add(inPath);
        } 
      } 
      if (tmpfiles.size() > 0) {
        String inPath = tmpfiles.get(0);
        String outPath = File_Util.Instance().createTempFilePath("easyturtle/PM_HED_", null, "pdf", true);
        // This runs when the Document came from TMPDOC, since no header was created for it
        // earlier.
        if (this.header == null) {
          this.header = new PdfReportHeader();
          this.header.addHeader(this.document, SelroTiaUtil.typeProcessModel, pkName, params);
        } 
        boolean ok = this.header.stampHeader(inPath, outPath, mode);
        File_Util.Instance().deleteFiles(tmpfiles, false, mode);
        tmpfiles.clear();
        tmpfiles.add(outPath);
        if (!ok) {
          File_Util.Instance().deleteFiles(tmpfiles, false, mode);
          return "header failed";
        } 
      } 
      if (ThreadUtil.firstElementTrue(isInterrupt)) {
        File_Util.Instance().deleteFiles(tmpfiles, false, mode);
        return "interrupted";
      } 
      if (tmpfiles.size() > 0) {
        // tmp1 is true only for a licensed version whose PREVER flag is not set.
        boolean tmp1 = SelroTiaUtil.Instance().isLicensedVersion();
        if (tmp1 && SelroTia_StatCfg.Instance().isFlagTrue(SelroTia_StatCfg.PREVER, false))
          tmp1 = false; 
        // unlicensed and pre-release versions get a watermark
        if (!tmp1) {
          String inPath = tmpfiles.get(0);
          String outPath = File_Util.Instance().createTempFilePath("easyturtle/PK_WM_", null, "pdf", true);
          boolean ok = WatermarkAdder.addWatermark(inPath, outPath, mode);
          File_Util.Instance().deleteFiles(tmpfiles, false, mode);
          tmpfiles.clear();
          tmpfiles.add(outPath);
          if (!ok) {
            File_Util.Instance().deleteFiles(tmpfiles, false, mode);
            return "wm failed";
          } 
        } 
      } 
      if (ThreadUtil.firstElementTrue(isInterrupt)) {
        File_Util.Instance().deleteFiles(tmpfiles, false, mode);
        return "interrupted";
      } 
      int frontcount = 0;
      // Optional, default off. The front page comes from the project file configured under
      // REPORT.PROZESSMODELL.FRONT, and its page count is kept for the page copier.
      if (MapUtil.evalTo_boolean(params, "FRONT", false)) {
        String prjkey = "REPORT.PROZESSMODELL.FRONT";
        String titel1 = SelroTiaMsg.Instance().Get("&Prozessmodell");
        String titel2 = titel1 + ": " + pkName;
        String prjfrontpath = ReportBuilder.getInstance().getProjectFilePath(prjkey);
        if (File_Util.Instance().isReadableFile(prjfrontpath)) {
          frontcount = PdfTools.countPages(prjfrontpath);
          String outPath = File_Util.Instance().createTempFilePath("easyturtle/PM_FRONT_", null, "pdf", true);
          List<Map<String, Object>> bookmarksIn = new ArrayList();
          Map<String, Object> bookmark1 = new HashMap<>();
          bookmark1.put("Page", "1 Fit");
          bookmark1.put("Title", SelroTiaMsg.Instance().Get("&report.Titel"));
          bookmark1.put("Action", "GoTo");
          bookmarksIn.add(bookmark1);
          // The front file and a new temporary path are given to concatenatePdfs with a single
          // bookmark to page 1 titled with the localized title text; only on success is that path
          // placed first in tmpfiles.
          boolean ok = PdfUtil.concatenatePdfs(new String[] { prjfrontpath, outPath }, null, null, null, bookmarksIn, false, mode);
          if (ok)
            tmpfiles.add(0, outPath); 
        } 
      } 
      if (ThreadUtil.firstElementTrue(isInterrupt)) {
        File_Util.Instance().deleteFiles(tmpfiles, false, mode);
        return "interrupted";
      } 
      // Reached when no chapter, model image or front page produced a file.
      if (tmpfiles.size() < 1)
        return "no data"; 
      System.out.println("ProzessKette_ReportErstellen2.doReportErstellen_concatPdfs: " + tmpfiles);
      boolean ok = false;
      // Joins all remaining files, front page first if present, into one temporary PDF; on success
      // the parts are deleted and that single file replaces the list.
      File tmpfile = PdfTools.concatenate(tmpfiles, new ArrayList(), true, true);
      if (tmpfile != null) {
        File_Util.Instance().deleteFiles(tmpfiles, false, mode);
        tmpfiles.clear();
        tmpfiles.add(tmpfile.getPath());
        ok = true;
      } else {
        File_Util.Instance().deleteFile(tmpfile, mode);
      } 
      if (!ok) {
        result = "concatenation failed";
        File_Util.Instance().deleteFiles(tmpfiles, false, mode);
        return result;
      } 
      if (ThreadUtil.firstElementTrue(isInterrupt)) {
        File_Util.Instance().deleteFiles(tmpfiles, false, mode);
        return "interrupted";
      } 
      if (tmpfiles.size() > 0) {
        String inPath = tmpfiles.get(0);
        int viewerPreferences = 0x80 | 0x1;
        PdfPageCopier pageCopier = new PdfPageCopier();
        // The page copier gets the front page count and the header and footer texts, so the final
        // copy can treat the front pages separately from the numbered pages.
        pageCopier.frontPageCount = frontcount;
        pageCopier.numberedPageCount = numberedPageCount;
        pageCopier.singleLabelStyle = singleLabelStyle;
        String titel1 = SelroTiaMsg.Instance().Get("&Prozessmodell");
        String titel2 = titel1 + ": " + pkName;
        String titel3 = SelroTiaMsg.Instance().Get("&report.Report");
        pageCopier.headerText = titel2;
        pageCopier.footerText = titel3;
        pageCopier.stampText = "";
        // The stamp text is built from lines joined by StringUtil.LSEP, each added only when
        // non-blank. For example, with no owner but an empty text "X", it becomes LSEP + "X".
        String owner = StringUtil.toString(SelroTiaHelper.resolveOwnerText(graph.getGraphProps(), ""), true, "");
        if (StringUtil.lengthOrDefaultTrimmed(owner, true, 0) > 0)
          pageCopier.stampText += SelroTiaMsg.Instance().Get("&Prozessowner") + ": " + owner; 
        String emptyText = PdfUtil.getEmptyText();
        if (StringUtil.lengthOrDefaultTrimmed(emptyText, true, 0) > 0)
          pageCopier.stampText += StringUtil.LSEP + emptyText; 
        // The modification time of the model file at PATH is added as a further stamp line,
        // formatted with the default locale's date-time format; a value of 0 or less is left out.
        if (pkPath != null) {
          long lastmod = File_Util.Instance().getLastModifiedMillis(pkPath, true);
          if (lastmod > 0L) {
            titel2 = GuiMessages.getInstance().Get("&Last_Modified");
            titel3 = DateFormatUtil.formatDate2(DateFormat.getDateTimeInstance(), new Date(lastmod));
            pageCopier.stampText += StringUtil.LSEP + titel2 + ": " + titel3;
          } 
        } 
        pageCopier.viewerPreferences = viewerPreferences;
        // This is the only write to outpath. On failure the partial output and the remaining
        // temporary files are deleted and "docinfo failed" is returned.
        ok = pageCopier.copyPdf(inPath, outpath, mode);
        if (!ok) {
          result = "docinfo failed";
          File_Util.Instance().deleteFiles(tmpfiles, false, mode);
          File_Util.Instance().deleteFile(outpath, false, mode);
          return result;
        } 
        File_Util.Instance().deleteFiles(tmpfiles, false, mode);
        if (result == null)
          result = "SUCCESS=T;OUTPATH=" + outpath; 
      } 
      return result;
    } 
    return "invalid parameters";
  }

  /**
   * Drops the keys that belong to the model report itself. The callers then set their own
   * FILENAME, and the process cases their own GRAPH, while DIRECTORY and FRONT stay absent, so
   * sub-reports write only to the temporary file they are given and add no front page.
   */
  private void removeChapterParams(Map hashMap) {
    hashMap.remove("FILENAME");
    hashMap.remove("DIRECTORY");
    hashMap.remove("FRONT");
    hashMap.remove("GRAPH");
  }
}
