package selrotia;

import java.awt.Image;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import app.gui.ConditionChecker;
import app.gui.CursorUtil;
import app.gui.GuiMessages;
import app.gui.PropertySetRegistry;
import app.gui.SwingUtils;
import app.gui.ToolTipUtil;
import app.gui.TreeUtil;
import ts.gui.filechooser.PathFileChooser;
import ts.gui.graphic.PngEncoder;
import ts.gui.window.MessageDialogs;
import ts.gui.window.ModelessWindow;
import ts.gui.window.WindowPlacement;
import app.util.ArgsListener;
import app.util.BrowserLauncher;
import app.util.ClipboardHelper;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.MapUtil;
import app.util.PathUtil;
import app.util.StringUtil;
import app.util.TsGC_Util;
import selrotia.barchart_in_table.ThroughputTimeWindow;
import selrotia.bildeditor.ImageInternalFrame;
import selrotia.cfg_search_and_replace.CfgSearchReplacePane;
import selrotia.cfgeditor.ExchangeFileMonitor;
import selrotia.configure.ConfigureDialog;
import selrotia.diag.EditUtil;
import selrotia.diag.FitInFramePane;
import selrotia.diag.GraphInternalFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.GraphPaneHelper;
import selrotia.diag.Grid;
import selrotia.diag.GridMgr;
import selrotia.diag.analyze.DiagAnalyze2;
import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZagUtil;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.GraphPath;
import selrotia.diag.node.NCPScheme;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.diag.persistence.HtmlExport;
import selrotia.explore.ExplorerTreeNode;
import selrotia.explore.ProcessExplorerMenu;
import selrotia.export_prozessbild.DoneDialogOption;
import selrotia.export_prozessbild.ExportResult;
import selrotia.export_prozessbild.ExportResultDialog;
import selrotia.export_prozessbild.ProzessbildExporter;
import selrotia.filetreewalk.CacheEntry;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.filetreewalk.FileTreeView;
import selrotia.fontchange.FontChangeDialog;
import selrotia.graphlayout.EdgeOptionsPane;
import selrotia.graphlayout.NodeOptionsPane;
import selrotia.graphlayout.NodeSelectPane;
import selrotia.graphlayout.SwimlaneLayout;
import selrotia.graphlayout.SwimlaneRow;
import selrotia.imagemap.ImageMapCheckBoxPane;
import selrotia.inputvprozessbalancing.InputBalancingPane;
import selrotia.jco.EtConfig;
import selrotia.project_export.ProjectExportPane;
import selrotia.projectnew.ProjectNewPane;
import selrotia.prozess_labelling.ProzessLabelling;
import selrotia.prozessanalyse.ProzessAnalyseTabPane;
import selrotia.prozessdokuitext.ProzessDokuExport;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.searchresources.SearchPane;
import selrotia.texteditor.TextEditor;
import selrotia.texteditor.TextEditorInternalFrame;
import selrotia.tsvn.TortoiseSvn;
import selrotia.turtle.TurtlePane;
import selrotia.turtle.TurtleProcessFrame;
import selrotia.turtle.TurtleViewSettings;
import selrotia.turtlemodell.TurtleModellSettingsPane;
import selrotia.util.PathPair;
import selrotia.util.ProcessChainUtil;
import selrotia.util.ProzessModell_Util;
import selrotia.vstkp.VstkpPane;
import selrotia.wwmatrix.WwMatrixDialog;

public class Main_Frame extends WindowPlacement
    implements ProjectChangeListener, ConditionChecker, WindowListener, ChangeListener,
    ComponentListener, ActionListener, DropTargetListener, ArgsListener
{
    ModelessWindow mainWindow;
    private PropertyStore dataTracker;
    private JPanel mainPanel;
    FileTreeTabbedPane explorerPane;
    private FileTreeView processExplorer;
    private ProcessExplorerMenu explorer;
    SelroTiaDesktopPane desktop;
    private ProjectExportPane projectExportPane;
    private InputBalancingPane inputBalancingPane;
    private NodeOptionsPane graphLayoutA;
    private EdgeOptionsPane graphLayoutB;
    private NodeSelectPane graphLayoutC;
    private CfgSearchReplacePane searchReplaceDialog;
    private FitInFramePane diagnosticsDialog;
    private PathFileChooser chooserA;
    private TurtleModellSettingsPane turtleModelA;
    private TurtleModellSettingsPane turtleModelB;
    public static boolean debugEnabled = true;
    public static List<Image> iconImages;
    private boolean[] dirtyFlags;
    private boolean[] flagsB;
    private AbstractSettings popupMenu;
    static Main_Frame instance;
    private static Boolean appLockCache;
    private int defaultSpacing = 10;
    private PathFileChooser chooserB;
    private SearchPane resourceSearch;
    private ProzessAnalyseTabPane processAnalysis;
    VstkpPane completenessCheck;
    private String defaultImageSize = "108x81";
    private FontChangeDialog fontChange;
    private ExchangeFileMonitor cfgEditor;
    private ProjectNewPane newProjectDialog;
    private ConfigureDialog configureDialog;
    private Map<String, String> cache = new HashMap<>();
    private String lastNewDirName;

    // Dispatches a menu or toolbar command by its id; returns true when the command was handled.
    @Override
    public boolean check(String id, Map args) {
      // A true result from mainWindow.a() makes every command count as handled without running
      // anything, so no branch below is reached while it holds.
      if ((mainWindow != null) && (mainWindow.a())) {
        return true;
      }
      // Cursors on the main window are reset before any branch runs, so each command starts from
      // the default cursor whatever the previous one left behind.
      CursorUtil.resetCursors(mainWindow);

      System.out.println("-----MainFrame.performAction id=" + id);

      // Branches read optional values from args, so a null map is replaced by an empty one and
      // lookups such as MapUtil.get then fall back to their defaults.
      if (args == null) {
        args = new HashMap(1);
      }
      // The frame is fetched once here and is used as the dialog owner in the turtle model branch.
      JFrame frame = getFrame();
      // Most ids are compared with the case-ignoring flag set to true, so a differently cased id
      // still matches; the branches that use String.equals match the exact spelling only.
      if (StringUtil.equals(id, "DATEI.OEFFNEN", true)) {
        invokeDesktopL();

        return true;
      }if (StringUtil.equals(id, "DATEI.OEFFNEN_VIEWER", true)) {
        invokeDesktopM();

        return true;
      }if (StringUtil.equals(id, "DATEI.IMPORTIEREN", true)) {
        invokeDesktopK();

        return true;
      }if (StringUtil.equals(id, "DATEI.EXPORTIEREN", true)) {
        invokeDesktopJ();

        return true;
      }if (StringUtil.equals(id, "DATEI.SPEICHERN", true)) {
        // Commands that act on the desktop check it for null first, so before the desktop exists
        // they do nothing and still report the id as handled.
        if (this.desktop != null) {
          this.desktop.saveCurrent(false);
        }
        return true;
      }if (StringUtil.equals(id, "DATEI.SPEICHERN_ALS", true)) {
        if (this.desktop != null) {
          this.desktop.saveAsDialog();
        }
        return true;
      }if (StringUtil.equals(id, "DATEI.SPEICHERN_ALLE", true)) {
        if (this.desktop != null) {
          this.desktop.saveAll();
        }

        return true;
      }if (StringUtil.equals(id, "Report_erstellen", true)) {
        if (this.desktop != null) {
          this.desktop.createReport();
        }
        return true;
      }if (StringUtil.equals(id, "Report_oeffnen", true)) {
        if (this.desktop != null) {
          this.desktop.openReport();
        }
        return true;
      }if (StringUtil.equals(id, "DATEI.DB_Login", true)) {
        startDbLogin((Map)null);

        return true;
      }if (StringUtil.equals(id, "DATEI.IMPORT_KONFIGURATION_DB", true)) {
        importConfigFromDb();

        return true;
      }if ((EtConfig.getEtDbVers()) && (StringUtil.equals(id, "DATEI.AUDIT_EXPORT_DB", true)))
      {
        runAuditExport();

        return true;
      }if (StringUtil.equals(id, "DATEI.AKTUALISIEREN_CFG", true)) {
        updateConfig();

        return true;
      }if (StringUtil.equals(id, "Beenden", true)) {
        openHelp();

        return true;
      }if (StringUtil.equals(id, "PROZESSMODELL.NEU", true)) {
        doNewFile("PM");

        return true;
      }if (StringUtil.equals(id, "PROZESSKETTE.NEU", true)) {
        doNewFile("PK");

        return true;
      }if (StringUtil.equals(id, "PROZESS.NEU", true)) {
        doNewFile("P");

        return true;
      }if (StringUtil.equals(id, "TEXT.NEU", true)) {
        doNewFile("T");

        return true;
      }if (StringUtil.equals(id, "BILD.NEU", true)) {
        emptyHook();

        return true;
      }if (StringUtil.equals(id, "PROJEKT.NEU", true)) {
        createNewProject();

        return true;
      }if (StringUtil.equals(id, "DATEI.DRUCKEN", true)) {
        invokeDesktopW();

        return true;
      }if (StringUtil.equals(id, "Bearbeiten.Eigenschaften", true)) {
        if (this.desktop != null) {
          this.desktop.editSelectedElement(null, false);
        }
        return true;
      }if (StringUtil.equals(id, "BEARBEITEN.NODE.GRAPISCHEEIGENSCHAFTEN", true)) {
        if (this.desktop != null) {
          this.desktop.editGraphicalProperties();
        }
        return true;
      }if (StringUtil.equals(id, "BEARBEITEN.NODE.GROESSEANPASSEN", true)) {
        if (this.desktop != null) {
          this.desktop.resizeSelectedNodes();
        }
        return true;
      }if (StringUtil.equals(id, "BEARBEITEN.NODE.AUSRICHTEN", true)) {
        if (this.desktop != null) {
          this.desktop.alignSelectedNodes();
        }
        return true;
      }if (StringUtil.equals(id, "Ausschneiden", true)) {
        unlockDesktop();

        return true;
      }if (StringUtil.equals(id, "Kopieren", true)) {
        lockDesktop();

        return true;
      }if (StringUtil.equals(id, "Einfuegen", true)) {
        clearDesktop();

        return true;
      }if (StringUtil.equals(id, "Bearbeiten.Loeschen", true)) {
        Map deleteArgs = args;
        if (this.desktop != null) {
          this.desktop.runEditCommand();
        }
        return true;
      }if (StringUtil.equals(id, "Bearbeiten.Duplizieren", true)) {
        if (this.desktop != null) {
          this.desktop.relayoutDiagram();
        }
        return true;
      }if (StringUtil.equals(id, "Bearbeiten.Markierung_Verbundene", true)) {
        if (this.desktop != null) {
          this.desktop.zoomInView();
        }
        return true;
      }if (StringUtil.equals(id, "Bearbeiten.Markierung_Transitiv", true)) {
        if (this.desktop != null) {
          this.desktop.selectTransitively();
        }
        return true;
      }if (StringUtil.equals(id, "Bearbeiten.Markierung_GleicherTyp", true)) {
        if (this.desktop != null) {
          this.desktop.alignViewToGrid();
        }
        return true;
      }if (StringUtil.equals(id, "Bearbeiten.Markierung_umkehren", true)) {
        if (this.desktop != null) {
          this.desktop.selectAllNodes();
        }
        return true;
      }if (StringUtil.equals(id, "Bearbeiten.Markierung_aufheben", true)) {
        if (this.desktop != null) {
          this.desktop.clearSelection();
        }
        return true;
      }if (StringUtil.equals(id, "Bearbeiten.Naechstes_Element_Markieren", true)) {
        if (this.desktop != null) {
          // The argument gives the direction of travel: 1 here and -1 in the next branch.
          this.desktop.runDiagramCommand(1);
        }
        return true;
      }if (StringUtil.equals(id, "Bearbeiten.Vorheriges_Element_Markieren", true)) {
        if (this.desktop != null) {
          this.desktop.runDiagramCommand(-1);
        }
        return true;
      }if (StringUtil.equals(id, "Bearbeiten.Alles_Markieren", true)) {
        if (this.desktop != null) {
          this.desktop.refreshView();
        }
        return true;
      }if (StringUtil.equals(id, "Bearbeiten.Reihenfolge_In_den_Hintergrund", true)) {
        if (this.desktop != null) {
          // The two flags pick the target: true moves toward the back, false toward the front, and
          // the second flag limits the move to one layer instead of going all the way.
          this.desktop.setNodeAlignment(true, false);
        }
        return true;
      }if (StringUtil.equals(id, "Bearbeiten.Reihenfolge_Ebene_nach_hinten", true)) {
        if (this.desktop != null) {
          this.desktop.setNodeAlignment(true, true);
        }
        return true;
      }if (StringUtil.equals(id, "Bearbeiten.Reihenfolge_In_den_Vordergrund", true)) {
        if (this.desktop != null) {
          this.desktop.setNodeAlignment(false, false);
        }
        return true;
      }if (StringUtil.equals(id, "Bearbeiten.Reihenfolge_Ebene_nach_vorne", true)) {
        if (this.desktop != null) {
          this.desktop.setNodeAlignment(false, true);
        }
        return true;
      }if (StringUtil.equals(id, "ANSICHT.ZOOMIN", true)) {
        if (this.desktop != null) {
          // One step per call: 1 zooms in and -1 zooms out.
          this.desktop.zoomView(1);
        }
        return true;
      }if (StringUtil.equals(id, "ANSICHT.ZOOMOUT", true)) {
        if (this.desktop != null) {
          this.desktop.zoomView(-1);
        }
        return true;
      }if (StringUtil.equals(id, "ANSICHT.UNZOOM", true)) {
        if (this.desktop != null) {
          this.desktop.resetView();
        }
        return true;
      }if (StringUtil.equals(id, "ANSICHT.APPLY_GRAPHFITINFRAME", true)) {
        GraphPaneHelper.zoomActiveFrame();

        return true;
      }if (StringUtil.equals(id, "ANSICHT.TOGGLE_GRIDDISPLAY", true)) {
        // Toggles the shared grid state; the desktop is repainted afterwards because open diagrams
        // draw the grid from this setting.
        boolean oldEnabled = GridMgr.Instance().isEnabled();
        boolean newEnabled = !oldEnabled;
        GridMgr.Instance().setEnabled(newEnabled);

        if (this.desktop != null) {
          this.desktop.repaintDesktop();
        }
        return true;
      }if (StringUtil.equals(id, "ANSICHT.TOGGLE_GRIDSNAP", true)) {
        // Grid.snapEnabled is a static flag, so the toggle applies to every open diagram at once.
        Grid.snapEnabled = (!Grid.snapEnabled);

        return true;
      }if (StringUtil.equals(id, "ANSICHT.TOGGLE_TOOLTIPS", true)) {
        EditUtil.tooltipsEnabled = (!EditUtil.tooltipsEnabled);
        // Tooltips already on screen are reset only when the feature is switched off, so none stay
        // visible after that.
        if (!EditUtil.tooltipsEnabled) {
          ToolTipUtil.resetToolTips();
        }
        return true;
      }if (StringUtil.equals(id, "ANSICHT.TOGGLE_NODEINDICATOR", true)) {
        EditUtil.NODE_INDICATOR_ENABLED = (!EditUtil.NODE_INDICATOR_ENABLED);

        if (this.desktop != null) {
          this.desktop.repaintDesktop();
        }
        return true;
      }if (StringUtil.equals(id, "EXTRAS.TOGGLE_AUSWAHL_NACH_VERBINDUNG", true)) {
        boolean oldEnabled = SelroTia_UserProperties.Instance().isSelectionAfterConnection();
        boolean newEnabled = !oldEnabled;
        SelroTia_UserProperties.Instance().setSelectionAfterConnection(newEnabled);
        return true;
      }if (StringUtil.equals(id, "EXTRAS.CONFIGURATION", true)) {
        showConfigureDialog();

        return true;
      }if (StringUtil.equals(id, "EXTRAS.PROJEKT_SICHERUNG", true)) {
        noOpAction();

        return true;
      }if (StringUtil.equals(id, "EXTRAS.RENDERINGPANE", true)) {
        showRenderingPane();

        return true;
      }if (StringUtil.equals(id, "EXTRAS.ADDTOHISTORY", true)) {
        // Editor-only commands still return true when the version is not the editor, so the id
        // counts as handled and no later branch or caller acts on it.
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }
        if (this.desktop != null) {
          this.desktop.refreshDiagramView();
        }
        return true;
      }if (StringUtil.equals(id, "EXTRAS.CREATE_PK_ALLE_Prozesse_selected", true))
      {
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }
        // The desktop is needed both as dialog owner and to open the result, so the branch ends
        // early without it.
        if (this.desktop == null) {
          return true;
        }
        // The selected files are only printed; the chain is built from the selected file's subtree
        // further down.
        List fileList = this.processExplorer.getSelectedFiles();
        System.out.println("fileList: " + fileList);

        File selFile = this.processExplorer.getSelectedFile();
        System.out.println("selFile: " + selFile);

        String defValue = "";
        String title = "Prozesskette erstellen";
        Object results = JOptionPane.showInputDialog(
          this.desktop != null ? this.desktop.getComponent() : null, new String[] { "Prozesskette Name:", "for: " +
          selFile }, title, 3, null, null, "PK_Neu");
        String fileName = results != null ? results.toString() : null;

        // Cancel gives null and an all-blank name trims to length 0; both end the command before
        // any file is written.
        if (StringUtil.lengthOrDefaultTrimmed(fileName, true, 0) < 1) {
          return true;
        }
        // An open frame for the same chain name is closed first, so the rewritten file is not
        // shown next to a stale copy.
        this.desktop.closeFrameByKey(fileName + ".PK");

        ExplorerTreeNode selNode = null;
        if (selFile != null) {
          // Without a selected file selNode stays null, and the listing below is asked for the
          // PROZESSE folder with no starting node.
          selNode = FileTreeTabbedPane.findCachedNode("PROZESSE", selFile.getPath());
        }

        List pathList = new ArrayList();

        SelroTiaProps ep = SelroTiaProps.Instance();
        String folderName = ep.getProjectDir();
        List fileList2 = null;
        if (FileTreeTabbedPane.getInstance() != null) {
          fileList2 = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir("PROZESSE", selNode, true);
        }

        // A missing explorer or an empty listing gives zero entries, so the chain is written with
        // an empty path list.
        int numFiles2 = fileList2 != null ? fileList2.size() : 0;
        for (int i = 0; i < numFiles2; i++) {
          File pFile = (File)fileList2.get(i);

          PathPair pair = new PathPair();
          // Only the source of each pair is filled in, one pair per file found.
          pair.source = pFile.getPath();

          pathList.add(pair);
        }

        File outFile = ProcessChainUtil.rewriteChainFile(null, fileName, pathList, null, true);

        // When no file is written fileName becomes null and that null is passed on to openFile.
        fileName = outFile != null ? outFile.getPath() : null;

        this.desktop.openFile(fileName, null);

        return true;
      }if (StringUtil.equals(id, "EXTRAS.EXPORT_TO_POSTSCRIPT", true)) {
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }
        if (this.desktop != null) {
          this.desktop.placeholderAction();
        }
        return true;
      }if (StringUtil.equals(id, "EXTRAS.NODE_ADD_CHILDREN", true)) {
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }
        if (this.desktop != null) {
          this.desktop.addChildrenOfSelected();
        }
        return true;
      }if (StringUtil.equals(id, "EXTRAS.NODE_REM_CHILDREN", true)) {
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }
        if (this.desktop != null) {
          this.desktop.removeChildrenOfSelected();
        }
        return true;
      }if (StringUtil.equals(id, "EXTRAS.NODE_INFO_CHILDREN", true)) {
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }
        if (this.desktop != null) {
          this.desktop.showNodeParentChildInfo();
        }
        return true;
      }if (StringUtil.equals(id, "EXTRAS.NODE_CLEAR_ALL_CHILDREN", true)) {
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }
        if (this.desktop != null) {
          this.desktop.clearAllChildren();
        }
        return true;
      }if (StringUtil.equals(id, "EXTRAS.PK_ANIMATION", true)) {
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }
        if (this.desktop != null) {
          this.desktop.placeholderHook();
        }
        return true;
      }if (StringUtil.equals(id, "EXTRAS.CREATE_HTML_FILE", true)) {
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }
        noOpAction2();

        return true;
      }if (StringUtil.equals(id, "EXTRAS.Export_PK_Bild", true)) {
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }
        noOpAction3();

        return true;
      }if (StringUtil.equals(id, "DATEI.PROZESSDOKU_EXPORTIEREN", true)) {
        if (this.desktop != null) {
          ProzessDokuExport.runExport();
        }
        return true;
      }if (StringUtil.equals(id, "EXTRAS.fireProjectChanged", true)) {
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }

        System.out.println("Main_Frame.performAction_fireProjectChanged");
        ProjectChangeMgr.Instance().notifyProjectChanged();
        return true;
      }if (StringUtil.equals(id, "EXTRAS.resetcursor", true)) {
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }
        System.out.println("Main_Frame.performAction_resetcursor");
        CursorUtil.resetCursors(this.mainWindow);
        return true;
      }if (StringUtil.equals(id, "EXTRAS.testpk1", true)) {
        SelroTiaProps ep = SelroTiaProps.Instance();
        String projDir = ep.getProjectDir();
        String filePath = "D:/ET/SELROTIA_021/PRJ/PRJ.DEMO_002/PROZESSKETTEN/Handbuch.eyt";
        filePath = "PROZESSKETTEN/Handbuch";

        SelroTiaUtil.Instance().resolvePath(filePath, null);

        SelroTiaUtil.Instance().parsePath(filePath);

        filePath = projDir + "/" + filePath;

        int type = SelroTiaUtil.detectTypeFromPath(filePath);

        if (!StringUtil.endsWithOptionalCase(filePath, ".eyt", true)) {
          filePath = filePath + ".eyt";
        }
        int col = -1;

        String fileName = "PROZESSE/72112_Angebotserstellung";

        String headerStartsWith = "neu test2/Text2 c";
        int width = 200;
        int height = 300;

        TurtlePane pane = new TurtlePane();
        pane.buildTable();

        // The column lookup runs only after the import reports success and there is at least one
        // column; col keeps -1 otherwise.
        if (pane.importData(filePath, null)) {
          int colCount = pane.getColumnCount();
          if (colCount > 0) {
            col = pane.findColumn(headerStartsWith, height);
            if (col > 0);
          }

        }

        if (true) {
          // FILE.PATH names the chain to open and PK.INITIAL.SELECT.ELEMENT the element to select
          // once it is shown.
          Map args2 = new HashMap();

          args2.put("FILE.PATH", filePath);

          args2.put("PK.INITIAL.SELECT.ELEMENT", fileName);

          doExplorerDoubleClick(args2);
        }

        return true;
      }if ("EXTRAS.PROJECT_EXPORT".equals(id)) {
        System.out.println("Main_Frame.performAction() EXTRAS.PROJECT_EXPORT");
        // The export pane is built and registered under its own name only once; later calls reuse
        // the same instance and just show it again.
        if (this.projectExportPane == null) {
          this.projectExportPane = new ProjectExportPane();
          String name = this.projectExportPane.getName2();
          PropertySetRegistry.getInstance().register(name, this.projectExportPane);

          this.projectExportPane.setupDialog(this.mainWindow);
        }
        this.projectExportPane.display();

        return true;
      }if ("EXTRAS.WEB_EXPORT".equals(id)) {
        doWebExport();

        return true;
      }if ("EXTRAS.DurchlaufzeitAnalyse".equals(id)) {
        System.out.println("Main_FrameEXTRAS.DurchlaufzeitAnalyse");
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }

        ThroughputTimeWindow.showWindow(getFrame());
        return true;
      }if ("Projekt.WWMATRIX_EXPORT".equals(id)) {
        System.out.println("Main_Frame.performAction() Projekt.WWMATRIX_EXPORT");
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }

        // SOURCE is absent when the command comes from the menu; that case is passed to the dialog
        // as the first run.
        boolean isFirstRun = MapUtil.get(args, "SOURCE", (Object)null) == null;

        WwMatrixDialog.show(this.mainWindow, isFirstRun);

        return true;
      }if (StringUtil.equals(id, "EXPLORE.INPUTBALANCING", true)) {
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }
        SelroTiaProps ep = SelroTiaProps.Instance();
        // Input balancing can be switched off per project; the flag defaults to true when the
        // property is not set.
        if (!ep.getBoolean("PROJECTPROPS", "INPUTBALANCING.ENABLED", true)) {
          return true;
        }
        System.out.println("Main_Frame.performAction() EXPLORE.INPUTBALANCING");
        // The pane and its dialog are created once; each call then updates the selected file
        // before showing the window.
        if (this.inputBalancingPane == null) {
          this.inputBalancingPane = new InputBalancingPane();
          this.inputBalancingPane.showDialog(getFrame());
        }
        File f = this.processExplorer.getSelectedFile();
        this.inputBalancingPane.setSelectedFile(f);
        this.inputBalancingPane.showWindow();

        return true;
      }if ("Projekt.TURTLEMODELL_GLOB_SETTINGS".equals(id)) {
        // Both turtle model commands need the feature flag and the editor version; either check
        // failing ends the command as handled.
        if (!FeatureFlags.isFeatureTwo()) {
          return true;
        }

        System.out.println("Main_Frame.performAction() Projekt.TURTLEMODELL_GLOB_SETTINGS");
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }

        if (this.turtleModelB == null) {
          // The constructor flag separates the two panes: true for the global settings, false for
          // creating from a selected file.
          this.turtleModelB = new TurtleModellSettingsPane(true);
        }
        this.turtleModelB.showSettingsDialog(this.mainWindow, null);

        return true;
      }if ("EXPLORE.TURTLEMODELL_CREATE".equals(id)) {
        if (!FeatureFlags.isFeatureTwo()) {
          return true;
        }

        System.out.println("Main_Frame.performAction() EXPLORE.TURTLEMODELL_CREATE");
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }

        File selFile = getSelectedFile();

        if (this.turtleModelA == null) {
          this.turtleModelA = new TurtleModellSettingsPane(false);
        }

        this.turtleModelA.showSettingsDialog(frame, selFile);

        return true;
      }if ("EXTRAS.test_png_export".equals(id)) {
        System.out.println("Main_Frame.performAction() EXTRAS.test_png_export");

        JInternalFrame iframe = this.desktop.getSelectedFrame();
        // Only graph frames can be rendered, so any other selected frame ends the command without
        // writing a file.
        if (!(iframe instanceof EditorDocument)) {
          return true;
        }

        if (!(iframe instanceof GraphInternalFrame)) {
          return true;
        }

        GraphInternalFrame gframe = (GraphInternalFrame)iframe;
        GraphPane gpane = gframe.getGraphPane();
        if (gpane == null) {
          return true;
        }

        Graph graph = gpane.getGraph();
        if (graph == null) {
          return true;
        }

        String file_type = "png";

        BufferedImage bufferedImage = GraphExportUtil.Instance().exportGraphToBufferedImage(graph, null, true, null, "PNG Export Test", 1);

        // The encoder is called with compression level 9, the highest the PNG deflate step allows.
        PngEncoder pe = new PngEncoder(bufferedImage, true, 0, 9);

        String outDir = "C:\\Users\\jdoe\\Documents\\ET\\Bild";
        String outFilename = "." + "\\" + "export.png";

        FileOutputStream out = null;
        BufferedOutputStream out2 = null;
        try
        {
          out = new FileOutputStream(outFilename);
          out2 = new BufferedOutputStream(out);

          out2.write(pe.encode());
        }
        catch (IOException e) {
          e.printStackTrace();
        } finally {
          // The buffered stream is closed before the underlying file stream so its buffer is
          // flushed into the file first.
          IOUtil.Instance().close(out2);
          IOUtil.Instance().close(out);
        }

        BrowserLauncher.openInBrowser(outFilename);

        return true;
      }if ("EXTRAS.CheckBoxTree".equals(id)) {
        System.out.println("Main_Frame.performAction() EXTRAS.CheckBoxTree");

        ImageMapCheckBoxPane.debugMode = true;
        ImageMapCheckBoxPane.show(getFrame(), false);

        return true;
      }if ("EXTRAS.Path_Clipboard_Copy".equals(id)) {
        System.out.println("Main_Frame.performAction() EXTRAS.Path_Clipboard_Copy");

        SelroTiaDesktopPane child = getView();
        if (child == null) {
          return true;
        }

        JInternalFrame iframe = child.getSelectedFrame();
        if (!(iframe instanceof EditorDocument)) {
          return true;
        }

        EditorDocument doc = (EditorDocument)iframe;
        String path = doc.getFilePath();

        path = File_Util.Instance().getCanonicalPath(path, true, 0);

        ClipboardHelper.getInstance().setClipboardText(path);

        System.out.println("clipboard: " + path);

        return true;
      }if ("EXTRAS.Graph_NodesEdges_Layout".equals(id)) {
        System.out.println("Main_Frame.performAction() EXTRAS.Graph_NodesEdges_Layout");

        // Each of the three layout panes is built once and reused; all three dialogs are shown on
        // every call.
        if (this.graphLayoutA == null) {
          this.graphLayoutA = new NodeOptionsPane();
          this.graphLayoutA.buildLayout(1);
        }
        this.graphLayoutA.showDialog(getFrame());

        if (this.graphLayoutB == null) {
          this.graphLayoutB = new EdgeOptionsPane();
          this.graphLayoutB.buildLayout(1);
        }
        this.graphLayoutB.showDialog(getFrame());

        if (this.graphLayoutC == null) {
          this.graphLayoutC = new NodeSelectPane();
          this.graphLayoutC.initPanel(1);
        }
        this.graphLayoutC.showDialog(getFrame());

        return true;
      }if ("EXTRAS.Toggle_DrawNodeAndEdgeId".equals(id)) {
        System.out.println("Main_Frame.performAction() EXTRAS.Toggle_DrawNodeAndEdgeId");

        SelroTiaDesktopPane child = getView();
        if (child == null) {
          return true;
        }

        boolean oldEnabled = Abstract_Graph.isDrawNodeId();
        boolean newEnabled = !oldEnabled;

        // Ids are refreshed in every open PM and P frame before drawing of ids is turned on, so
        // the ids shown are current.
        if (newEnabled) {
          Set set = new HashSet();
          set.add("PM");
          set.add("P");
          EditorDocument[] frames = child.findFramesByKeys(set);
          int numFrames = frames != null ? frames.length : 0;

          for (int i = 0; i < numFrames; i++) {
            // The cast assumes every frame found for the keys PM and P is a GraphInternalFrame.
            GraphInternalFrame gframe = (GraphInternalFrame)frames[i];
            String title = gframe.getFilePath();
            GraphPane gpane = gframe.getGraphPane();
            if (gpane != null) {
              Graph graph = gpane.getGraph();
              if ((graph instanceof Abstract_Graph)) {
                Abstract_Graph ag = (Abstract_Graph)graph;
                ag.updateNodeEdgeIds();
              }
            }
          }
        }

        Abstract_Graph.setDrawNodeId(newEnabled);

        // Frames are refreshed only when the value changed; as a toggle it always changes here.
        if (oldEnabled != newEnabled) {
          child.refreshAllFrames();
        }

        return true;
      }if ("EXTRAS.DrawSpecificId".equals(id)) {
        System.out.println("Main_Frame.performAction() EXTRAS.DrawSpecificId");

        SelroTiaDesktopPane child = getView();
        if (child == null) {
          return true;
        }

        String title = "DrawSpecificId";
        String defValue = "NODE.BORDER";

        Object results = JOptionPane.showInputDialog(
          child.getParentComponent(), "ID die dargestellt werden soll (bspw NODE.ID):  ", title, 3, null, null, defValue);

        String resultText = StringUtil.toString(results, true, "");
        // Any non-empty input becomes the property key to draw; empty input or cancel turns this
        // drawing off by setting the key to null.
        if (StringUtil.lengthOrDefault(resultText, 0) > 0) {
          Abstract_Graph.m_drawPropertyKey = resultText;
        }
        else {
          Abstract_Graph.m_drawPropertyKey = null;
        }

        return true;
      }if ("EXTRAS.Remove_Lost_ConnectorPoint_Nodes".equals(id)) {
        System.out.println("Main_Frame.performAction() EXTRAS.Remove_Lost_ConnectorPoint_Nodes");

        SelroTiaDesktopPane child = getView();
        if (child == null) {
          return true;
        }

        JInternalFrame iframe = child.getSelectedFrame();
        if ((iframe instanceof GraphInternalFrame)) {
          GraphInternalFrame gframe = (GraphInternalFrame)iframe;
          GraphPane gpane = gframe.getGraphPane();
          if (gpane != null) {
            Graph graph = gpane.getGraph();
            if ((graph instanceof Abstract_Graph)) {
              Abstract_Graph ag = (Abstract_Graph)graph;
              ag.remove_Lost_ConnectorPoint_Nodes();
              // Ids are renumbered after the removal so the remaining nodes and edges are numbered
              // again.
              ag.updateNodeEdgeIds();
            }
          }
        }

        return true;
      }if ("EXTRAS.isDraw_Point_Node".equals(id)) {
        System.out.println("Main_Frame.performAction() EXTRAS.isDraw_Point_Node");
        Set set = new HashSet();
        set.add("PM");
        set.add("P");
        EditorDocument[] frames = this.desktop.findFramesByKeys(set);
        int numFrames = frames != null ? frames.length : 0;

        for (int i = 0; i < numFrames; i++) {
          GraphInternalFrame gframe = (GraphInternalFrame)frames[i];
          String title = gframe.getFilePath();
          GraphPane gpane = gframe.getGraphPane();
          if (gpane != null) {
            Graph graph = gpane.getGraph();
            if (graph != null) {
              boolean isDrawPointNode = graph.isDraw_Point_Node();

              System.out.println(title + " isDraw_Point_Node: " + isDrawPointNode);
            }
          }
        }

        return true;
      }if (StringUtil.equals(id, "EXTRAS.exportAsXHTML", true)) {
        SelroTiaDesktopPane child = getView();
        if (child == null) {
          return true;
        }

        SelroTiaProps ep = SelroTiaProps.Instance();
        String projDir = ep.getProjectDir();

        JInternalFrame iframe = child.getSelectedFrame();
        if (!(iframe instanceof ZielInternalFrame)) {
          return true;
        }

        ZielInternalFrame finfo = (ZielInternalFrame)iframe;
        String filePath = finfo.getFilePath();

        String parent = File_Util.Instance().getDirName(filePath);

        // The type found from the path gives both the localized type name and the path passed to
        // the HTML export.
        int type = SelroTiaUtil.detectTypeFromPath(filePath);

        String typeName = SelroTiaUtil.Instance().getLocalizedTypeName(type, "");

        String xpath = SelroTiaUtil.Instance().buildPathForType(filePath, null, type);

        if ((iframe instanceof GraphInternalFrame)) {
          GraphInternalFrame finfo2 = (GraphInternalFrame)iframe;
          GraphPane gpane = finfo2.getGraphPane();
          if (gpane != null) {
            Graph graph = gpane.getGraph();
            HtmlExport lHtmlExport = new HtmlExport();
            String outFile = "test_out.html";

            boolean success = lHtmlExport.exportGraph(graph, outFile, xpath, typeName);

            if (success) {
              BrowserLauncher.openInBrowser(outFile);
            }
          }
        }
        else if ((iframe instanceof ImageInternalFrame)) {
          ImageInternalFrame iframe2 = (ImageInternalFrame)iframe;

          String imagePath = iframe2.getImagePath();
          // The image path is resolved against the directory of the opened file.
          String iPath = parent + "/" + imagePath;
          File imgFile = new File(iPath);

          String base64 = HtmlExport.toBase64(imgFile);

          HtmlExport lHtmlExport = new HtmlExport();
          String outFile = "test_out.html";

          boolean success = lHtmlExport.exportImage(base64, new File(outFile), xpath, typeName);

          if (success) {
            BrowserLauncher.openInBrowser(outFile);
          }
        }
        else if ((iframe instanceof TextEditorInternalFrame)) {
          TextEditorInternalFrame iframe2 = (TextEditorInternalFrame)iframe;
          TextEditor editor = iframe2.getEditor();

          // The text editor is rendered into a temporary PNG, read back as Base64 and deleted
          // before the HTML export runs.
          File outFile2 = File_Util.Instance().createTempFile("exhtml_", "", "png");

          editor.exportTo(outFile2.getPath(), "png", null, 0);

          String base64 = HtmlExport.toBase64(outFile2);

          File_Util.Instance().deleteFile(outFile2, 0);

          HtmlExport lHtmlExport = new HtmlExport();
          String outFile = "test_out.html";

          boolean success = lHtmlExport.exportImage(base64, new File(outFile), xpath, typeName);

          if (success) {
            BrowserLauncher.openInBrowser(outFile);
          }
        }

        return true;
      }if (StringUtil.equals(id, "EXTRAS.DiagAnalyze2", true)) {
        System.out.println("EXTRAS.DiagAnalyze2");
        SelroTiaDesktopPane child = getView();
        if (child == null) {
          return true;
        }

        JInternalFrame iframe = child.getSelectedFrame();
        if ((iframe instanceof GraphInternalFrame)) {
          GraphInternalFrame finfo2 = (GraphInternalFrame)iframe;
          GraphPane gpane = finfo2.getGraphPane();
          if (gpane != null) {
            Graph graph = gpane.getGraph();
            if ((graph instanceof Abstract_Graph)) {
              Abstract_Graph ag = (Abstract_Graph)graph;
              // Ids are refreshed before the analysis so its printed result uses current
              // numbering.
              ag.updateNodeEdgeIds();
            }

            DiagAnalyze2 da = new DiagAnalyze2();

            List nodeList = da.getSortedNodesList0(graph);

            System.out.println(nodeList);

            da.analyze(graph, true);
            da.computeOrder();
            da.computeLayers();
            da.printResult();

            int num_edges = 0;
          }
        }

        return true;
      }if (StringUtil.equals(id, "EXTRAS.EDGE_INFO", true)) {
        System.out.println("EXTRAS.EDGE_INFO");
        SelroTiaDesktopPane child = getView();
        if (child == null) {
          return true;
        }

        JInternalFrame iframe = child.getSelectedFrame();
        if ((iframe instanceof GraphInternalFrame)) {
          GraphInternalFrame finfo2 = (GraphInternalFrame)iframe;
          GraphPane gpane = finfo2.getGraphPane();
          if (gpane != null) {
            Graph graph = gpane.getGraph();
            if ((graph instanceof Abstract_Graph)) {
              Abstract_Graph ag = (Abstract_Graph)graph;
              ag.updateNodeEdgeIds();
            }

            List edgeList = gpane.getSelectedEdges();

            int numEdges = edgeList != null ? edgeList.size() : 0;
            if (numEdges > 0) {
              // Only the first selected edge is examined, and only when it is a ZigZag_Edge.
              Edge edge = (Edge)edgeList.get(0);

              if ((edge instanceof ZigZag_Edge)) {
                ZigZag_Edge zedge = (ZigZag_Edge)edge;

                // The direction is found two ways, from the edge geometry and from the connector
                // indexes through NCPScheme, and both are printed side by side.
                int sdir = ZigZagUtil.findStartEndDirection(zedge, true);
                int edir = ZigZagUtil.findStartEndDirection(zedge, false);

                System.out.println("sdir1=" + ZigZagUtil.convertDirToString(sdir) + ", edir1=" + 
                  ZigZagUtil.convertDirToString(edir));

                int si = zedge.getStartConnectIdx();
                int sdir2 = NCPScheme.Instance().detectDirection(si);
                int ei = zedge.getEndConnectIdx();
                int edir2 = NCPScheme.Instance().detectDirection(ei);

                System.out.println("sdir2=" + SwingUtils.directionName(sdir2) + ", edir2=" + 
                  SwingUtils.directionName(edir2));
              }

            }

          }

        }

        return true;
      }if (StringUtil.equals(id, "EXTRAS.PROZESS_FIT", true)) {
        return true;
      }if (StringUtil.equals(id, "EXTRAS.LAYOUT_NODES_01", true)) {
        System.out.println("Main_Frame.performAction: EXTRAS.LAYOUT_NODES_01");
        SelroTiaDesktopPane child = getView();
        if (child == null) {
          return true;
        }

        JInternalFrame iframe = child.getSelectedFrame();

        if ((iframe instanceof GraphInternalFrame)) {
          GraphInternalFrame finfo2 = (GraphInternalFrame)iframe;
          GraphPane gpane = finfo2.getGraphPane();

          if (gpane != null) {
            Graph graph = gpane.getGraph();

            SwimlaneLayout layout = new SwimlaneLayout();

            List rows = layout.buildRows(graph);

            int numRows = rows != null ? rows.size() : 0;
            for (int i = 0; i < numRows; i++) {
              SwimlaneRow row = (SwimlaneRow)rows.get(i);

              // Each row is sorted by x before its nodes are centered vertically.
              row.nodes = layout.sortByX(row.nodes);

              layout.centerNodesVertically(row);
            }

            gpane.repaintMe();
            // The undo state is saved after the layout, so undo brings back the positions from
            // before this command.
            gpane.saveUndoState();
          }
        }

        return true;
      }if (StringUtil.equals(id, "EXTRAS.GOTO_IFRAME_TO_EXPLORERNODE", true)) {
        System.out.println("Main_Frame.performAction: EXTRAS.GOTO_IFRAME_TO_EXPLORERNODE");
        SelroTiaDesktopPane child = getView();
        if (child == null) {
          return true;
        }
        JInternalFrame iframe = child.getSelectedFrame();

        if ((iframe instanceof EditorDocument))
        {
          EditorDocument finfo = (EditorDocument)iframe;

          String filePath = finfo.getFilePath();

          String fileType = finfo.getFileType();

          FileTreeView fileTree = null;
          String category = "";

          int tabPaneIdx = 0;

          // Tab index, tree and cache category follow one order: PM 0, PK 1, P 2, T 3, B 4. Any
          // other file type leaves fileTree null and nothing is selected.
          if ("PM".equals(fileType)) {
            tabPaneIdx = 0;
            fileTree = SelroTiaProps.Instance().getFirstTreeWalker();

            category = "PROZESSMODELLE";
          }
          else if ("PK".equals(fileType)) {
            tabPaneIdx = 1;
            fileTree = SelroTiaProps.Instance().getSecondTreeWalker();

            category = "PROZESSKETTEN";
          }
          else if ("P".equals(fileType)) {
            tabPaneIdx = 2;
            fileTree = SelroTiaProps.Instance().getThirdTreeWalker();

            category = "PROZESSE";
          }
          else if ("T".equals(fileType)) {
            tabPaneIdx = 3;
            fileTree = SelroTiaProps.Instance().getFourthTreeWalker();

            category = "TEXTE";
          } else if ("B".equals(fileType)) {
            tabPaneIdx = 4;
            fileTree = SelroTiaProps.Instance().getFifthTreeWalker();

            category = "BILDER";
          }

          if ((fileTree != null) && (FileTreeTabbedPane.getInstance() != null)) {
            Path p = PathUtil.get(filePath);
            // The cache is keyed by canonical path, so the frame's path is made canonical before
            // the lookup.
            String canonPath = File_Util.Instance().toCanonicalPath(p, false, null);

            Map map = FileTreeTabbedPane.fileCache.get(category);

            CacheEntry cache = map != null ? (CacheEntry)map.get(canonPath) : null;

            DefaultMutableTreeNode node = cache != null ? cache.treeNode : null;
            if (node != null) {
              this.explorerPane.selectTab(tabPaneIdx);

              TreeNode[] treePath = node.getPath();
              TreePath treePath2 = new TreePath(treePath);
              fileTree.setSelectionPath(treePath2);
              // Scrolling to the parent path makes the folder holding the file visible.
              fileTree.scrollPathToVisible(treePath2.getParentPath());
              fileTree.repaint();
            }

          }

        }

        return true;
      }if (StringUtil.equals(id, "EXTRAS.FOLDERCHOOSER_UNC", true)) {
        System.out.println("Main_Frame.performAction: EXTRAS.FOLDERCHOOSER_UNC");

        if (this.chooserA == null) {
          this.chooserA = PathFileChooser.createFileChooser(PathFileChooser.class, true);
        }
        String title = GuiMessages.getInstance().Get("&Verzeichnis_auswaehlen");
        int returnVal = this.chooserA.showDialog(getFrame(), title);
        // Any return value other than 0, the approve value, means the dialog was cancelled and
        // ends the command.
        if (returnVal != 0) {
          return true;
        }
        File selFile = this.chooserA.getSelectedFile();
        System.out.println("seldir=" + selFile);
        File f = this.chooserA.getCanonicalSelectedFile();
        System.out.println("uncPath=" + f);

        return true;
      }if (StringUtil.equals(id, "EXTRAS.CHECK_EXIST", true)) {
        System.out.println("Main_Frame.performAction: EXTRAS.CHECK_EXIST");
        SelroTiaDesktopPane child = getView();
        if (child == null) {
          return true;
        }
        JInternalFrame iframe = child.getSelectedFrame();
        if ((iframe instanceof TurtleProcessFrame)) {
          String filePath = ((TurtleProcessFrame)iframe).getFilePath();

          List refList = ProcessChainUtil.getPRefs(filePath, false, true, (Object)null);

          // Text references are appended to the process references, so one dialog lists both; a
          // missing target is shown with a "not found:" prefix.
          refList.addAll(ProcessChainUtil.getTRefs(filePath, false, true, null));

          int numRefs = refList != null ? refList.size() : 0;

          List results = new ArrayList();

          for (int i = 0; i < numRefs; i++) {
            RefPath ref = (RefPath)refList.get(i);

            ExportResult result = new ExportResult();
            result.success = (ref.path != null);
            result.text = ref.ref;
            if (!result.success) {
              result.text = ("not found: " + result.text);
            }
            result.path = ref.path;

            results.add(result);
          }

          ExportResultDialog dlg = new ExportResultDialog(DoneDialogOption.CLOSE);
          dlg.showResults("hjhhjhj", results, "TEST");
        }
        else if ((iframe instanceof GraphInternalFrame)) {
          String filePath = ((GraphInternalFrame)iframe).getFilePath();
          GraphPath gpath = new GraphPath();
          gpath.path = filePath;

          Graph graph = gpath.loadGraphFromFile();
          // Only a graph of type PM is checked for references; other graph types show no dialog.
          if ((graph != null) && 
            (StringUtil.nullSafeEquals(graph.getGraphType(0), "PM")))
          {
            List refList = ProzessModell_Util.getProcessRefs(gpath, false, true, true, -
              1, true, true, null);

            refList.addAll(ProzessModell_Util.getTextRefs(gpath, true, true, null));

            int numRefs = refList != null ? refList.size() : 0;

            List results = new ArrayList();

            for (int i = 0; i < numRefs; i++) {
              RefPath ref = (RefPath)refList.get(i);

              ExportResult result = new ExportResult();
              result.success = (ref.path != null);
              result.text = ref.ref;
              if (!result.success) {
                result.text = ("not found: " + result.text);
              }
              result.path = ref.path;

              results.add(result);
            }

            ExportResultDialog dlg = new ExportResultDialog(DoneDialogOption.CLOSE);
            dlg.showResults("hjhhjhj", results, "TEST");
          }
        }
        return true;
      }if (StringUtil.equals(id, "EXTRAS.SELECT_NODES_VWZ", true)) {
        SelroTiaProps ep = SelroTiaProps.Instance();
        String projDir = ep.getProjectDir();
        String projName = File_Util.Instance().getBaseName2(projDir);
        System.out.println("EXTRAS.SELECT_NODES_VWZ: projekt=<" + projName + ">");

        SelroTiaDesktopPane child = getView();
        if (child == null) {
          return true;
        }

        JInternalFrame iframe = child.getSelectedFrame();
        if ((iframe instanceof GraphInternalFrame)) {
          GraphPane gpane = ((GraphInternalFrame)iframe).getGraphPane();
          Graph graph = gpane.getGraph();

          Class x = ProzessLabelling.class;
          List list = Node_Util.getNodeList_mit_Verweilzeit(graph);
          gpane.selectNodes(list, true);

          gpane.repaint();
        }

        return true;
      }if (StringUtil.equals(id, "EXTRAS.SELECT_NODES_ID", true)) {
        SelroTiaProps ep = SelroTiaProps.Instance();
        String projDir = ep.getProjectDir();
        String projName = File_Util.Instance().getBaseName2(projDir);
        System.out.println("EXTRAS.SELECT_NODES_ID: projekt=<" + projName + ">");

        SelroTiaDesktopPane child = getView();
        if (child == null) {
          return true;
        }

        JInternalFrame iframe = child.getSelectedFrame();
        if ((iframe instanceof GraphInternalFrame)) {
          GraphInternalFrame gframe = (GraphInternalFrame)iframe;
          GraphPane gpane = gframe.getGraphPane();
          Graph graph = gpane.getGraph();
          Map id_to_node = graph.getIdToNodeMap();
          for (int i = 0; i < 50; i++) {
            // Keys "0" to "49" that are not multiples of 4 are removed, leaving 0, 4, 8 … 48 plus
            // any ids outside that range.
            if (i % 4 != 0) {
              id_to_node.remove(String.valueOf(i));
            }
          }
          List ids = new ArrayList();
          Set<String> keys = id_to_node.keySet();
          for (String id2 : keys) {
            ids.add(id2);
          }

          String path = "C:/TS/ET/PRJ/export_excel/PROZESSE/7.5.2.1_Fertigungsplanung2.eyt";
          Map init_args_map = new HashMap();

          init_args_map.put("NODE_IDS_TO_SELECT_LIST", ids);

          child.openFile(path, init_args_map);

          int num = 0;
        }
        else {
          String path = "C:/TS/ET/PRJ/export_excel/PROZESSE/7.5.2.1_Fertigungsplanung2.eyt";
          Map init_args_map = new HashMap();
          List ids = new ArrayList();
          ids.add("0");
          ids.add("2");
          ids.add("4");
          ids.add("6");

          init_args_map.put("NODE_IDS_TO_SELECT_LIST", ids);

          child.openFile(path, init_args_map);
        }

        return true;
      }if (StringUtil.equals(id, "EXTRAS.GARBAGE_COLLECT", true)) {
        String text = TsGC_Util.gcText();
        System.out.println("gc-info: " + text);

        FileTreeView treeView = this.explorerPane.getVisibleTree();
        System.out.println("current visible tree: " + treeView);
        if (treeView != null) {
          int leaf_count = TreeUtil.countLeaves(treeView);
          System.out.println("tree_leaf_count=" + leaf_count);
        }

        return true;
      }if (StringUtil.equals(id, "EXTRAS.DIAG_ANALYZE", true)) {
        System.out.println("Main_Frame.performAction DIAG_ANALYZE");
        SelroTiaDesktopPane child = getView();
        if (child == null) {
          return true;
        }
        JInternalFrame iframe = child.getSelectedFrame();
        if ((iframe instanceof GraphInternalFrame)) {
          GraphInternalFrame finfo2 = (GraphInternalFrame)iframe;
          GraphPane gpane = finfo2.getGraphPane();
          if (gpane != null) {
            Graph graph = gpane.getGraph();
            int max_num = 35;

            // The same sort runs 35 times, and the time of each run is printed.
            for (int i = 0; i < max_num; i++) {
              long time_a = System.currentTimeMillis();

              DiagAnalyze2 da = new DiagAnalyze2();

              List nodeList = da.getSortedNodesList0(graph);

              int num_nodes = nodeList != null ? nodeList.size() : 0;

              long time_b = System.currentTimeMillis();

              long diff = time_b - time_a;

              System.out.println(i + " DiagAnalyze2: getSortedNodesList0: dauer: " + diff + 
                " millis");
            }
            System.out.println("done.");
          }
        }
        return true;
      }if (StringUtil.equals(id, "EXTRAS.RELOAD_IFRAME", true)) {
        System.out.println("Main_Frame.performAction RELOAD_IFRAME");
        SelroTiaDesktopPane table = SelroTiaProps.Instance().getMainPanel();
        if (table != null) {
          JInternalFrame iframe = table.getSelectedFrame();
          if ((iframe instanceof EditorDocument)) {
            String filePath = ((EditorDocument)iframe).getFilePath();

            table.saveFrameByKey(filePath);
          }
        }
      }

      if (StringUtil.equals(id, "EXTRAS.Convert_RTF_into_HTML", true)) {
        System.out.println("EXTRAS.Convert_RTF_into_HTML");
        SelroTiaDesktopPane child = getView();
        if (child == null) {
          return true;
        }

        JInternalFrame iframe = child.getSelectedFrame();
        if ((iframe instanceof GraphInternalFrame)) {
          GraphPane gpane = ((GraphInternalFrame)iframe).getGraphPane();
          if (gpane != null) {
            Graph graph = gpane.getGraph();
            List selectedNodes = gpane.getSelectedNodes();
            // Only the first selected node is converted, and only when its long text is RTF.
            if (selectedNodes.size() > 0) {
              Node node = (Node)selectedNodes.get(0);
              Properties nodeProperties = node.getNodeProps();
              String plainText = nodeProperties.getProperty("NODE.TEXT", null);
              String rtfText = nodeProperties.getProperty("NODE.LANGTEXT", null);
              if (RTF_Util.Instance().isRTFText(rtfText)) {
                String htmlText = RTF_Util.toHtml(rtfText, true, "");
                String fname = "rtf_to_html.html";
                boolean success = IOUtil.Instance().writeText(htmlText, fname, true, 0);
                System.out.println("wrote_out_html: " + fname + ": " + success);

                BrowserLauncher.openInBrowser(fname);
              }
            }
          }
        }

        return true;
      }if (StringUtil.equals(id, "EXTRAS.CFG_SEARCH_REPLACE", true)) {
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }
        System.out.println("EXTRAS.CFG_SEARCH_REPLACE");
        JInternalFrame[] iframes = this.desktop.getAllFrames();
        int numFrames = iframes != null ? iframes.length : 0;
        // With any frame open the search and replace dialog is refused, and the user is told to
        // close all open models, chains, processes and texts first.
        if (numFrames > 0) {
          JFrame mainFrame = getFrame();

          String title = SelroTiaMsg.Instance().Get("&Text_Suchen_Ersetzen");

          String[] lines = { SelroTiaMsg.Instance().Get("&Bitte_schliessen_Sie_zuerst_alle_offenen") + ":", "- " + 
            SelroTiaMsg.Instance().Get("&Prozessmodelle"), "- " + 
            SelroTiaMsg.Instance().Get("&Prozessketten"), "- " + 
            SelroTiaMsg.Instance().Get("&Prozesse"), "- " + 
            SelroTiaMsg.Instance().Get("&Texte") };

          SelroTiaMsg.Instance().Get("&Bitte_schliessen_Sie_zuerst_alle_Fenster");

          MessageDialogs.showWarningWithTitle(mainFrame, title, (Icon)null, lines);

          return true;
        }

        // The dialog is built once and reused on later calls.
        if (this.searchReplaceDialog == null) {
          this.searchReplaceDialog = new CfgSearchReplacePane();
          this.searchReplaceDialog.buildUi();
        }
        this.searchReplaceDialog.showDialog(getFrame());

        return true;
      }if (StringUtil.equals(id, "EXTRAS.Durchlaufzeit", true)) {
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }

        ThroughputTimeWindow.showWindow(getFrame());
        return true;
      }if (StringUtil.equals(id, "EXTRAS.FontChange", true)) {
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }
        showFontChange();

        return true;
      }if (StringUtil.equals(id, "EXTRAS.Subversion", true)) {
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }
        showSubversionDialog();

        return true;
      }if (StringUtil.equals(id, "EXTRAS.CFGEditor", true)) {
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }
        openCfgEditor();

        return true;
      }if (StringUtil.equals(id, "EXTRAS.LANGUAGE_DE", true)) {
        applyLanguage("de");

        return true;
      }if (StringUtil.equals(id, "EXTRAS.LANGUAGE_EN", true)) {
        applyLanguage("en");

        return true;
      }if (StringUtil.equals(id, "Rueckgaengig", true)) {
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }
        if (this.desktop != null) {
          this.desktop.enableSelectedFeature();
        }
        return true;
      }if (StringUtil.equals(id, "Wiederherstellen", true)) {
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }
        if (this.desktop != null) {
          this.desktop.disableSelectedFeature();
        }
        return true;
      }if (StringUtil.equals(id, "ANSICHT.TOGGLE_GRAPHFITINFRAME_WHENOPEN", true))
      {
        // This toggle is stored in the user properties only; frames already open are not changed.
        boolean oldEnabled = SelroTia_UserProperties.Instance().properties.getProperty("TOGGLE_GRAPHFITINFRAME_WHENOPEN", false);
        boolean newEnabled = !oldEnabled;
        SelroTia_UserProperties.Instance().properties.setProperty("TOGGLE_GRAPHFITINFRAME_WHENOPEN", newEnabled);

        return true;
      }if (StringUtil.equals(id, "ANSICHT.TOGGLE_PVP_GRAPHUSESCROLLPANE", true)) {
        boolean oldEnabled = TurtleViewSettings.graphUsesScrollPane;
        boolean newEnabled = !oldEnabled;
        TurtleViewSettings.graphUsesScrollPane = newEnabled;

        SelroTiaDesktopPane child = getView();
        if (child != null) {
          // Turtle frames are refreshed only when the setting changed: "P" for the graph setting
          // and "B" for the image setting.
          if (oldEnabled != newEnabled) {
            child.refreshTurtleSelection("P");
          }
        }

        return true;
      }if (StringUtil.equals(id, "ANSICHT.TOGGLE_PVP_BILDUSESCROLLPANE", true)) {
        boolean oldEnabled = TurtleViewSettings.imageUsesScrollPane;
        boolean newEnabled = !oldEnabled;
        TurtleViewSettings.imageUsesScrollPane = newEnabled;
        SelroTiaDesktopPane child = getView();
        if (child != null) {
          if (oldEnabled != newEnabled) {
            child.refreshTurtleSelection("B");
          }
        }

        return true;
      }if (StringUtil.equals(id, "Ansicht.TOGGLE_NODENUMERIERUNG", true)) {
        boolean oldEnabled = Abstract_Graph.isDrawNodeNum();
        boolean newEnabled = !oldEnabled;
        Abstract_Graph.setDrawNodeNum(newEnabled);

        SelroTiaDesktopPane child = getView();
        if (child != null) {
          if (oldEnabled != newEnabled) {
            child.refreshAllFrames();
          }
        }
        return true;
      }if (StringUtil.equals(id, "SuchenImProjekt", true)) {
        doSearch();

        return true;
      }if (StringUtil.equals(id, "Naechstes_Fenster", true)) {
        if (this.desktop != null) {
          this.desktop.selectNextFrame(true);
        }
        return true;
      }if (StringUtil.equals(id, "Vorheriges_Fenster", true)) {
        if (this.desktop != null) {
          this.desktop.selectNextFrame(false);
        }

        return true;
      }if (StringUtil.equals(id, "Maximieren_Fenster", true)) {
        if (this.desktop != null) {
          this.desktop.maximizeFrame(true);
        }
        return true;
      }if (StringUtil.equals(id, "Wiederherstellen_Fenster", true)) {
        if (this.desktop != null);

        return true;
      }if (StringUtil.equals(id, "Schliessen_Fenster", true)) {
        if (this.desktop != null) {
          this.desktop.closeSelectedFrame();
        }
        return true;
      }if (StringUtil.equals(id, "Alle_Schliessen_Fenster", true)) {
        if (this.desktop != null) {
          this.desktop.closeAllFrames(false);
        }
        return true;
      }if (StringUtil.equals(id, "Alle_Schliessen_Fenster_Ausser", true)) {
        if (this.desktop != null) {
          this.desktop.closeAllFrames(true);
        }
        return true;
      }if (StringUtil.equals(id, "Open_Maximized_Fenster", true)) {
        if (this.desktop != null) {
          // The new value goes both to the desktop and to the user properties, so it also applies
          // on the next start.
          boolean oldEnabled = this.desktop.isMaximizeNewFrames();
          boolean newEnabled = !oldEnabled;
          this.desktop.setMaximizeNewFrames(newEnabled);

          SelroTia_UserProperties.Instance().setOpenMaximized(newEnabled);
        }

        return true;
      }if (StringUtil.equals(id, "Maximize_Fenster", true)) {
        if (this.desktop != null) {
          this.desktop.arrangeFramesTileHorizontal();
        }
        return true;
      }if (StringUtil.equals(id, "Minimize_Fenster", true)) {
        if (this.desktop != null) {
          this.desktop.arrangeFramesTileVertical();
        }
        return true;
      }if (StringUtil.equals(id, "Restore_Fenster", true)) {
        if (this.desktop != null) {
          this.desktop.arrangeFramesCascade();
        }
        return true;
      }if (StringUtil.equals(id, "Tile_Cascade_Fenster", true)) {
        if (this.desktop != null) {
          this.desktop.arrangeFramesIcons();
        }
        return true;
      }if (StringUtil.equals(id, "Tile_Vertically_Fenster", true)) {
        if (this.desktop != null) {
          this.desktop.arrangeFramesMinimized();
        }
        return true;
      }if (StringUtil.equals(id, "Tile_Horizontally_Fenster", true)) {
        if (this.desktop != null) {
          this.desktop.arrangeFramesRestored();
        }
        return true;
      }if (StringUtil.equals(id, "Tile_Grid_Fenster", true)) {
        if (this.desktop != null) {
          this.desktop.arrangeFramesDefault();
        }
        return true;
      }if (StringUtil.equals(id, "EXPLORER.PROZESSMODELLE", true)) {
        // Tab indexes follow the same order as above: models 0, chains 1, processes 2, texts 3,
        // images 4.
        this.explorerPane.setSelectedIndex(0);

        return true;
      }if (StringUtil.equals(id, "EXPLORER.PROZESSKETTEN", true)) {
        this.explorerPane.setSelectedIndex(1);

        return true;
      }if (StringUtil.equals(id, "EXPLORER.PROZESSE", true)) {
        this.explorerPane.setSelectedIndex(2);

        return true;
      }if (StringUtil.equals(id, "EXPLORER.TEXTE", true)) {
        this.explorerPane.setSelectedIndex(3);

        return true;
      }if (StringUtil.equals(id, "EXPLORER.BILDER", true)) {
        this.explorerPane.setSelectedIndex(4);

        return true;
      }if (StringUtil.equals(id, "PKNAVI.START", true)) {
        if (this.desktop != null) {
          // All five navigation ids go to one method that tells them apart by the id passed in.
          this.desktop.navigateProcessChain(id);
        }
        return true;
      }if (StringUtil.equals(id, "PKNAVI.END", true)) {
        if (this.desktop != null) {
          this.desktop.navigateProcessChain(id);
        }
        return true;
      }if (StringUtil.equals(id, "PKNAVI.PREVIOUS", true)) {
        if (this.desktop != null) {
          this.desktop.navigateProcessChain(id);
        }
        return true;
      }if (StringUtil.equals(id, "PKNAVI.NEXT", true)) {
        if (this.desktop != null) {
          this.desktop.navigateProcessChain(id);
        }
        return true;
      }if (StringUtil.equals(id, "PKNAVI.PKIDX", true)) {
        if (this.desktop != null) {
          this.desktop.navigateProcessChain(id);
        }
        return true;
      }if (StringUtil.equals(id, "EXPLORER.DOUBLECLICK", true)) {
        // Double-click and the open command share one handler.
        doExplorerDoubleClick(args);

        return true;
      }if (StringUtil.equals(id, "EXPLORER.OEFFNEN", true)) {
        doExplorerDoubleClick(args);

        return true;
      }if (StringUtil.equals(id, "EXPLORER.CREATEDIR", true)) {
        createDirectoryInExplorer(args);

        return true;
      }if (StringUtil.equals(id, "EXPLORER_UPDATE_SINGLE", true)) {
        if (args != null) {
          Object src = args.get("SOURCE");
          if ((src instanceof FileTreeView)) {
            FileTreeView tview = (FileTreeView)src;

            // Only the tree named by the SUBDIR client property of the source view is rebuilt.
            String subdir = (String)tview.getClientProperty("SUBDIR");
            if (subdir != null) {
              System.out.println("EXPLORER_UPDATE_SINGLE: " + subdir);

              if (FileTreeTabbedPane.getInstance() != null) {
                FileTreeTabbedPane.getInstance().rebuildTrees(subdir);
              }
            }
          }
        }
        return true;
      }if (StringUtil.equals(id, "PROZESSMODELL.LOESCHEN", true)) {
        deleteProcessModel();

        return true;
      }if (StringUtil.equals(id, "PROZESSKETTE.LOESCHEN", true)) {
        deleteProcessChain();

        return true;
      }if (StringUtil.equals(id, "PROZESS.LOESCHEN", true)) {
        deleteProcess();

        return true;
      }if (StringUtil.equals(id, "TEXT.LOESCHEN", true)) {
        deleteText();

        return true;
      }if (StringUtil.equals(id, "BILD.LOESCHEN", true)) {
        deleteImage();

        return true;
      }if (StringUtil.equals(id, "PROZESSMODELL.UMBENENNEN", true)) {
        // Rename and copy share one method per type; the flag is false for rename and true for
        // copy.
        renameProcessModel(false);

        return true;
      }if (StringUtil.equals(id, "PROZESSKETTE.UMBENENNEN", true)) {
        renameProcessChain(false);

        return true;
      }if (StringUtil.equals(id, "PROZESS.UMBENENNEN", true)) {
        renameProcess(false);

        return true;
      }if (StringUtil.equals(id, "TEXT.UMBENENNEN", true)) {
        renameText(false);

        return true;
      }if (StringUtil.equals(id, "BILD.UMBENENNEN", true)) {
        renameImage(false);

        return true;
      }if (StringUtil.equals(id, "PROZESSMODELL.KOPIEREN", true)) {
        renameProcessModel(true);

        return true;
      }if (StringUtil.equals(id, "PROZESSKETTE.KOPIEREN", true)) {
        renameProcessChain(true);

        return true;
      }if (StringUtil.equals(id, "PROZESS.KOPIEREN", true)) {
        renameProcess(true);

        return true;
      }if (StringUtil.equals(id, "TEXT.KOPIEREN", true)) {
        renameText(true);

        return true;
      }if (StringUtil.equals(id, "BILD.KOPIEREN", true)) {
        renameImage(true);

        return true;
      }if (StringUtil.equals(id, "HILFE.UEBER", true)) {
        showPopupMenu();

        return true;
      }if (StringUtil.equals(id, "HILFE.HANDBUCH", true)) {
        showManual();

        return true;
      }if (StringUtil.equals(id, "DATEI.PROZESSANALYSE", true)) {
        showProcessAnalysis();

        return true;
      }if (StringUtil.equals(id, "DATEI.VOLLSTAENDIGKEITSPRUEFUNG", true)) {
        runCompletenessCheck();

        return true;
      }if (StringUtil.equals(id, "DATEI.PROZESSBILD_EXPORTIEREN", true)) {
        ProzessbildExporter.getInstance().exportProzessBild();
      }
      if (StringUtil.equals(id, "DATEI.TURTLEEXPORT", true)) {
        if (this.desktop != null) {
          this.desktop.exportTurtle();
        }
      }
      if (StringUtil.equals(id, "DATEI.PROJEKT_AUSWAHL", true)) {
        selectProject();
      }
      if (StringUtil.equals(id, "SVN_CONFIG", true)) {
        TortoiseSvn.configure();

        return true;
      }if (StringUtil.equals(id, "SVN_IMPORT", true)) {
        TortoiseSvn.importProject();

        return true;
      }if (StringUtil.equals(id, "SVN_REPOSTATUS", true)) {
        TortoiseSvn.repoStatus(false);

        return true;
      }if (StringUtil.equals(id, "SVN_LOG", true)) {
        TortoiseSvn.showLog();

        return true;
      }if (StringUtil.equals(id, "SVN_REPOBROWSER", true)) {
        TortoiseSvn.openRepoBrowser();

        return true;
      }if (StringUtil.equals(id, "SVN_CHECKOUT", true)) {
        TortoiseSvn.checkoutProject();

        return true;
      }if (StringUtil.equals(id, "SVN_COMMIT", true)) {
        TortoiseSvn.commit();

        return true;
      }if (StringUtil.equals(id, "SVN_UPDATE", true)) {
        TortoiseSvn.update();

        return true;
      }if (StringUtil.equals(id, "SVN_LOCK", true)) {
        TortoiseSvn.lock();

        return true;
      }if (StringUtil.equals(id, "SVN_UNLOCK", true)) {
        TortoiseSvn.unlock();

        return true;
      }if (StringUtil.equals(id, "SVN_REVERT", true)) {
        TortoiseSvn.revert();

        return true;
      }if (StringUtil.equals(id, "SVN_RESOLVE", true)) {
        TortoiseSvn.resolve();

        return true;
      }if (StringUtil.equals(id, "EXPLORER_UPDATE_ALL", true)) {
        System.out.println("EXPLORER_UPDATE_ALL alle aktualisieren");

        if (FileTreeTabbedPane.getInstance() != null) {
          // Passing null rebuilds every explorer tree instead of a single subdirectory.
          FileTreeTabbedPane.getInstance().rebuildTrees(null);
        }
        return true;
      }

      // False is returned only when no branch matched the id, so the caller can try other
      // handlers.
      return false;
    }
}
