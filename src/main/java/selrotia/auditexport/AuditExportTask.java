/*
 * Collects the diagrams and texts that belong to an open frame and exports each one through the
 * shared AuditExport, optionally writing an image of it first. A graph frame gives either its own
 * graph or, for a process model, one entry per linked process or chain. A turtle frame gives its
 * chain's diagrams and a text frame its editor. Between steps it checks auditExport.cancelled and
 * records the outcome in result. It keeps the run to a minimum duration, hides the progress
 * dialog, closes the export, reports success or the failure reason, and shows the frame again.
 */
package selrotia.auditexport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

import ts.gui.window.MessageDialogs;
import app.util.File_Util;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;

import selrotia.ExploreIcons;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.diag.GraphInternalFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.analyze.DiagAnalyze2;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.export_prozessbild.ProzessbildExporter;
import selrotia.texteditor.TextEditor;
import selrotia.texteditor.TextEditorInternalFrame;
import selrotia.turtle.TurtlePane;
import selrotia.turtle.TurtleProcessFrame;
import selrotia.turtle.TurtleViewPane;
import selrotia.util.ProcessChainUtil;
import selrotia.util.ProzessModell_Util;

/**
 * The fields are fixed by the constructor; the state shared with the export (cancelled,
 * processIdx, progressDialog, auditNr) lives in auditExport.
 */
class AuditExportTask
implements Runnable {
  final JInternalFrame frame;
  final String basePath;
  final boolean exportImages;
  final String imageDir;
  final String imageFormat;
  final SelroTiaDesktopPane desktop;
  final JComponent parentComponent;
  final AuditExport auditExport;

  AuditExportTask(
      AuditExport auditExport,
      JInternalFrame frame, String basePath,
      boolean exportImages, String imageDir, String imageFormat,
      SelroTiaDesktopPane desktop, JComponent parentComponent) {
    this.auditExport = auditExport;
    this.frame = frame;
    this.basePath = basePath;
    this.exportImages = exportImages;
    this.imageDir = imageDir;
    this.imageFormat = imageFormat;
    this.desktop = desktop;
    this.parentComponent = parentComponent;
  }

  @Override
  public void run() {
    long startTime = System.currentTimeMillis();

    boolean firstPass = true;
    // The outcome code is -1 for a general error, -3 for a cancel, -4 for a failed output and 0
    // for success; only 0 gives the success message.
    int result = -1;

    // Clearing the flag first stops a cancel from an earlier run from aborting this one at once.
    auditExport.cancelled = false;
    boolean aborted = false;
    // Each entry is a map with PATH plus either GRAPH or TEXT_MGR; entries added by
    // collectDiagrams may also carry chain name and index.
    List entries = new ArrayList();

    boolean isGraphFrame = this.frame instanceof GraphInternalFrame;
    if (isGraphFrame) {
      GraphInternalFrame graphFrame = (GraphInternalFrame)this.frame;
      String path = graphFrame.getFilePath();
      GraphPane pane = graphFrame.getGraphPane();
      Graph graph = pane != null ? pane.getGraph() : null;
      int graphType = SelroTiaUtil.detectGraphTypeFromGraph(graph, 0);
      boolean isChain = graphType == SelroTiaUtil.typeProcessModel;
      // A graph that is not a process model is exported as one entry as it stands.
      if (!isChain) {
        Map entry = new HashMap();
        entry.put("PATH", path);
        entry.put("GRAPH", graph);
        entries.add(entry);
      }
      else {
        DiagAnalyze2 analyzer = new DiagAnalyze2();
        List nodes = analyzer.analyzeNodeProperties(graph);
        int nodeCount = nodes != null ? nodes.size() : 0;
        for (int nodeIdx = 0; nodeIdx < nodeCount; nodeIdx++) {
          // The cancel check runs before each node; aborted then skips the whole export phase.
          if (auditExport.cancelled) {
            System.out.println("-----INTERRUPTED0");
            result = -3;
            aborted = true;
            break;
          }
          Properties node = (Properties)nodes.get(nodeIdx);
          if (node != null) {
            int nodeType = ProzessModell_Util.getTypeCodeFromMap(node);
            boolean isChainNode = nodeType == SelroTiaUtil.typeProcessModel;
            // Nested process model nodes add no entries.
            if (!isChainNode) {
              boolean isProcessNode = nodeType == SelroTiaUtil.typeProcess;
              if (isProcessNode) {
                String processLink = StringUtil.toString(ProzessModell_Util.getProzessLink(node), true, null);
                if (processLink != null && processLink.length() > 0) {
                  // Example: basePath "/p" and link "A" give "/p/PROZESSE/A.eyt".
                  String processPath = this.basePath + "/" + "PROZESSE" + "/" + processLink + ".eyt";
                  SelroTiaUtil.Instance().buildProcessPath(processPath, null);
                  // If the import yields no graph, the entry has neither GRAPH nor TEXT_MGR and
                  // the export loop passes over it.
                  Graph processGraph = GraphExportUtil.Instance().importGraph(processPath, true);
                  Map entry = new HashMap();
                  entry.put("PATH", processPath);
                  entry.put("GRAPH", processGraph);
                  entries.add(entry);
                }
              }
              else {
                String openProperty = node.getProperty("NODE.PKOPEN", null);
                String chainLink = StringUtil.toString(ProzessModell_Util.getProzessketteLink(node), true, null);
                if (chainLink != null && chainLink.length() > 0) {
                  boolean handled = false;
                  String openMode = ProzessModell_Util.getEleTypeValue(openProperty, true);
                  if (openMode != null) {
                    handled = true;
                    boolean openAsProcess = ("P").equals(openMode);
                    if (openAsProcess) {
                      String processFile = ProzessModell_Util.getEleValueFromMap(node);
                      if (processFile != null && processFile.length() > 0) {
                        String processPath = this.basePath + "/" + processFile + ".eyt";
                        SelroTiaUtil.Instance().buildProcessPath(processPath, null);
                        Graph processGraph = GraphExportUtil.Instance().importGraph(processPath, true);
                        Map entry = new HashMap();
                        entry.put("PATH", processPath);
                        entry.put("GRAPH", processGraph);
                        entries.add(entry);
                      }
                    }
                  }
                  if (!handled) {
                    String chainPath = ProcessChainUtil.getProcessChainPath(chainLink);
                    if (chainPath != null && chainPath.length() > 0) {
                      // The chain is loaded into a fresh pane, and collectDiagrams appends its
                      // entries, tagged with this node's index; a return of -1000 means the user
                      // cancelled.
                      TurtlePane chainPane = new TurtlePane();
                      chainPane.buildTable();
                      chainPane.importData(chainPath, null);
                      int collected = auditExport.collectDiagrams(chainPane, chainLink, nodeIdx, entries);
                      if (collected == -1000) {
                        result = -3;
                        aborted = true;
                        break;
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    else {
      boolean isTurtleFrame = this.frame instanceof TurtleProcessFrame;
      if (isTurtleFrame) {
        TurtleProcessFrame turtleFrame = (TurtleProcessFrame)this.frame;
        String path = turtleFrame.getFilePath();
        TurtleViewPane viewPane = turtleFrame.getProcessPanel();
        // The open chain pane, or null when there is no view pane, is passed with index -1 because
        // there is no model node.
        TurtlePane chainPane = viewPane != null ? viewPane.getKettePanel() : null;
        SelroTiaUtil util = SelroTiaUtil.Instance();
        String chainName = util.buildProcessChainPath(path, null);
        int collected = auditExport.collectDiagrams(chainPane, chainName, -1, entries);
        if (collected == -1000) {
          result = -3;
          aborted = true;
        }
      }
      else {
        // Frames of any other type add no entries, which leaves result at -1.
        boolean isTextFrame = this.frame instanceof TextEditorInternalFrame;
        if (isTextFrame) {
          TextEditorInternalFrame textFrame = (TextEditorInternalFrame)this.frame;
          String path = textFrame.getFilePath();
          TextEditor editor = textFrame.getEditor();
          Map entry = new HashMap();
          entry.put("PATH", path);
          entry.put("TEXT_MGR", editor);
          entries.add(entry);
        }
      }
    }

    if (!aborted) {
      // Stays 1 unless a cancel or a failed output breaks the loop, and only then is the minimum
      // duration padded.
      int completed = 1;
      int count = entries.size();
      // With no entries result stays -1, so the general error message is shown.
      if (count > 0) {
        for (int idx = 0; idx < count; idx++) {
          if (auditExport.cancelled) {
            System.out.println("-----INTERRUPTED");
            result = -3;
            completed = 0;
            break;
          }
          Map entry = (Map)entries.get(idx);

          Graph graph = (Graph)MapUtil.getInstance(entry, "GRAPH", Graph.class, null);
          TextEditor editor = (TextEditor)MapUtil.getInstance(entry, "TEXT_MGR", TextEditor.class, null);
          String path = MapUtil.evalTo_String(entry, "PATH", null);
          // These are null for entries built in this method, since only collectDiagrams entries
          // can have them.
          String chainName = MapUtil.evalTo_String(entry, "PROZESSKETTENAME", null);
          String chainIdx = MapUtil.evalTo_String(entry, "PROZESSKETTEIDX", null);

          if (graph != null) {
            String processName = SelroTiaUtil.Instance().buildProcessPath(path, null);
            Map params = auditExport.buildGraphMap(graph);
            if (params != null) {
              // processIdx tells the export which entry's position it is writing.
              auditExport.processIdx = idx;
              String nameKey = "PROZESSNAME";
              params.put(nameKey, processName);
              String chainNameKey = "PROZESSKETTENAME";
              params.put(chainNameKey, chainName);
              String chainIdxKey = "PROZESSKETTEIDX";
              params.put(chainIdxKey, chainIdx);

              if (exportImages) {
                // Example: processName "PROZESSE/A", imageDir "/out" and format "png" give
                // "/out/PROZESSE_A.png" before it is made canonical.
                String fileName = StringUtil.replaceChar(processName, '/', '_');
                String imagePath = this.imageDir + "/" + fileName + "." + this.imageFormat;
                imagePath = File_Util.Instance().getCanonicalPath(imagePath, true, 0);

                String dirName = File_Util.Instance().getDirName(imagePath);
                String baseName = File_Util.Instance().getBaseName2(imagePath);

                int exportFlags = 0;
                ProzessbildExporter exporter = ProzessbildExporter.getInstance();
                // The image is written before exportProcess, so PROZESSIMGPATH points at a file
                // that already exists; the 100 ms pause follows each write.
                exporter.exportImage(path, dirName, baseName, graph, this.imageFormat, true, false, exportFlags);
                String imageKey = "PROZESSIMGPATH";
                params.put(imageKey, imagePath);
                long pause = 100L;
                ThreadUtil.sleep(pause);
              }

              // A false return from exportProcess stops the loop with -4, so later entries are not
              // exported.
              boolean outputFailed = !auditExport.exportProcess(params);
              if (outputFailed) {
                System.out.println("-----OUTPUT");
                result = -4;
                completed = 0;
                break;
              }
            }
          }
          else if (editor != null) {
            String textName = SelroTiaUtil.Instance().buildTextPath(path, null);
            Map params = auditExport.buildTextMap(editor);
            if (params != null) {
              auditExport.processIdx = idx;
              String nameKey = "PROZESSNAME";
              params.put(nameKey, textName);
              String chainNameKey = "PROZESSKETTENAME";
              params.put(chainNameKey, chainName);
              String chainIdxKey = "PROZESSKETTEIDX";
              params.put(chainIdxKey, chainIdx);

              if (exportImages) {
                String fileName = StringUtil.replaceChar(textName, '/', '_');
                String imagePath = this.imageDir + "/" + fileName + "." + this.imageFormat;
                imagePath = File_Util.Instance().getCanonicalPath(imagePath, true, 1);

                // Set to true once an image is written, so only then does the text entry get a
                // PROZESSIMGPATH entry.
                boolean imageExported = false;
                // Looks for an open frame under the key built from textName plus ".T". If none is
                // open, it opens the file at path, registers it under a key built from path, takes
                // the image from its editor and closes it again afterwards.
                String frameName = SelroTiaUtil.Instance().buildTextPath(textName, null);
                String frameKey = frameName + "." + "T";
                JInternalFrame textFrame = this.desktop.getFrameByKey(frameKey);
                boolean wasOpen = textFrame != null;
                if (textFrame == null) {
                  String newFrameName = SelroTiaUtil.Instance().buildTextPath(path, null);
                  String newFrameKey = newFrameName + "." + "T";
                  TextEditorInternalFrame editorFrame = new TextEditorInternalFrame();
                  editorFrame.initEditor();
                  editorFrame.setOwner(this.desktop);

                  HashMap loadParams = new HashMap();
                  loadParams.put("INI.PATH", path);
                  boolean loaded = editorFrame.loadFromMap(loadParams);
                  // If loading fails, textFrame stays null, no image is written and the entry is
                  // exported without PROZESSIMGPATH.
                  if (loaded) {
                    editorFrame.setFrameIcon(ExploreIcons.tIcon);
                    editorFrame.setFilePath(path);

                    HashMap frameParams = new HashMap();
                    frameParams.put("IFRAME.SET_ICON", Boolean.TRUE);
                    this.desktop.addInternalFrame(editorFrame, frameParams);
                    this.desktop.registerFrame(editorFrame, newFrameKey);
                    textFrame = editorFrame;
                  }
                }
                if (textFrame != null) {
                  if (textFrame instanceof TextEditorInternalFrame) {
                    TextEditorInternalFrame editorFrame = (TextEditorInternalFrame)textFrame;
                    TextEditor frameEditor = editorFrame.getEditor();
                    if (frameEditor != null) {
                      int exportFlags = 0;
                      String dirName = File_Util.Instance().getDirName(imagePath);
                      String baseName = File_Util.Instance().getBaseName2(imagePath);
                      ProzessbildExporter exporter = ProzessbildExporter.getInstance();
                      exporter.exportImage(path, dirName, baseName, frameEditor, this.imageFormat, true, false, exportFlags);
                      imageExported = true;
                    }
                  }
                  // A frame opened only for the image is closed again, so the desktop keeps the
                  // frames it had before.
                  if (!wasOpen) {
                    String openedName = SelroTiaUtil.Instance().buildTextPath(path, null);
                    String openedKey = openedName + "." + "T";
                    this.desktop.closeFrameByKey(openedKey);
                  }
                }

                if (imageExported) {
                  String imageKey = "PROZESSIMGPATH";
                  params.put(imageKey, imagePath);
                  long pause = 100L;
                  ThreadUtil.sleep(pause);
                }
              }

              boolean outputFailed = !auditExport.exportProcess(params);
              if (outputFailed) {
                System.out.println("-----OUTPUT");
                result = -4;
                completed = 0;
                break;
              }
            }
          }

          // result becomes 0 only when the last index is reached without a break. Example: with 3
          // entries, a cancel at index 1 leaves -3.
          if (idx == count - 1) {
            result = 0;
          }
        }
      }

      // Pads the run to 3200 ms in 140 ms steps and stops padding early on a cancel. Example: 1000
      // ms elapsed leaves 2200, which gives 15 steps, or 2100 ms, and integer division drops the
      // other 100.
      if (completed != 0) {
        long elapsed = System.currentTimeMillis() - startTime;
        long minDuration = 3200L;
        long sleepStep = 140L;
        if (elapsed < minDuration) {
          long rest = minDuration - elapsed;
          System.out.println("----sleep_rest=" + rest);

          long steps = rest / sleepStep;
          for (long step = 0L; step < steps; step++) {
            if (auditExport.cancelled) {
              break;
            }
            ThreadUtil.sleep(sleepStep);
          }
        }
      }
    }

    // The progress dialog is hidden and the export closed whatever the outcome, before any message
    // is shown.
    auditExport.progressDialog.setVisible(false);
    long elapsedMillis = System.currentTimeMillis() - startTime;
    int millisPerSecond = 1000;
    long seconds = elapsedMillis / millisPerSecond;
    System.out.println("---AUDITEXPORT: secs=" + seconds);
    auditExport.close();

    boolean success = result == 0;
    if (success) {
      SelroTiaMsg msg = SelroTiaMsg.Instance();
      String titleKey = "&Audit_Export";
      String title = msg.Get(titleKey);
      String[] lines = {
          SelroTiaMsg.Instance().Get("&Audit_Export"),
          SelroTiaMsg.Instance().Get("&Audit_Nr") + ": " + auditExport.auditNr,
          SelroTiaMsg.Instance().Get("&Export_war_erfolgreich") };
      MessageDialogs.showSuccess(this.parentComponent, lines);
    }
    else {
      System.out.println("----err=" + result);
      String cancelText = SelroTiaMsg.Instance().Get("&Export_unvollstaendig_Ursache_Abbruch");
      // -4 reports an output failure, -1 a general error, and any other code, in practice -3, a
      // cancel.
      String outputText = result == -4 ? SelroTiaMsg.Instance().Get("&Export_unvollstaendig_Ursache_Ausgabe") : cancelText;
      String reason = result == -1 ? SelroTiaMsg.Instance().Get("&Allgemeiner_Fehler") : outputText;
      Object cause = null;
      String[] lines = {
          SelroTiaMsg.Instance().Get("&Audit_Export"),
          SelroTiaMsg.Instance().Get("&Audit_Nr") + ": " + auditExport.auditNr,
          reason };
      MessageDialogs.showMessage(this.parentComponent, lines);
    }

    SelroTiaDesktopPane desktopPane = this.desktop;
    JInternalFrame exportedFrame = this.frame;
    // Shows the exported frame again after the message.
    desktopPane.showFrame(exportedFrame);
  }
}
