/*
 * Exports audit data for the process view selected on the desktop, either into the database tables
 * AUDIT0 and AUDIT1 or, when the auditexporttest system property is set, into the tab-separated
 * files audit0.txt and audit1.txt. execute checks the edition, the connection and the selection,
 * then takes a file lock in the project folder and makes sure both tables exist. It then proposes
 * the next audit number and shows the dialog. Finally it hands this single instance to an
 * AuditExportTask running on a daemon thread while the progress dialog is shown. The
 * package-private helpers collectDiagrams, buildGraphMap, buildTextMap and exportProcess gather
 * the per-process data and write one AUDIT0 row plus de-duplicated AUDIT1 rows per process. Run
 * state lives in the instance: the audit number, the process index, the cancel flag, the output
 * streams, the connection and the lock. close resets that state and is called by every error
 * return after the lock attempt.
 */
package selrotia.auditexport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

import ts.gui.ipp.ProgressDialog;
import ts.gui.window.MessageDialogs;
import app.util.BooleanUtil;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.ListUtil;
import app.util.MapUtil;
import app.util.NetUtil;
import app.util.NumberUtil;
import app.util.SingleInstanceLock;
import app.util.StringUtil;
import app.util.VectorUtil;
import ts.util.inifile.TSIniFile;

import selrotia.IdProperty_Array;
import selrotia.Main_Frame;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Graph_NZ;
import selrotia.SelroTia_Version;
import selrotia.SelroTia_Version_Mgr;
import selrotia.db.DbLogger;
import selrotia.db.FileLockFactory;
import selrotia.db.SelroTia_DB_Connect;
import selrotia.diag.GraphInternalFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.analyze.DiagAnalyze2;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Abstract_Node;
import selrotia.jco.EtConfig;
import selrotia.texteditor.TextEditor;
import selrotia.texteditor.TextEditorInternalFrame;
import selrotia.turtle.TurtlePane;
import selrotia.turtle.TurtleProcessFrame;

/**
 * Singleton, and also a project-change listener, so the ini-based settings are read again after
 * the project is switched.
 */
public class AuditExport implements ProjectChangeListener {

  /** Thread, der die Daten exportiert. */
  private Thread exportThread;
  
  /** Gibt an, ob der Export abgebrochen wurde. */
  volatile boolean cancelled;
  
  /** Zeigt den Fortschritt an. */
  ProgressDialog progressDialog;

  /**
   * Created, initialised and shown only once, so setNrEditable is applied only at creation, with
   * the mode that is current then.
   */
  private AuditExportDlg auditTask;

  /** Nummer des aktuellen Audits. */
  int auditNr;

  /** Zeigt an, ob es sich um einen Grafik-Audit (=1) oder einen Prozessmodell-Audit (=0) handelt. */
  private int auditType;

  /** Running counter for the processes that has been exported. */
  int processIdx;

  /** Gibt an, ob die Daten direkt in die Datenbank geschrieben werden. */
  private boolean useDatabase = true;

  /** Contains a SQL for determining the global last audit-number. */
  private String lastAuditNrSql;
  
  /** Name des Besitzers der Tabellen auf dem DB-Server, der ganz am Anfang steht. Zum Beispiel "dbo.". */
  private String tablePrefix;
  
  /**
   * Created lazily by getInstance; the private constructor keeps it the only instance.
   */
  private static AuditExport instance;

  /** Zeigt an, ob hier bereits die Initalisierung gelessen wurde. */
  private boolean settingsLoaded;
  /**
   * One shared parser: readIdVector loads it with the ".ID" text of a property and then asks it,
   * per list position, whether that entry is an ID.
   */
  private IdProperty_Array idProperties = new IdProperty_Array();
  
  
  /** 
   * Liefert die einzige Instanz dieser Klasse.
   */
  public static AuditExport getInstance() {
    // The first call creates the instance, so the listener registration in the constructor happens
    // only once.
    if (instance == null) {
      instance = new AuditExport();
    }
    
    return instance;
  }

  /** 
   * Registriert die Instanz fuer Projektwechsel.
   */
  private AuditExport() {
    // Without this registration, settings from the previous project would stay cached after a
    // project switch.
    ProjectChangeMgr.Instance().registerProjectChangeListener(this);
  }

  /** 
   * Liest die Properties. 
   */
  public void loadSettings() {
    
    // Makes repeated calls cheap; only projectChanged re-enables reading.
    if (settingsLoaded) {
      return;
    }
    
    // Set before reading, so a missing main frame or an unreadable ini file also counts as loaded.
    // In that case the fields keep whatever values they held before.
    settingsLoaded = true;
    
    String projectPath;
    Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame(); 
    
    if (   mainFrame != null 
        && (projectPath = mainFrame.getDbIniPath()) != null 
        && projectPath.length() > 0) 
    {
      TSIniFile ini = new TSIniFile();
      
      if (ini.read(projectPath, true, 0)) {
        // May stay null; lastAuditNr then goes straight to the max(AUDITNR) query.
        lastAuditNrSql = ini.getEntryValue("LASTAUDITNR", "Statement", null);
        lastAuditNrSql = StringUtil.trim(lastAuditNrSql);

        // Example: an entry "dbo" becomes "dbo." after the dot is appended, "sales." stays
        // unchanged, and a missing entry gives the default "dbo.".
        tablePrefix = ini.getEntryValue("AUDITCAT", "Statement", "dbo.");
        tablePrefix = StringUtil.trim(tablePrefix);
        if (!StringUtil.endsWith(tablePrefix, ".")) {
          tablePrefix += ".";
        }
      }
    }
  }

  @Override
  public void projectChanged() {
    // Only marks the settings stale; the next loadSettings call reads them again.
    settingsLoaded = false;
  }
  
  /** Liefert true, wenn statt einer Export-Datei die DB genutzt wird. */
  public final boolean isUseDatabase() {
    return useDatabase;
  }

  
  /**
   * Führt den Audit-Export in DB der selektierten
   * Prozessdarstellung durch.
   * 
   * @param desktop  Das SelroTia-Desktop-Fenster.
   * @return 0 im Erfolgsfall, &lt;0 im Fehlerfall.
   */
  public int execute(SelroTiaDesktopPane desktop) {
  
    // Returns -1 before any dialog, lock or connection work when the edition or DB version check
    // fails.
    if (!EtConfig.getEtDbVers()) {
      return -1;
    }

    if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
      return -1;
    }

    if (desktop == null) {
      return -2;
    }
    
    // Parent component for every message dialog, the progress dialog and the export dialog.
    JComponent parentComponent = desktop.getComponent();

    String projectDir = SelroTiaProps.Instance().getProjectDir();
 
    System.out.println("-----selrotia.auditexport.AuditExport_Util.AuditExport_Util.execute");
    // With auditexporttest set, the export runs in file mode and the connection check below is
    // treated as passed.
    boolean auditexporttest = BooleanUtil.getBooleanSystemProperty("auditexporttest", false);
    
    if (auditexporttest) {
      // This instance has no code that sets the flag back to true, so file mode stays in effect
      // for later calls.
      useDatabase = false;
    }
    
    Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
    // A missing main frame counts as not connected and returns -1.
    boolean dbConnected = mainFrame != null && mainFrame.isDbConnected();
    
    if (auditexporttest) {
      dbConnected = true;
    }
    
    if (!dbConnected) {
      return -1;
    }

    // Refuses to start while the previous export thread still runs, and returns -9 after an info
    // message.
    if (exportThread != null && exportThread.isAlive()) {
      MessageDialogs.showInfo(
          parentComponent,
          SelroTiaMsg.Instance().Get("&Audit_Export_ist_nicht_beendet"));
      return -9;
    }

    
    // The progress text is set once when the dialog is built and is not changed on later runs.
    if (progressDialog == null) {
      progressDialog = ProgressDialog.create(parentComponent);
      Map params = ProgressDialog.getParams();
      params.put("TEXT",  SelroTiaMsg.Instance().Get("&Audit_Export_in_ILOCK_DB") + "...");
      progressDialog.setParams(params);
      progressDialog.buildContent();
      progressDialog.pack();
    }

    
    String exportPathname = null;
    final String prozessName;
    // Graph audit by default; only the process-model branch below switches it to 0.
    auditType = 1;
    
    // The selected internal frame decides both what is exported and how prozessName is built from
    // that frame's file path.
    JInternalFrame selectedFrame = desktop.getSelectedFrame(); 

    
    // ----- Which graph to use?
    if (selectedFrame instanceof GraphInternalFrame) {
      GraphInternalFrame graphFrame = (GraphInternalFrame) selectedFrame;
      String iniPath = graphFrame.getFilePath();
      GraphPane graphPane = graphFrame.getGraphPane();
      // A frame without a pane yields a null graph, which is still passed on to the type
      // detection.
      Graph graph = graphPane != null ? graphPane.getGraph() : null;
      int graphType = SelroTiaUtil.detectGraphTypeFromGraph(graph, 0);
      
      // Process models get a process-model path and audit type 0; every other graph type keeps
      // type 1 and gets a plain process path.
      if (graphType == SelroTiaUtil.typeProcessModel) {
        prozessName = SelroTiaUtil.Instance().buildProcessModelPath(iniPath, null);
        auditType = 0;
      } else {
        prozessName = SelroTiaUtil.Instance().buildProcessPath(iniPath, null); 
      }
    } else if (selectedFrame instanceof TurtleProcessFrame) {
      TurtleProcessFrame turtleFrame = (TurtleProcessFrame) selectedFrame;
      String iniPath = turtleFrame.getFilePath();
      // Turtle frames are exported as process chains.
      prozessName = SelroTiaUtil.Instance().buildProcessChainPath(iniPath, null);
    } else if (selectedFrame instanceof TextEditorInternalFrame) {
      TextEditorInternalFrame textFrame = (TextEditorInternalFrame) selectedFrame;
      String iniPath = textFrame.getFilePath();
      prozessName = SelroTiaUtil.Instance().buildTextPath(iniPath, null);
    } else {
      // Any other frame, or no selected frame, ends the run with -3 before the lock is taken.
      MessageDialogs.showInfo(
          parentComponent,
          SelroTiaMsg.Instance().Get("&Kein_Element_ausgewaehlt"));
      return -3;
    }

    // Returns -4 without calling close; no lock is held yet at this point.
    if (!SelroTiaUtil.Instance().hasCapacityForAllTypes()) {
      return -4;
    }

    
    // -----
    tempFileLock = null;
    String projectPath = mainFrame != null ? mainFrame.getDbIniPath() : null;
    
    if (   projectPath != null
        && projectPath.length() > 0)
    {
      // The lock file lives next to the project ini file, so every process that opens the same
      // project competes for the same lock.
      String projectFolder = new File(projectPath).getParent();
      File folder = new File(projectFolder);
      
      if (folder.exists() && folder.canWrite()) {
        String lockPath = projectFolder + "/selrotia_db_auditexp.tmp";
        // acquireLock returning null means another holder has the lock; the code below treats that
        // as busy.
        tempFileLock = FileLockFactory.acquireLock(lockPath); 
      }
    }
    
    // Reached when there is no ini path, the folder is missing or read-only, or the lock is taken;
    // the result is -12.
    if (tempFileLock == null) {
      MessageDialogs.showInfo(
          parentComponent,
        SelroTiaMsg.Instance().Get("&info.DB_Export_ist_von_anderer_Applikation_belegt"));
      // Every exit after the lock has been taken goes through close, so the lock and the output
      // files are released.
      close();
      return -12;
    }

    
    // ----- Connect the DB?
    if (useDatabase && !connect(true)) {
      // ----- "Audit Export", "Keine Verbindung zur DB"
      
      String key = "&Audit_Export";
      SelroTiaMsg.Instance().Get(key);
      MessageDialogs.showError(
          parentComponent,
          SelroTiaMsg.Instance().Get(key + ".err.Keine_Verbindung_DB"));
      close();
      return -15;
    }

    
    // -----
    boolean audittablesAvailable = 
          useDatabase 
        ? checkTablesExist() 
        : true;

    if (!audittablesAvailable) {
      // ----- Question: "Keine Audittabellen in DB gefunden", "Tabellen erstellen?"
      
      String key = "&Audit_Export";
      SelroTiaMsg.Instance().Get(key);
      // Asks whether the missing tables should be created; any answer other than index 0 aborts
      // with -13.
      int result = MessageDialogs.showSelect(
          parentComponent,
          null,
          null,
          2,
          new String[] 
              {   
                SelroTiaMsg.Instance().Get(key + ".inf.Keine_Audittabellen_in_DB"),
                SelroTiaMsg.Instance().Get("&Tabellen_erstellen?")
              });
      
      if (result != 0) {
        close();
        return -13;
      }
      
      // Both create statements must succeed, otherwise the run ends with -14.
      if (!createTables()) {
        String key2 = "&Audit_Export";
        SelroTiaMsg.Instance().Get(key2);
        MessageDialogs.showError(
              parentComponent,
              SelroTiaMsg.Instance().Get(key2 + ".err.Fehler_bei_Anlegen_Audittabellen_in_DB"));
        close();
        return -14;
      }
    }

    
    // -----
    auditNr = lastAuditNr(0) + 1;
    String defaultFilename = null;

    
    // ---------------------------------------------------------------------
    if (auditTask == null) {
      auditTask = new AuditExportDlg();
      auditTask.init();
      auditTask.show(parentComponent);

      auditTask.setNrEditable(!useDatabase);
    }
    
    // -----
    Map startParams = new HashMap();
    // The dialog receives the derived process name and the proposed audit number as start values.
    startParams.put("PROZESS.NAME", prozessName);
        
    startParams.put("AUDITNR", auditNr);

    auditTask.setValues(startParams);
    auditTask.startExport();
    
    // When isAllowed reports true, the run stops here with -7 and close releases the lock.
    if (auditTask.isAllowed()) {
      close();
      return -7;
    }


    
    // ----- build the result of the dialog, a map with parameters.
    Map params = auditTask.buildParams();
    
    // -----
    int auditNr2 = MapUtil.evalTo_1String2int(params, "AUDITNR", -1);
    
    if (auditNr2 > -1) {
      auditNr = auditNr2;
    }
    
    if (auditNr < 1) {
      auditNr = 1;
    }
    
    // Image options from the dialog; the format is lowercased so, for example, "PNG" is passed on
    // as "png".
    boolean exportImage   = MapUtil.evalTo_boolean(params, "EXPORT.IMAGE", false);
    String imagePathname  = MapUtil.evalTo_String(params, "DIRECTORY", null);
    String imageFormat    = MapUtil.evalTo_String(params, "IMAGEFORMAT", null);
    imageFormat           = StringUtil.toLowerCase(imageFormat);
    
    // An image export needs both a target directory (-10 when missing) and a format (-11 when
    // missing).
    if (exportImage) {
      if (imagePathname == null || imagePathname.length() < 1) {
        close();
        return -10;
      }
      
      if (imageFormat == null || imageFormat.length() < 1) {
        close();
        return -11;
      }
    }
    
    // -----
    String host = NetUtil.getLocalHostName();
    String userName = System.getProperty("user.name");
    String version = SelroTia_Version.Instance().getVersion();
    String text = "DB_AuditExport: v" + version + ", host=" + host + ", user=" + userName + ", auditnr=" + auditNr + " Starting..."; 
    // Logs version, host, user and audit number to the DB log before the export thread starts.
    DbLogger.getInstance().log(text);
    
    // -----
    AuditExportTask task = new AuditExportTask( 
        this, selectedFrame, 
        projectDir, 
        exportImage, imagePathname, imageFormat, 
        desktop, parentComponent);
    
    exportThread = new Thread(task);
    exportThread.setName("audit_export");
    // As a daemon, the export thread does not keep the JVM running on exit.
    exportThread.setDaemon(true);
    exportThread.start();
    
    // When the dialog is modal, setVisible(true) blocks until it is closed or cancelled, and the
    // second call makes sure it ends up hidden.
    progressDialog.setVisible(true);
    progressDialog.setVisible(false);
    
    // A cancel only sets the flag the collection loop polls and returns -1001. close is not called
    // here.
    if (progressDialog.isCanceled()) {
      System.out.println("-----AuditExport_Util.doAuditExportDB wasCanceled");
      cancelled = true;
      return -1001;
    }

    // 0 means the export thread was started and the dialog was dismissed without a cancel; it does
    // not report how the writes went.
    return 0;
  }

  /** 
   * Ermittelt alle Graphen des Turtle-Diagramms und speichert die Daten in 
   * <code>dataList</code>. 
   * 
   * @return -1 im Fehlerfall, -1000 bei Abbruch, sonst 0.
   */
  int collectDiagrams(TurtlePane turtlePane, String kettenName, int prozessKettenIdx, List dataList) {
    // Null input returns -1 without touching dataList.
    if (turtlePane == null || dataList == null) {
      return -1;
    }
    
    int columnCount = turtlePane != null ? turtlePane.getColumnCount() : 0;

    // Walks the turtle columns in order; each column map describes one element of the chain by
    // TYPE and DIAG.
    for (int zeile = 0; zeile < columnCount; ++zeile) {
      // Checked before each column; on cancel it returns -1000, and the entries already added stay
      // in dataList.
      if (cancelled) {
        System.out.println("-----INTERRUPTED3");
        return -1000;
      }
      
      // -----
      Map dingMap = turtlePane.getColumnMap(zeile);
      
      // ----- 
      String typ   = MapUtil.evalTo_String(dingMap, "TYPE", null);
      String diag  = MapUtil.evalTo_String(dingMap, "DIAG", null);
      
      String ext = null;

      // Types P, T and B all take their path from DIAG; any other type leaves ext null, and the
      // column is skipped.
      if (StringUtil.equals(typ, "P", false)) {
        ext = diag;
      } else if (StringUtil.equals(typ, "T", false)) {
        ext = diag;
      } else if (StringUtil.equals(typ, "B", false)) {
        ext = diag;
      }


      if (ext != null && diag != null) {
        // Adds the extension only when it is missing, so "proc1" becomes "proc1.eyt" and
        // "proc1.eyt" stays unchanged.
        if (!StringUtil.endsWithOptionalCase(ext, ".eyt", true)) {
          ext += ".eyt";
        }
        
        // ----- Typ "P" (Prozess)
        if (StringUtil.equals(typ, "P", false)) {
          
          // ----- Einlesen des Graph in ein Graph-Objekt.
          Graph graph = GraphExportUtil.Instance().importGraph(ext, true);

          // A process entry carries the path, the imported graph and the chain name and index; the
          // index is stored as a String.
          Map entry = new HashMap();
        
          entry.put("PATH", ext);
          entry.put("GRAPH", graph);
          entry.put("PROZESSKETTENAME", kettenName);
          entry.put("PROZESSKETTEIDX", String.valueOf(prozessKettenIdx));
          
          dataList.add(entry);
        }
        
        // ----- Typ "T" (Text)
        else if (StringUtil.equals(typ, "T", false)) {
          // Text elements are loaded into a fresh editor through the INI.PATH parameter, and the
          // editor itself is stored under TEXT_MGR.
          TextEditor textEditor = new TextEditor();
          textEditor.setUpEditor();
          Map iniMap = new HashMap();
          iniMap.put("INI.PATH", ext);
          textEditor.load(iniMap, true);
          
          Map entry = new HashMap();
          
          entry.put("PATH", ext);
          entry.put("TEXT_MGR", textEditor);
          entry.put("PROZESSKETTENAME", kettenName);
          entry.put("PROZESSKETTEIDX", String.valueOf(prozessKettenIdx));
          
          dataList.add(entry);
        }
      }
    }
    
    return 0;
  }

  /**
   * Fuellt die HashMap mit allen Werten, die aus dem Graphen fuer AuditExport relevant sind.
   * 
   * @param graph  Der Graph, dessen Properties und Knoten ausgewertet werden.
   * @return <code>null</code>, wenn <code>graph</code> oder seine Properties <code>null</code> sind, 
   *         sonst die Map des Graphen.
   */
  Map buildGraphMap(Graph graph) {
    
    // Returns null for a missing graph or missing graph properties, so callers can tell "nothing
    // to export" apart from an empty map.
    if (graph == null) {
      return null;
    }
    
    // -----
    graph.updateFromGraphProps();
    java.util.Properties properties = graph.getGraphProps();
    
    if (properties == null) {
      return null;
    }
    
    // Prepared before any isCategoryEnabled call below, since those queries work on the prepared
    // state.
    SelroTia_Graph_NZ.Instance().prepareGraphNZ(properties);
    HashMap m = new HashMap();

    // -----
    Vector list = readIdVector(properties, "GRAPH.PROZESSOWNER");
    mergeVector(m, "PROZESSOWNER", list);

    // -----
    List propIniNames = Diagram_Graph.GRAPH_PROP_INI_NAMES;
    int propCount = propIniNames.size();
    
    // Only enabled graph categories are read. Each key is stored under the part after the first
    // dot, so "GRAPH.NORM" becomes "NORM"; a name without a dot is kept whole, because indexOf
    // returns -1.
    for (int idx = 0; idx < propCount; ++idx) {
      String s = (String) propIniNames.get(idx);
      
      if (SelroTia_Graph_NZ.Instance().isCategoryEnabled(s)) {
        list = readIdVector(properties, s);
        String name = s.substring(s.indexOf(".") + 1);
        mergeVector(m, name, list);
      }
    }

    // ----- Collect NODE prop values.
    DiagAnalyze2 da = new DiagAnalyze2();
    List nodeMapList = da.analyzeNodeProperties(graph);
    int nodeCount = nodeMapList != null ? nodeMapList.size() : 0;
    
    for (int idx = 0; idx < nodeCount; ++idx) {
      Map nodeMap = (Map) nodeMapList.get(idx);
      Map nodeMap2 = nodeMap != null ? nodeMap : null;
      
      // -----
      List propIniNames2 = Abstract_Node.NODE_PROP_INI_NAMES;
      int propCount2 = propIniNames2.size();
      
      for (int idx2 = 0; idx2 < propCount2; ++idx2) {
        String s = (String) propIniNames2.get(idx2);
        
        // Nodes without a property map give a null list, which mergeVector ignores.
        list = readIdVector(nodeMap2, s);
        String name = s.substring(s.indexOf(".") + 1);
        mergeVector(m, name, list);
      }
    }
    
    return m;
  }

  /**
   * Fuellt die Map und liefert sie zurueck.
   * 
   * @param textEditor
   * @return <code>null</code> im Fehlerfall, sonst die Map des Textes.
   */
  Map buildTextMap(TextEditor textEditor) {
    
    // Text documents contribute only the owner plus the NORM and AUDIT categories when those are
    // enabled.
    if (textEditor == null) {
      return null;
    }
    
    Properties properties = textEditor.getProperties();

    if (properties == null) {
      return null;
    }
    
    SelroTia_Graph_NZ.Instance().prepareGraphNZ(properties);
    
    Map map = new HashMap();
    Vector list;
    
    list = readIdVector(properties, "GRAPH.PROZESSOWNER");
    mergeVector(map, "PROZESSOWNER", list);
    
    if (SelroTia_Graph_NZ.Instance().isCategoryEnabled("GRAPH.NORM")) {
      list = readIdVector(properties, "GRAPH.NORM");
      mergeVector(map, "NORM", list);
    }

    if (SelroTia_Graph_NZ.Instance().isCategoryEnabled("GRAPH.AUDIT")) {
      list = readIdVector(properties, "GRAPH.AUDIT");
      mergeVector(map, "AUDIT", list);
    }

    return map;    
  }
  
  /**
   * The first non-null list for a name is stored as that same Vector object, so later lists are
   * appended into it. Example: graph NORM [a] followed by node NORM [b, c] gives [a, b, c]. Null
   * lists are ignored.
   */
  private void mergeVector(Map m, String name, Vector list) { 
    if (m == null || name == null || list == null) {
      return;
    }

    if (!m.containsKey(name)) {
      m.put(name, list);
    } else {
      Vector targetList = (Vector) m.get(name);

      if (targetList != null) {
        VectorUtil.appendAll(targetList, list);
      } else {
        targetList = list;
      }
    }
  }

  /**
   * Splits a "|"-separated property into pairs of {text, ID flag}. The flag comes from the
   * companion ".ID" property, parsed by idProperties. Example: "A|B" gives [{A, flag0}, {B,
   * flag1}]. A missing or empty value returns null.
   */
  private Vector readIdVector(Map properties, String name) {
    
    if (properties == null || name == null) {
      return null;
    }

    Vector list = null;
    String s = MapUtil.evalTo_String(properties, name, null);
    
    if (s != null && s.length() > 0) {
      list = new Vector();
      String s2 = MapUtil.evalTo_String(properties, name + ".ID", null);
      // Must come before the loop, because isTextIdAt answers by position within the ID text set
      // here.
      idProperties.setIdText(s2);
      String normList[] = StringUtil.split(s, "|");
      int normLen = normList != null ? normList.length : 0;

      for (int idx = 0; idx < normLen; ++idx) {
        Object value[] = new Object[2];
        list.add(value);
        value[0] = normList[idx];
        value[1] = idProperties.isTextIdAt(idx);
      }
    }
    
    return list;
  }
  
  /** Zeigt an, ob die Ueberschriften in die Datei(en) bereits geschrieben wurde. */
  private boolean headersWritten;
  
  /** Zeigt an, ob bereits eine Verbindung getestet wurde. */
  private boolean connectionChecked;

  /** 
   * Schreibt die Daten eines Prozesses in die DB oder, ohne DB, in die Dateien
   * "audit0.txt" und "audit1.txt".
   * 
   * @param params    Die Daten des Prozesses.
   * 
   * @return <code>false</code> im Fehlerfall, sonst <code>true</code>.
   */
  boolean exportProcess(Map params) {

    // Returns false only for null params or a dead connection; a failed insert is logged by
    // executeSql and not reported here.
    if (params == null) {
      return false;
    }
    
    // ----- Write the headers to file.
    if (!headersWritten) {
      headersWritten = true;

      // ----- 
      if (!useDatabase && file0Out == null) {
        String filename = "audit0.txt";
        
        try {
          FileOutputStream fos = new FileOutputStream(filename);
          file0Out = new PrintStream(fos);
          String absPath = File_Util.Instance().getCanonicalPath(filename, true, 1);
          System.out.println("FILE_CREATED:" + absPath);
        } catch (IOException e) {
          // A file that cannot be opened is only reported on the console, and the stream stays
          // null.
          System.out.println("ERR_177337011855a: " + e);
        }
        
        if (file0Out != null) {
          String header0 = audit0Header();
          file0Out.println(header0);
        }
      }
      
      // ----- 
      if (!useDatabase && file1Out == null) {
        String filename = "audit1.txt";
        
        try {
          FileOutputStream fos = new FileOutputStream(filename);
          file1Out = new PrintStream(fos);
          String absPath = File_Util.Instance().getCanonicalPath(filename, true, 1);
          System.out.println("FILE_CREATED:" + absPath);
        } catch (IOException e) {
          System.out.println("ERR_177337011855b: " + e);
        }
        
        if (file1Out != null && !useDatabase) {
          String header1 = audit1Header();
          file1Out.println(header1);
        }
      }
    }

    // No main frame counts as alive; a dead connection is logged, and this process and any later
    // ones in the run return false.
    if (useDatabase && !connectionChecked) {
      connectionChecked = true;
      Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
      boolean alive = mainFrame == null || mainFrame.checkDbConnection(true);
      
      if (!alive) {
        String text = "ERR: DB_AuditExport: connection is not alive.";
        DbLogger.getInstance().log(text);
        return false;
      }
    }

    
    int count = 0;
    
    String kettenName       = MapUtil.evalTo_String(params, "PROZESSKETTENAME", "");

    // A missing or negative chain index is written as 0.
    int kettenIdxI = MapUtil.evalTo_1String2int(params, "PROZESSKETTEIDX", 0);
    kettenIdxI = kettenIdxI < 0 ? 0 : kettenIdxI;
    
    String prozessName      = MapUtil.evalTo_String(params, "PROZESSNAME", "");

    // The owner comes from the first pair of the PROZESSOWNER list. Its type is 0 when the pair's
    // ID flag is true and 1000 otherwise; a missing owner gives "" and 1000.
    String prozessOwnerName = getStringAt(params, "PROZESSOWNER", 0, "");
    int prozessOwnerType    = pickIntAt(params, "PROZESSOWNER", 0, 0, 1000);

    String prozessImgPath   = MapUtil.evalTo_String(params, "PROZESSIMGPATH", "");

    StringBuilder buffer = new StringBuilder();
    
    // ----- Write the processes-data to each destination; either DB or file.
    if (useDatabase) {
      buffer.append("insert into ");
      buffer.append(tablePrefix);
      buffer.append("AUDIT0 values");
      buffer.append("(?, ?, ?, ?, ?, ?, ?, ?, ?)");
    } else {
      buffer.append(auditNr);
      buffer.append('\t');
      buffer.append(auditType);
      buffer.append('\t');
      buffer.append(kettenIdxI);
      buffer.append('\t');
      buffer.append('"');
      // Single quotes are doubled only in the file lines; the DB path passes the raw strings as
      // parameters.
      buffer.append(escapeSql(kettenName));
      buffer.append('"');
      buffer.append('\t');
      buffer.append(processIdx);
      buffer.append('\t');
      buffer.append('"');
      buffer.append(escapeSql(prozessName));
      buffer.append('"');
      buffer.append('\t');
      buffer.append('"');
      buffer.append(escapeSql(prozessOwnerName));
      buffer.append('"');
      buffer.append('\t');
      buffer.append(prozessOwnerType);
      buffer.append('\t');
      buffer.append('"');
      buffer.append(escapeSql(prozessImgPath));
      buffer.append('"');
      buffer.append('\t');
      buffer.append(0); // -- fuer "ZAEHLER".
    }

    String sqlInsertAudit0 = buffer.toString();
    
    if (useDatabase) {
      // The order of these values must match the column order of AUDIT0. Integers are bound with
      // setInt and Strings with setString.
      executeSql(sqlInsertAudit0, new Object[] {
          Integer.valueOf(auditNr),
          Integer.valueOf(auditType),
          Integer.valueOf(kettenIdxI),
          kettenName,
          Integer.valueOf(processIdx),
          prozessName,
          prozessOwnerName,
          Integer.valueOf(prozessOwnerType),
          prozessImgPath });
    } else {
      file0Out.println(sqlInsertAudit0);
    }

    
    // ----- 
    System.out.println();
  
    // -----
    exportRows(params, "UDOKUMENT", kettenIdxI, 1, 1001);
    exportRows(params, "NORM", kettenIdxI, 2, 1002);
    exportRows(params, "EQUIPMENT", kettenIdxI, 3, 1003);
    exportRows(params, "EQUIPMENT.NOTFALL", kettenIdxI, 4, 1004);
    exportRows(params, "INPUT", kettenIdxI, 5, 1005);
    exportRows(params, "OUTPUT", kettenIdxI, 6, 1006);
    exportRows(params, "KENNZAHL", kettenIdxI, 7, 1007);
    exportRows(params, "KENNZAHL.NOTFALL", kettenIdxI, 8, 1008);
    exportRows(params, "AUDIT", kettenIdxI, 9, 1009);
    exportRows(params, "DOKUMENT", kettenIdxI, 10, 1010);
    exportRows(params, "DOKUMENT.NOTFALL", kettenIdxI, 11, 1011);
    exportRows(params, "VPROZESS", kettenIdxI, 12, 1012);
    exportRows(params, "ROLLE", kettenIdxI, 13, 1013);
    exportRows(params, "ROLLE.NOTFALL", kettenIdxI, 14, 1014);

    return true;
  }

  /**
   * @param typ Zum Beispiel 12 fuer "VPROZESS".
   * @param sonderId Zum Beispiel 1012 fuer "VPROZESS".
   */
  private void exportRows(Map params, String listName, int kettenIdxI, int typ, int sonderId) {
    // Rows are de-duplicated per category by type plus text, within this call only. The same text
    // under another type or category is written again.
    int rowCount = countValues(params, listName);
    
    // -- Gleiche Eintraege (Typ und Text) werden nur einmal geschrieben.
    if (rowCount > 0) {
      // -----
      StringBuffer key = new StringBuffer();
      HashSet knownDestinations = new HashSet();

      for (int idx2 = 0; idx2 < rowCount; ++idx2) {
        int wert2Typ         = pickIntAt(params, listName, idx2, typ, sonderId);
        String wert2IdText   = getStringAt(params, listName, idx2, "");
        
        key.delete(0,key.length());
        // Example: type 2 with text "A" gives the key "2A".
        key.append(wert2Typ);
        key.append(wert2IdText);
        String s = key.toString();

        if (!knownDestinations.contains(s)) {
          knownDestinations.add(s);
          writeAudit1Row(wert2Typ, wert2IdText, kettenIdxI);
        }
      }
    }
  }
  
  /**
   * Writes one AUDIT1 row. DB mode binds the five non-identity columns; file mode prints a
   * tab-separated line with 0 in the ZAEHLER column.
   */
  private void writeAudit1Row(int typ, String idText, int kettenIdxI) {
    
    StringBuffer buffer2 = new StringBuffer();
    String idText2 = escapeSql(idText);
    
    if (useDatabase) {
      buffer2.append("insert into ");
      buffer2.append(tablePrefix);
      buffer2.append("AUDIT1 values");
      buffer2.append("(?, ?, ?, ?, ?)");
    } else {
      buffer2.append(auditNr);
      buffer2.append('\t');
      buffer2.append(kettenIdxI);
      buffer2.append('\t');
      buffer2.append(processIdx);
      buffer2.append('\t');
      buffer2.append(typ);
      buffer2.append('\t');
      buffer2.append('"');
      buffer2.append(idText2);
      buffer2.append('"');
      buffer2.append('\t');
      buffer2.append(0); // -- fuer "ZAEHLER".
    }

    String sqlInsertAudit1 = buffer2.toString();
    
    if (useDatabase) {
      // The raw idText is bound here; the escaped copy is used only for the file line.
      executeSql(sqlInsertAudit1, new Object[] {
          Integer.valueOf(auditNr),
          Integer.valueOf(kettenIdxI),
          Integer.valueOf(processIdx),
          Integer.valueOf(typ),
          idText });
    } else {
      file1Out.println(sqlInsertAudit1);
    }
  }
  
  /**
   * Doubles single quotes, so "it's" becomes "it''s"; null is returned unchanged.
   */
  private String escapeSql(String s) {
    
    // ----- Ersetzen von ' durch ''.
    if (s != null) {
      s = s.replaceAll("'", "''");
    }
    
    return s;
  }
  
  /**
   * The column order must stay in step with the nine AUDIT0 insert values and the file header.
   * ZAEHLER is an identity column numbered by the server from 1 upward, and the values list of the
   * insert leaves it out.
   */
  private String createAudit0Sql() {
    StringBuffer buffer = new StringBuffer();
    
    buffer.append("create table ");
    buffer.append(tablePrefix);
    buffer.append("AUDIT0(");
    buffer.append("AUDITNR int,");
    buffer.append("AUDITTYPE int,");
    buffer.append("PROZESSKETTEIDX int,");
    buffer.append("PROZESSKETTENAME varchar(256),");
    buffer.append("PROZESSIDX int,");
    buffer.append("PROZESSNAME varchar(256),");
    buffer.append("PROZESSOWNER varchar(256),");
    buffer.append("PROZESSOWNERTYPE int,");
    buffer.append("PROZESSIMGPATH varchar(256),");
    buffer.append("ZAEHLER int identity(1,1) not NULL");
    buffer.append(")");
    
    return buffer.toString();
  }
  
  /**
   * Same column order as the AUDIT0 file lines, so the files can be loaded column by column.
   */
  private String audit0Header() {
    StringBuffer buffer = new StringBuffer();

    buffer.append("AUDITNR");
    buffer.append('\t');
    buffer.append("AUDITTYPE");
    buffer.append('\t');
    buffer.append("PROZESSKETTEIDX");
    buffer.append('\t');
    buffer.append("PROZESSKETTENAME");
    buffer.append('\t');
    buffer.append("PROZESSIDX");
    buffer.append('\t');
    buffer.append("PROZESSNAME");
    buffer.append('\t');
    buffer.append("PROZESSOWNER");
    buffer.append('\t');
    buffer.append("PROZESSOWNERTYPE");
    buffer.append('\t');
    buffer.append("PROZESSIMGPATH");
    buffer.append('\t');
    buffer.append("ZAEHLER"); // -- Nicht wichtig, da in der DB automatisch gefuellt.
    
    return buffer.toString();
  }
  
  
  /**
   * The AUDIT1 counterpart: five data columns in insert order, plus the server-numbered ZAEHLER.
   */
  private String createAudit1Sql() {
    StringBuffer buffer = new StringBuffer();

    buffer.append("create table ");
    buffer.append(tablePrefix);
    buffer.append("AUDIT1(");
    buffer.append("AUDITNR int,");
    buffer.append("PROZESSKETTEIDX int,");
    buffer.append("PROZESSIDX int,");
    buffer.append("TYPE int,");
    buffer.append("IDTEXT varchar(256),");
    buffer.append("ZAEHLER int identity(1,1) not NULL");
    buffer.append(")");
    
    return buffer.toString();
  }

  /**
   * Same column order as the AUDIT1 file lines.
   */
  private String audit1Header() {
    StringBuffer buffer = new StringBuffer();
    
    buffer.append("AUDITNR");
    buffer.append('\t');
    buffer.append("PROZESSKETTEIDX");
    buffer.append('\t');
    buffer.append("PROZESSIDX");
    buffer.append('\t');
    buffer.append("TYPE");
    buffer.append('\t');
    buffer.append("IDTEXT");
    buffer.append('\t');
    buffer.append("ZAEHLER"); // -- Nicht wichtig, da in der DB automatisch gefuellt.
    
    return buffer.toString();
  }
  
  /**
   * Erzeugt die beiden Tabellen "AUDIT0" und AUDIT1" in der DB.
   * 
   * @return <code>true</code> im Erfolgsfall, sonst <code>false</code>.
   */
  private boolean createTables() {
    // Both statements are attempted even when the first fails, and true needs both. Nothing is
    // dropped when only one of them succeeds.
    int count = 0;
    
    if (connection != null) {
      String sql = createAudit0Sql();
      System.out.println("SQL: " + sql);
      
      if (executeSql(sql)) {
        ++count;
      }
      
      sql = createAudit1Sql();
      
      if (executeSql(sql)) {
        ++count;
      }
    }
    
    return count == 2;
  }

  /**
   * Prueft, ob die DB-Tabellen bereits existieren.
   * 
   * @return <code>true</code>, wenn beide Tabellen gefunden wurden, sonst <code>false</code>.
   */
  private boolean checkTablesExist() {
    // Looks both names up in the JDBC metadata with null catalog and schema patterns, so the
    // schema does not narrow the search. A metadata error is logged and counts as not found.
    int count = 0;
    
    if (connection != null) {
      try {
        DatabaseMetaData dmd = connection.getMetaData();
      
        if (dmd != null) {
          ResultSet resultSet = null; 
          resultSet = dmd.getTables(null, null, "AUDIT0", null);
          
          if (resultSet != null && resultSet.next()) {
            ++count;
          }

          resultSet = dmd.getTables(null, null, "AUDIT1", null);
          
          if (resultSet != null && resultSet.next()) {
            ++count;
          }
        }
      } catch (SQLException ex) {
        String text = "ERR_177528975843f: " + ex;
        System.out.println(text);
        DbLogger.getInstance().log(text);
      }
    }
    
    return count == 2;
  }
  
  /** 
   * Fuehrt das SQL-Statement auf der Verbindung aus.
   * 
   * @param sql
   * @return <code>true</code> im Erfolgsfall, sonst <code>false</code>.
   */
  private boolean executeSql(String sql) {
    
    Statement stmt = null;
    boolean ok = false;
    
    if (connection != null) {
      try {
        stmt = connection.createStatement();
        stmt.execute(sql);
        ok = true;
      } catch (SQLException ex) {
        String text = "ERR_177528975843c: " + ex;
        System.out.println(text);
        DbLogger.getInstance().log(text);
      } finally {
        try {
          if (stmt != null) 
            stmt.close();
        } catch (SQLException ex) {
          // -- 
        }
      }
    }
    
    return ok;
  }

  /** 
   * Fuehrt das SQL-Statement mit den Werten als Parameter auf der Verbindung aus.
   * 
   * @param sql
   * @param values Integer- oder String-Werte fuer die Parameter.
   * @return <code>true</code> im Erfolgsfall, sonst <code>false</code>.
   */
  private boolean executeSql(String sql, Object[] values) {
    
    PreparedStatement stmt = null;
    boolean ok = false;
    
    if (connection != null) {
      try {
        stmt = connection.prepareStatement(sql);
        
        for (int idx = 0; idx < values.length; ++idx) {
          if (values[idx] instanceof Integer) {
            stmt.setInt(idx + 1, ((Integer) values[idx]).intValue());
          } else {
            stmt.setString(idx + 1, (String) values[idx]);
          }
        }
        
        stmt.execute();
        ok = true;
      } catch (SQLException ex) {
        String text = "ERR_177528975843c: " + ex;
        System.out.println(text);
        DbLogger.getInstance().log(text);
      } finally {
        try {
          if (stmt != null) 
            stmt.close();
        } catch (SQLException ex) {
          // -- 
        }
      }
    }
    
    return ok;
  }

  /**
   * Speichert die Bilddatei in der Tabelle AUDITIMAGES.
   * 
   * @param path Pfad der Bilddatei.
   */
  private boolean insertImage(String path) {

    System.out.println("-----sqlInsertImage=" + path);
    
    FileInputStream fStream = null;
    boolean ok = false;
    
    if (connection != null) {
      String sql;
      
      try {
        File pngFile = new File(path);
        fStream = new FileInputStream(pngFile);

        sql = "insert into AUDITIMAGES values(?, ?)";
        PreparedStatement stmt = connection.prepareStatement(sql);
        stmt.setString(1, pngFile.getName());
        stmt.setBinaryStream(2, fStream, (int) pngFile.length());
        stmt.executeUpdate();
        stmt.close();
        
        fStream.close();
      } catch (Exception ex) {
        ex.printStackTrace();
      } finally {
        // Closes the stream in finally, so it is also released when prepare or execute throws.
        IOUtil.Instance().close(fStream);
      }
    }
    
    return ok;
  }
  
  /**
   * Liest die hoechste eingetragen AuditNr-Nummer aus der DB. Wenn keine 
   * ermittelt werden kann, wird <code>last_audit_nr1</code> geliefert.
   * Ohne DB wird eine Zufallszahl zwischen 1 und 500 geliefert.
   */
  private int lastAuditNr(int last_audit_nr1) {

    int last_audit_nr = last_audit_nr1;
    
    if (!useDatabase) {
      last_audit_nr = NumberUtil.randomBetween(1, 500);
    } else {
      if (connection == null) {
        return last_audit_nr;
      }
    
      boolean ok = false;

      // ----- 
      if (lastAuditNrSql != null && lastAuditNrSql.length() > 0) {
        String SQL = lastAuditNrSql;
        System.out.println("AuditExport: SQL: " + SQL);

        try {
          Statement stmt = connection.createStatement();
          ResultSet s = stmt.executeQuery(SQL);

          if (s.next()) {
            Object obj = s.getObject(1);

            if (obj instanceof Number) {
              int x = ((Number) obj).intValue();
              System.out.println("last_audit_nr1=" + x);
              last_audit_nr = x;
            }
          }

          stmt.close();
          ok = true;
        } catch (SQLException e3) {
          String text = "ERR_177528975843e: " + e3;
          System.out.println(text);
          DbLogger.getInstance().log(text);
        }
      }
      
      // ----- 
      if (!ok) {
        String SQL = "select max(AUDITNR) from AUDIT0";
        System.out.println("AuditExport: SQL: " + SQL);

        DbLogger.getInstance().log("SQL: " + SQL);

        try {
          Statement stmt = connection.createStatement();
          ResultSet s = stmt.executeQuery(SQL);

          if (s.next()) {
            Object obj = s.getObject(1);

            if (obj instanceof Number) {
              int x = ((Number) obj).intValue();
              System.out.println("last_audit_nr2=" + x);
              last_audit_nr = x;
            }
          }

          stmt.close();
        } catch (SQLException e3) {
          String text = "ERR_177528975843d: " + e3;
          System.out.println(text);
          DbLogger.getInstance().log(text);
        }
      }
    }

    return last_audit_nr;
  }
  
  /** The only connection. */
  private Connection connection;

  /** Lock, solange der Export durchgefuehrt wird. */
  private SingleInstanceLock tempFileLock;

  
  /** Verbindet sich mit der Datenbank und liefert <code>true</code>.
   * Im Fehlerfall wird eine Meldung in der Konsole und <code>false</code> geliefert.
   * 
   * @param useMainFrameConnection Wenn <code>true</code> eingestellt ist,
   *                               wird eine existierende Verbindung in SelroTia genutzt.
   * */
  private boolean connect(boolean useMainFrameConnection) {
    // Returns true whenever no exception is thrown (getConnection reports a failed connection as
    // null). When no main-frame connection exists, the connection field keeps its earlier value.
    boolean ok = false;
    
    try {
      if (useMainFrameConnection) {
        Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();

        if (mainFrame != null) {
          SelroTia_DB_Connect dbCon = mainFrame.getDbConnection();
          
          if (dbCon != null) {
            // Replaces any earlier connection with the main frame's current one, which may be
            // null.
            connection = dbCon.getConnection();
          }
        }
      }

      ok = true;
    } catch (RuntimeException e) {
      String text = "ERR_177528975843a: " + e;
      System.out.println(text);
      DbLogger.getInstance().log(text);
    }
    
    return ok;
  }

  /**
   * Returns the text of the pair at idx in the named list. Example: a NORM list [{A, true}] and
   * idx 0 give "A". A missing list, an entry that is not an Object[], or an empty pair gives
   * defaultValue.
   */
  private String getStringAt(Map m, String name, int idx, String defaultValue) {
    if (m == null || name == null) {
      return defaultValue;
    }
    
    Vector list = MapUtil.getVector(m, name, (Vector) null);
    Object values[] = (Object[]) ListUtil.getInstanceOf(list, idx, Object[].class);
    int valueCount = values != null ? values.length : 0;
    String s = defaultValue;
    
    if (valueCount > 0) {
      s = StringUtil.toStringOrDefault(values[0], s);
    }
     
    return s; 
  }

  /** 
   * @param type Typ, wenn der Boolean-Wert <code>true</code> ist.
   * @param altType Typ in allen anderen Faellen.
   */
  private int pickIntAt(Map m, String name, int idx, int type, int altType) {
    if (m == null || name == null) {
      return altType;
    }
    
    Vector list = MapUtil.getVector(m, name, (Vector) null);
    Object values[] = (Object[]) ListUtil.getInstanceOf(list, idx, Object[].class);
    int valueCount = values != null ? values.length : 0;
    int result = altType;
    
    if (valueCount > 1) {
      Boolean b = BooleanUtil.parseBoolean(values[1], (Boolean) null);
     
      if (b != null) {
        result = b.booleanValue() ? type : altType;
      }
    }
     
    return result; 
  }

  /**
   * Number of entries in the named list, or 0 when the map, name or list is missing.
   */
  private int countValues(Map m, String name) {
    if (m == null || name == null) {
      return 0;
    }
    
    Vector list = MapUtil.getVector(m, name, (Vector) null);
    int rowCount = list != null ? list.size() : 0;
    
    return rowCount; 
  }
  
  /** Ausgabedateien, wenn keine DB genutzt wird. */
  private PrintStream file0Out;
  /**
   * Output stream for audit1.txt; null in DB mode or after close.
   */
  private PrintStream file1Out;
  
  /** Schliesst die Ausgabedateien, setzt den Zustand zurueck und gibt den Lock frei. */
  final void close() {
    // Safe to call more than once: closed streams are set to null, and the lock is released only
    // when one is held.
    System.out.println("-----AuditExport_Util.close");
    
    IOUtil.Instance().close(file0Out); file0Out = null;
    IOUtil.Instance().close(file1Out); file1Out = null;
    
    // Resetting these makes the next run write its headers and check the connection again.
    headersWritten = false;
    connectionChecked = false;

    // -----
    connect(false);
    
    if (tempFileLock != null) {
      // Releasing the lock lets another application, or the next run, start an export on this
      // project.
      tempFileLock.release();
      tempFileLock = null;
    }
  }


}
