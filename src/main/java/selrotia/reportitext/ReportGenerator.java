package selrotia.reportitext;

import java.awt.Image;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;

import ts.gui.ipp.ProgressDialog;
import app.util.BooleanUtil;
import app.util.File_Util;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;

import selrotia.EditorDocument;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.bildeditor.ImageDocument;
import selrotia.bildeditor.ImageInternalFrame;
import selrotia.diag.GraphInternalFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.texteditor.TextEditor;
import selrotia.texteditor.TextEditorInternalFrame;
import selrotia.turtle.TurtlePane;
import selrotia.turtle.TurtleProcessFrame;
import selrotia.turtle.TurtleViewPane;

/**
 * ProzessReport erstellen.
 *
 */
public class ReportGenerator
  {
  /** Hauptfenster, dient als Parent fuer die Dialoge. */
  private JComponent parentComponent;

  /** Parameter-Dialoge der einzelnen Dokumenttypen */
  private ProzessReportParams processDialog;
  private TextReportParams textDialog;
  private GeneralReportParams imageDialog;
  private ProzessKetteReportParams chainDialog;
  private ProzessModellReportParams modelDialog;

  // ------------------------------------------------------------------------

  /** singleton instance */
  private static ReportGenerator instance;

  /**
   * Lazily creates the single shared instance. There is no synchronization, so the first call is
   * expected on one thread, in practice the Swing event thread.
   */
  public static ReportGenerator getInstance()
    {
    if(instance == null)
      {
      instance = new ReportGenerator();
      }
    return instance;
    }

  private ReportGenerator()
    {
    }

  /**
   * Initialisierung. Merkt sich beim ersten Aufruf das Parent-Fenster und
   * erzeugt den Dialog zur Anzeige des Fortschritts
   * (falls dieser noch nicht existiert).
   *
   * @param parent haeufig das "normale" (sichtbare) Hauptfenster.
   */
  public void initDialog(JComponent parent)
    {
    // Only the first parent is kept. Later calls with a different parent do not replace it, so all
    // parameter dialogs stay attached to the first window.
    if(this.parentComponent == null)
      {
      this.parentComponent = parent;
      }
    // init the dialog
    if(this.reportDialog == null)
      {
      // The progress dialog is created once and reused for every report. runReportTask relies on
      // it being non-null, so initDialog must run before any report is created.
      ProgressDialog dlg = ProgressDialog.create(parent);
      this.reportDialog = dlg;
      
      Map defVals = ProgressDialog.getDefaultValues();
      // The dialog title text is set from the localized menu label plus "...", overriding the
      // default value of the dialog.
      defVals.put("TEXT", SelroTiaMsg.Instance().Get("&Datei.Report_erstellen")+"...");
      dlg.setValues(defVals);
      dlg.initialize();
      dlg.pack();
      }
    }

  // ------------------------------------------------------------------------

  /**
   * Erzeugt zum uebergebenen Prozess-, Prozessketten-, Text- oder Bildfenster
   * einen Report. Dabei wird ein Dialog eingeblendet, der dem Anwender
   * ermoeglicht, die Report-Optionen einzustellen bzw. den Report abzubrechen.
   *
   * @return "SUCCESS=T" bei Erfolg, eine Fehlermeldung, falls nicht,
   *   <code>null</code> bei nicht unterstuetztem Fenster
   * @param docFrame Das zu untersuchende Frame.
   */
  public String createReport(JInternalFrame docFrame)
    {
    // Returns "invalid parameters" for a null frame. A frame that is not an EditorDocument, or is
    // of an unsupported kind, returns null.
    System.out.println("-----ReportErstellen.doReportErstellen");
    if (docFrame == null)
    	return "invalid parameters";
    String result = null;

    // get file-path und Procs-Liste/ChartPane from editor
    if(docFrame instanceof EditorDocument)
      {
      String path = ((EditorDocument)docFrame).getFilePath();
      // This check is not chained with else to the graph branch below. A TurtleProcessFrame that
      // is also a GraphInternalFrame would therefore be reported twice, and the second result
      // would win.
      if(docFrame instanceof TurtleProcessFrame)
        {
        TurtleViewPane procPane = ((TurtleProcessFrame)docFrame).getProcessPanel();
        TurtlePane pkPane = (procPane!=null)? procPane.getKettePanel(): null;
        result = createChainReport(path, pkPane);
        }
      if(docFrame instanceof GraphInternalFrame)
        {
        GraphPane gPane = ((GraphInternalFrame)docFrame).getGraphPane();
        Graph graph = (gPane != null)? gPane.getGraph(): null;
        // A graph type of 500 selects the process-model report. Every other detected type,
        // including the result for a null graph, falls back to the process report. That report
        // then rejects a null graph with "invalid parameters".
        int type = SelroTiaUtil.detectGraphTypeFromGraph(graph, 0);
        if(type == SelroTiaUtil.typeProcessModel)
          {
          result = createModelReport(path, graph);
          }
        else
          {
          result = createProcessReport(path, graph);
          }
        }
      else if(docFrame instanceof TextEditorInternalFrame)
        {
        TextEditor editor = ((TextEditorInternalFrame)docFrame).getEditor();
        result = createTextReport(path, editor);
        }
      else if(docFrame instanceof ImageInternalFrame)
        {
        ImageIcon imgIcon = ((ImageInternalFrame)docFrame).getIcon();
        Image img = (imgIcon != null)? imgIcon.getImage(): null;
        result = createImageReport(path, img);
        }
      }
    return result;
    }

  /**
   * Liest das als uebergeben Prozess-, Text- oder Bilddokument ein und 
   * erzeugt einen Report. Sie liest die Daten aus der uebergebenen Datei ein 
   * und erzeugt aus der eingelesenen Datei ein entsprechendes Objekt, was zur 
   * Erzeugung des Reports benutzt wird.<BR>
   * Es wird zu jedem einzelnen Dokument ein Dialog eingeblendet, der dem 
   * Anwender ermoeglicht, die Report-Optionen einzustellen bzw. den Report 
   * abzubrechen.
   *
   * @return "SUCCESS=T" bei Erfolg, eine Fehlermeldung, falls nicht
   * @param path File-Path of Document
   */
  public String createReportForPath(String path)
    {
    // A relative path is resolved against the project directory and canonicalized before its type
    // is detected. An absolute path is used as given.
    if (path == null || path.length() < 1)
      return "invalid parameters";
    String result = null;

    String strPath = path;
    File f = new File(strPath);
    if (!f.isAbsolute())
      {
      String prefix = SelroTiaProps.Instance().getProjectDir();
      strPath = prefix + '/' + path;
      strPath = File_Util.Instance().getCanonicalPath(strPath, false, 0);
      }
    // The type codes match those used in PdfReportHeader: 100 process chain, 200 process, 300
    // text, 400 image, 500 process model. Any other value gives "unknown_type".
    int type = SelroTiaUtil.detectTypeFromPath(strPath);
    if (type == SelroTiaUtil.typeProcessModel)
      {
      Graph chart = GraphExportUtil.Instance().importGraph(strPath, true);
      // If the import fails, the result stays null instead of an error message.
      if(chart != null)
      	result = createModelReport(strPath, chart);
      }
    else if (type == SelroTiaUtil.typeProcessChain)
      {
      // The table is built before importing, so the pane can receive the chain data from the file.
      TurtlePane pane = new TurtlePane();
      pane.buildTable();
      pane.importData(strPath, null);
      // This branch passes the resolved strPath, like the other branches.
      result = createChainReport(strPath, pane);
      }
    else if (type == SelroTiaUtil.typeProcess)
      {
      Graph chart = GraphExportUtil.Instance().importGraph(strPath, true);
      if(chart != null)
      	result = createProcessReport(strPath, chart);
      }
    else if (type == SelroTiaUtil.typeText)
      {
      TextEditor editor = new TextEditor();
      editor.setUpEditor();

      Map docVals = new HashMap();
      docVals.put("INI.PATH", strPath);
      editor.load(docVals, true);
      result = createTextReport(strPath, editor);
      }
    else if (type == SelroTiaUtil.typeImage)
      {
      ImageDocument imgDoc = new ImageDocument();
      imgDoc.reset();
      Map docVals = new HashMap();
      docVals.put("INI.PATH", strPath);
      boolean success = imgDoc.applyAll(docVals, true);
      // A failed load gives a null image. createImageReport then returns "invalid parameters".
      ImageIcon imgIcon = success? imgDoc.getIcon(): null;
      Image img = (imgIcon != null)? imgIcon.getImage(): null;
      result = createImageReport(strPath, img);
      }
    else
      {
      result = "unknown_type";
      }
    return result;
    }
  
  // ------------------------------------------------------------------------

  /**
   * Fuehrt die Report-Erzeugung fuer ein Prozessmodell durch.
   *
   * @param path Pfad zum Prozessmodell
   * @param graph Daten des Prozessmodells
   */
  private String createModelReport(String path, Graph graph)
    {
    System.out.println("-----ReportErstellen.doReportErstellen_doReportErstellen_ProzessModell path="+path);
    // get and check parameters
    if(path == null || path.length() < 1)
      return "invalid parameters";
    if(graph == null)
      return "invalid parameters";
    Graph chart = graph;
    // Canonicalization here uses mode 1, while createProcessReport uses 0. The output name is
    // derived from the canonical path with the ".PM" suffix.
    String strPath = File_Util.Instance().getCanonicalPath(path, false, 1);
    String strProcessModellName = SelroTiaUtil.Instance().buildProcessModelPath(strPath, null);
    String strOutFileName = SelroTiaUtil.Instance().toEytFileName(".PM", strPath);
  
    // create, prepare and show dialog
    if (this.modelDialog == null)
      {
      // Each parameter dialog is built and attached to the parent only once. Later calls reuse it,
      // so options chosen earlier stay preset.
      this.modelDialog = new ProzessModellReportParams();
      this.modelDialog.buildUi();
      this.modelDialog.showWindow(parentComponent);
      }
    // The output name is refreshed on every call so that a reused dialog proposes the current
    // document.
    this.modelDialog.setFileName(strOutFileName);
    this.modelDialog.openDialog();
    // A cancel in the parameter dialog is reported as success, so callers do not show an error for
    // it.
    if (this.modelDialog.isDismissed())
      return "SUCCESS=T"; // cancelled by user
    Map dlgOptions = prepareParams( this.modelDialog);
  
    // prepare parameters for the dialog
    Map procParams = new HashMap();
    procParams.put("SINGLEDOC", true);
    procParams.put("GRAPH", chart);
    procParams.put("PATH",                   strPath);
    procParams.put("PROZESSMODELLNAME",      strProcessModellName);
    procParams.put("OUTFILENAME",            strOutFileName);
    // Dialog options are merged last, so keys returned by the dialog may override the document
    // values set above.
    MapUtil.putAllFrom(procParams, dlgOptions);

    // prepare and run dlg-impl
    PdfReportBase job = new ProzessModellReport();
    return runReportTask(job, procParams);
    }

  /**
   * Fuehrt die Report-Erzeugung fuer einen Prozess durch.
   *
   * @param path Pfad zum Prozess
   * @param graph Daten des Prozesses
   */
  private String createProcessReport(String path, Graph graph)
    {
    System.out.println("-----ReportErstellen.doReportErstellen_Prozess path="+path);
    // get and check parameters
    if(path == null || path.length() < 1)
      return "invalid parameters";
    if(graph == null)
      return "invalid parameters";
    Graph chart = graph;
    // Unlike the other report types, no OUTFILENAME entry is passed here. The dialog itself is
    // handed over instead.
    String strPath = File_Util.Instance().getCanonicalPath(path, false, 0);
    String strOutFileName = SelroTiaUtil.Instance().toEytFileName(".P", strPath);
    String strProcessName = SelroTiaUtil.Instance().buildProcessPath(strPath, null);
  
    // create, prepare and show dialog
    if(this.processDialog == null)
      {
      this.processDialog = new ProzessReportParams();
      this.processDialog.buildUi();
      this.processDialog.showWindow(parentComponent);
      }
    this.processDialog.setFileName(strOutFileName);
    this.processDialog.openDialog();
    if (this.processDialog.isDismissed())
      return "SUCCESS=T"; // cancelled by user
    Map dlgOptions = prepareParams(this.processDialog);
  
    // prepare parameters for the dialog
    Map procParams = new HashMap();
    procParams.put("SINGLEDOC", true);
    procParams.put("GRAPH", chart);
    procParams.put("PATH",                   strPath);
    procParams.put("PROZESSNAME",            strProcessName);
    procParams.put("REPORT_PARAMETER_DLG_PROZESS", this.processDialog);
    MapUtil.putAllFrom(procParams, dlgOptions);

    // prepare and run dlg-impl
    PdfReportBase job = new ProcessReport();
    return runReportTask(job, procParams);
    }

  /**
   * Fuehrt die Report-Erzeugung fuer einen Text durch.
   *
   * @param path Pfad zum Text
   * @param editor Panel des Texteditors
   */
  public String createTextReport(String path, TextEditor editor)
    {
    System.out.println("-----ReportErstellen.doReportErstellen_Text path="+path);
    // get and check parameters
    if(path == null || path.length() < 1)
      return "invalid parameters";
    if(editor == null)
      return "invalid parameters";
    String strPath = File_Util.Instance().getCanonicalPath(path, false, 1);
    String strTextName = SelroTiaUtil.Instance().buildTextPath(strPath, null);
    String strOutFileName = SelroTiaUtil.Instance().toEytFileName(".T", strPath);
  
    // create, prepare and show dialog
    if(this.textDialog == null)
      {
      this.textDialog = new TextReportParams();
      this.textDialog.buildUi();
      this.textDialog.showWindow(parentComponent);
      }
    this.textDialog.setFileName(strOutFileName);
    this.textDialog.openDialog();
    if (this.textDialog.isDismissed())
      return "SUCCESS=T"; // cancelled by user
    Map dlgOptions =prepareParams( this.textDialog);
  
    // prepare parameters for the dialog
    Map docParams = new HashMap();
    docParams.put("SINGLEDOC", true);
    docParams.put("PATH",                   strPath);
    docParams.put("TEXTNAME",            strTextName);
    docParams.put("OUTFILENAME",            strOutFileName);
    docParams.put("TEXT_MGR", editor);
    docParams.put("REPORT_PARAMETER_DLG_TEXT", this.textDialog);
    MapUtil.putAllFrom(docParams, dlgOptions);

    // prepare and run dlg-impl
    PdfReportBase job = new TextReport();
    return runReportTask(job, docParams);
    }

  /**
   * Fuehrt die Report-Erzeugung fuer ein Bild durch.
   *
   * @param path Pfad zum Bild
   * @param img Bilddaten
   */
  public String createImageReport(String path, Image img)
    {
    System.out.println("-----ReportErstellen.doReportErstellen_Bild path="+path);
    // get and check parameters
    if(path == null || path.length() < 1)
      return "invalid parameters";
      // Same sequence as the other report types: validate the input, derive names, run the shared
      // dialog, merge its options, then start the job.
      if(img == null)
        return "invalid parameters";
      String strPath = File_Util.Instance().getCanonicalPath(path, false, 1);
      String strBildName = SelroTiaUtil.Instance().buildImagePath(strPath, null);
      String strOutFileName = SelroTiaUtil.Instance().toEytFileName(".B", strPath);
    
      // create, prepare and show dialog
      if(this.imageDialog == null)
        {
        this.imageDialog = new GeneralReportParams();
        this.imageDialog.buildUi();
        this.imageDialog.showWindow(parentComponent);
        }
      this.imageDialog.setFileName(strOutFileName);
      this.imageDialog.openDialog();
      if (this.imageDialog.isDismissed())
        return "SUCCESS=T"; // cancelled by user
      Map dlgOptions =prepareParams( this.imageDialog);
    
      // prepare parameters for the dialog
      Map docParams = new HashMap();
      docParams.put("SINGLEDOC", true);
      docParams.put("PATH",                   strPath);
      docParams.put("BILDNAME",            strBildName);
      docParams.put("OUTFILENAME",            strOutFileName);
      docParams.put("BILD", img);
      MapUtil.putAllFrom(docParams, dlgOptions);

      // prepare and run dlg-impl
      PdfReportBase job = new ImageReport();
      return runReportTask(job, docParams);
    }

  /**
   * Fuehrt die Report-Erzeugung fuer eine Prozesskette durch.
   *
   * @param path Pfad zur Prozesskette
   * @param pkPane Panel der Prozesskette
   */
  public String createChainReport(String path, TurtlePane pkPane)
    {
    System.out.println("ReportErstellen.doReportErstellen_Prozesskette path="+path);
    // get and check parameters
    if(path == null || path.length() < 1)
      return "invalid parameters";
    if(pkPane == null)
      return "invalid parameters";
    // The path is canonicalized as given. A relative path is not prefixed with the project
    // directory here.
    String strPath = path;
    strPath = File_Util.Instance().getCanonicalPath(strPath, false, 1);
    String strPkName = SelroTiaUtil.Instance().buildProcessChainPath(strPath, null);
    String strOutFileName = SelroTiaUtil.Instance().toEytFileName(".PK", strPath);
  
    // create, prepare and show dialog
    if(this.chainDialog == null)
      {
      this.chainDialog = new ProzessKetteReportParams();
      this.chainDialog.buildUi();
      this.chainDialog.showWindow(parentComponent);
      }
    this.chainDialog.setFileName(strOutFileName);
    this.chainDialog.openDialog();
    if (this.chainDialog.isDismissed())
      return "SUCCESS=T"; // cancelled by user
    Map dlgOptions =prepareParams( this.chainDialog);
  
    // prepare parameters for the dialog
    Map pkParams = new HashMap();
    pkParams.put("SINGLEDOC", true);
    pkParams.put("PATH",                   strPath);
    pkParams.put("PROZESSKETTENAME",       strPkName);
    pkParams.put("OUTFILENAME",            strOutFileName);
    pkParams.put("PKPANE", pkPane);
    MapUtil.putAllFrom(pkParams, dlgOptions);

    // prepare and run dlg-impl
    PdfReportBase job = new ProcessChainReport();
    return runReportTask(job, pkParams);
    }

  // ------------------------------------------------------------------------

  /** Thread, in dem die letzte Report-Erzeugung laeuft bzw. lief. */
  private Thread worker;

  /** Wird auf <code>true</code> gesetzt, um dem laufenden Report-Lauf
    * den Abbruch zu signalisieren.
    */
  boolean[] busyFlag = new boolean[1];

  /** Dialog zur Anzeige des Fortschritts. */
  ProgressDialog reportDialog; 

  /** Startet die Report-Erzeugung in einem eigenen Thread und zeigt
   * waehrenddessen den Fortschrittsdialog an. Ein noch laufender vorheriger
   * Lauf wird zuvor zum Abbruch aufgefordert.
   * 
   * @return "SUCCESS=T" bei Erfolg, eine Fehlermeldung, falls nicht
   * @param job Report-Implementierung
   * @param params Parameter fuer die Report-Erzeugung
   */
  private String runReportTask(PdfReportBase job, Map params)
    {
    // This single-element array lets the worker thread hand its result string back to this method.
    final String[] resultHolder = new String[1];

    // interrupt previous run
    if((this.worker != null) && (this.worker.isAlive()))
      {
      // cancel running worker
      this.busyFlag[0] = true;
      // A previous run still alive is asked to stop and polled 25 times at 25 ms, about 625 ms in
      // total. If it is still alive after that, no new run is started.
      boolean terminated = false;
      // wait for finished...
      for(int lp1=0; lp1<25; lp1++)
        {
        // The flag is set again on each pass, because the worker resets it to false when it starts
        // generating.
        this.busyFlag[0] = true;
        if(!this.worker.isAlive())
          {
          terminated = true;
          break;
          }
        ThreadUtil.IR_sleep(25L);
        }
      if(!terminated)
        {
        return "ERR_178551383517_not_finished";
        }
      }

    // chain to thread for running the report-gen
    final PdfReportBase fJob = job;
    final Map fParams = params;
    // The worker is a daemon, so an unfinished report does not keep the JVM alive at exit.
    this.worker = new Thread(new ReportTaskRunnable(this, fJob, fParams, resultHolder) );
    this.worker.setName("report_erstellen");
    this.worker.setDaemon(true);
    worker.start(); // start report-gen in WORKER THREAD
    // show dialog, it is closed by the WORKER
    this.reportDialog.setVisible(true); // show with BLOCKING !!!
    // finally hide dlg
    this.reportDialog.setVisible(false);

    // If the dialog was cancelled, the running job is signalled through the shared flag.
    // "Interrupted" is returned without waiting for it to finish.
    if(this.reportDialog.isCancelled())
      {
      this.busyFlag[0] = true; 
      return "Interrupted";
      }
    // This is null if the dialog was closed before the worker stored its result.
    return resultHolder[0];
    }

  /**
   * Liest die Parameter aus dem Dialog und bereitet sie fuer die
   * Report-Erzeugung auf:<BR>
   *   FILENAME,           Ziel-Dateiname (ohne Endung ".pdf")
   *   FRONT,              boolean als String
   *
   * @param dialog Swing-Dialog, aus dem die Werte gelesen werden.
   * @return Map aufbereitete Parameter
   */
  private Map prepareParams(ReportParamDialogBase dialog)
    {
    // A null map from the dialog is replaced by an empty one, so the FILENAME and FRONT entries
    // are always written.
    Map resultMap = dialog.getParameters();
    if(resultMap == null)
      resultMap = new HashMap();

    String filename  = MapUtil.evalTo_String(resultMap, "FILENAME", null);
    String filename2 = null;
    // FILENAME is set only if the directory could be created. Otherwise it becomes null.
    if(File_Util.Instance().createDirectory(filename, 1))
      {
      if(StringUtil.endsWithOptionalCase(filename, ".pdf", true))
        {
        // A trailing ".pdf" is removed, for example "out/a.pdf" becomes "out/a". A name that is
        // only ".pdf" leaves null.
        String str = StringUtil.substringPaddedSpaces(filename, 0, filename.length() - ".pdf".length());
        if(str != null && str.length() > 0)
          filename2 = str;
        }
      else
        {
        filename2 = filename;
        }
      }
    resultMap.put("FILENAME",  filename2);

    // parse :   FRONT
    boolean bItemValue = BooleanUtil.parseLocalizedBoolean(MapUtil.evalTo_String(resultMap, "FRONT", null), false);
    // FRONT is normalized from localized text to the canonical boolean string, and defaults to
    // false.
    resultMap.put("FRONT",      BooleanUtil.toString(bItemValue));

    return resultMap;
    }

  } // class ReportGenerator
// EOF
