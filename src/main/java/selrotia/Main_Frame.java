/*
 * Runs the application's main window from start to exit. run1 loads icons, checks the Java version
 * and the single-instance lock, creates the frame and mainPanel, and then calls init, which adds
 * the menu bar, toolbar, status bar, the five explorer trees and the desktop of internal frames.
 * applyInitialState then sets title and status, queues a start file and calls finishStartup, after
 * which later launches can pass their arguments to onArgs. Commands reach check as string ids and
 * go to the desktop, to dialogs built on first use and kept in fields, or to explorer file
 * operations that afterwards ask ExplorerChangeManager to update references held in other files.
 * changeProject switches projects, records the path in the recent-projects menu and drops a
 * database connection bound to another configuration directory, while static fields such as
 * instance, iconImages, appLockCache and templateUrls are shared across these calls.
 */
package selrotia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import app.gui.ComponentUtil;
import app.gui.ConditionChecker;
import app.gui.GuiMessages;
import app.gui.IndexedButtonGroup;
import app.gui.OptionPaneDefaults;
import ts.gui.filechooser.FileChooserBase;
import ts.gui.filechooser.PathFileChooser;
import ts.gui.ipp.ProgressDialog;
import ts.gui.jstatusbar.StatusBarPanel;
import ts.gui.window.ModelessWindow;
import ts.gui.window.WindowPlacement;
import app.util.ArgsListener;
import app.util.BooleanUtil;
import app.util.BrowserLauncher;
import app.util.ByteUtil;
import app.util.DateFormatUtil;
import app.util.File_Util;
import app.util.OS_Util;
import app.util.ReflectUtil;
import app.util.SingleInstanceLock;
import app.util.SingleInstanceServer;
import app.util.StreamCollector;
import app.util.StringUtil;
import app.util.TsProperties;
import app.util.URLUtil;
import selrotia.cfg_search_and_replace.CfgSearchReplacePane;
import selrotia.cfgeditor.ExchangeFileMonitor;
import selrotia.configure.ConfigureDialog;
import selrotia.db.SelroTia_DB_Connect;
import selrotia.diag.FitInFramePane;
import selrotia.diag.GraphToolBar;
import selrotia.diag.analyze.DiagAnalyzeDebugDialog;
import selrotia.explore.ProcessExplorerMenu;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.filetreewalk.FileTreeView;
import selrotia.fontchange.FontChangeDialog;
import selrotia.graphlayout.EdgeOptionsPane;
import selrotia.graphlayout.NodeOptionsPane;
import selrotia.graphlayout.NodeSelectPane;
import selrotia.imagemap.ImageMapExportPane;
import selrotia.inputvprozessbalancing.InputBalancingPane;
import selrotia.jco.EtConfig;
import selrotia.projectbackup.ProjectBackupPane;
import selrotia.projectnew.ProjectNewPane;
import selrotia.project_export.ProjectExportPane;
import selrotia.prozessanalyse.ProzessAnalyseTabPane;
import selrotia.rendering.SelroTia_RenderingHints_Dlg;
import selrotia.search2.SearchStore;
import selrotia.searchresources.SearchPane;
import selrotia.turtlemodell.TurtleModellSettingsPane;
import selrotia.vstkp.VstkpPane;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import app.gui.FontMgr;
import app.gui.ImageMgr;
import app.gui.MnemonicUtil;
import ts.gui.window.DialogUtil;
import ts.gui.window.KeyDispatchWindow;
import ts.gui.window.TsSplashScreen;
import ts.gui.window.WindowUtil;
import ts.util.inifile.TSIniFile.Section;
import app.util.CommandLineArgs;
import app.util.IOUtil;
import app.util.JavaVersion;
import selrotia.statcfg.SelroTia_StatCfg;
import selrotia.tsvn.TortoiseSvn;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import javax.swing.JInternalFrame;
import javax.swing.tree.TreeNode;
import app.gui.CursorUtil;
import app.gui.PropertySetRegistry;
import app.gui.SwingUtils;
import app.gui.ToolTipUtil;
import app.gui.TreeUtil;
import ts.gui.graphic.PngEncoder;
import app.util.ClipboardHelper;
import app.util.MapUtil;
import app.util.PathUtil;
import app.util.TsGC_Util;
import selrotia.barchart_in_table.ThroughputTimeWindow;
import selrotia.bildeditor.ImageInternalFrame;
import selrotia.diag.EditUtil;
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
import selrotia.diag.persistence.XHTML_PersistenceService;
import selrotia.explore.ExplorerTreeNode;
import selrotia.export_prozessbild.DoneDialogOption;
import selrotia.export_prozessbild.ExportResult;
import selrotia.export_prozessbild.ExportResultDialog;
import selrotia.export_prozessbild.ProzessbildExporter;
import selrotia.filetreewalk.CacheEntry;
import selrotia.graphlayout.SwimlaneLayout;
import selrotia.graphlayout.SwimlaneRow;
import selrotia.imagemap.ImageMapCheckBoxPane;
import selrotia.prozess_labelling.ProzessLabelling;
import selrotia.prozessdokuitext.ProzessDokuExport;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.texteditor.TextEditor;
import selrotia.texteditor.TextEditorInternalFrame;
import selrotia.turtle.TurtlePane;
import selrotia.turtle.TurtleProcessFrame;
import selrotia.turtle.ProzessViewPane;
import selrotia.util.PathPair;
import selrotia.util.ProcessChainUtil;
import selrotia.util.ProzessModell_Util;
import selrotia.wwmatrix.WwMatrixDialog;
import app.util.ThreadUtil;
import selrotia.pservice.ExplorerChangeManager;
import java.awt.event.WindowEvent;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.net.URI;
import java.util.Locale;
import javax.swing.JFileChooser;
import ts.gui.filechooser.AllDirectoriesFilter;
import ts.gui.graphic.Geom_Util;
import app.util.NetUtil;
import app.util.Win_SpecialFolders;
import ts.util.ptypes.IntList;
import selrotia.auditexport.AuditExport;
import selrotia.db.DbLogger;
import selrotia.db.FileLockFactory;
import selrotia.filechooser.ProjectFileChooser;
import selrotia.projectnew.ProjectCreator;
import selrotia.rendering.SelroTia_RenderingHints;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import ts.gui.filechooser.ExtensionFileFilter;
import selrotia.configure.ConfigManager;
import selrotia.xmlio.ProzessKetteIO;
import selrotia.xmlio.TextIO;

/**Hauptfenster der z-Edit-Anwendung
 * <p>
 * Main window: creates new model, chain, process and text files from bundled templates, creates
 * directories in the explorer tree, opens dropped files and handles arguments passed to an already
 * running instance.
 */
public class Main_Frame
	extends WindowPlacement
	implements ProjectChangeListener,
			ConditionChecker,
			WindowListener,
			ChangeListener,
			ComponentListener,
			ActionListener,
			DropTargetListener,
			ArgsListener
{

//- fields ---------------------------------------------------------------------------------

ModelessWindow mainWindow;
   /** Menueverwaltung des Hauptfensters. */
   private MainMenuFactory menuBar;
/**
 * Toolbar placed at the north edge of the content pane by init, and only when mainWindow exists;
 * its action handler is this frame.
 */
EditorToolBar editorToolBar;
/**
 * Created with a BorderLayout in run1 before init runs. init puts the split pane (editor layout)
 * or the desktop component (viewer layout) in its center, and adds the status bar here only when
 * mainWindow is null.
 */
private JPanel mainPanel;
   /** Explorer mit dem Dateibaum. */
   FileTreeTabbedPane explorerPane;
/**
 * The five explorer trees are taken from explorerPane by tab key in init (PROZESSMODELLE,
 * PROZESSKETTEN, PROZESSE, TEXTE, BILDER). The delete, rename and copy methods hand them to
 * SelroTiaUtil as the EXPLORER option.
 */
private FileTreeView fileTreeView;
private FileTreeView processChainExplorer;
private FileTreeView processExplorer;
private ProcessExplorerMenu explorer;
private FileTreeView textExplorer;
private FileTreeView imageExplorer;
   /** Desktop mit den geoeffneten Fenstern. */
   SelroTiaDesktopPane desktop;
   /** Trennt Explorer und Desktop. */
   private JSplitPane splitPane;
private DiagAnalyzeDebugDialog analyzeDialog;
ProgressDialog progressDialog;
/**
 * renameProcessChain, renameProcess, renameText and renameImage return at once while this thread
 * is alive.
 */
private Thread buildThread;
boolean[] busyFlag = new boolean[1];
private static JOptionPane optionPane = new JOptionPane();
private static Logger logger = AppLogger.logger;
/**
 * Created by finishStartup with this frame as listener, so arguments from a later launch arrive in
 * onArgs.
 */
private static SingleInstanceServer instanceServer;
/**
 * Built on the first EXTRAS.PROJECT_EXPORT command, registered with PropertySetRegistry under its
 * own name, set up on mainWindow and reused afterwards.
 */
private ProjectExportPane projectExportPane;
/**
 * Built and set up as a dialog on the first EXPLORE.INPUTBALANCING command; later commands only
 * pass the selected process file and show its window again.
 */
private InputBalancingPane inputBalancingPane;
/**
 * The node options, edge options and node selection panes are each built once, on the first
 * EXTRAS.Graph_NodesEdges_Layout command, and shown one after another on every such command.
 */
private NodeOptionsPane nodeOptionsPane;
private EdgeOptionsPane edgeOptionsPane;
private NodeSelectPane nodeSelectPane;
private CfgSearchReplacePane searchReplacePane;
private FitInFramePane fitInFramePane;
private FileChooserBase openChooser;
private TurtleModellSettingsPane primaryTurtlePane;
private TurtleModellSettingsPane secondaryTurtlePane;
/**
 * When true, projectChanged starts a database login after dropping a stale connection; that part
 * of projectChanged runs only in the database edition.
 */
public static boolean debugEnabled = true;
/**
 * Window icons loaded by run1 and also set on the option-pane root frame. run1 replaces them with
 * a second image set when both the quiet-open argument and -etguide are given.
 */
public static List<Image> iconImages;
private boolean[] windowFlags;
private boolean[] closeFlags;
/**
 * Built and attached to mainPanel by the first showAboutDialog call, then reused.
 */
private AboutWindow aboutWindow;
/**
 * Set by run1 to the frame it creates; applyInitialState reads it and does nothing while it is
 * null.
 */
static Main_Frame instance;
/**
 * Cached result of queryAppLock. It stays null when the MCC system property is false, so the check
 * is repeated on each call and returns null each time.
 */
private static Boolean appLockCache;
/**
 * Set to true by finishStartup.
 */
private boolean started;
public String statusText;
private ImageMapExportPane imageMapPane;
   /** Datenbankverbindung */
   SelroTia_DB_Connect  dbConnection;
boolean dbMode;
JMenu windowMenu;
private int recentCount = 10;
private FileChooserBase saveChooser;
private ProjectBackupPane backupPane;
private SelroTia_RenderingHints_Dlg renderingDialog;
private SearchPane searchPane;
private ProzessAnalyseTabPane analyseTabPane;
VstkpPane vstkpPane;
private String thumbnailSize = "108x81";
private FontChangeDialog fontDialog;
private int counter = 0;
private Object lastSelection;
private SingleInstanceLock appLock;
private ExchangeFileMonitor exchangeMonitor;
private ProjectNewPane projectNewPane;
private ConfigureDialog configureDialog;
private PathFileChooser pathChooser;
	/**
	 * Last directory and file name per kind for doNewFile, under keys such as pm_last_dir and
	 * t_last_filename. projectChanged clears it, so after a switch the chooser starts again in the
	 * new project's type directory.
	 */
	private Map<String, String> cache = new HashMap<String, String>();
private static Map<String, URL> urlCache = new HashMap<>();
private String lastPath;
     private ProjectExportPane exportHandler;
     private InputBalancingPane balancingHandler;
    /**
     * When this is TRUE, run1 shows the already-running warning and ends the process with status 2
     * before init runs.
     */
    private static Boolean appAlreadyRunning;
    /**
     * Lets updateTitle build the title prefix in selectedPath only on its first call.
     */
    private boolean titleInitialized;
    /**
     * Title prefix built once by updateTitle, for example the window title followed by "/RO " in
     * read-only mode; it holds no file path.
     */
    public String selectedPath;
    /**
     * Gates the " DB" suffix in updateTitle and the results of isDbActive, isDbConnected and
     * checkDbConnection.
     */
    boolean dbEnabled;
   /** Menue mit der Projekt-History. */
   JMenu             recentProjectsMenu;
    /**
     * Built on the first EXTRAS.CFG_SEARCH_REPLACE command that finds no open internal frame, then
     * reused.
     */
    private CfgSearchReplacePane searchReplaceDialog;
    private FitInFramePane diagnosticsDialog;
    /**
     * There are two separate settings panes: turtleCreatePane is built with false for
     * EXPLORE.TURTLEMODELL_CREATE, and turtleGlobalSettingsPane with true for
     * Projekt.TURTLEMODELL_GLOB_SETTINGS.
     */
    private TurtleModellSettingsPane turtleCreatePane;
    private TurtleModellSettingsPane turtleGlobalSettingsPane;
    private boolean[] dirtyFlags;
    private boolean[] flagsB;
    private int defaultSpacing = 10;
   /** Auswahl des Projekt-Verzeichnisses. */
   private PathFileChooser projectDirChooser;
    private SearchPane resourceSearch;
    private ProzessAnalyseTabPane processAnalysis;
    VstkpPane completenessCheck;
    private String defaultImageSize = "108x81";
    private FontChangeDialog fontChange;
    private ExchangeFileMonitor cfgEditor;
    private ProjectNewPane newProjectDialog;
    /**
     * Last directory name typed in createDirectoryInExplorer. It is stored before validation and
     * offered as the default next time, even when it was rejected.
     */
    private String lastNewDirName;
  /**
   * One-element flag shared with ExplorerChangeManager. Each reference-update step sets it to
   * false first, and the chain of steps stops when it comes back true. updateConfig and
   * importConfigFromDb set it to true when their progress dialog reports a cancel.
   */
  boolean[] busyFlags = new boolean[1];
  private ImageMapExportPane imageMap;
   /** Fortschrittsdialog fuer Hintergrund-Threads. */
   ProgressDialog    ippDialog;
private boolean restoreRequested;
   /** Hintergrund-Thread. */
   private Thread    backgroundThread;
   private boolean   ready;
   /** Maximale Anzahl der Eintraege in der Projekt-History */
   private int       I_PROJEKTHISTORY = 10;
   /** Projekt-Verzeichnis sichern. */
   private ProjectBackupPane backup;
   /** Dialog fuer die Rendering-Einstellungen. */
   private SelroTia_RenderingHints_Dlg  rendering;
   /** Projekt-Verzeichnis durchsuchen. */
   private SearchPane                aktPane_dsp;
   /** Prozessanalyse */
   private ProzessAnalyseTabPane     aktPane_pan;
   /** Vollstaendigkeitspruefung */
   VstkpPane         aktPane_vsp;
   /** Default ImageSize */
   private String    imageSize = "108x81";
   /** Font aendern. */
   private FontChangeDialog             fontaendern;
   /** Subversion. */
   private Object                       vc;
   /**
    * Load state of the dialog held in vc: 0 before the first try, -1 after a failed try or a pack
    * call that left an error, and 1 once pack ran without error. A value of -1 is not retried, so
    * every later call shows the error message.
    */
   private int                          status = 0;
   /** CFG-Editor */
   private SingleInstanceLock cfge_singleter;
   /**
    * Created together with cfge_singleter on the first openCfgEditor call; every call sends its
    * open request through it.
    */
   private ExchangeFileMonitor cfge_eft;
   /** NeuesProjekt. */
   private ProjectNewPane  aktPane_njp;
   /** Konfigurieren. */
   private ConfigureDialog aktPane_cnf;
   private Map<String, String> history = new HashMap<String, String>();
	private FileChooserBase fileChooser;
	/**
	 * Cache used by getTemplateUrl, keyed by template file names such as Empty_PM.eyt; a missing
	 * resource is stored as null.
	 */
	private static java.util.Map<String, URL> templateUrls = new java.util.HashMap<String, URL>();

//- public methods -------------------------------------------------------------------------

private Main_Frame() {}
public JFrame getFrame() { return mainWindow; }
public JPanel getMainPanel() { return mainPanel; }
/**
 * Reacts to a project switch reported through ProjectChangeMgr. It clears the per-kind chooser
 * cache and rebuilds every explorer tree (null selects all). In the database edition it also sets
 * the version manager's mode, drops a connection bound to another configuration directory and,
 * when debugEnabled is set, starts a new login.
 */
@Override
public void projectChanged() {
	System.out.println("Main_Frame.projectChanged()");
	cache.clear();
	if (FileTreeTabbedPane.getInstance() != null) {
		FileTreeTabbedPane.getInstance().rebuildTrees(null); }
	// Everything below needs the database edition; without it the method ends after the tree
	// rebuild.
	if (EtConfig.getEtDbVers()==false) { return; }
	SelroTia_Version_Mgr.Instance().updateMode(false);

	dropStaleDbConnection();

	if (debugEnabled==true) {
		startDbLogin((Map) null);
	}}
/**
 * Builds the window content. It returns false only when the desktop fails to initialize, and it
 * needs mainPanel from run1 and, in the editor layout, a non-null mainWindow. A failed class check
 * ends the whole process instead of returning.
 */
private final boolean init() {

	SelroTiaProps.Instance().getProjectDir();

	if (mainWindow != null && iconImages != null) {
		mainWindow.setIconImages(iconImages); }

	// The menu is built first and then given this frame as router, so menu commands reach check.
	menuBar = new MainMenuFactory();
	menuBar.buildMenu();
	menuBar.setRouter(this);
	if (mainWindow != null) {
		mainWindow.setJMenuBar(menuBar); }

	if (mainWindow != null) {
		editorToolBar = new EditorToolBar();
		mainWindow.getContentPane().add(editorToolBar,BorderLayout.NORTH);
		editorToolBar.setActionHandler(this); }

	// The status bar shows the manager's component in its center and an empty StatusBarPanel at
	// the east edge. LABEL0 holds ":" until updateStatusLabel writes the mode and Ready text.
	StatusBarManager.getInstance().initReadyLayout();
	JComponent mpp = StatusBarManager.getInstance().getComponent();
	JPanel mainStatusBar = new JPanel(new BorderLayout());
	mainStatusBar.add(mpp,BorderLayout.CENTER);
	mainStatusBar.add(new StatusBarPanel(new JPanel(),null), BorderLayout.EAST);
	if (mainWindow != null) {
		mainWindow.getContentPane().add(mainStatusBar, BorderLayout.SOUTH); }
	else if (mainPanel != null) {
		mainPanel.add(mainStatusBar, BorderLayout.SOUTH); }
	StatusBarManager.getInstance().setLabelText("LABEL0",":");

	// The viewer flag picks between two layouts: editor and read-only builds get the explorer and
	// desktop in a split pane, while the viewer gets the desktop alone.
	final boolean isViewer = SelroTia_Version_Mgr.Instance().isViewer();
	SelroTiaDesktopPane ntb = null;
	if (isViewer==false) {
		// Horizontal split with divider size 8 and resize weight 0, so any width gained on resize
		// goes to the right side, the desktop.
		splitPane = ComponentUtil.createSplitPane(JSplitPane.HORIZONTAL_SPLIT, 8);
		splitPane.setResizeWeight(0.0d);
		splitPane.getDividerSize();
		splitPane.setOneTouchExpandable(true);

		// MainFrameTreeWalk is given this frame. All five tabs are added and their popup menus
		// refreshed before the tree references are taken.
		explorerPane = new MainFrameTreeWalk(this,null);
		explorerPane.addExplorerTabs(true, true, true, true, true);
		explorerPane.refreshPopupMenus(true);

		explorerPane.setActionHandler(this);

		JComponent comp = explorerPane;
		fileTreeView = explorerPane.getTree("PROZESSMODELLE");
		processChainExplorer = explorerPane.getTree("PROZESSKETTEN");
		processExplorer = explorerPane.getTree("PROZESSE");
		textExplorer = explorerPane.getTree("TEXTE");
		imageExplorer = explorerPane.getTree("BILDER");

		// The project check runs on its own thread named buildTrees, so init goes on without
		// waiting. Because the thread is not a daemon, it also keeps the JVM alive until it ends.
		Thread thread = new Thread(new ProjectCheckRunner(this));
		thread.setName("buildTrees");
		thread.setDaemon(false);
		thread.start();

		// A desktop that fails initDesktop makes init return false here; desktop then stays null,
		// and applyInitialState returns early.
		ntb = new SelroTiaDesktopPane();
		boolean bOK = ntb.initDesktop();
		if (bOK == false) { return false; }
		desktop = ntb;

		JComponent comp2 = ntb.getComponent();

		if (comp != null && comp2 != null) {
			splitPane.setLeftComponent(comp);
			splitPane.setRightComponent(comp2);

	        // Only the explorer's preferred width is used: the divider goes one pixel past it, so
	        // a preferred width of 240 puts it at 241.
	        Dimension		sp1D     = splitPane.getPreferredSize();
	        Dimension		compD    = comp.getPreferredSize();
	        Dimension		ntbD     = comp2.getPreferredSize();
			int sp1Width        		= sp1D.width;
			int fileTreeWidth 			= compD.width;
			int ntbWidth        		= ntbD.width;
			splitPane.setDividerLocation(fileTreeWidth+1);

			// a stored divider location overrides the default
			SelroTiaIniFile iniFile = SelroTiaIniFile.getInstance();
			// The section is named by getName2, which run1 sets to "selrotia.MainFrame".
			// getProperties writes SplitPane.DividerLocation, and -1 here means nothing was
			// stored, which leaves the computed position.
			Section sec = iniFile.getOrCreateSection(getName2());
			int y = sec.getIntValue("SplitPane.DividerLocation", -1);
			if(y>-1){
				splitPane.setDividerLocation(y);}

			mainPanel.add(splitPane,BorderLayout.CENTER); }

		// This line has no null guard, so the editor layout depends on run1 having set mainWindow
		// first.
		mainWindow.getContentPane().add(mainPanel,BorderLayout.CENTER); }

	// In the viewer layout a plain FileTreeTabbedPane with all five tabs supplies the tree
	// references and a separate runner checks the project, but only the desktop is placed in
	// mainPanel.
	if (isViewer==true) {
		explorerPane = new FileTreeTabbedPane(null);
		explorerPane.addExplorerTabs(true, true, true, true, true);

		Thread thread = new Thread(new VersionProjectCheckRunner(this));
		thread.start();

		fileTreeView = explorerPane.getTree("PROZESSMODELLE");
		processChainExplorer = explorerPane.getTree("PROZESSKETTEN");
		processExplorer = explorerPane.getTree("PROZESSE");
		textExplorer = explorerPane.getTree("TEXTE");
		imageExplorer = explorerPane.getTree("BILDER");

		ntb = new SelroTiaDesktopPane();
		boolean bOK = ntb.initDesktop();
		if (bOK == false) { return false; }
		desktop = ntb;

		mainPanel.add(desktop.getComponent(),BorderLayout.CENTER);
		if (mainWindow != null) {
		mainWindow.getContentPane().add(mainPanel,BorderLayout.CENTER); } }

	// the application exits if required classes are missing
	ReflectUtil.class.getName();
	ByteUtil.class.getName();
	// Each check builds a class name from a code array and asks ReflectUtil.hasClass for it. A
	// miss logs a message from StringUtil.decodeMessage and ends the process with status 0.
	boolean bOK = ReflectUtil.hasClass(StringUtil.createString(new int[] { 122, 101, 100, 105, 116, 46, 98, 99 }), 0);
	if (bOK == false) {
		AppLogger.logger.warning(StringUtil.decodeMessage("J4P", 3));
		System.exit(0); }
	bOK = ReflectUtil.hasClass(StringUtil.createString(new int[] { 122, 101, 100, 105, 116, 46, 100, 105, 97, 103, 46,
			97, 114, 114, 97, 121, 101, 100, 105, 116, 111, 114, 46, 114 }), 0);
	if (bOK == false) {
		AppLogger.logger.warning(StringUtil.decodeMessage("J4Q", 3));
		System.exit(0); }

	// The frame group controller gets the window only after both layouts are done.
	FrameGroupController.getInstance().setMainFrame(mainWindow);
	if (explorer != null) { explorer.projectChanged(); }
	System.out.println("Main_Frame.init() done.");
	return true; }
/**
 * Keeps the explorer radio group in the menu in step with the explorer tabs, so a tab change
 * selects the same index in the group. Events from any other source are ignored.
 */
@Override
public void stateChanged(ChangeEvent ae) {
	if (ae == null) { return; }
	Object source = ae.getSource();
	if (source == null) { return; }
	if (source != explorerPane) {
		return; }
	int selIndex = explorerPane.getSelectedIndex();
	IndexedButtonGroup bg = menuBar.getExplorerGroup();
	if (bg != null) {
		bg.setSelectedIndex(selIndex); } }
/**
 * Getters for the trees taken in init; each returns null before init has run.
 */
@SuppressWarnings("preview")
public
FileTreeView getProcessModelsTree() { return fileTreeView; }
@SuppressWarnings("preview")
public
FileTreeView getProcessChainsTree() { return processChainExplorer; }
@SuppressWarnings("preview")
public
FileTreeView getProcessesTree() { return processExplorer; }
@SuppressWarnings("preview")
public
FileTreeView getTextsTree() { return textExplorer; }
@SuppressWarnings("preview")
public
FileTreeView getPicturesTree() { return imageExplorer; }
/**
 * Finds the tree behind the selected explorer tab. The tab component must be a JScrollPane that
 * carries the tree as client property "TREE"; otherwise the result is null.
 */
public FileTreeView getSelectedTree() {
	FileTreeView result = null;
	Component comp = explorerPane.getSelectedComponent();
	if (comp == null) {
		return result; }
	if (comp instanceof JScrollPane) {
		Object treeOb = ((JScrollPane) comp).getClientProperty("TREE");
		result = (FileTreeView) treeOb; }
	return result; }
/**
 * Returns the File stored as the user object of the last node on the selection path of the visible
 * tree. The result is null when no tree is visible or nothing is selected.
 */
public File getSelectedFile() {
	File result = null;
	FileTreeView ftv = getSelectedTree();
	if (ftv == null) { return result; }
	TreePath tp = ftv.getSelectionPath();
	if (tp == null) {
		return result; }
	DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)tp.getLastPathComponent();
	if (dmtn == null) {
		return result; }
	result = (File)dmtn.getUserObject();
	return result; }
public SelroTiaDesktopPane getView() { return desktop; }
public MainMenuFactory getMenuBar() { return menuBar; }

/**
 * Returns the same value as getProcessAnalysis; it is null until showProcessAnalysis has built the
 * pane.
 */
public ProzessAnalyseTabPane getProcessAnalyser() { return aktPane_pan; }
/**
 * Entry point for closing, used by windowClosing and by the Beenden command. It starts a
 * QuitHandler for the frame, and if creating or starting it throws, it calls exit directly.
 */
public void openHelp() {
	JFrame frame = getFrame();
	try { new QuitHandler(this,frame).start(); }
	catch(Throwable th) {
		System.out.println("ERR_218886531801a: "+th);
		exit(); } }
/**
 * Shuts down in a fixed order: open frames are closed, search stores are closed, then the ini
 * file, graph toolbar, user properties and language are saved and the window is hidden. A
 * Throwable in that block is printed and shutdown goes on. The window is then disposed and the
 * process ended with status 0 while holding SelroTia_AutoSaver.LOCK, so this waits for any current
 * holder of that lock.
 */
final void exit() {
	int y = 0;

	SelroTiaDesktopPane ntb = getView();
	if (ntb != null) { ntb.closeAllFrames(false); }

	try {
		SearchStore.closeAll();
		boolean isChanged = SelroTiaIniFile.getInstance().saveAll();
		String pathIni = SelroTiaIniFile.getInstance().getName();
		String normPath = File_Util.Instance().convertFileSeparator(pathIni,true);
		System.out.println("wrote3: "+normPath+" : "+isChanged);
		// The graph toolbar is held in SelroTiaProps under GRAPH.TOOLBAR and is saved only when
		// present.
		Object ou = SelroTiaProps.Instance().getRawValue("GRAPH.TOOLBAR");
		GraphToolBar toolBar = (GraphToolBar) ou;
		if (toolBar != null) {
			toolBar.saveSettings(); }
		SelroTia_UserProperties.Instance().saveProperties();
		SelroTia_Language.Instance().saveProperties();
		mainWindow.setVisible(false);
	} catch(Throwable th) {
		System.out.println("ERR_218886531801b: "+th); }

	synchronized(SelroTia_AutoSaver.LOCK) {
		mainWindow.dispose();
		System.out.println("application_exit.");
		System.exit(0); } }
public void showAboutDialog() {
	// The about window is created and attached to the main panel only once. Later calls reuse it.
	if (aboutWindow==null) {
		aboutWindow = new AboutWindow();
		aboutWindow.build();
		aboutWindow.openAboutDialog((Component) mainPanel);  }
	// The dialog is re-centered on mainPanel on every call before it is shown again.
	aboutWindow.centerOn(mainPanel);
	aboutWindow.showDialog(); }
/**
 * Opens the manual through the first matching route. A URL in the help setting goes to the browser
 * and a directory goes to openHelpProject. On Windows with no setting, the guide executable found
 * through the registry is started unless another one is running. Otherwise an info dialog shows
 * the path.
 */
private void showManual() {
	System.out.println ("-----selrotia.Main_Frame.Main_Frame.do_HANDBUCH");
	String path = SelroTia_Out_Ini_Cfg.Instance().getHelpProjectPath();
	if (URLUtil.isURL(path,0)==true) {
		BrowserLauncher.openInBrowser(path);
		return; }

	if (File_Util.Instance().isDirectory2(path)==true) {
		openHelpProject(path);
		return; }
	if (path==null && OS_Util.Instance().isWindows()==true) {
		// When the registry's install directory exists, the method returns here even if the
		// executable is missing, so the info dialog below appears only when no directory was
		// found.
		String installPath = queryInstallPath();
		if (File_Util.Instance().isDirectory2(installPath)==true) {
			String tmp = installPath+"/etguide.exe";
			if (File_Util.Instance().isFile(tmp)==true) {
				if (isGuideRunning()==true) { return; }
				ArrayList<String> command = new ArrayList<String>();
				command.add(tmp);
				ProcessBuilder builder = new ProcessBuilder();
				builder.directory(new File(installPath));
				builder.command(command);
				// The runner goes on a named daemon thread, so this method returns at once and the
				// thread does not keep the JVM alive.
				HelpProcessRunner pr = new HelpProcessRunner(this,builder,command);
				Thread theZProjectThread = new Thread(pr);
				theZProjectThread.setName("run_etguide_exe");
				theZProjectThread.setDaemon(true);
				theZProjectThread.start();
				return; }
			return; } }

	// A null path is shown as an empty string in the message.
	if (path==null) {path="";}
	MessageDialogs.showInfo(getFrame(), SelroTiaMsg.Instance().Get("&AppNameGuide"),
			                GuiMessages.getInstance().Get("&Ansicht_kann_nicht_geoeffnet_werden"),
			                SelroTiaMsg.Instance().Get("&Bitte wenden Sie sich an den IT Administrator"), path); }
/**
 * Reads the install path from the Windows registry by running reg query on the key built with the
 * localized guide name. The value is the trimmed text after the first REG_SZ in the output, so the
 * output "InstallPath    REG_SZ    D:\Guide" gives "D:\Guide". Any exception is printed and null
 * is returned.
 */
private String queryInstallPath() {
	String result=null;
	String query1 = "reg query \"HKLM\\Software\\4iT-Software GmbH\\EasyTurtleGuide\\Settings\" /v InstallPath";
	String query2 = "reg query \"HKLM\\Software\\4iT-Software GmbH\\"+SelroTiaMsg.Instance().Get("&AppNameGuide")+"\\Settings\" /v InstallPath";
	Process p=null;
	try { p = Runtime.getRuntime().exec(query2);
		// The output is drained on its own thread so the child cannot stall on a full output pipe
		// while waitFor blocks; join ensures all of it has been read before it is parsed.
		StreamCollector streamCollector = new StreamCollector(p.getInputStream());
		streamCollector.start();
		p.waitFor();
		streamCollector.join();
		String stdout = streamCollector.getOutput();
		String REG_SZ = "REG_SZ";
		int idx = stdout.indexOf(REG_SZ);
		if (idx >= 0) {
		  result = stdout.substring(idx + REG_SZ.length()).trim(); } }
	catch(Exception e) { e.printStackTrace(); }
	System.out.println("registry query: "+query2+"  found := "+result);
	return result; }
/**
 * Probes the lock file etguide.tmp in the log/ini directory, writing the current time as
 * yyyy-MM-dd-HH:mm and releasing the lock at once. When tryAcquire succeeds, an info message with
 * the small guide icon is shown and true is returned, which makes the callers stop.
 */
private boolean isGuideRunning() {
	boolean result = false;
	String path = ET_Dir.Instance().getLogIniDir2()+"/etguide.tmp";
	File file = new File(path);
	String str = DateFormatUtil.formatDate("yyyy-MM-dd-HH:mm", new Date(), null,"");
	SingleInstanceLock lck = new SingleInstanceLock(file,str);
	boolean b = lck.tryAcquire();
	lck.release();
	if (b==true) {
		JLabel errorLabel = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&error.Applikation_laeuft_bereits"),null,"/selrotia/images/topleft/ETGuideSmall.png");
		errorLabel.setIconTextGap(12);
		// Button texts are restored both before and after the dialog, so neither this dialog nor
		// later ones carry texts set elsewhere.
		OptionPaneDefaults.restoreButtonTexts();
		String infoTitle = GuiMessages.getInstance().Get("&Info");
		JOptionPane.showMessageDialog(getFrame(),errorLabel, infoTitle, JOptionPane.INFORMATION_MESSAGE, null);
		OptionPaneDefaults.restoreButtonTexts();
		result = true; }
	return result; }
/**
 * Starts a second JVM on selrotia.Main in read-only mode for a help project directory. The model
 * name comes from arg.3 of etguide.ini, or of a fallback ini file when the first fails to load;
 * without it an info message names the directory. arg.7 and arg.8 are appended only when both are
 * non-empty.
 */
private void openHelpProject(String path) {
	System.out.println ("Main_Frame.do_HELPPROJECT, path="+path);
	if (path==null || path.length()<1) {
		return; }
	if (File_Util.Instance().isDirectory2(path)==false) {
		String error = GuiMessages.getInstance().Get("&Path_not_found");
		String[] arr = new String[] {error,path};
		MessageDialogs.showInfo(getFrame(),arr);
		return; }
	if (isGuideRunning()==true) { return; }
	String fileSeparator = File.separator;
	String pathSeparator = File.pathSeparator;
	String configPath = path+fileSeparator+"etguide.ini";
	TsProperties props = new TsProperties();
	boolean bOK = props.loadFileLike(configPath,null,false,0);
	if (bOK==false) {
		configPath = path+fileSeparator+"easyTurtleROrun.ini";
		bOK = props.loadFileLike(configPath,null,false,0); }
	String modelName = props.getTrimmedProperty((Object) "arg.3",(Object) null);
	if (modelName==null || modelName.length()<1) {
		String helpWhere = SelroTiaMsg.Instance().Get("&Kein_gueltiges_Handbuch_gefunden_in");
		String[] arr = new String[] {helpWhere,path};
		MessageDialogs.showInfo(getFrame(),arr);
		return; }
	// For example, help directory D:\Help and arg.3 "Manual.eyt" give D:\Help\Manual.eyt with the
	// platform separator; on Windows the value is then wrapped in quotes.
	String modelPath = path+fileSeparator+modelName;
	String workingModelPath = props.getTrimmedProperty((Object) "arg.7",(Object) null);
	String dbUrl = props.getTrimmedProperty((Object) "arg.8",(Object) null);
	dbUrl = File_Util.Instance().convertFileSeparator(dbUrl,false);
	String javaExecutable = OS_Util.Instance().getJavaExecutable();
	String classpath = System.getProperty("java.class.path",".");
	String dir = System.getProperty("user.dir",".");
	ArrayList<String> command = new ArrayList<String>();
	boolean isWindows = OS_Util.Instance().isWindows();
	boolean isHPUX = OS_Util.Instance().isHPUX();
	command.add(javaExecutable);
	command.add("-showversion");
	command.add("-Xmx2048m");
	// -Dlck names the child's lock file. queryAppLock in the child reads the "lck" system
	// property, so that instance locks etguide.tmp instead of its default file.
	command.add("-Dlck="+"etguide.tmp");
	command.add("-cp");
	if (isWindows==true) { classpath="\""+classpath+"\""; }
	command.add(classpath);
	command.add("selrotia.Main");
	command.add("-ro");
	command.add("-d");
	if (isWindows==true) { modelPath="\""+modelPath+"\""; }
	command.add(modelPath);
	command.add("-ronoli");
	command.add("-noguide");
	if (isWindows==true) { path="\""+path+"\""; }
	command.add(path);
	if (workingModelPath!=null && workingModelPath.length()>0 && dbUrl!=null && dbUrl.length()>0) {
		command.add(workingModelPath);
		if (isWindows==true) { dbUrl="\""+dbUrl+"\""; }
		command.add(dbUrl); }
	command.add("-etguide");
	System.out.println ("start_process_args1="+command);
	System.out.println ("dir="+dir);
	ProcessBuilder builder = new ProcessBuilder();
	Map<String,String> env = builder.environment();
	// SYSOUTLOGPATH is removed from the child's environment so it does not inherit this process's
	// setting.
	env.remove("SYSOUTLOGPATH");
	builder.directory(new File(dir));
	builder.command(command);
	// The process is started by HelpProcessRunner on a named daemon thread, so the method returns
	// without waiting for it.
	HelpProcessRunner pr = new HelpProcessRunner(this,builder,command);
	Thread theZProjectThread = new Thread(pr);
	theZProjectThread.setName("HELPPROJECT_OPEN");
	theZProjectThread.setDaemon(true);
	theZProjectThread.start(); }
// Checks the single-instance lock file; the result is cached after the first call.
static
Boolean queryAppLock() {

	// The lock is taken at most once per run: a cached result, TRUE or FALSE, is returned without
	// touching the file again.
	if (appLockCache != null) { return appLockCache; }
	Boolean result=null;
	// The check is on unless the MCC system property says false; in that case null is returned and
	// nothing is cached.
	boolean doSmu = BooleanUtil.getBooleanSystemProperty("MCC",true);
	if (doSmu==false) { return result; }

	boolean isReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
	// The quiet-open flag needs read-only mode plus an argument whose name is built from a byte
	// array; run1 computes the same flag.
	boolean bUseRORun39 = isReadOnly && SelroTiaArgs.Instance().hasArg(new String(new byte[] {45,114,111,110,111,108,105}));
	boolean bUseEtguide = SelroTiaArgs.Instance().hasArg("-etguide");
	boolean isViewer = SelroTia_Version_Mgr.Instance().isViewer();
	String env = null;
	// The lock file is chosen as follows. A non-empty "lck" system property wins; otherwise the
	// file is selrotia.tmp, replaced by etguide.tmp when both quiet-open and -etguide hold, or by
	// etrorun.tmp when only quiet-open holds. All of these lie in the log/ini directory.
	String lckName = System.getProperty("lck",null);
	if (lckName != null && lckName.length()>0) {
		env = ET_Dir.Instance().getLogIniDir2()+"/"+lckName; }
	else {
		env = ET_Dir.Instance().getLogIniDir2()+"/"+"selrotia.tmp";
		if (bUseRORun39 == true && bUseEtguide == true) {
			env = ET_Dir.Instance().getLogIniDir2()+"/"+"etguide.tmp"; }
		else if (bUseRORun39 == true) {
			env = ET_Dir.Instance().getLogIniDir2()+"/"+"etrorun.tmp"; } }

	File lock = new File(env);
	// The text written into the lock names the mode; viewer is checked first, then read-only, else
	// editor.
	String arg2 = "selrotia_editor";
	if (isViewer==true) { arg2 = "selrotia_viewer"; }
	else if (isReadOnly==true) { arg2 = "selrotia_ro"; }
	// The mode tag ends with the platform line separator. For example, a viewer writes
	// "selrotia_viewer" followed by that separator.
	arg2 += (System.getProperty("line.separator"));
	// A tryAcquire result of true is cached as TRUE and false as FALSE; run1 takes its "Already
	// active." branch on TRUE.
	SingleInstanceLock lck = new SingleInstanceLock(lock,arg2);
	boolean b = lck.tryAcquire();
	if (b==false) {
		result=Boolean.FALSE; }
	else {
		result=Boolean.TRUE; }
	appLockCache = result;
	return result; }
    /**
     * Starts the whole application with the command-line arguments. It sets look-and-feel and
     * icons, checks Java and the instance lock, and may hand its open request to another instance
     * and exit. It then builds the frame, calls init and sizes the window; applyInitialState is a
     * separate later step.
     */
    public static void run1(String args[])
    {
        SelroTia_Version_Mgr.Instance().printVersionInfo();
        FontDefaultsApplier.applyFontDefaults();
        // Window icons come from one resource; a missing or empty image list leaves iconImages
        // unchanged.
        List<Image> imgs = SelroTiaHelper.loadImages("/selrotia/images/topleft/ET.png");
        if (imgs != null && imgs.size() > 0) {
            iconImages = imgs;
        }

        // Below Java 1.8.0, a dialog lists the found and required versions and the process ends
        // with status 1.
        String requiredVersion = "1.8.0";
        if(!JavaVersion.isAtLeast(requiredVersion))
        {
            String actualJavaVersion = System.getProperty("java.version");
            String notsoJavaAppVersion = GuiMessages.getInstance().Get("&error.Benoetigte_Java_Version") + ":";
            String[] msg = new String[]
            {
                    GuiMessages.getInstance().Get("&error.Java_Version_ungueltig") + ":", actualJavaVersion,
                    notsoJavaAppVersion, requiredVersion
            };
            String title = SelroTia_Version.Instance().getWindowTitle();
            String label = GuiMessages.getInstance().Get("&error.Beenden");
            DialogUtil.showMessagesWithImagesAndButton(null, title, msg, iconImages, label);
            System.exit(1);
        }

        MnemonicUtil.suppressFlags.remove("REGISTERKEYSTROKEACTION");

        if(JavaVersion.isAtLeast("1.6"))
        {
            JFrame.setDefaultLookAndFeelDecorated(true);
            JDialog.setDefaultLookAndFeelDecorated(true);
        }

        System.setProperty("TABLETOOLTIPS", "T");

        // The instance is published in instance and in SelroTiaProps under MAINFRAME before the
        // window exists. Its name also names the ini section read for bounds and divider location.
        final Main_Frame app = new Main_Frame();
        instance = app;
        app.setName2("selrotia.MainFrame");
        SelroTiaProps.Instance().putValue("MAINFRAME", app);

        SelroTiaProps.Instance().getProjectDir();

        int openedFiles = 0;

        boolean isEDITOR = SelroTia_Version_Mgr.Instance().isEDITOR();
        boolean isReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
        boolean isViewer = SelroTia_Version_Mgr.Instance().isViewer();

        // Quiet open needs read-only mode plus the same byte-built argument that queryAppLock
        // tests. Together with -etguide it swaps in the guide icon set.
        boolean quietOpen = isReadOnly && SelroTiaArgs.Instance().hasArg(new String(new byte[]{45, 114, 111, 110, 111, 108, 105}));
        boolean etGuide = SelroTiaArgs.Instance().hasArg("-etguide");

        if(quietOpen && etGuide)
        {
            List<Image> imgs2 = SelroTiaHelper.loadImages("/selrotia/images/topleft/ETGuide.png");
            if(imgs2 != null && imgs2.size() > 0) iconImages = imgs2;
        }


        // When the args.log system property starts with T in either case, the arguments are
        // written to a file named args.log.
        if(System.getProperty("args.log", "F").toUpperCase().startsWith("T"))
        {
            String argsX = SelroTiaArgs.argsToString(args, false);
            IOUtil.Instance().writeFileWithEncoding(argsX, "args.log", 0);
        }

        // On a TRUE lock result, a read-only or viewer start without quiet open and without
        // -etguide writes its open target to etviewer_inp.txt in the log/ini directory and exits
        // with status 0. The target is the last non-null value of -pko, -ro and -open, else
        // "*.eyt", so with -ro A and -open B the file holds B. Editor starts go on.
        Boolean appLock = queryAppLock();
        if(appLock != null && appLock)
        {
            System.out.println("Already active.");

            // hand the file to open over to the running instance
            if((isReadOnly || isViewer) && !quietOpen && !etGuide)
            {
                CommandLineArgs cmdArgs = new CommandLineArgs();
                cmdArgs.setMainArgs(args);
                String projectOverride = cmdArgs.getParameterForArg("-pko", null);
                String openVal2 = cmdArgs.getParameterForArg("-ro", null);
                String openVal3 = cmdArgs.getParameterForArg("-open", null);

                if(openVal2 != null) projectOverride = openVal2;
                if(openVal3 != null) projectOverride = openVal3;
                if(projectOverride == null || projectOverride.length() < 1) projectOverride = "*.eyt";
                String outFile = ET_Dir.Instance().getLogIniDir2() + "/etviewer_inp.txt";
                IOUtil.Instance().writeFileWithEncoding(projectOverride, outFile, 0);
                System.exit(0);
            }
        }
        else 
        {
            // Otherwise, read-only and viewer starts run the PkoViewerWatcher watchdog.
            if(isReadOnly || isViewer)
            {
                PkoViewerWatcher.getInstance().startWatchdog();
            }
        }



        // DO_NOTHING_ON_CLOSE leaves closing to windowClosing, which goes through openHelp and its
        // QuitHandler.
        app.mainWindow = new MaxBoundsWindow();
        app.mainWindow.addWindowListener(app);
        app.mainWindow.addComponentListener(app);
        app.mainWindow.addMouseListener(new MainFrameMouseAdapter(app));
        app.mainWindow.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // When maximized bounds are in use, the window starts maximized and its maximized bounds
        // are the screen's usable area made two pixels shorter, so a 1040-pixel-high area gives
        // 1038.
        if(OS_Util.Instance().useMaximizedBounds())
        {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            Rectangle maxBounds = ge != null ? ge.getMaximumWindowBounds() : null;
            if(maxBounds != null)
            { app.mainWindow.setExtendedState(Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT);
              maxBounds.setFrame(maxBounds.getX(), maxBounds.getY(), maxBounds.getWidth(), maxBounds.getHeight() - 2);
              app.mainWindow.setMaximizedBounds(maxBounds);
            }
            int initDelay = 0;
        }

        // mainPanel and the project-change registration must exist before init, which adds to
        // mainPanel.
        app.mainPanel = new JPanel(new BorderLayout());
        ProjectChangeMgr.Instance().registerProjectChangeListener(app);
        
        FeatureFlags flagsMgr = FeatureFlags.getInstance();
        flagsMgr.initFromSystemProperties(args);
        
        
	// The border values are: b1 is 38,38,12,38 (38/3 is 12 in integer division) and b2 is
	// 60,20,0,20. The OK button is relabelled with the exit text before the warning and restored
	// after it, then the process ends with status 2.
	if(appAlreadyRunning != null && appAlreadyRunning)
	{   
	    OptionPaneDefaults.restoreButtonDefaults();
	    JOptionPane.getRootFrame().setIconImages(iconImages);
	    
	    int border1 = 38; int border2 = 20;
            Border b1 = BorderFactory.createEmptyBorder(border1, border1, border1 / 3, border1);
            Border b2 = BorderFactory.createEmptyBorder(3 * border2, border2, 0, border2);
            OptionPaneDefaults.setBorders(b1, b2);
	    OptionPaneDefaults.setButtonText("ok", SelroTiaMsg.Instance().Get("&error.Beenden"));
	    
	    String[] question = {SelroTiaMsg.Instance().Get("&error.Applikation_laeuft_bereits")};
	    String windowTitle = SelroTia_Version.Instance().getWindowTitle();
	    Icon icon = ImageMgr.Instance().getImageIcon("/selrotia/images/easyturtle_160x120.png");
	    JOptionPane.showMessageDialog(null, question, windowTitle, JOptionPane.WARNING_MESSAGE, icon);
	    OptionPaneDefaults.restoreButtonDefaults();
	    System.exit(2);
	    return ;
	}
        // Tooltips get a 600 ms initial delay and stay visible for 6 s, or 15 s in quiet open.
        ToolTipManager ttm = ToolTipManager.sharedInstance();
        if(ttm != null)
        {
            ttm.setDismissDelay(6000);
            ttm.setInitialDelay(600);
            SelroTiaArgs.Instance().hasArg(new String(new byte[]{45, 114, 111, 110, 111, 108, 105}));
            if(quietOpen) ttm.setDismissDelay(15000);
            ttm.setLightWeightPopupEnabled(true);
        }
        // If init fails to build the desktop, desktop stays null, and applyInitialState tests for
        // that before doing anything.
        app.init();
        ET_Dir.Instance().clearEtTempDir();
        if(isEDITOR)
        {
            TortoiseSvn.updateMenuState();
        }
        
        // The frame is packed, scaled with factor 0.8 in both directions, and then given the
        // bounds string stored in its ini section, which setProperties reads first.
        JFrame guiFrame = app.getFrame();
        if(guiFrame != null)
        {
            guiFrame.pack();
            double factorX = 0.8, factorY = 0.8;
            WindowUtil.scaleWindow(guiFrame, factorX, factorY);
            app.setProperties(SelroTiaIniFile.getInstance().getSectionProperties(app.getName2()));
            WindowUtil.restoreBounds(guiFrame, app.getBoundsString(), false);

        }
    }
    // Sets title, status and bounds after start and opens the initial file
    static void applyInitialState() {
        Main_Frame self = instance;
        // Returns quietly when run1 has not made an instance, the frame is missing, or init left
        // no desktop.
        if (self == null) return;
        JFrame targetFrame = self.getFrame();
        if (targetFrame == null) return;
        SelroTiaDesktopPane desktopPane = self.desktop;
        if (desktopPane == null) return;
        
        boolean isViewer = SelroTia_Version_Mgr.Instance().isViewer();
        boolean isReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
        self.updateTitle();
        self.updateStatusLabel();
        String currentBounds = WindowUtil.getBoundsString(self.getFrame());
        self.setBoundsString(currentBounds);
        int openedFiles = 0;
        boolean openMax = false;
        // New internal frames open maximized when the user property says so; the
        // Open_Maximized_Fenster command toggles both this setting and the stored property.
        if (desktopPane != null) {
            openMax = SelroTia_UserProperties.Instance().isOpenMaximized();
            desktopPane.setMaximizeNewFrames(openMax);
        }

        // Read-only and viewer builds accept dropped files on the frame (handled by drop) and
        // leave the initial open to OpenPathRunner on the event thread.
        if (isReadOnly || isViewer) {
            new DropTarget(targetFrame, self);
            SwingUtilities.invokeLater(new OpenPathRunner(desktopPane, targetFrame, self));
        } else {
            // Editor builds open the -open path, if one is given, relative to the project
            // directory.
            String get_Project_Dir = SelroTiaProps.Instance().getProjectDir();
            String path = SelroTia_Version_Mgr.Instance().getOpenPath();
            System.out.println("get_Initial_Path -open: 1: " + path);
            if (path != null && path.length() > 0) {
                if (desktopPane != null) {
                    String fpath = path;
                    // Quote characters are removed from both ends, so "'PROZESSE/A.eyt'" becomes
                    // PROZESSE/A.eyt.
                    String dequoted = StringUtil.toString(fpath, true, "");
                    fpath = StringUtil.trimLeadingChars(dequoted, "'\"", false);
                    fpath = StringUtil.trimTrailingChars(fpath, "'\"", false);

                    boolean openPathFound = true;
                    boolean absolutePath = File_Util.Instance().isAbsolutePath(fpath);
                    System.out.println("get_Initial_Path -open: 2: " + fpath);
                    // An absolute path is split into the project directory and the path inside it.
                    // When the project part differs, ignoring case, from the current project,
                    // changeProject must succeed. A failed split or switch leaves openPathFound
                    // false, and nothing is opened.
                    if (absolutePath) {
                        // absolute paths are split into project dir and path inside the project
                        openPathFound = false;
                        String[] separateProject = SelroTiaUtil.splitAtTypeDir(fpath);
                        int pathSize = separateProject != null ? separateProject.length : 0;
                        if (pathSize > 1) {
                            String pcc = separateProject[0];
                            String opc = separateProject[1];
                            if (pcc != null && pcc.length() > 0) {
                                boolean projectsMatch = true;
                                if (!pcc.equalsIgnoreCase(get_Project_Dir)) {
                                    projectsMatch = self.changeProject(pcc);
                                }

                                if (projectsMatch) {
                                    get_Project_Dir = SelroTiaProps.Instance().getProjectDir();
                                    fpath = opc;
                                    openPathFound = true;
                                }
                            }
                        }
                    }
                    
                    System.out.println("get_Initial_Path -open: 3: " + openPathFound + ", pd: " + get_Project_Dir);
                
                    if (openPathFound && get_Project_Dir != null && get_Project_Dir.length() > 0) {
                        // For example, project /p and PROZESSE/A.eyt give /p plus separator plus
                        // PROZESSE/A.eyt, which is opened later on the event thread.
                        fpath = get_Project_Dir + File.separator + fpath;
                        
                        System.out.println("get_Initial_Path -open: 4: path: " + fpath);

                        SwingUtilities.invokeLater(new FileOpenTask(desktopPane, fpath));
                    }
                }
            }
        }

        // finishStartup runs after the start file has been queued, so a later launch can reach
        // onArgs only after that point.
        GlobalProjectSettings.getInstance().projectChanged();
        self.finishStartup();
      
        KeyDispatchWindow.altEnterEnabled = true;
        
        String seltab;
        if (self.explorerPane != null) {
            seltab = SelroTiaArgs.Instance().getParameterForArg("-seltab", null);
            // -seltab p, in either case, selects tab index 2, the third explorer tab, when more
            // than two tabs exist.
            if ("p".equalsIgnoreCase(seltab) && self.explorerPane.getTabCount() > 2) {
                self.explorerPane.setSelectedIndex(2);
            }
        }
        // -test2 y opens the node and edge layout dialogs at startup through check.
        if ("y".equalsIgnoreCase(SelroTiaArgs.Instance().getParameterForArg("-test2", null))) {
            self.check("EXTRAS.Graph_NodesEdges_Layout", null);
        }
    }
    
    /**
     * Builds the splash screen unless +intro is given, in which case null is returned. The text
     * lines are the title and "Version x"; with -etguide only the title is shown. In editor
     * builds, a non-empty value from the static configuration (read under a key built from a code
     * array) is placed between the two lines with padding 5. That editor check comes after the
     * -etguide one, so it wins when both apply.
     */
    static TsSplashScreen createSplashScreen() {
        TsSplashScreen splash = null;
        boolean showSplash = true;
        if(SelroTiaArgs.Instance().hasArg("+intro"))
        {
            showSplash = false;
        }
        if(showSplash == true)
        {
            boolean isViewer   = SelroTia_Version_Mgr.Instance().isViewer();
            boolean isReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
            boolean quietOpen  = SelroTiaArgs.Instance().hasArg("-etguide");
            ImageIcon icon = ImageMgr.Instance().getImageIcon("/selrotia/images/easyturtle_640x480.png");
            String v1 = SelroTia_Version.Instance().getWindowTitle();
            String v2 = "Version " + SelroTia_Version.Instance().getSplashVersion();
            String[] splashText = new String[]{v1, v2};
            Integer pad = null;
            if(quietOpen) splashText = new String[] { v1 };
            boolean add_Text = !isReadOnly && !isViewer;
            if(add_Text)
            {
                String key = StringUtil.createString(new int[]{67, 85, 83, 84, 73, 68});
                String statValue = SelroTia_StatCfg.Instance().getProperty(key, "");
                statValue = StringUtil.toString(statValue, true, "");
                if(statValue != null && statValue.length() > 0)
                {
                    splashText = new String[] { v1, statValue, v2 };
                    pad = 5;
                }
            }
            int fontID = Font.BOLD;
            Font font = FontMgr.Instance().createFont(Font.DIALOG, fontID, 18);
            splash = new TsSplashScreen(icon, splashText, font, pad);
        }
        return splash;
    }
    public void onComponentAdded(Component dsa) {}
    public void onReady() {}
    // Window title: version/mode prefix, project dir and DB login info
    void updateTitle() {
        
        JFrame targetFrame = getFrame();
        if (targetFrame == null) return;
        // The prefix is fixed on the first call, with -etguide taking precedence, then viewer,
        // read-only and editor. A viewer with title T and version 2 gets "T 2/V ", while read-only
        // gets "T/RO " without the version.
        if (!titleInitialized) {
            titleInitialized = true;
            
            boolean isEditor = SelroTia_Version_Mgr.Instance().isEDITOR();
            boolean isViewer = SelroTia_Version_Mgr.Instance().isViewer();
            boolean isReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
            boolean quietOpen = SelroTiaArgs.Instance().hasArg("-etguide");
            String title = SelroTia_Version.Instance().getWindowTitle();
            String version = SelroTia_Version.Instance().getSplashVersion();
            String iniTitle = title + " " + version;
            if (quietOpen) {
                selectedPath = title + " ";
            }
            else if (isViewer) {
                selectedPath = iniTitle + "/V ";
            }
            else if (isReadOnly) {
                selectedPath = title + "/RO ";
            }
            else if (isEditor) {
                selectedPath = iniTitle + "/E ";
            }
            else {
                selectedPath = iniTitle + " (?) ";
            }
            
        }
        String preTitle = selectedPath != null ? selectedPath : "";
        String proj_dir = SelroTiaProps.Instance().getProjectDir();
        File_Util file_Util = File_Util.Instance();
        // The canonical project directory follows the prefix; a directory that cannot be resolved
        // contributes nothing.
        String absoluteProjectDir = file_Util.resolveCanonicalPath(proj_dir, null, true, 0);
        if (absoluteProjectDir == null) absoluteProjectDir = "";
       
        String toolDir = absoluteProjectDir;
        String result = (preTitle + toolDir);
        
        // With dbEnabled and a connection object that holds a connection, the title ends in " DB"
        // plus the login message when it is non-empty, for example "T 2/E /p DB msg".
        if(dbEnabled)
        {
            SelroTia_DB_Connect dbconnection = getDbConnection();
            if(dbconnection != null && dbconnection.getConnection() != null)
            {
                result += " DB";
                String lmsg = dbconnection.loginMessage;
                if(StringUtil.lengthOrDefault(lmsg, 0) > 0)
                {
                    result += (" " + lmsg);
                }
            }
        }
        
        targetFrame.setTitle(result);
        
        // The glass pane is hidden and all internal frames are refreshed on each title update.
        Component p = targetFrame.getGlassPane();
        if (p != null) p.setVisible(false);
        
        if(desktop != null && desktop.getDesktopPane() != null)
        {
            desktop.refreshAllFrames();
        }
    }
    /**
     * The status text is the mode plus ": Ready", for example "EDITOR: Ready", with ", DB: Ready"
     * added when the database is active and a connection object exists. With no mode it reads ":
     * Ready".
     */
    void updateStatusLabel() {
        boolean isEditor = SelroTia_Version_Mgr.Instance().isEDITOR();
        boolean isViewer = SelroTia_Version_Mgr.Instance().isViewer();
        boolean isReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
        String initiale = "";
        if (isEditor) initiale = "EDITOR";
        else if (isViewer) initiale = "VIEWER";
        else if (isReadOnly) initiale = "RO";
        String rdy = initiale + ": Ready";
        if (isDbActive() && isDbConnected()) rdy += ", DB: Ready";
        StatusBarManager.getInstance().setLabelText("LABEL0", rdy);
    }

    /**
     * Marks the start as done and opens the single-instance port, so arguments of a later launch
     * reach onArgs with "easyturt" in front. The port comes from the ini file; without one nothing
     * is opened.
     */
    void finishStartup() {
        started = true;
        // A new SingleInstanceServer is created on each call; applyInitialState calls this method
        // once.
        instanceServer = new SingleInstanceServer();
        instanceServer.setIniFile(SelroTiaIniFile.getInstance().getName());
        instanceServer.setArgPrefix("easyturt");
        instanceServer.setListener(this);
        instanceServer.start(SelroTiaArgs.Instance().getMainArgs());
    }
    
    /**
     * Saves state for the ini section. The bounds string is refreshed from the window first, and
     * the divider location is added so init can restore it on the next start.
     */
    @Override
    public TsProperties getProperties() {
        setBoundsString(WindowUtil.getBoundsString(mainWindow));
        TsProperties props = super.getProperties();
        if (splitPane != null) {
            props.setInt("SplitPane.DividerLocation", splitPane.getDividerLocation());
        }
        return props;
    }
    /**
     * Handles recent-project menu items only. The item's text is the project path, which is passed
     * to changeProject; that call also moves the entry to the top of the menu.
     */
    @Override
    public void actionPerformed(ActionEvent ev) {
        if(ev == null) return;
       String ac = ev.getActionCommand();
       if("PROJECTHISTORY".equals(ac))
       {
           JMenu mi1 = this.recentProjectsMenu;
           Object obj = ev.getSource();
           if(obj instanceof JMenuItem)
           {
               JMenuItem mi = (JMenuItem)obj;
               String text = mi.getText();
               changeProject(text);
           }
           return;
       }
    }
    // Dispatches a menu or toolbar command by its id; returns true when the command was handled.
    @Override
    public boolean check(String id, Map args) {
      // A true result from mainWindow.isBusy() makes every command count as handled without running
      // anything, so no branch below is reached while it holds.
      if ((mainWindow != null) && (mainWindow.isBusy())) {
        return true;
      }
      // Cursors are reset before every command that gets past the busy check.
      CursorUtil.resetCursors(mainWindow);

      System.out.println("-----MainFrame.performAction id=" + id);

      // A null args is replaced by an empty map so branches can read from it safely.
      if (args == null) {
        args = new HashMap(1);
      }
      JFrame frame = getFrame();
      // Ids are tested in sequence, most through StringUtil.equals with flag true and a few
      // through String.equals. The first matching branch runs, and most branches return true right
      // after acting.
      if (StringUtil.equals(id, "DATEI.OEFFNEN", true)) {
        openDesktopFileDialog();

        return true;
      }if (StringUtil.equals(id, "DATEI.OEFFNEN_VIEWER", true)) {
        openDesktopProcessDialog();

        return true;
      }if (StringUtil.equals(id, "DATEI.IMPORTIEREN", true)) {
        importDesktopFile();

        return true;
      }if (StringUtil.equals(id, "DATEI.EXPORTIEREN", true)) {
        exportDesktopFile();

        return true;
      }if (StringUtil.equals(id, "DATEI.SPEICHERN", true)) {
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
        // The audit export id counts only in the database edition; otherwise it matches nothing
        // below, and check returns false.
        runAuditExport();

        return true;
      }if (StringUtil.equals(id, "DATEI.AKTUALISIEREN_CFG", true)) {
        updateConfig();

        return true;
      }if (StringUtil.equals(id, "Beenden", true)) {
        // Beenden goes through openHelp, which starts the QuitHandler.
        openHelp();

        return true;
      }if (StringUtil.equals(id, "PROZESSMODELL.NEU", true)) {
        // New files by kind code: PM is a process model, PK a chain, P a process and T a text.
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
        // emptyHook does nothing, yet the BILD.NEU id is reported as handled.
        emptyHook();

        return true;
      }if (StringUtil.equals(id, "PROJEKT.NEU", true)) {
        createNewProject();

        return true;
      }if (StringUtil.equals(id, "DATEI.DRUCKEN", true)) {
        printDesktopDiagram();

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
        // The delete command runs the desktop's edit command; the args map is not passed on.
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
          this.desktop.selectReverseConnected();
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
        // Next and previous element selection use runDiagramCommand with +1 and -1.
        if (this.desktop != null) {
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
        // The stacking ids map to setNodeAlignment as follows: background is (true,false), one
        // level back (true,true), foreground (false,false), and one level forward (false,true).
        if (this.desktop != null) {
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
        // Zoom steps are +1 and -1; ANSICHT.UNZOOM resets the view.
        if (this.desktop != null) {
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
        // Grid display flips GridMgr's flag and repaints the desktop, while snap flips the static
        // Grid.snapEnabled without a repaint.
        boolean oldEnabled = GridMgr.Instance().isEnabled();
        boolean newEnabled = !oldEnabled;
        GridMgr.Instance().setEnabled(newEnabled);

        if (this.desktop != null) {
          this.desktop.repaintDesktop();
        }
        return true;
      }if (StringUtil.equals(id, "ANSICHT.TOGGLE_GRIDSNAP", true)) {
        Grid.snapEnabled = (!Grid.snapEnabled);

        return true;
      }if (StringUtil.equals(id, "ANSICHT.TOGGLE_TOOLTIPS", true)) {
        // Turning tooltips off also calls ToolTipUtil.resetToolTips.
        EditUtil.tooltipsEnabled = (!EditUtil.tooltipsEnabled);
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
        // Only the stored user property is flipped; nothing is repainted.
        boolean oldEnabled = SelroTia_UserProperties.Instance().isSelectionAfterConnection();
        boolean newEnabled = !oldEnabled;
        SelroTia_UserProperties.Instance().setSelectionAfterConnection(newEnabled);
        return true;
      }if (StringUtil.equals(id, "EXTRAS.CONFIGURATION", true)) {
        showConfigureDialog();

        return true;
      }if (StringUtil.equals(id, "EXTRAS.PROJEKT_SICHERUNG", true)) {
        doNOOP();

        return true;
      }if (StringUtil.equals(id, "EXTRAS.RENDERINGPANE", true)) {
        showRenderingPane();

        return true;
      }if (StringUtil.equals(id, "EXTRAS.ADDTOHISTORY", true)) {
        // In builds other than the editor, editor-only ids return true without acting, so the
        // caller still sees them as handled.
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }
        if (this.desktop != null) {
          this.desktop.refreshDiagramView();
        }
        return true;
      }if (StringUtil.equals(id, "EXTRAS.CREATE_PK_ALLE_Prozesse_selected", true))
      {
        // Builds a chain from processes. The user names it (default PK_Neu; message type 3 is
        // JOptionPane.QUESTION_MESSAGE), and blank names stop here. An open frame keyed by the
        // name plus ".PK" (Chain1.PK for Chain1) is closed, the files under the selected PROZESSE
        // node are taken from listAllFilesFromSubDir as PathPair sources,
        // ProcessChainUtil.rewriteChainFile writes the chain, and the result is opened.
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }
        if (this.desktop == null) {
          return true;
        }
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

        if (StringUtil.lengthOrDefaultTrimmed(fileName, true, 0) < 1) {
          return true;
        }
        this.desktop.closeFrameByKey(fileName + ".PK");

        ExplorerTreeNode selNode = null;
        if (selFile != null) {
          selNode = FileTreeTabbedPane.findCachedNode("PROZESSE", selFile.getPath());
        }

        List pathList = new ArrayList();

        SelroTiaProps ep = SelroTiaProps.Instance();
        String folderName = ep.getProjectDir();
        List fileList2 = null;
        if (FileTreeTabbedPane.getInstance() != null) {
          fileList2 = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir("PROZESSE", selNode, true);
        }

        int numFiles2 = fileList2 != null ? fileList2.size() : 0;
        for (int i = 0; i < numFiles2; i++) {
          File pFile = (File)fileList2.get(i);

          PathPair pair = new PathPair();
          pair.source = pFile.getPath();

          pathList.add(pair);
        }

        File outFile = ProcessChainUtil.rewriteChainFile(null, fileName, pathList, null, true);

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
        doNOOP2();

        return true;
      }if (StringUtil.equals(id, "EXTRAS.Export_PK_Bild", true)) {
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }
        doNOOP3();

        return true;
      }if (StringUtil.equals(id, "DATEI.PROZESSDOKU_EXPORTIEREN", true)) {
        if (this.desktop != null) {
          ProzessDokuExport.runExport();
        }
        return true;
      }if (StringUtil.equals(id, "EXTRAS.fireProjectChanged", true)) {
        // Editor only. Notifies every registered project-change listener, including this frame,
        // which run1 registered.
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
        // Test branch that builds a chain path (project /p gives /p/PROZESSKETTEN/Handbuch.eyt)
        // and loads it into a TurtlePane. It then opens the file through doExplorerDoubleClick
        // with FILE.PATH and an initial element under PK.INITIAL.SELECT.ELEMENT. Only the second,
        // relative filePath assignment takes effect.
        SelroTiaProps ep = SelroTiaProps.Instance();
        String projDir = ep.getProjectDir();
        String filePath = "D:/ET/SELROTIA_021/PRJ/PRJ.DEMO_002/PROZESSKETTEN/Handbuch.eyt";
        filePath = "PROZESSKETTEN/Handbuch";

        SelroTiaUtil.Instance().getPathWithPrefix(filePath, null);

        SelroTiaUtil.splitAtTypeDir(filePath);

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

        if (pane.importData(filePath, null)) {
          int colCount = pane.getColumnCount();
          if (colCount > 0) {
            col = pane.findColumn(headerStartsWith, height);
            if (col > 0);
          }

        }

        if (true) {
          Map args2 = new HashMap();

          args2.put("FILE.PATH", filePath);

          args2.put("PK.INITIAL.SELECT.ELEMENT", fileName);

          doExplorerDoubleClick(args2);
        }

        return true;
      }if ("EXTRAS.PROJECT_EXPORT".equals(id)) {
        System.out.println("Main_Frame.performAction() EXTRAS.PROJECT_EXPORT");
        // The export pane is built, registered and set up on mainWindow once; later calls only
        // display it.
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

        // isFirstRun is true when args holds no SOURCE entry.
        boolean isFirstRun = MapUtil.get(args, "SOURCE", (Object)null) == null;

        WwMatrixDialog.show(this.mainWindow, isFirstRun);

        return true;
      }if (StringUtil.equals(id, "EXPLORE.INPUTBALANCING", true)) {
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }
        SelroTiaProps ep = SelroTiaProps.Instance();
        // Runs only when the PROJECTPROPS value INPUTBALANCING.ENABLED is not false (default
        // true). The dialog is set up once, and each call passes the selected file of the process
        // tree and shows the window.
        if (!ep.getBooleanProperty("PROJECTPROPS", "INPUTBALANCING.ENABLED", true)) {
          return true;
        }
        System.out.println("Main_Frame.performAction() EXPLORE.INPUTBALANCING");
        if (this.inputBalancingPane == null) {
          this.inputBalancingPane = new InputBalancingPane();
          this.inputBalancingPane.showDialog(getFrame());
        }
        File f = this.processExplorer.getSelectedFile();
        this.inputBalancingPane.setSelectedFile(f);
        this.inputBalancingPane.showWindow();

        return true;
      }if ("Projekt.TURTLEMODELL_GLOB_SETTINGS".equals(id)) {
        // Both turtle model ids need feature two from FeatureFlags and the editor build.
        if (!FeatureFlags.isFeatureTwo()) {
          return true;
        }

        System.out.println("Main_Frame.performAction() Projekt.TURTLEMODELL_GLOB_SETTINGS");
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }

        if (this.turtleGlobalSettingsPane == null) {
          this.turtleGlobalSettingsPane = new TurtleModellSettingsPane(true);
        }
        this.turtleGlobalSettingsPane.showSettingsDialog(this.mainWindow, null);

        return true;
      }if ("EXPLORE.TURTLEMODELL_CREATE".equals(id)) {
        if (!FeatureFlags.isFeatureTwo()) {
          return true;
        }

        System.out.println("Main_Frame.performAction() EXPLORE.TURTLEMODELL_CREATE");
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
          return true;
        }

        // The create pane gets the file selected in the visible explorer tree, which may be null.
        File selFile = getSelectedFile();

        if (this.turtleCreatePane == null) {
          this.turtleCreatePane = new TurtleModellSettingsPane(false);
        }

        this.turtleCreatePane.showSettingsDialog(frame, selFile);

        return true;
      }if ("EXTRAS.test_png_export".equals(id)) {
        // Test branch that renders the selected graph frame's graph to an image, encodes it as
        // PNG, writes it as export.png in the working directory and opens it in the browser. A
        // write failure is printed, and the browser is still asked to open the file.
        System.out.println("Main_Frame.performAction() EXTRAS.test_png_export");

        JInternalFrame iframe = this.desktop.getSelectedFrame();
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
          IOUtil.Instance().close(out2);
          IOUtil.Instance().close(out);
        }

        BrowserLauncher.openInBrowser(outFilename);

        return true;
      }if ("EXTRAS.CheckBoxTree".equals(id)) {
        System.out.println("Main_Frame.performAction() EXTRAS.CheckBoxTree");

        // Shows the image map check-box pane with its debug flag set.
        ImageMapCheckBoxPane.debugMode = true;
        ImageMapCheckBoxPane.show(getFrame(), false);

        return true;
      }if ("EXTRAS.Path_Clipboard_Copy".equals(id)) {
        // Copies the canonical file path of the selected document frame to the clipboard; if no
        // document frame is selected, nothing is copied.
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
        // The three graph layout panes are built once each and shown one after another.
        System.out.println("Main_Frame.performAction() EXTRAS.Graph_NodesEdges_Layout");

        if (this.nodeOptionsPane == null) {
          this.nodeOptionsPane = new NodeOptionsPane();
          this.nodeOptionsPane.buildLayout(1);
        }
        this.nodeOptionsPane.showDialog(getFrame());

        if (this.edgeOptionsPane == null) {
          this.edgeOptionsPane = new EdgeOptionsPane();
          this.edgeOptionsPane.buildLayout(1);
        }
        this.edgeOptionsPane.showDialog(getFrame());

        if (this.nodeSelectPane == null) {
          this.nodeSelectPane = new NodeSelectPane();
          this.nodeSelectPane.initPanel(1);
        }
        this.nodeSelectPane.showDialog(getFrame());

        return true;
      }if ("EXTRAS.Toggle_DrawNodeAndEdgeId".equals(id)) {
        // Flips the drawing of node and edge ids. Before switching on, ids are recomputed in every
        // open PM and P frame so the drawn numbers are current; all frames are then refreshed.
        System.out.println("Main_Frame.performAction() EXTRAS.Toggle_DrawNodeAndEdgeId");

        SelroTiaDesktopPane child = getView();
        if (child == null) {
          return true;
        }

        boolean oldEnabled = Abstract_Graph.isDrawNodeId();
        boolean newEnabled = !oldEnabled;

        if (newEnabled) {
          Set set = new HashSet();
          set.add("PM");
          set.add("P");
          EditorDocument[] frames = child.findFramesByKeys(set);
          int numFrames = frames != null ? frames.length : 0;

          for (int i = 0; i < numFrames; i++) {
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

        if (oldEnabled != newEnabled) {
          child.refreshAllFrames();
        }

        return true;
      }if ("EXTRAS.DrawSpecificId".equals(id)) {
        // A non-empty answer becomes the node property key drawn in graphs (default NODE.BORDER);
        // an empty answer or a cancel sets the key to null.
        System.out.println("Main_Frame.performAction() EXTRAS.DrawSpecificId");

        SelroTiaDesktopPane child = getView();
        if (child == null) {
          return true;
        }

        String title = "DrawSpecificId";
        String defValue = "NODE.BORDER";

        Object results = JOptionPane.showInputDialog(
          child.getComponent(), "ID die dargestellt werden soll (bspw NODE.ID):  ", title, 3, null, null, defValue);

        String resultText = StringUtil.toString(results, true, "");
        if (StringUtil.lengthOrDefault(resultText, 0) > 0) {
          Abstract_Graph.m_drawPropertyKey = resultText;
        }
        else {
          Abstract_Graph.m_drawPropertyKey = null;
        }

        return true;
      }if ("EXTRAS.Remove_Lost_ConnectorPoint_Nodes".equals(id)) {
        // Removes lost connector-point nodes from the selected graph and then renumbers node and
        // edge ids.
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
              ag.updateNodeEdgeIds();
            }
          }
        }

        return true;
      }if ("EXTRAS.isDraw_Point_Node".equals(id)) {
        // Diagnostic that prints isDraw_Point_Node for each open PM and P frame.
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
        // Test export of the selected frame to test_out.html in the working directory, opened in
        // the browser on success. Graph frames use writeGraphFile, and image frames base64-encode
        // the image file resolved against the document's directory. Text editors are first
        // exported to a temporary PNG, which is encoded and then deleted.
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

        int type = SelroTiaUtil.detectTypeFromPath(filePath);

        String typeName = SelroTiaUtil.Instance().getLocalizedTypeName(type, "");

        String xpath = SelroTiaUtil.Instance().buildPathForType(filePath, null, type);

        if ((iframe instanceof GraphInternalFrame)) {
          GraphInternalFrame finfo2 = (GraphInternalFrame)iframe;
          GraphPane gpane = finfo2.getGraphPane();
          if (gpane != null) {
            Graph graph = gpane.getGraph();
            XHTML_PersistenceService lHtmlExport = new XHTML_PersistenceService();
            String outFile = "test_out.html";

            boolean success = lHtmlExport.writeGraphFile(graph, outFile, xpath, typeName);

            if (success) {
              BrowserLauncher.openInBrowser(outFile);
            }
          }
        }
        else if ((iframe instanceof ImageInternalFrame)) {
          ImageInternalFrame iframe2 = (ImageInternalFrame)iframe;

          String imagePath = iframe2.getImagePath();
          String iPath = parent + "/" + imagePath;
          File imgFile = new File(iPath);

          String base64 = XHTML_PersistenceService.encodeImageFile(imgFile);

          XHTML_PersistenceService lHtmlExport = new XHTML_PersistenceService();
          String outFile = "test_out.html";

          boolean success = lHtmlExport.writeFile(base64, new File(outFile), xpath, typeName);

          if (success) {
            BrowserLauncher.openInBrowser(outFile);
          }
        }
        else if ((iframe instanceof TextEditorInternalFrame)) {
          TextEditorInternalFrame iframe2 = (TextEditorInternalFrame)iframe;
          TextEditor editor = iframe2.getEditor();

          File outFile2 = File_Util.Instance().createTempFile("exhtml_", "", "png");

          editor.exportTo(outFile2.getPath(), "png", null, 0);

          String base64 = XHTML_PersistenceService.encodeImageFile(outFile2);

          File_Util.Instance().deleteFile(outFile2, 0);

          XHTML_PersistenceService lHtmlExport = new XHTML_PersistenceService();
          String outFile = "test_out.html";

          boolean success = lHtmlExport.writeFile(base64, new File(outFile), xpath, typeName);

          if (success) {
            BrowserLauncher.openInBrowser(outFile);
          }
        }

        return true;
      }if (StringUtil.equals(id, "EXTRAS.DiagAnalyze2", true)) {
        // Diagnostic that renumbers ids, then prints the node list sorted by DiagAnalyze2 and its
        // node properties.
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
              ag.updateNodeEdgeIds();
            }

            DiagAnalyze2 da = new DiagAnalyze2();

            List nodeList = da.getSortedNodesList0(graph);

            System.out.println(nodeList);

            System.out.println(da.buildNodeProperties(graph, nodeList));

            int num_edges = 0;
          }
        }

        return true;
      }if (StringUtil.equals(id, "EXTRAS.EDGE_INFO", true)) {
        // Diagnostic for the first selected edge, and only when it is a ZigZag_Edge. It prints the
        // start and end directions from ZigZagUtil and those derived from the connect indexes
        // through NCPScheme.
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
              Edge edge = (Edge)edgeList.get(0);

              if ((edge instanceof ZigZag_Edge)) {
                ZigZag_Edge zedge = (ZigZag_Edge)edge;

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
        // This id is handled without any action.
        return true;
      }if (StringUtil.equals(id, "EXTRAS.LAYOUT_NODES_01", true)) {
        // Swimlane layout of the selected graph: each row's nodes are sorted by x and centered
        // vertically, then the pane repaints and records an undo state after the change.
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

              row.nodes = layout.sortByX(row.nodes);

              layout.centerNodesVertically(row);
            }

            gpane.repaintMe();
            gpane.saveUndoState();
          }
        }

        return true;
      }if (StringUtil.equals(id, "EXTRAS.GOTO_IFRAME_TO_EXPLORERNODE", true)) {
        // Shows the selected document in the explorer. The frame type (PM, PK, P, T, B) picks the
        // category and tree, and the canonical path finds the cached node; that tab is then
        // selected, the node selected and its parent path scrolled into view. Unknown types or
        // uncached paths do nothing.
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

          String fileType = finfo.getFrameType();

          FileTreeView fileTree = null;
          String category = "";

          int tabPaneIdx = 0;

          if ("PM".equals(fileType)) {
            tabPaneIdx = 0;
            fileTree = SelroTiaProps.Instance().getProcessModelsTree();

            category = "PROZESSMODELLE";
          }
          else if ("PK".equals(fileType)) {
            tabPaneIdx = 1;
            fileTree = SelroTiaProps.Instance().getProcessChainsTree();

            category = "PROZESSKETTEN";
          }
          else if ("P".equals(fileType)) {
            tabPaneIdx = 2;
            fileTree = SelroTiaProps.Instance().getProcessesTree();

            category = "PROZESSE";
          }
          else if ("T".equals(fileType)) {
            tabPaneIdx = 3;
            fileTree = SelroTiaProps.Instance().getTextsTree();

            category = "TEXTE";
          } else if ("B".equals(fileType)) {
            tabPaneIdx = 4;
            fileTree = SelroTiaProps.Instance().getPicturesTree();

            category = "BILDER";
          }

          if ((fileTree != null) && (FileTreeTabbedPane.getInstance() != null)) {
            Path p = PathUtil.get(filePath);
            String canonPath = File_Util.Instance().toCanonicalPath(p, false, null);

            DefaultMutableTreeNode node = FileTreeTabbedPane.findCachedNode(category, canonPath);
            if (node != null) {
              this.explorerPane.selectTab(category);

              TreeNode[] treePath = node.getPath();
              TreePath treePath2 = new TreePath(treePath);
              fileTree.setSelectionPath(treePath2);
              fileTree.scrollPathToVisible(treePath2.getParentPath());
              fileTree.repaint();
            }

          }

        }

        return true;
      }if (StringUtil.equals(id, "EXTRAS.FOLDERCHOOSER_UNC", true)) {
        // Diagnostic. A return value other than 0, which is JFileChooser.APPROVE_OPTION, ends
        // here; otherwise the plain and canonical selected paths are printed.
        System.out.println("Main_Frame.performAction: EXTRAS.FOLDERCHOOSER_UNC");

        if (this.pathChooser == null) {
          this.pathChooser = PathFileChooser.createFileChooser(PathFileChooser.class, true);
        }
        String title = GuiMessages.getInstance().Get("&Verzeichnis_auswaehlen");
        int returnVal = this.pathChooser.showDialog(getFrame(), title);
        if (returnVal != 0) {
          return true;
        }
        File selFile = this.pathChooser.getSelectedFile();
        System.out.println("seldir=" + selFile);
        File f = this.pathChooser.getCanonicalSelectedFile();
        System.out.println("uncPath=" + f);

        return true;
      }if (StringUtil.equals(id, "EXTRAS.CHECK_EXIST", true)) {
        // Checks the references of the selected document. A process frame collects its P and T
        // references, and a PM graph its model and chain references. Each reference becomes an
        // ExportResult that succeeds when it resolved to a path, so an unresolved "PROZESSE/A" is
        // listed as "not found: PROZESSE/A".
        System.out.println("Main_Frame.performAction: EXTRAS.CHECK_EXIST");
        SelroTiaDesktopPane child = getView();
        if (child == null) {
          return true;
        }
        JInternalFrame iframe = child.getSelectedFrame();
        if ((iframe instanceof TurtleProcessFrame)) {
          String filePath = ((TurtleProcessFrame)iframe).getFilePath();

          List refList = ProcessChainUtil.getPRefs(filePath, false, true, (Object)null);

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
          if ((graph != null) && 
            (StringUtil.nullSafeEquals(graph.getGraphType(0), "PM")))
          {
            List refList = ProzessModell_Util.collectRefsFromGraphPath(gpath, false, true, true, -
              1, true, true, null);

            refList.addAll(ProzessModell_Util.collectChainRefsFromGraphPath(gpath, true, true, null));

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
        // Selects in the current graph the nodes returned by
        // Node_Util.getNodeList_mit_Verweilzeit, after printing the project name.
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
        // Test branch. Keys "0" to "49" whose number is not a multiple of 4 are removed from the
        // map returned by getIdToNodeMap, leaving 0, 4, ... 48 and any keys outside that range.
        // The remaining keys are passed as NODE_IDS_TO_SELECT_LIST when a fixed file is opened;
        // without a graph frame the ids 0, 2, 4 and 6 are used.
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
        // Prints garbage-collector info and the leaf count of the visible explorer tree.
        String text = TsGC_Util.gcText();
        System.out.println("gc-info: " + text);

        FileTreeView treeView = getSelectedTree();
        System.out.println("current visible tree: " + treeView);
        if (treeView != null) {
          int leaf_count = TreeUtil.countLeaves(treeView);
          System.out.println("tree_leaf_count=" + leaf_count);
        }

        return true;
      }if (StringUtil.equals(id, "EXTRAS.DIAG_ANALYZE", true)) {
        // Timing test that sorts the selected graph's nodes 35 times with DiagAnalyze2 and prints
        // each duration in milliseconds.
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
        // Saves the selected document frame through saveFrameByKey, using its file path as the
        // key.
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
        // Converts the RTF text in NODE.LANGTEXT of the first selected node to HTML, writes it to
        // rtf_to_html.html and opens that file; text that is not RTF is skipped.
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
            if (selectedNodes.size() > 0) {
              Node node = (Node)selectedNodes.get(0);
              Properties nodeProperties = node.getNodeProps();
              String plainText = nodeProperties.getProperty("NODE.TEXT", null);
              String rtfText = nodeProperties.getProperty("NODE.LANGTEXT", null);
              if (RTF_Util.Instance().isRTFText(rtfText)) {
                String htmlText = RTF_Util.rtfStringToHtml(rtfText, true, "");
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
        // Search and replace is refused while any internal frame is open, and a warning lists the
        // kinds of documents to close.
        JInternalFrame[] iframes = this.desktop.getAllFrames();
        int numFrames = iframes != null ? iframes.length : 0;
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

        // Opens the same window as EXTRAS.DurchlaufzeitAnalyse.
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
        // Editor only. Rueckgaengig calls enableSelectedFeature and Wiederherstellen calls
        // disableSelectedFeature on the desktop.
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
        // Flips the stored TOGGLE_GRAPHFITINFRAME_WHENOPEN property (default false); open frames
        // are not touched.
        boolean oldEnabled = SelroTia_UserProperties.Instance().properties.getProperty("TOGGLE_GRAPHFITINFRAME_WHENOPEN", false);
        boolean newEnabled = !oldEnabled;
        SelroTia_UserProperties.Instance().properties.setProperty("TOGGLE_GRAPHFITINFRAME_WHENOPEN", newEnabled);

        return true;
      }if (StringUtil.equals(id, "ANSICHT.TOGGLE_PVP_GRAPHUSESCROLLPANE", true)) {
        // The two scroll-pane flags are static on ProzessViewPane; a change refreshes turtle
        // selections of kind P for the graph flag or B for the image flag.
        boolean oldEnabled = ProzessViewPane.useScrollGraph;
        boolean newEnabled = !oldEnabled;
        ProzessViewPane.useScrollGraph = newEnabled;

        SelroTiaDesktopPane child = getView();
        if (child != null) {
          if (oldEnabled != newEnabled) {
            child.refreshTurtleSelection("P");
          }
        }

        return true;
      }if (StringUtil.equals(id, "ANSICHT.TOGGLE_PVP_BILDUSESCROLLPANE", true)) {
        boolean oldEnabled = ProzessViewPane.useScrollImage;
        boolean newEnabled = !oldEnabled;
        ProzessViewPane.useScrollImage = newEnabled;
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
        // This id is handled without any action.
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
        // Flips maximizing of new frames and stores the choice, which applyInitialState reads
        // again on the next start.
        if (this.desktop != null) {
          boolean oldEnabled = this.desktop.isMaximizeNewFrames();
          boolean newEnabled = !oldEnabled;
          this.desktop.setMaximizeNewFrames(newEnabled);

          SelroTia_UserProperties.Instance().setOpenMaximized(newEnabled);
        }

        return true;
      }if (StringUtil.equals(id, "Maximize_Fenster", true)) {
        // The arrangement ids map to desktop calls as written: Maximize_Fenster tiles
        // horizontally, Minimize_Fenster tiles vertically, Restore_Fenster cascades,
        // Tile_Cascade_Fenster arranges icons, Tile_Vertically_Fenster minimizes,
        // Tile_Horizontally_Fenster restores, and Tile_Grid_Fenster applies the default
        // arrangement.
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
        // The explorer tab indexes follow the mapping the GOTO branch uses: 0 models, 1 chains, 2
        // processes, 3 texts, 4 images.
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
        // All chain navigation ids pass the id itself to navigateTurtle.
        if (this.desktop != null) {
          this.desktop.navigateTurtle(id);
        }
        return true;
      }if (StringUtil.equals(id, "PKNAVI.END", true)) {
        if (this.desktop != null) {
          this.desktop.navigateTurtle(id);
        }
        return true;
      }if (StringUtil.equals(id, "PKNAVI.PREVIOUS", true)) {
        if (this.desktop != null) {
          this.desktop.navigateTurtle(id);
        }
        return true;
      }if (StringUtil.equals(id, "PKNAVI.NEXT", true)) {
        if (this.desktop != null) {
          this.desktop.navigateTurtle(id);
        }
        return true;
      }if (StringUtil.equals(id, "PKNAVI.PKIDX", true)) {
        if (this.desktop != null) {
          this.desktop.navigateTurtle(id);
        }
        return true;
      }if (StringUtil.equals(id, "EXPLORER.DOUBLECLICK", true)) {
        // Double-click and the Open command both go through doExplorerDoubleClick with the
        // caller's map.
        doExplorerDoubleClick(args);

        return true;
      }if (StringUtil.equals(id, "EXPLORER.OEFFNEN", true)) {
        doExplorerDoubleClick(args);

        return true;
      }if (StringUtil.equals(id, "EXPLORER.CREATEDIR", true)) {
        createDirectoryInExplorer(args);

        return true;
      }if (StringUtil.equals(id, "EXPLORER_UPDATE_SINGLE", true)) {
        // Rebuilds only the tree named by the SUBDIR client property of the source tree; any other
        // source is ignored.
        if (args != null) {
          Object src = args.get("SOURCE");
          if ((src instanceof FileTreeView)) {
            FileTreeView tview = (FileTreeView)src;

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
        // Delete ids per type; the KOPIEREN ids further down reuse the rename methods with true.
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
        showAboutDialog();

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
      // Version-control commands go straight to static methods of the version-control helper
      // class.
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

        // Rebuilds all explorer trees.
        if (FileTreeTabbedPane.getInstance() != null) {
          FileTreeTabbedPane.getInstance().rebuildTrees(null);
        }
        return true;
      }

      // Ids that match no branch return false.
      return false;
    }
  /**
   * Editor only. The web export pane is built once and then shown on the frame on each call.
   */
  private void doWebExport() { 
    if (SelroTia_Version_Mgr.Instance().isEDITOR()==false) return;
    System.out.println("Main_Frame.doWebExport()");
    
    JFrame frame = getFrame();
    if (imageMap == null) {
      imageMap = new ImageMapExportPane();
      imageMap.buildLayout();
    }
    imageMap.showDialog(frame);
  }
 /**
  * The desktop wrappers below do nothing while desktop is null.
  */
 private void openDesktopFileDialog() {
   if (desktop != null) desktop.openFileDialog();
 }
 private void openDesktopProcessDialog() {
   if (desktop != null) desktop.openProcessDialog();
 }
  private void importDesktopFile() {
    if (desktop != null) desktop.importFile();
  }
 private void exportDesktopFile() {
   if (desktop != null) desktop.exportFile();
 }
   
 private void printDesktopDiagram() {
   if (desktop != null) desktop.printDiagram();
 }
  /**
   * Opens the document double-clicked or chosen in the explorer. The path comes from FILE.PATH,
   * else from the File inside a SELOBJ ExplorerTreeNode, else from the explorer's selected
   * directory; a directory path from any source ends the method. The type must be known and have
   * capacity, and a failed open shows a read error with the path in the type's own form.
   */
  void doExplorerDoubleClick(Map optionIn) {
    System.out.println("-----Main_Frame.doExplorerDoubleClick");
    JFrame frame = getFrame();
    if (desktop == null)  return; 

    // The caller's map is passed on to openFile, so options such as PK.INITIAL.SELECT.ELEMENT
    // reach the desktop.
    Map map = (optionIn != null ? optionIn : new HashMap());
    String pathIn = (String) map.get("FILE.PATH");
    if (pathIn == null || pathIn.length()<1) {
      Object selobjObj = map.get("SELOBJ");
      if (selobjObj instanceof ExplorerTreeNode) {
        ExplorerTreeNode inode = (ExplorerTreeNode) selobjObj;
        Object iobj = inode.getUserObject();
        if (iobj instanceof File) {
          pathIn = ((File)iobj).getPath();
        }
      }
    }
    if (pathIn == null || pathIn.length()<1) {
      File focusDir = explorerPane.getSelectedDirectory();
      if (focusDir != null) pathIn = focusDir.getPath();
    }
    if (pathIn == null || pathIn.length()<1) {
      return;
    }
    if ( (new File(pathIn)).isDirectory() ) return;
    int type = SelroTiaUtil.detectTypeFromPath(pathIn);
    if (type < 0) return;
    // ensureEytEnding adjusts the ending before any open.
    String path = SelroTiaUtil.Instance().ensureEytEnding(pathIn);
    if (type == SelroTiaUtil.typeProcessModel) {
      // Uses the same type codes as doNewFile, with 400 for images; the second argument is 0 here
      // and 1 there.
      if (SelroTiaUtil.Instance().hasCapacityForType( 500, 0) == false) {
          return;
      }
      ResultCode result = desktop.openFile(path, map);
      if (ResultCode.isSuccess(result) == false) {
        String path0 = SelroTiaUtil.Instance().buildProcessModelPath(path, null);
        MessageDialogs.showReadError(frame, type, new String[]{path0});
      }
      return;
    }
    if (type == SelroTiaUtil.typeProcessChain ) {
      if (SelroTiaUtil.Instance().hasCapacityForType( 100, 0) == false) {
          return;
      }
      ResultCode result = desktop.openFile(path, map);
      if (ResultCode.isSuccess(result) == false) {
        String path0 = SelroTiaUtil.Instance().buildProcessChainPath(path, null);
        MessageDialogs.showReadError(frame, type, new String[]{path0});
      }
      return;
    }
    if (type == SelroTiaUtil.typeProcess ) {
      if (SelroTiaUtil.Instance().hasCapacityForType( 200, 0) == false) {
          return;
      }
      ResultCode result = desktop.openFile(path, map);
      if (ResultCode.isSuccess(result) == false) {
        String path0 = SelroTiaUtil.Instance().buildProcessPath(path, null);
        MessageDialogs.showReadError(frame, type, new String[]{path0});
      }
      return;
    }
    if (type == SelroTiaUtil.typeText ) {
      if (SelroTiaUtil.Instance().hasCapacityForType( 300, 0) == false) {
          return;
      }
      ResultCode result = desktop.openFile(path, map);
      if (ResultCode.isSuccess(result) == false) {
        String path0 = SelroTiaUtil.Instance().buildTextPath(path, null);
        MessageDialogs.showReadError(frame, type, new String[]{path0});
      }
      return;
    }
    if (type == SelroTiaUtil.typeImage ) {
      if (SelroTiaUtil.Instance().hasCapacityForType( 400, 0) == false) {
          return;
      }
      ResultCode result = desktop.openFile(path, map);
      if (ResultCode.isSuccess(result) == false) {
        String path0 = SelroTiaUtil.Instance().buildImagePath(path, null);
        MessageDialogs.showReadError(frame, type, new String[]{path0});
      }
      return;
    }
    return;
  }
  /**
   * Deletes the selected model file or group through SelroTiaUtil.deleteFileFromExplorer, which
   * reports ISDIRDELETE, PATH and DELETED.PATH in resultMap. A deleted path is removed from
   * version control when it is available. For a single file, its edit info is dropped and, once
   * the user agrees, references to it in models are updated with an empty new path and ISDELETE T.
   */
  private void deleteProcessModel() {
    JFrame frame = getFrame();

    Map optionA = new HashMap();
    optionA.put("EXPLORER", fileTreeView);
    optionA.put("PARENTCOMP", getFrame());
    optionA.put("DESKTOP", desktop);
    optionA.put("ENDING", ".eyt");
    optionA.put("I_ENDING", ".PM");
    optionA.put("DIR", "PROZESSMODELLE");
    optionA.put("TITLE", SelroTiaMsg.Instance().Get("&Loeschen") );
    optionA.put("MSG_LOESCHEN0", SelroTiaMsg.Instance().Get("&Prozessmodell_loeschen?") );
    optionA.put("MSG_LOESCHEN1", SelroTiaMsg.Instance().Get("&Prozessmodellgruppe_loeschen?") );
    optionA.put("MSG_LOESCHEN2", SelroTiaMsg.Instance().Get("&Prozessmodellgruppe_konnte_nicht_geloescht_werden") );
    optionA.put("MSG_LOESCHEN", SelroTiaMsg.Instance().Get("&Prozessmodell_konnte_nicht_geloescht_werden") );
    Map resultMap = new HashMap();
    boolean result = SelroTiaUtil.Instance().deleteFileFromExplorer(optionA, resultMap);
    boolean isDirDeleted = BooleanUtil.booleanValue(resultMap.get("ISDIRDELETE"), false);
    TsProperties props = new TsProperties(resultMap);
    String deleted_path = props.getProperty("PATH", null);
    if (result && TortoiseSvn.isSvnAvailable()) {
      TortoiseSvn.removeFile(deleted_path);
    }
    if (result  && isDirDeleted == false) {
      System.out.println("Prozessmodell_Loeschen_referenzen_update");
      FileEditInfo.removeInfo(deleted_path);
      String[] querybuf = new String[]{SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessmodellen")};
      if (ExplorerChangeManager.getInstance().showQueryDialog(frame, querybuf)==false) return;
      SelroTiaProps.Instance().getProjectDir();
      // busyFlags is reset before the update so a cancel from an earlier run cannot stop this one.
      busyFlags[0] = false;
      String subpath = StringUtil.toString(resultMap.get("DELETED.PATH"), true, "");
      subpath = SelroTiaUtil.Instance().convertFullPathToName(subpath, null);
      Map psuMap = new HashMap();
      psuMap.put("OLD.PATH", subpath);
      psuMap.put("NEW.PATH", "");
      psuMap.put("ISDELETE", "T");
      ExplorerChangeManager.getInstance().showUpdateDialog(SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessmodellen"));
      ExplorerChangeManager.getInstance().updatePmPmReferences(psuMap, busyFlags);
      if (ThreadUtil.firstElementTrue(busyFlags)) return;
    }
  }
  /**
   * Renames a model, or copies it when isCopyMode is set. copyOrRenameFile writes OLD.NAME,
   * OLD.PATH, NEW.NAME and NEW.PATH back into optionA. A copy is added to version control under
   * NEW_PATH, and a rename updates model references once the user agrees.
   */
  private void renameProcessModel(boolean isCopyMode) {
    JFrame frame = getFrame();
    Map optionA = new HashMap();
    optionA.put("EXPLORER", fileTreeView);
    optionA.put("ISKOPIEREN", isCopyMode);
    optionA.put("PARENTCOMP", getFrame());
    optionA.put("DESKTOP", desktop);
    optionA.put("ENDING", ".eyt");
    optionA.put("I_ENDING", ".PM");
    optionA.put("DIR", "PROZESSMODELLE");
    String title = SelroTiaMsg.Instance().Get("&Prozessmodell_umbenennen");
    if (isCopyMode) title = SelroTiaMsg.Instance().Get("&Prozessmodell_kopieren");
    optionA.put("TITLE", title);
    optionA.put("MSG_EXISTS", SelroTiaMsg.Instance().Get("&Prozessmodell_existiert_bereits") );
    optionA.put("MSG_KOPIEREN", SelroTiaMsg.Instance().Get("&Prozessmodell_konnte_nicht_kopiert_werden") );
    optionA.put("MSG_UMBENENNEN", SelroTiaMsg.Instance().Get("&Prozessmodell_konnte_nicht_umbenannt_werden") );
    boolean result = SelroTiaUtil.Instance().copyOrRenameFile(optionA);
    if (result && isCopyMode && result && TortoiseSvn.isSvnAvailable()) {
      TsProperties props = new TsProperties(optionA);
      String new_path = props.getProperty("NEW_PATH", null);
      TortoiseSvn.addFile(new_path);
    }
    
    if (isCopyMode == false && result) {
      System.out.println("Prozess_Umbenennen_referenzen_update");
      String[] querybuf = new String[]{SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessmodellen")};
      if (ExplorerChangeManager.getInstance().showQueryDialog(frame, querybuf) == false) return;
      busyFlags[0] = false;
      String old_name = StringUtil.toString(optionA.get("OLD.NAME"), true, "");
      String old_path = StringUtil.toString(optionA.get("OLD.PATH"), true, "");
      String new_name = StringUtil.toString(optionA.get("NEW.NAME"), true, "");
      String new_path = StringUtil.toString(optionA.get("NEW.PATH"), true, "");
      // Path and name are joined with "/", or the name stands alone at top level: OLD.PATH "A" and
      // OLD.NAME "m1" give "A/m1", and an empty path gives "m1".
      String old_value = (old_path.length()>0) ? old_path + "/" + old_name : old_name;
      String new_value = (new_path.length()>0) ? new_path + "/" + new_name : new_name;
      Map psuMap = new HashMap();
      psuMap.put("OLD.PATH", old_value);
      psuMap.put("NEW.PATH", new_value);
      ExplorerChangeManager.getInstance().showUpdateDialog(SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessmodellen"));
      ExplorerChangeManager.getInstance().updatePmPmReferences(psuMap, busyFlags);
      if (ThreadUtil.firstElementTrue(busyFlags)) return;
    }
  }
  /**
   * Deletes a chain as deleteProcessModel does, then updates references in two steps, models and
   * then related processes. Each step starts with busyFlags false and ends the method when it
   * comes back true.
   */
  private void deleteProcessChain() {
    JFrame frame = getFrame();

    Map optionA = new HashMap();
    optionA.put("EXPLORER", processChainExplorer);
    optionA.put("PARENTCOMP", getFrame());
    optionA.put("DESKTOP", desktop);
    optionA.put("ENDING", ".eyt");
    optionA.put("I_ENDING", ".PK");
    optionA.put("DIR", "PROZESSKETTEN");
    optionA.put("TITLE", SelroTiaMsg.Instance().Get("&Loeschen") );
    optionA.put("MSG_LOESCHEN0", SelroTiaMsg.Instance().Get("&Prozesskette_loeschen?") );
    optionA.put("MSG_LOESCHEN1", SelroTiaMsg.Instance().Get("&Prozesskettengruppe_loeschen?") );
    optionA.put("MSG_LOESCHEN2", SelroTiaMsg.Instance().Get("&Prozesskettengruppe_konnte_nicht_geloescht_werden") );
    optionA.put("MSG_LOESCHEN", SelroTiaMsg.Instance().Get("&Prozesskette_konnte_nicht_geloescht_werden") );
    Map resultMap = new HashMap();
    boolean result = SelroTiaUtil.Instance().deleteFileFromExplorer(optionA, resultMap);
    boolean isDirDeleted = BooleanUtil.booleanValue(resultMap.get("ISDIRDELETE"), false);
    TsProperties props = new TsProperties(resultMap);
    String deleted_path = props.getProperty("PATH", null);
    if (result && TortoiseSvn.isSvnAvailable()) {
      TortoiseSvn.removeFile(deleted_path);
    }
    if (result && isDirDeleted==false) {
      System.out.println("ProzessKette_Loeschen_referenzen_update");
      FileEditInfo.removeInfo(deleted_path);
      String subpath = StringUtil.toString(resultMap.get("DELETED.PATH"), true, "");
      subpath = SelroTiaUtil.Instance().convertFullPathToName(subpath, null);
      // The name is rebuilt as directory "/" base name. A top-level entry has directory ".", which
      // is turned into "", so "c1" becomes "/c1" while "X/c1" stays "X/c1".
      String pathA = File_Util.Instance().getBaseName2(subpath);
      String pathB = File_Util.Instance().getDirName(subpath);
      if (".".equals(pathB)) pathB = "";
      subpath = pathB + "/" + pathA;
      Map psuMap = new HashMap();
      psuMap.put("OLD.PATH", subpath);
      psuMap.put("NEW.PATH", "");
      psuMap.put("ISDELETE", "T");

      String[] querybuf = new String[]{SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessmodellen"),
                                       SelroTiaMsg.Instance().Get("&Referenzen_in_Verwandte_Prozesse")};
      if (ExplorerChangeManager.getInstance().showQueryDialog(frame, querybuf)==false) {
        return;
      }
      //-- update M
      busyFlags[0] = false;
      ExplorerChangeManager.getInstance().showUpdateDialog(SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessmodellen"));
      ExplorerChangeManager.getInstance().updatePmPkReferences(psuMap, busyFlags);
      if (ThreadUtil.firstElementTrue(busyFlags)) return;

      //-- update P
      busyFlags[0] = false;
      ExplorerChangeManager.getInstance().showUpdateDialog(SelroTiaMsg.Instance().Get("&Referenzen_in_Verwandte_Prozesse"));
      ExplorerChangeManager.getInstance().updateVProzesse(psuMap, busyFlags, SelroTiaUtil.typeProcessChain, false);
      if (ThreadUtil.firstElementTrue(busyFlags)) return;
    }
  }
  /**
   * Renames or copies a chain, and does nothing while buildThread is alive. After a rename, the
   * user chooses whether references in models and related processes are updated; the second update
   * passes true, where deleteProcessChain passes false.
   */
  private void renameProcessChain(boolean isCopyMode) {
    System.out.println("Main_Frame.doProzessKetteUmbenennen()");
    if (buildThread != null && buildThread.isAlive()==true) {
      return;
    }
    JFrame frame = getFrame();
    
    Map optionA = new HashMap();
    optionA.put("EXPLORER", processChainExplorer);
    optionA.put("ISKOPIEREN", isCopyMode);
    optionA.put("PARENTCOMP", frame);
    optionA.put("DESKTOP", desktop);
    optionA.put("ENDING", ".eyt");
    optionA.put("I_ENDING", ".PK");
    optionA.put("DIR", "PROZESSKETTEN");
    String title = SelroTiaMsg.Instance().Get("&ProzessKette_umbenennen");
    if (isCopyMode) title = SelroTiaMsg.Instance().Get("&ProzessKette_kopieren");
    optionA.put("TITLE", title);
    optionA.put("MSG_EXISTS", SelroTiaMsg.Instance().Get("&Prozesskette_existiert_bereits") );
    optionA.put("MSG_KOPIEREN", SelroTiaMsg.Instance().Get("&Prozesskette_konnte_nicht_kopiert_werden") );
    optionA.put("MSG_UMBENENNEN", SelroTiaMsg.Instance().Get("&Prozesskette_konnte_nicht_umbenannt_werden") );
    boolean result = SelroTiaUtil.Instance().copyOrRenameFile(optionA);
    if (result && isCopyMode && result && TortoiseSvn.isSvnAvailable()) {
      TsProperties props = new TsProperties(optionA);
      String new_path = props.getProperty("NEW_PATH", null);
      TortoiseSvn.addFile(new_path);
    }
    if (result && isCopyMode==false) {
      System.out.println("ProzessKette_Umbenennen_referenzen_update");
      String old_name = StringUtil.toString(optionA.get("OLD.NAME"), true, "");
      String old_path = StringUtil.toString(optionA.get("OLD.PATH"), true, "");
      String new_name = StringUtil.toString(optionA.get("NEW.NAME"), true, "");
      String new_path = StringUtil.toString(optionA.get("NEW.PATH"), true, "");

      String old_value = (old_path.length()>0) ? old_path + "/" + old_name : old_name;
      String new_value = (new_path.length()>0) ? new_path + "/" + new_name : new_name;

      Map psuMap = new HashMap();
      psuMap.put("OLD.PATH", old_value);
      psuMap.put("NEW.PATH", new_value);

      String[] querybuf = new String[]{SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessmodellen"),
                                       SelroTiaMsg.Instance().Get("&Referenzen_in_Verwandte_Prozesse")};
      if (ExplorerChangeManager.getInstance().showQueryDialog(frame, querybuf)==false) {
        return;
      }
      //-- update M
      busyFlags[0] = false;
      ExplorerChangeManager.getInstance().showUpdateDialog(SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessmodellen"));
      ExplorerChangeManager.getInstance().updatePmPkReferences(psuMap, busyFlags);
      if (ThreadUtil.firstElementTrue(busyFlags)) return;

      //-- update P
      busyFlags[0] = false;
      ExplorerChangeManager.getInstance().showUpdateDialog(SelroTiaMsg.Instance().Get("&Referenzen_in_Verwandte_Prozesse"));
      ExplorerChangeManager.getInstance().updateVProzesse(psuMap, busyFlags, SelroTiaUtil.typeProcessChain, true);
      if (ThreadUtil.firstElementTrue(busyFlags)) {
        return;
      }
    }
  }
  /**
   * Deletes a process, then, once the user agrees, updates references in three steps: models,
   * chains and related processes. Each step resets busyFlags and ends the method when the flag
   * comes back true.
   */
  private void deleteProcess() {
    JFrame frame = getFrame();

    Map optionA = new HashMap();
    optionA.put("EXPLORER", processExplorer);
    optionA.put("PARENTCOMP", getFrame());
    optionA.put("DESKTOP", desktop);
    optionA.put("ENDING", ".eyt");
    optionA.put("I_ENDING", ".P");
    optionA.put("DIR", "PROZESSE");
    optionA.put("TITLE", SelroTiaMsg.Instance().Get("&Loeschen") );
    optionA.put("MSG_LOESCHEN0", SelroTiaMsg.Instance().Get("&Prozess_loeschen?") );
    optionA.put("MSG_LOESCHEN1", SelroTiaMsg.Instance().Get("&Prozessgruppe_loeschen?") );
    optionA.put("MSG_LOESCHEN2", SelroTiaMsg.Instance().Get("&Prozessgruppe_konnte_nicht_geloescht_werden") );
    optionA.put("MSG_LOESCHEN", SelroTiaMsg.Instance().Get("&Prozess_konnte_nicht_geloescht_werden") );
    Map resultMap = new HashMap();
    boolean result = SelroTiaUtil.Instance().deleteFileFromExplorer(optionA, resultMap);
    boolean isDirDeleted = BooleanUtil.booleanValue(resultMap.get("ISDIRDELETE"), false);
    TsProperties props = new TsProperties(resultMap);
    String deleted_path = props.getProperty("PATH", null);
    if (result && TortoiseSvn.isSvnAvailable()) {
      TortoiseSvn.removeFile(deleted_path);
    }
    if (result && isDirDeleted==false) {
      System.out.println("Prozess_Loeschen_Referenzen_update");
      FileEditInfo.removeInfo(deleted_path);

      String[] querybuf = new String[]{SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessmodellen"),
                                       SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessketten"),
                                       SelroTiaMsg.Instance().Get("&Referenzen_in_Verwandte_Prozesse")};
      if (ExplorerChangeManager.getInstance().showQueryDialog(frame, querybuf)==false) return;
      SelroTiaProps.Instance().getProjectDir();
      //-- update M
      busyFlags[0] = false;
      String subpath = StringUtil.toString(resultMap.get("DELETED.PATH"), true, "");
      subpath = SelroTiaUtil.Instance().convertFullPathToName(subpath, null);
      String old_value = subpath;
      String new_value = "";
      Map psuMap = new HashMap();
      psuMap.put("OLD.PATH", old_value);
      psuMap.put("NEW.PATH", new_value);
      psuMap.put("ISDELETE", "T");

      ExplorerChangeManager.getInstance().showUpdateDialog(SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessmodellen"));
      ExplorerChangeManager.getInstance().updatePmPReferences(psuMap, busyFlags);
      if (ThreadUtil.firstElementTrue(busyFlags)) return;
      //-- update K
      busyFlags[0] = false;
      ExplorerChangeManager.getInstance().showUpdateDialog(SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessketten"));
      subpath = StringUtil.toString(resultMap.get("DELETED.PATH"), true, "");
      subpath = SelroTiaUtil.Instance().convertFullPathToName(subpath, null);
      // For chains the directory gets the PROZESSE/ prefix and the name is passed separately. A
      // deleted "G/p1" gives OLD.PATH "PROZESSE/G" and OLD.NAME "p1", and a top-level "p1" gives
      // OLD.PATH "PROZESSE/".
      String pathA = File_Util.Instance().getBaseName2(subpath);
      String pathB = File_Util.Instance().getDirName(subpath);
      if (".".equals(pathB)) pathB = "";
      old_value = StringUtil.insertAt(pathB, "PROZESSE/", 0);
      Map psuMap2 = new HashMap();
      psuMap2.put("OLD.PATH", old_value);
      psuMap2.put("OLD.NAME", pathA);
      psuMap2.put("NEW.PATH", "");
      psuMap2.put("NEW.NAME", "");
      psuMap2.put("ISDELETE", "T");
      ExplorerChangeManager.getInstance().updatePKsAfterRename(psuMap2, busyFlags);
      if (ThreadUtil.firstElementTrue(busyFlags)) return;
      //-- update P
      busyFlags[0] = false;
      ExplorerChangeManager.getInstance().showUpdateDialog(SelroTiaMsg.Instance().Get("&Referenzen_in_Verwandte_Prozesse"));
      subpath = StringUtil.toString(resultMap.get("DELETED.PATH"), true, "");
      subpath = SelroTiaUtil.Instance().convertFullPathToName(subpath, null);
      old_value = subpath;
      new_value = "";
      Map psuMap3 = new HashMap();
      psuMap3.put("OLD.PATH", old_value);
      psuMap3.put("NEW.PATH", new_value);
      psuMap3.put("ISDELETE", "T");
      ExplorerChangeManager.getInstance().updateVProzesse(psuMap3, busyFlags, SelroTiaUtil.typeProcess, false);
      if (ThreadUtil.firstElementTrue(busyFlags)) return;
    }
  }
/**
 * Renames or copies a process. A rename updates models, chains and related processes in that
 * order, with the same stop rule on busyFlags as deleteProcess.
 */
private void renameProcess(boolean isCopy) {
  System.out.println("Main_Frame.doProzessUmbenennen()");
  
  if ((buildThread != null) && (buildThread.isAlive())) {
	return;
  }
  
  JFrame frame = getFrame();
  
  Map data = new HashMap();
  data.put("EXPLORER", processExplorer);
  data.put("ISKOPIEREN", Boolean.valueOf(isCopy));
  data.put("PARENTCOMP", frame);
  data.put("DESKTOP", desktop);
  
  data.put("ENDING", ".eyt");
  data.put("I_ENDING", ".P");
  data.put("DIR", "PROZESSE");
  
  String title = SelroTiaMsg.Instance().Get("&Prozess_umbenennen");
  if (isCopy) {
	title = SelroTiaMsg.Instance().Get("&Prozess_kopieren");
  }
  data.put("TITLE", title);
  
  data.put("MSG_EXISTS", SelroTiaMsg.Instance().Get("&Prozess_existiert_bereits"));
  data.put("MSG_KOPIEREN", SelroTiaMsg.Instance().Get("&Prozess_konnte_nicht_kopiert_werden"));
  data.put("MSG_UMBENENNEN", SelroTiaMsg.Instance().Get("&Prozess_konnte_nicht_umbenannt_werden"));
  
  
  boolean success = SelroTiaUtil.Instance().copyOrRenameFile(data);
  
  
  if (success && isCopy && success && TortoiseSvn.isSvnAvailable()) {
	TsProperties props = new TsProperties(data);
	TortoiseSvn.addFile(props.getProperty("NEW_PATH", null));
  }
  
  
  
  
  if (!isCopy) {
	if (success) {
	  System.out.println("Prozess_Umbenennen_Referenzen_update");
	  
	  String o[] = new String[3];
	  o[0] = SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessmodellen");
	  o[1] = SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessketten");
	  o[2] = SelroTiaMsg.Instance().Get("&Referenzen_in_Verwandte_Prozesse");
	  boolean b1 = ExplorerChangeManager.getInstance().showQueryDialog(frame, o);
	  
	  if (!b1) {
		return;
	  }
	  
	  busyFlags[0] = false;
	  

	  String s1Old = StringUtil.toString(data.get("OLD.NAME"), true, "");

	  String s2Old = StringUtil.toString(data.get("OLD.PATH"), true, "");
	  String s3Old = StringUtil.toString(data.get("NEW.NAME"), true, "");
	  
	  String s4Old = StringUtil.toString(data.get("NEW.PATH"), true, "");
	  
	  String s5Old = (s2Old.length() > 0) ? (s2Old + "/" + s1Old) : s1Old;
	  String s6New = (s4Old.length() > 0) ? (s4Old + "/" + s3Old) : s3Old;
	  
	  
	  Map status = new HashMap();
	  status.put("OLD.PATH", s5Old);
	  status.put("NEW.PATH", s6New);
	  
	  ExplorerChangeManager.getInstance().showUpdateDialog(SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessmodellen"));
	  
	  
	  ExplorerChangeManager.getInstance().updatePmPReferences(status, busyFlags);
	  
	  if (ThreadUtil.firstElementTrue(busyFlags)) {
		return;
	  }
	  
	  
	  busyFlags[0] = false;
	  ExplorerChangeManager.getInstance().showUpdateDialog(SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessketten"));
	  
	  
	  String oldPath = StringUtil.toString(data.get("OLD.PATH"), true, "");
	  
	  String newPath = StringUtil.toString(data.get("NEW.PATH"), true, "");
	  
	  Map status2 = new HashMap();
	  // Chains receive the paths with the PROZESSE/ prefix and the names separately, so OLD.PATH
	  // "G" becomes "PROZESSE/G".
	  status2.put("OLD.PATH", StringUtil.insertAt(oldPath, "PROZESSE/", 0));  //includes Process-Prefix!
	  status2.put("OLD.NAME", StringUtil.toStringOrNull(data.get("OLD.NAME")));    
	  status2.put("NEW.PATH", StringUtil.insertAt(newPath,"PROZESSE/" , 0)); // includes Process-Prefix!
	  status2.put("NEW.NAME", StringUtil.toStringOrNull(data.get("NEW.NAME")));
	  
	  ExplorerChangeManager.getInstance().updatePKsAfterRename(status2, busyFlags);
	  
	  
	  if (ThreadUtil.firstElementTrue(busyFlags)) {
		return;
	  }
	  

	  busyFlags[0] = false;
	  ExplorerChangeManager.getInstance().showUpdateDialog(SelroTiaMsg.Instance().Get("&Referenzen_in_Verwandte_Prozesse"));


	  String s1 = StringUtil.toString(data.get("OLD.NAME"), true, "");

	  String s2 = StringUtil.toString(data.get("OLD.PATH"), true, "");
	  String s3 = StringUtil.toString(data.get("NEW.NAME"), true, "");
	  
	  String s4 = StringUtil.toString(data.get("NEW.PATH"), true, "");
	  
	  String s5 = (s2.length() > 0) ? (s2 + "/" + s1) : s1;
	  String s6 = (s4.length() > 0) ? (s4 + "/" + s3) : s3;
	  
	  
	  Map status3 = new HashMap();
	  status3.put("OLD.PATH", s5);
	  status3.put("NEW.PATH", s6);
	  status = status3;
	  
	  
	  
	  ExplorerChangeManager.getInstance().updateVProzesse(status, busyFlags, SelroTiaUtil.typeProcess, true);


	  if (ThreadUtil.firstElementTrue(busyFlags)) {
		return;
	  }
	  
	}
  }
  

}	// private void renameProcess(boolean isCopy)
/**
 * Deletes a text. For a single file only chain references are updated, with the TEXTE/ prefix on
 * the directory and the base name passed separately, so "G/t1" gives OLD.PATH "TEXTE/G" and
 * OLD.NAME "t1".
 */
private void deleteText() {
  JFrame parentFrame = getFrame();
  
  Map data = new HashMap();
  data.put("EXPLORER", textExplorer);
  data.put("PARENTCOMP", getFrame());
  data.put("DESKTOP", desktop);
  
  data.put("ENDING", ".eyt");
  data.put("I_ENDING", ".T");
  data.put("DIR", "TEXTE");
  
  data.put("TITLE", SelroTiaMsg.Instance().Get("&Loeschen"));
  data.put("MSG_LOESCHEN0", SelroTiaMsg.Instance().Get("&Text_loeschen?"));
  data.put("MSG_LOESCHEN1", SelroTiaMsg.Instance().Get("&Textgruppe_loeschen?"));
  data.put("MSG_LOESCHEN2", SelroTiaMsg.Instance().Get("&Textgruppe_konnte_nicht_geloescht_werden"));
  data.put("MSG_LOESCHEN", SelroTiaMsg.Instance().Get("&Text_konnte_nicht_geloescht_werden"));
  
  
  
  Map data2 = new HashMap();
  
  boolean success = SelroTiaUtil.Instance().deleteFileFromExplorer(data, data2);

  
  boolean isDirDelete = BooleanUtil.booleanValue(data2.get("ISDIRDELETE"), false);
  
  String path = (new TsProperties(data2)).getProperty("PATH", null);

  if (success && TortoiseSvn.isSvnAvailable()) {
	TortoiseSvn.removeFile(path);
  }

  
  
  
  if (success && !isDirDelete) {
	System.out.println("Text_loeschen_referenzen_update");
	
	FileEditInfo.removeInfo(path);

	
	String s = SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessketten");
	
	boolean b1 = ExplorerChangeManager.getInstance().showQueryDialog(parentFrame, s);

	if (!b1) {
	  return;
	}
	
	
	busyFlags[0] = false;
	ExplorerChangeManager.getInstance().showUpdateDialog(SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessketten"));
	

	String deletedPath = StringUtil.toString(data2.get("DELETED.PATH"), true, "");
	
	String relPath = SelroTiaUtil.Instance().convertFullPathToName(deletedPath, null);
	String baseName = File_Util.Instance().getBaseName2(relPath);
	String pathName = File_Util.Instance().getDirName(relPath);
	
	if (".".equals(pathName)) {
	  pathName = "";
	}
	
	pathName = StringUtil.insertAt(pathName, "TEXTE/", 0);  //includes TEXTE-Prefix!
	
	
	Map status4 = new HashMap();


	status4.put("OLD.PATH", pathName);  //includes TEXTE-Prefix!
	 status4.put("OLD.NAME", baseName);
	
	status4.put("NEW.PATH", "");
	status4.put("NEW.NAME", "");
	status4.put("ISDELETE", "T");
	
	
	ExplorerChangeManager.getInstance().updatePKsAfterRename(status4, busyFlags);
	
	if (ThreadUtil.firstElementTrue(busyFlags)) {
	  return;
	}
	
	
  }
  
}	// private void deleteText() {
/**
 * Renames or copies a text; after a rename only chain references are updated, and their paths
 * carry the TEXTE/ prefix.
 */
private void renameText(boolean isCopy) {
  System.out.println("Main_Frame.doTextUmbenennen()");
  
  if ((buildThread != null) && (buildThread.isAlive())) {
	return;
  }
  
  JFrame parentFrame = getFrame();
  
  Map data = new HashMap();
  data.put("EXPLORER", textExplorer);
  data.put("ISKOPIEREN", Boolean.valueOf(isCopy));
  data.put("PARENTCOMP", parentFrame);
  data.put("DESKTOP", desktop);
  
  
  data.put("ENDING", ".eyt");
  data.put("I_ENDING", ".T");
  data.put("DIR", "TEXTE");
  
  String title = SelroTiaMsg.Instance().Get("&Text_umbenennen");
  if (isCopy) {
	title = SelroTiaMsg.Instance().Get("&Text_kopieren");
  }
  data.put("TITLE", title);
  
  
  data.put("MSG_EXISTS", SelroTiaMsg.Instance().Get("&Text_existiert_bereits"));
  data.put("MSG_KOPIEREN", SelroTiaMsg.Instance().Get("&Text_konnte_nicht_kopiert_werden"));
  data.put("MSG_UMBENENNEN", SelroTiaMsg.Instance().Get("&Text_konnte_nicht_umbenannt_werden"));
  
  
  
  boolean success = SelroTiaUtil.Instance().copyOrRenameFile(data);
  

  
  

  if (success && isCopy) {
	// success is true at this point, so the copy is added to version control exactly when version
	// control is available.
	if (success == TortoiseSvn.isSvnAvailable()) {
	  TsProperties props = new TsProperties(data);
	  TortoiseSvn.addFile(props.getProperty("NEW_PATH", null));
	}
  }
  
  

  
  if (success && !isCopy) {
	System.out.println("Text_Umbenennen_referenzen_update");
	
	
	String s = SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessketten");
	boolean b1 = ExplorerChangeManager.getInstance().showQueryDialog(parentFrame, s);
	
	if (!b1) {
	  return;
	}
	
	busyFlags[0] = false;
	String s2 = StringUtil.toString(data.get("OLD.PATH"), true, "");
	String s4 = StringUtil.toString(data.get("NEW.PATH"), true, "");
	
	Map status3 = new HashMap();
	status3.put("OLD.PATH", StringUtil.insertAt(s2, "TEXTE/", 0));  //includes TEXTE-Prefix!
	status3.put("OLD.NAME", StringUtil.toStringOrNull(data.get("OLD.NAME")));
	status3.put("NEW.PATH", StringUtil.insertAt(s4,"TEXTE/" , 0)); // includes TEXTE-Prefix!
	status3.put("NEW.NAME", StringUtil.toStringOrNull(data.get("NEW.NAME")));
	
	
	
	ExplorerChangeManager.getInstance().showUpdateDialog(SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessketten"));
	
	ExplorerChangeManager.getInstance().updatePKsAfterRename(status3, busyFlags);
	
	if (ThreadUtil.firstElementTrue(busyFlags)) {
	  return;
	}
	
	
  }
  
}	// private void renameText(boolean isCopy) {
private void emptyHook() {
  
}
/**
 * Deletes an image entry with REFFILE set. With version control, both PATH and PATH2 from the
 * result are removed. Chain references are then updated with the BILDER/ prefix, in the same way
 * deleteText uses TEXTE/.
 */
private void deleteImage() {
  JFrame parentFrame = getFrame();
  
  Map data = new HashMap();
  data.put("EXPLORER", imageExplorer);
  data.put("PARENTCOMP", getFrame());
  data.put("DESKTOP", desktop);
  
  data.put("ENDING", ".eyt");
  data.put("REFFILE", Boolean.TRUE);
  data.put("I_ENDING", ".B");
  data.put("DIR", "BILDER");
  
  
  data.put("TITLE", SelroTiaMsg.Instance().Get("&Loeschen"));
  data.put("MSG_LOESCHEN0", SelroTiaMsg.Instance().Get("&Bild_loeschen?"));
  data.put("MSG_LOESCHEN1", SelroTiaMsg.Instance().Get("&Bildgruppe_loeschen?"));
  data.put("MSG_LOESCHEN2", SelroTiaMsg.Instance().Get("&Bildgruppe_konnte_nicht_geloescht_werden"));
  data.put("MSG_LOESCHEN", SelroTiaMsg.Instance().Get("&Bild_konnte_nicht_geloescht_werden"));
  
  
  Map data2 = new HashMap();
  
  boolean success = SelroTiaUtil.Instance().deleteFileFromExplorer(data, data2);



  
  boolean isDirDelete = BooleanUtil.booleanValue(data2.get("ISDIRDELETE"), false);
  
  if (success && TortoiseSvn.isSvnAvailable()) {

	TsProperties props = new TsProperties(data2);
	TortoiseSvn.removeFile(props.getProperty("PATH", null));
	TortoiseSvn.removeFile(props.getProperty("PATH2", null));
  }
  
	if (success && !isDirDelete) {
	  System.out.println("Text_loeschen_referenzen_update");
	  



	  String s = SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessketten");
	  boolean b1 = ExplorerChangeManager.getInstance().showQueryDialog(parentFrame, s);
	  
	  if (!b1) {
		return;
	  }
	  
	  
	  busyFlags[0] = false;
	  ExplorerChangeManager.getInstance().showUpdateDialog(SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessketten"));
	  

	  String deletedPath = StringUtil.toString(data2.get("DELETED.PATH"), true, "");
	  
	  String relPath = SelroTiaUtil.Instance().convertFullPathToName(deletedPath, null);
	  String baseName = File_Util.Instance().getBaseName2(relPath);
	  String pathName = File_Util.Instance().getDirName(relPath);
	  
	  if (".".equals(pathName)) {
		pathName = "";
	  }
	  
	  pathName = StringUtil.insertAt(pathName, "BILDER/", 0);  //includes BILDER-Prefix!
	  
	  
	  Map status4 = new HashMap();


	  status4.put("OLD.PATH", pathName);  //includes BILDER-Prefix!
	   status4.put("OLD.NAME", baseName);
	  
	  status4.put("NEW.PATH", "");
	  status4.put("NEW.NAME", "");
	  status4.put("ISDELETE", "T");
	  
	  
	  ExplorerChangeManager.getInstance().updatePKsAfterRename(status4, busyFlags);
	  
	  if (ThreadUtil.firstElementTrue(busyFlags)) {
		return;
	  }
	  
	  
	  




	}




  

}	// private void deleteImage() {
/**
 * Renames or copies an image with REFFILE set. A copy adds both NEW_PATH and NEW_PATH2 to version
 * control, and a rename updates chain references with the BILDER/ prefix.
 */
private void renameImage(boolean isCopy) {
  System.out.println("Main_Frame.doBildUmbenennen()");
  
  if ((buildThread != null) && (buildThread.isAlive())) {
	return;
  }
  
  JFrame parentFrame = getFrame();
  
  Map data = new HashMap();
  data.put("EXPLORER", imageExplorer);
  data.put("ISKOPIEREN", Boolean.valueOf(isCopy));
  data.put("PARENTCOMP", parentFrame);
  data.put("DESKTOP", desktop);
  
  
  data.put("ENDING", ".eyt");
  data.put("REFFILE", Boolean.TRUE);
  data.put("I_ENDING", ".B");
  data.put("DIR", "BILDER");
  
  String title = SelroTiaMsg.Instance().Get("&Bild_umbenennen");
  if (isCopy) {
	title = SelroTiaMsg.Instance().Get("&Bild_kopieren");
  }
  data.put("TITLE", title);
  
  
  data.put("MSG_EXISTS", SelroTiaMsg.Instance().Get("&Bild_existiert_bereits"));
  data.put("MSG_KOPIEREN", SelroTiaMsg.Instance().Get("&Bild_konnte_nicht_kopiert_werden"));
  data.put("MSG_UMBENENNEN", SelroTiaMsg.Instance().Get("&Bild_konnte_nicht_umbenannt_werden"));
  
  
  
  boolean success = SelroTiaUtil.Instance().copyOrRenameFile(data);
  

  
  

  if (success && isCopy && success && TortoiseSvn.isSvnAvailable()) {
	TsProperties props = new TsProperties(data);
	TortoiseSvn.addFile(props.getProperty("NEW_PATH", null));
	TortoiseSvn.addFile(props.getProperty("NEW_PATH2", null));
	
  }
  
  
  
  if (!isCopy) {
	if (success) {
	  System.out.println("Bild_Umbenennen_referenzen_update");
	  
	  
	  
	  String s = SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessketten");
	  boolean b1 = ExplorerChangeManager.getInstance().showQueryDialog(parentFrame, s);
	  
	  if (!b1) {
		return;
	  }
	  
	  busyFlags[0] = false;
	  

	  String s2 = StringUtil.toString(data.get("OLD.PATH"), true, "");
	  
	  String s4 = StringUtil.toString(data.get("NEW.PATH"), true, "");
	  
	  
	  Map status2 = new HashMap();
	  status2.put("OLD.PATH", StringUtil.insertAt(s2, "BILDER/", 0));  //includes BILDER-Prefix!
	  status2.put("OLD.NAME", StringUtil.toStringOrNull(data.get("OLD.NAME")));
	  status2.put("NEW.PATH", StringUtil.insertAt(s4,"BILDER/" , 0)); // includes BILDER-Prefix!
	  status2.put("NEW.NAME", StringUtil.toStringOrNull(data.get("NEW.NAME")));
	  
	  ExplorerChangeManager.getInstance().showUpdateDialog(SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessketten"));
	  
	  
	  ExplorerChangeManager.getInstance().updatePKsAfterRename(status2, busyFlags);
	  
	  if (ThreadUtil.firstElementTrue(busyFlags)) {
		return;
	  }
	  

	}
  }
  
}	// private void renameImage(boolean isCopy) {
/**
 * clearDesktop pastes, lockDesktop copies and unlockDesktop cuts; check maps Einfuegen, Kopieren
 * and Ausschneiden to these methods.
 */
private void clearDesktop() {
  if (desktop != null) {
	desktop.pasteFromClipboard(null);
  }
}
private void lockDesktop() {
  if (desktop != null) {
	desktop.copySelection(true);
  }
}
private void unlockDesktop() {
  if (desktop != null) {
	desktop.cutSelection(true);
  }
}
@Override
public void windowActivated(WindowEvent e) {
}
@Override
public void windowClosed(WindowEvent e) {
}
/**
 * Closing the frame does nothing by itself because run1 sets DO_NOTHING_ON_CLOSE; this method
 * hands the request to openHelp.
 */
@Override
public void windowClosing(WindowEvent e) {
  openHelp();
}
@Override
public void windowDeactivated(WindowEvent e) {
}
@Override
public void windowDeiconified(WindowEvent e) {
}
@Override
public void windowIconified(WindowEvent e) {
}
@Override
public void windowOpened(WindowEvent e) {
  if ((e != null)  &&  e.getSource() == mainWindow  &&  !SelroTia_Version_Mgr.Instance().isReadOnly()) {
  }
}
  
  /**
   * Returns <project>/cfg/DB.ini when it exists as a readable regular file, else null; project /p
   * gives /p/cfg/DB.ini.
   */
  public String getDbIniPath() {
    SelroTiaIniFile.getInstance();
	String sProjektVerzeichnis = SelroTiaProps.Instance().getProjectDir();
	String filename = sProjektVerzeichnis +  "/cfg/DB.ini";
	File fDbIni = new File(filename);
	if (!fDbIni.exists()
		|| !fDbIni.isFile()
		|| !fDbIni.canRead()) {
	  filename = null;
	}
	return filename;
  }
/**
 * Menu policies are reset and reapplied on every call, even when the method returns early. A login
 * starts only in the database editor build and only while no connection exists, on a daemon thread
 * named dblogin.
 */
private void startDbLogin(Map status) {
  MenuItemPolicies.getInstance().resetPolicies();
  MenuItemPolicies.getInstance().applyPolicies();
  EtConfig.getEtDbVers();
  if (!EtConfig.getEtDbVers()) return;
  if (!SelroTia_Version_Mgr.Instance().isEDITOR()) return;
  JFrame frame = getFrame();
  if (dbConnection == null) {
		DbConnectTask dlt = new DbConnectTask(this, frame);
		Thread t = new Thread(dlt);
		t.setName("dblogin");
		t.setDaemon(true);
		t.start();
	  
  }
}
public void refreshDatabase() {
  if (!EtConfig.getEtDbVers()) return;
  if (!SelroTia_Version_Mgr.Instance().isEDITOR()) return;
  if (menuBar != null) {
	menuBar.updateDbItems();
  }
}
public boolean isDbActive() {
  if (!EtConfig.getEtDbVers()) return false;
  if (!SelroTia_Version_Mgr.Instance().isEDITOR()) return false;
  return dbEnabled;
}
/**
 * True only when the database is active and a connection object is held; whether that connection
 * still answers is what checkDbConnection tests.
 */
public boolean isDbConnected() {
  if (!EtConfig.getEtDbVers()) return false;
  if (!SelroTia_Version_Mgr.Instance().isEDITOR()) return false;
  return isDbActive() && (dbConnection != null);
}
/**
 * A connection counts as live when checkAlive returns the string "true". Any other answer is
 * shown, when displayError is set, as the parameter of the connection error on the topmost window
 * owned by the frame.
 */
public boolean checkDbConnection(boolean displayError) {
  if (!EtConfig.getEtDbVers()) return false;
  if (!SelroTia_Version_Mgr.Instance().isEDITOR()) return false;
  if (!dbEnabled) {
	return false;
  }
  if (dbConnection == null) {
	return false;
  }
  
  boolean result = false;
  String alive = dbConnection.checkAlive();
  result = StringUtil.equals(alive, "true", true);
  
  if (!result) {
	if (displayError) {
	  String s = SelroTiaMsg.Instance().Get("&error.Datenbank_Verbindung");
	  
	  String textParameters[] = new String[1];
	  textParameters[0] = alive;
	  
	  MessageDialogs.showLogMessage(WindowUtil.getTopmostOwnedWindow((Component)getFrame()),
									s, textParameters);
	}
	result = false;
  }
  
  return result;
}
/**
 * Keeps the connection only while its base directory is the same file as the current cfg
 * directory. Otherwise a live connection is disconnected and the field is cleared. changeProject
 * calls this right after setProjectDir.
 */
private void dropStaleDbConnection() {
  if (!EtConfig.getEtDbVers()) return;
  if (!SelroTia_Version_Mgr.Instance().isEDITOR()) return;
  
  if (dbConnection != null) {
	String cfgDir = SelroTiaProps.Instance().getCfgDir();
	String baseDir = dbConnection.getBaseDir();
	if (!File_Util.Instance().isSameFile(cfgDir, baseDir)) {
	  if (StringUtil.equals(dbConnection.checkAlive(), "true", true)) {
		dbConnection.disconnect();
	  }
	  dbConnection = null;
	}
  }
}
public SelroTia_DB_Connect getDbConnection() {
  if (!EtConfig.getEtDbVers()) return null;
  if (!SelroTia_Version_Mgr.Instance().isEDITOR()) return null;
  return dbConnection;
}
/**
 * One progress dialog serves all background jobs. The first call creates it with TEXT set, and
 * later calls only change the text and refresh it.
 */
private void showTextDialog(String text) {
  if (ippDialog == null) {
	ippDialog = ProgressDialog.createDialog(getFrame());
	
	Map opt = ProgressDialog.createOptions();
	opt.put("TEXT", text);
	
	ippDialog.setOptions(opt);
	ippDialog.initDialog();
	ippDialog.pack();
  } else {
	ippDialog.setText(text);
	ippDialog.refresh();
  }
}
   /** Konfigurationswerte aktualisieren */
   private void updateConfig() {
      // Order matters here: the progress dialog is prepared before the thread starts, the thread
      // runs as daemon aktualisieren_cfg, and the dialog is shown and then hidden again. A cancel
      // reported afterwards sets busyFlags[0].
      JFrame parent = getFrame();
      // Wenn ein Hintergrundthread arbeitet, keine neuen Aktionen zulassen.
      if (backgroundThread != null && backgroundThread.isAlive()) {
         return;
      }

      // Nur mit gueltigem Projekt- und Konfigurationsverzeichnis.
      SelroTiaProps.Instance().getProjectDir();
      boolean project_dir_valid = SelroTiaProps.Instance().isProjectDirValid();
      if (!project_dir_valid) {
         return;
      }
      String dir = SelroTiaProps.Instance().getCfgDir();
      boolean dirok_b = File_Util.Instance().isReadableDirectory(dir);
      if (!dirok_b ) {
         return;
      }

      String[] msgs = { SelroTiaMsg.Instance().Get("&Datei.Konfiguration_aktualisieren?") };
      ImageIcon icon = ImageMgr.Instance().getImageIcon("/selrotia/images/Refresh.gif");
      int options = JOptionPane.YES_NO_OPTION;
      int type = JOptionPane.QUESTION_MESSAGE;
      String title = GuiMessages.getInstance().Get("&Query");
      if (JOptionPane.showConfirmDialog(parent, msgs, title, options, type, icon) != JOptionPane.YES_OPTION) {
         return;
      }

      ConfigReloadTask runner;

      String title_text = SelroTiaMsg.Instance().Get("&Datei.Konfiguration_aktualisieren") + "...";
      showTextDialog(title_text);
      runner = new ConfigReloadTask(this);
      // Die Aktualisierung in einem eigenen Thread ausfuehren...
      backgroundThread = new Thread(runner);
      backgroundThread.setName("aktualisieren_cfg");
      backgroundThread.setDaemon(true);
      backgroundThread.start();
      ippDialog.setVisible(true);
      ippDialog.setVisible(false);
      if (ippDialog.isCanceled()) {
         busyFlags[0] = true ;
      }
   }
   /** Verzeichnis mit Projekt auswaehlen.
    */
   private boolean selectProject() {
      // The chooser is built once, accepts only directories and starts at the current project or,
      // without one, the MyDocuments folder. With a parent frame, its bounds are 40% of the
      // screen, centered on the frame and clipped to the screen. Cancel returns true, and a chosen
      // directory goes to changeProject.
      System.out.println("-----selrotia.Main_Frame.doProjektAuswahl");

      String aktProjektVz = SelroTiaProps.Instance().getProjectDir();
      JFrame parent = getFrame();

      if (projectDirChooser == null) {
         projectDirChooser = PathFileChooser.createFileChooser(ProjectFileChooser.class, true);
         AllDirectoriesFilter filter = new AllDirectoriesFilter() ;
         projectDirChooser.setAcceptAllFileFilterUsed(false);
         projectDirChooser.addChoosableFileFilter(filter);

         File w_file = null;
         String str1;
         if (aktProjektVz != null && aktProjektVz.length() > 0) {
            str1 = aktProjektVz;
         } else {
            str1 = Win_SpecialFolders.getFolderPath("MyDocuments", ".");
         }
         w_file = new File(str1);
         projectDirChooser.setSelectedFile(w_file);
         projectDirChooser.ensureFileIsVisible(w_file);

         if (parent != null) {
            Dimension sf_dim = WindowUtil.getFractionOfScreenSize(null, 0.4, 0.4);
            projectDirChooser.dialogBounds = new Rectangle(sf_dim);
            Rectangle parent_bnds = parent.getBounds();
            projectDirChooser.dialogBounds = Geom_Util.centerRectangle(projectDirChooser.dialogBounds, parent_bnds);
            projectDirChooser.dialogBounds = WindowUtil.clipToScreen(projectDirChooser.dialogBounds);
         }
      }

      String title1 = GuiMessages.getInstance().Get("&Verzeichnis_auswaehlen");
      if (projectDirChooser.showDialog(parent, title1) != JFileChooser.APPROVE_OPTION) {
         return true;
      }

      File selDir_file = projectDirChooser.getSelectedFile();
      System.out.println("Main_Frame.doProjektAuswahl selDir=" + selDir_file);
      if (selDir_file == null) {
         // Kein Projekt ausgewaehlt.
         return true;
      }
      String new_project_path = File_Util.Instance().getCanonicalPath2(selDir_file, true, 0);
      return(changeProject(new_project_path));
   }
   /** Nachbearbeitung im Event-Thread anstossen. */
   public void projectChanged2(String new_project_path) {
      // Ignores the path and only posts a NoOpTask to the event queue.
      SwingUtilities.invokeLater(new NoOpTask(this));
   }
   /** Projektwechsel ausfuehren. */
   public boolean changeProject(String new_project_path) {
      // Returns false for an empty path, an invalid project directory, or frames with unsaved
      // changes. Choosing the current project again returns true without switching; that
      // comparison uses StringUtil.equals after converting to canonical form and removing a
      // trailing '/'.
      if (new_project_path == null || new_project_path.length() < 1 ) {
         return false;
      }

      String old_project_path = SelroTiaProps.Instance().getProjectDir();
      System.out.println("Main_Frame.doProjektAuswahl() old=" + old_project_path + ", new=" + new_project_path);
      new_project_path = StringUtil.trimTrailingCharDefault(File_Util.Instance().getCanonicalPath(new_project_path, false, 0), '/');
      boolean eq_path = (old_project_path != null && old_project_path.length() > 0 && StringUtil.equals(old_project_path, new_project_path, true));
      if (eq_path) {
         // Das aktuelle Projekt wurde erneut ausgewaehlt.
         return (true);
      }
      System.out.println("---new_project_path=" + new_project_path);

      // Handelt es sich um ein gueltiges Projekt-Verzeichnis?
      String app_name = SelroTiaMsg.Instance().Get("&AppName");
      String capacity_dir = null;
      JFrame parent = getFrame();
      boolean b_project_dir_valid = SelroTiaUtil.Instance().checkProjectDir(new_project_path, parent, capacity_dir, app_name);

      if (!b_project_dir_valid) {
         return(false);
      }

      // Frames are closed first; hasModifiedFrames then decides whether the switch may go on, and
      // the message explains why it cannot.
      if (desktop != null) {
         desktop.closeAllFrames(false);
      }
      if (desktop != null) {
         if (desktop.hasModifiedFrames()) {
            String[] msgs = new String[] {
               /*(0) 000*/  SelroTiaMsg.Instance().Get("&Einige_Fenster_enthalten_nicht_gespeicherte_Aenderungen"),
               /*(1) 000*/  SelroTiaMsg.Instance().Get("&Projektwechsel_kann_deshalb_nicht_ausgefuehrt_werden"),
            };
            MessageDialogs.showInfo(getFrame(), msgs);
            return(false);
         }
         desktop.closeAllFrames(false);
      }

      // Recent-projects history: items whose text equals the new canonical path are removed, the
      // new item goes to index 0, and items beyond I_PROJEKTHISTORY are cut from the end. With 10
      // items and a new path, the resulting 11 are cut back to 10 by dropping the oldest.
      if (recentProjectsMenu != null) {
         String other = File_Util.Instance().getCanonicalPath(new_project_path, true, 0);
         boolean equal_b = false;
         JMenuItem menuItem = new JMenuItem(other);
         menuItem.setActionCommand("PROJECTHISTORY");
         menuItem.addActionListener(this);
         // Wenn das Projektverzeichnis schon enthalten ist, dann soll
         // es am Anfang in der History wieder erscheinen.
         IntList del_pos = new IntList();
         int cnt = recentProjectsMenu.getItemCount();
         for (int ii=0; ii<cnt; ii++) {
            JMenuItem recentProjectsMenu_item = recentProjectsMenu.getItem(ii);
            String menuText = recentProjectsMenu_item.getText();
            equal_b = StringUtil.equals(menuText, other, true);
            if (equal_b) {
               del_pos.add(ii);
            }
         }
         int del_cnt = 0;
         for (int di=0, dmax=del_pos.size(); di<dmax; di++) {
            int del = del_pos.get(di) - del_cnt;
            recentProjectsMenu.remove(del);
         }

         cnt = recentProjectsMenu.getItemCount();
         recentProjectsMenu.insert(menuItem, 0);

         // Die Anzahl der History-Eintraege muss begrenzt sein.
         cnt = recentProjectsMenu.getItemCount();
         if (cnt > I_PROJEKTHISTORY) {
            for (int ii=0, max=cnt-I_PROJEKTHISTORY; ii<max; ii++) {
               recentProjectsMenu.remove(recentProjectsMenu.getItemCount() - 1);
            }
            cnt = recentProjectsMenu.getItemCount();
         }
      }

      // Einstellungen der Grafik-Toolbar sichern.
      GraphToolBar diag = (GraphToolBar)SelroTiaProps.Instance().getRawValue("GRAPH.TOOLBAR");
      // The toolbar settings are saved while the old project is still set.
      if (diag != null) {
         diag.saveSettings();
      }

      // Properties aktualisieren
      SelroTiaProps.Instance().setProjectDir(new_project_path);

      // The stale-connection check runs after the new directory is stored and before PostLoadTask
      // is posted; the explorer switches to its first tab.
      dropStaleDbConnection();

      if (explorerPane != null) {
         explorerPane.setSelectedIndex(0);
      }
      SwingUtilities.invokeLater(new PostLoadTask(this));

      return(true);
   }
   /**
    * Opens the file named by the PROJECTPROPS value ONPROJECTCHANGE.OPENFILE after
    * EytFiles.ensureEytExtension, relative to the project directory, so value v in project /p
    * opens /p/ plus the result. ONPROJECTCHANGE.OPENFILE.MAX (default true) is passed as
    * IFRAME.SET_MAXIMUM.
    */
   void openOnProjectChange() {
      SelroTiaDesktopPane dd = getView();
      if (dd == null) {
         return;
      }
      final String propName_open = "ONPROJECTCHANGE.OPENFILE";
      final String propName_max = "ONPROJECTCHANGE.OPENFILE.MAX";
      String onproject_open = SelroTiaProps.Instance().getString("PROJECTPROPS", propName_open, null);
      if (onproject_open == null || onproject_open.length() < 1) {
         return;
      }
      String onproject_fname = EytFiles.ensureEytExtension(onproject_open);
      String project_dir = SelroTiaProps.Instance().getProjectDir();
      String fn_path = project_dir + "/" + onproject_fname;

      // Fenster maximiert oder normal.
      boolean b_onproject_max = SelroTiaProps.Instance().getBooleanProperty("PROJECTPROPS", propName_max, true);

      Map<String,String> cfg_map = new HashMap<String, String>();
      cfg_map.put("IFRAME.SET_MAXIMUM", BooleanUtil.toString(b_onproject_max));

      dd.openFile(fn_path, cfg_map);
   }
   /** Anzeige des Explorers einstellen. */
   void applyExplorerVisibility() {
      // Hiding the explorer through the PROJECTPROPS value ONPROJECTCHANGE.HIDEEXPLORER removes
      // the left component, sets the divider size to 0 and disables the EXPLORER menu. Otherwise
      // the explorer is restored with divider size 9, one more than the 8 that init uses.
      if (splitPane == null) {
         return;
      }
      final String propName_hide_explorer = "ONPROJECTCHANGE.HIDEEXPLORER";
      String hide_explorer_str = SelroTiaProps.Instance().getString("PROJECTPROPS", propName_hide_explorer, null);
      boolean hide_explorer_b = BooleanUtil.booleanValue(hide_explorer_str, false);
      Component left_pane = (hide_explorer_b ? null : explorerPane);
      splitPane.setLeftComponent(left_pane);
      splitPane.setDividerSize((hide_explorer_b ? 0 : 9));

      MainMenuFactory menus = menuBar;
      if (menus != null) {
         JMenu me_ex = menus.getTopMenu("EXPLORER");
         if (me_ex != null) {
            me_ex.setEnabled(!hide_explorer_b);
         }
      }
   }
   private void doNOOP() {
   }
   /** Dialog fuer die Rendering-Einstellungen anzeigen. */
   private void showRenderingPane() {
      // The dialog is created and shown on the parent once. Each call loads the current panel
      // rendering hints, shows the window and, when the user approves, stores the hints object
      // back and refreshes all frames.
      System.out.println("Main_Frame.showRenderingPane()");

      String str1 = null;

      if (rendering == null) {
         rendering = new SelroTia_RenderingHints_Dlg();
         rendering.setTitleText(str1);
         rendering.initPanel();
         JFrame parent = getFrame();
         rendering.showDialog((Component)parent);
      }

      RenderingHints rhs = SelroTia_RenderingHints.Instance().getPanelViewRenderingHints();
      rendering.applyRenderingHints(rhs);
      rendering.showWindow();
      boolean approved = rendering.isApproved();
      if (approved) {
         SelroTia_RenderingHints.Instance().setPanelViewRenderingHints(rhs);
         SelroTiaDesktopPane dd = getView();
         if (dd != null) {
            dd.refreshAllFrames();
         }
      }
   }
   /** Import der Konfigurationsdaten aus der DB. */
   private void importConfigFromDb() {
      // Needs capacity for all types, a connection that answers "true", and the user's consent. A
      // lock file named selrotia_db_import.tmp next to DB.ini, whose directory must be writable,
      // guards the import; without a readable DB.ini no lock is taken, so the in-use message
      // appears. The lock array goes to DbImportTask, which runs on daemon thread db_import behind
      // the progress dialog.
      System.out.println("-----Main_Frame.doImport_Konfiguration_DB.doDBImport");
      JComponent componentA = (desktop != null ? desktop.getComponent() : null);

      boolean has_capacity = SelroTiaUtil.Instance().hasCapacityForAllTypes();
      if (!has_capacity) {
         return;
      }

      if (dbConnection == null) {
         return;
      }

      String status = dbConnection.checkAlive();
      boolean alive = StringUtil.equals(status, "true", true);
      if (!alive) {
         MessageDialogs.showInvalidInput(componentA, SelroTiaMsg.Instance().Get("&error.Datenbank_Verbindung"), status);
         return;
      }

      JFrame parent = getFrame();
      String[] msgs = new String[] {
         SelroTiaMsg.Instance().Get("&Datei.Konfiguration_DB_importieren?")
      };
      if (MessageDialogs.askConfirm(parent, null, null, 3, msgs) != JOptionPane.YES_OPTION) {
         return;
      }

      /** tmp-File for locking of the entire process. */
      SingleInstanceLock[] singl_a = new SingleInstanceLock[1];
      String configNm_a = getDbIniPath();
      if (configNm_a != null && configNm_a.length() > 0) {
         String parent_a = new File(configNm_a).getParent();
         File parent_d = new File(parent_a);
         if (parent_d.exists() && parent_d.canWrite()) {
            singl_a[0] = FileLockFactory.acquireLock(parent_a + "/selrotia_db_import.tmp");
         }
      }

      // Ist die Sperre bereits von einer anderen Applikation belegt?
      boolean prevents_import = singl_a[0] == null;
      if (prevents_import) {
         MessageDialogs.showInfo(getFrame(), SelroTiaMsg.Instance().Get("&info.DB_Import_ist_von_anderer_Applikation_belegt"));
         return;
      }

      String host = NetUtil.getLocalHostName();
      String userName = System.getProperty("user.name");

      DbLogger.getInstance().log("DB_Import: host=" + host + ", user=" + userName);

      // Wenn ein Hintergrundthread arbeitet, keine neuen Aktionen zulassen.
      if (backgroundThread != null && backgroundThread.isAlive()) {
         return;
      }

      DbImportTask runner;

      String txt_a = SelroTiaMsg.Instance().Get("&Datei.DB_Import") + "...";
      showTextDialog(txt_a);
      runner = new DbImportTask(this, singl_a);
      // Den Import in einem eigenen Thread ausfuehren...
      backgroundThread = new Thread(runner);
      backgroundThread.setName("db_import");
      backgroundThread.setDaemon(true);
      backgroundThread.start();
      ippDialog.setVisible(true);
      ippDialog.setVisible(false);
      if (ippDialog.isCanceled()) {
         busyFlags[0] = true ;
      }
   }
   /** Audit-Export in die DB. */
   private void runAuditExport() {
      // Passt die DB-Version?
      boolean vers_ok = EtConfig.getEtDbVers();
      if (!vers_ok) {
         return;
      }
      // Kein Export durch den VIEWER
      boolean is_Editor = SelroTia_Version_Mgr.Instance().isEDITOR();
      if (!is_Editor) {
         return;
      }

      boolean use_db = AuditExport.getInstance().isUseDatabase();

      // Settings are loaded before each execute; the return code is only printed.
      AuditExport.getInstance().loadSettings();
      int ret = AuditExport.getInstance().execute(desktop);
      System.out.println("doAuditExportDB: ret=" + ret);
   }
   /** Suchen */
   private void doSearch() {
      // The search pane is built once, so its tab set (with the references tab dropped in the
      // viewer) is fixed by the build type at that time.
      boolean viewer = SelroTia_Version_Mgr.Instance().isViewer();
      System.out.println("Main_Frame.do_Search()");
      JFrame parent = getFrame();
      if (aktPane_dsp == null) {
         aktPane_dsp = new SearchPane();
         boolean contentsTab = true;
         boolean refsTab = true;
         boolean dbTab = true;
         boolean attributTab = true;
         if (viewer) {
            refsTab = false;
            dbTab = true;
         }
         aktPane_dsp.buildTabs(contentsTab, refsTab, dbTab, attributTab);
      }
      aktPane_dsp.showFrame(parent);
   }
   /** Prozess-Analyse */
   private void showProcessAnalysis() {
      System.out.println("Main_Frame.doProzessAnalyse");
      JFrame parent = getFrame();

      // Built on first use and shown again on later calls; getProcessAnalysis and
      // getProcessAnalyser return it.
      if (aktPane_pan == null) {
         aktPane_pan = new ProzessAnalyseTabPane();
         aktPane_pan.buildUi();
      }

      aktPane_pan.show(parent);
   }
   public ProzessAnalyseTabPane getProcessAnalysis() { return aktPane_pan; }
   /** Vollstaendigkeitspruefung anzeigen. */
   private void runCompletenessCheck() {
      boolean is_Editor = SelroTia_Version_Mgr.Instance().isEDITOR();
      if (!is_Editor) {
         return;
      }
      // Needs the editor build and the PROJECTPROPS value VSTKP not false (default true); the pane
      // is built once.
      boolean vstkp_allow = SelroTiaProps.Instance().getBooleanProperty("PROJECTPROPS", "VSTKP", true);
      if (!vstkp_allow) {
         return;
      }
      System.out.println("-----Main_Frame.doVollstaendigkeitspruefung");
      JFrame parent = getFrame();

      if (aktPane_vsp == null) {
         aktPane_vsp = new VstkpPane();
         aktPane_vsp.buildUi();
      }

      aktPane_vsp.showWindow(parent);
   }
   @Override
   public void componentHidden(ComponentEvent e) {
   }
   @Override
   public void componentMoved(ComponentEvent e) {
   }
   @Override
   public void componentResized(ComponentEvent e) {
   }
   @Override
   public void componentShown(ComponentEvent e) {
      // Each time the frame is shown, a database login is tried (it only runs without a
      // connection), and, when a desktop exists, a DelayedRefreshTask starts on a daemon thread.
      startDbLogin(null);

      if (desktop != null) {
         DelayedRefreshTask runner;
         runner = new DelayedRefreshTask(this);
         Thread threadA = new Thread(runner);
         threadA.setDaemon(true);
         threadA.start();
      }
   }
   private void applyLanguage(String lang) {
      if (lang == null) {
         return;
      }
      // The language is stored even when it matches. The restart notice appears only when it
      // differs from the default locale's language, for example en while the default is de.
      String current_lang = Locale.getDefault().getLanguage();
      if (current_lang == null) {
         return;
      }
      SelroTia_Language.Instance().setLanguage(lang);
      boolean eq = StringUtil.equals(lang, current_lang, false);
      if (eq) {
         return;
      }
      String msg = SelroTiaMsg.Instance().Get("&Language.Aenderung_der_Spracheinstellung_nach_Neustart");
      MessageDialogs.showInfo(getFrame(), msg);
   }
   /**
    * Returns the URI string of the canonical file, with spaces and similar characters
    * percent-encoded by File.toURI, so a file "a b.eyt" ends in "a%20b.eyt". Any failure is
    * printed and null is returned.
    */
   private String fileToUri(File filename_file) {
      String uri_s = null;
      try {
         filename_file = filename_file.getCanonicalFile();
         URI uri_a = filename_file.toURI();
         String uri_s2 = uri_a.toASCIIString();
         String uri_s3 = uri_a.toString();
         URL url_a = uri_a.toURL();
         String url_s2 = url_a.toExternalForm();
         String url_s = url_a.toString();
         String proto = "file:/";
         int proto_len = proto.length();
         String uri_se = uri_s3.substring(proto_len);
         uri_s = uri_s3;
      } catch (Exception ex) {
         System.out.println("ERR_223477942219: " + ex);
      }
      return (uri_s);
   }
   /** Verweise auf Dateien als HTML zusammenstellen.
    */
   private String buildFileLinks(Set<File> file_set, String teml_value, String heading) {
      // Builds an HTML paragraph: the heading in bold and underline, then one line per file from
      // the template, interpolated with NAME (the name form of its path) and URI (from fileToUri).
      // Lines follow the set's iteration order and are separated by StringUtil.LSEP.
      StringBuffer resultSB = new StringBuffer();
      Map<String,String> itemsMM = new HashMap<String, String>();
      String displayName_s;

      resultSB.append(StringUtil.LSEP);
      resultSB.append("<p>");
      resultSB.append(StringUtil.LSEP);
      resultSB.append("<b><u>" + heading + "</u></b><br><br>");
      resultSB.append(StringUtil.LSEP);

      for (File dep_a: file_set) {
         displayName_s = SelroTiaUtil.Instance().convertFullPathToName(dep_a.getPath(), null);
         String uri = fileToUri(dep_a);
         itemsMM.clear();
         itemsMM.put("NAME", displayName_s);
         itemsMM.put("URI", uri);
         String appLink = StringUtil.interpolate(teml_value, itemsMM, "");
         resultSB.append(appLink);
         resultSB.append(StringUtil.LSEP);
      }
      resultSB.append("</p>");
      resultSB.append(StringUtil.LSEP);

      return (resultSB.toString());
   }
   private void doNOOP2() {
   }
   private void doNOOP3() {
   }
   /** Dialog zum Aendern des Fonts anzeigen. */
   private void showFontChange() {
      // Editor only. The dialog is built and opened once, and later calls bring it to the front.
      boolean is_Editor = SelroTia_Version_Mgr.Instance().isEDITOR();
      if (!is_Editor) {
         return;
      }
      System.out.println("Main_Frame.doFontChange()");

      JFrame parent = getFrame();

      if (fontaendern == null) {
         fontaendern = new FontChangeDialog();
         fontaendern.initContent();
         fontaendern.openDialog((Component)parent);
      }

      JInternalFrame aktFrame = desktop != null ? desktop.getSelectedFrame() : null;
      if (aktFrame instanceof EditorDocument) {
         EditorDocument editor = (EditorDocument)aktFrame;
         editor.getFilePath();
      }
      fontaendern.bringToFront();
   }
   /** Subversion-Dialog ueber Reflection laden und anzeigen. */
   private void showSubversionDialog() {
      // The dialog class is loaded by name through ReflectUtil. Status 0 triggers one load
      // attempt, which sets status to -1 first and to 1 only when pack ran with no
      // ReflectUtil.lastError. A missing class, a missing pack or setVisible, or status -1 shows
      // an error; otherwise setVisible(true) is called reflectively.
      boolean is_Editor = SelroTia_Version_Mgr.Instance().isEDITOR();
      if (!is_Editor) {
         return;
      }
      System.out.println("Main_Frame.do_Subversion()");

      JFrame parent = getFrame();
      String title = SelroTiaMsg.Instance().Get("&Subversion.Title");

      String class_n = "de.fit.vc.gui.VCDialog";
      int dispatched_args = 1;
      if (status == 0) {
         status = -1;
         vc = ReflectUtil.newInstance2(class_n, dispatched_args);
         if (vc == null) {
            String msg = SelroTiaMsg.Instance().Get("&Modul_nicht_gefunden");
            MessageDialogs.showMessage(parent, msg);
            return;
         }
         Class<?>[]napmcl = new Class<?>[] { };
         Object[]napmam = new Object[] { };
         boolean npm = ReflectUtil.hasMethodOn(vc, class_n, "pack", napmcl, dispatched_args);
         if (!npm) {
            String msg = SelroTiaMsg.Instance().Get("&Modul_fehlerhaft_unvollstaendig");
            MessageDialogs.showMessage(parent, msg);
            return;
         }
         ReflectUtil.lastError = null;
         ReflectUtil.invokeMethodByName(vc, "pack", napmcl, napmam, dispatched_args);
         if (ReflectUtil.lastError == null) {
            status = 1;
         }
      }
      if (status < 0) {
         String msg = SelroTiaMsg.Instance().Get("&Modul_fehlerhaft_unvollstaendig");
         MessageDialogs.showMessage(parent, msg);
         return;
      }

      Class<?>[] sac = new Class<?>[] { boolean.class };
      Object[] nav = new Object[] { Boolean.TRUE };

      boolean havecall_b = ReflectUtil.hasMethodOn(vc, class_n, "setVisible", sac, dispatched_args);
      if (!havecall_b) {
         String msg = SelroTiaMsg.Instance().Get("&Modul_fehlerhaft_unvollstaendig");
         MessageDialogs.showMessage(parent, msg);
         return;
      }
      ReflectUtil.invokeMethodByName(vc, "setVisible", sac, nav, dispatched_args);
   }
   /** CFG-Editor oeffnen.
    */
   private void openCfgEditor() {
      // Es soll nur eine Instanz des CFGE ueber SelroTia gestartet werden.
      boolean is_Editor = SelroTia_Version_Mgr.Instance().isEDITOR();
      if (!is_Editor) {
         return;
      }
      System.out.println("Main_Frame.do_CFGEditor()");
      // The lock object and exchange monitor are created once, and the open request with the
      // unquoted project path is sent on every call. Only when the lock reports unlocked, and
      // after the system properties and environment are printed, is a new JVM started on
      // CFGE_Frame with -p and the project, -lf when given, and on Unix a cfg.log in the user's
      // home.
      String aktProjekt = SelroTiaProps.Instance().getProjectDir();

      if (cfge_singleter == null) {
         String propName = new StringBuilder().append(ET_Dir.Instance().getLogIniDir2()).append("/").append("cfgeditor.tmp").toString();
         File propfile_f = new File(propName);
         cfge_singleter = new SingleInstanceLock(propfile_f, null);
         cfge_eft = new ExchangeFileMonitor();
      }

      boolean running = cfge_singleter.isLocked();
      System.out.println("cfge_running: " + running);

      // Auftrag an den CFG-Editor.
      TsProperties request = new TsProperties();
      request.putValue("CFGEDITOR", "OPEN");
      request.putValue("PROJECT", aktProjekt);
      cfge_eft.sendRequest(request);

      if (!running) {
         String msg;
         TsProperties sys_prop = new TsProperties(System.getProperties());
         System.out.println("--------");
         msg = sys_prop.toPropertiesString();
         System.out.println(msg);
         System.out.println("--------");
         TsProperties env_prop = new TsProperties(System.getenv());
         msg = env_prop.toPropertiesString();
         System.out.println(msg);
         System.out.println("--------");

         String java_exe_path = OS_Util.Instance().getJavaExePath();
         System.out.println("java_exe_path: " + java_exe_path);

         String class_path_user = System.getProperty("java.class.path", ".");
         String app_home = System.getProperty("user.dir", ".");
         ArrayList<String> start_process_args2 = new ArrayList<String>();
         boolean isWindows = OS_Util.Instance().isWindows();
         boolean isUnix = OS_Util.Instance().isUnix();

         start_process_args2.add(java_exe_path);
         start_process_args2.add("-showversion");
         start_process_args2.add("-Xmx1024m");
         start_process_args2.add("-cp");
         if (isWindows) {
            class_path_user = "\"" + class_path_user + "\"";
         }
         start_process_args2.add(class_path_user);
         start_process_args2.add("selrotia.cfgeditor.CFGE_Frame");
         start_process_args2.add("-p");
         if (isWindows) {
            aktProjekt = "\"" + aktProjekt + "\"";
         }
         start_process_args2.add(aktProjekt);
         String langfile_test = SelroTiaArgs.Instance().getParameterForArg("-lf", null);
         if (langfile_test != null && langfile_test.length() > 0) {
            start_process_args2.add("-lf");
            start_process_args2.add(langfile_test);
         }
         System.out.println("isUnix=" + isUnix);

         if (isUnix) {
            start_process_args2.add("-log");
            start_process_args2.add(System.getProperty("user.home", ".") + "/cfg.log");
         }

         System.out.println("start_process_args2=" + start_process_args2);
         System.out.println("user_dir=" + app_home);
         ProcessBuilder pb = new ProcessBuilder();
         pb.directory(new File(app_home));
         pb.command(start_process_args2);

         CfgEditorProcessRunner runner = new CfgEditorProcessRunner(this, pb, start_process_args2);
         Thread thread = new Thread(runner);
         thread.setName("CFGEDITOR_OPEN");
         thread.setDaemon(true);
         thread.start();
      }
   }
   /** Neues Projekt anlegen und dorthin wechseln. */
   private void createNewProject() {
      // Editor only. Once the new-project dialog is confirmed, all frames are closed,
      // ProjectCreator builds the project under the chosen parent, and on success changeProject
      // switches to it.
      boolean is_Editor = SelroTia_Version_Mgr.Instance().isEDITOR();
      if (!is_Editor) {
         return;
      }
      System.out.println("Main_Frame.doProjektNeu()");

      JFrame parent = getFrame();

      if (aktPane_njp == null) {
         aktPane_njp = new ProjectNewPane();
      }

      boolean doProjektNeu = aktPane_njp.showDialog(parent);
      if (!doProjektNeu) {
         return;
      }
      String newProjDir = aktPane_njp.fieldsChooser.getProjectName();
      String projParentDir = aktPane_njp.fieldsChooser.getParentDir();

      if (desktop != null) {
         desktop.closeAllFrames(false);
      }

      ProjectCreator creator = new ProjectCreator();
      boolean success = creator.createProject(projParentDir, newProjDir, parent, 0 );

      if (success) {
         String new_project_path = creator.getProjectPath();
         changeProject(new_project_path);
      }
   }
	private void showConfigureDialog()
	{
		// The dialog is built and opened once. Each call loads a copy of the current settings and
		// calls closeDialog; unless the dialog was cancelled, its values are merged into
		// ConfigManager and applied, and all explorer trees are rebuilt when a desktop exists.
		final JFrame frame = getFrame();
		if (configureDialog == null)
		{
			configureDialog = new ConfigureDialog();
			configureDialog.buildPanel();
			configureDialog.openDialog(frame);
		}
		TsProperties itsPropx = ConfigManager.getInstance().copySettings();
		configureDialog.importData(itsPropx.toMap());
		configureDialog.closeDialog();
		if (configureDialog.isCancelled()) return;
		System.out.println("-----MainFrame.showConfigureDialog oked");
		Map itsProps = configureDialog.getValues();
		TsProperties configProps = new TsProperties(itsProps);
		ConfigManager.getInstance().mergeSettings(configProps);
		ConfigManager.getInstance().applySettings();
		// inform and reload fileTrees
		final SelroTiaDesktopPane desktop = getView();
		if (desktop != null)
		{
			FileTreeTabbedPane.getInstance().rebuildTrees(null);
		}
	}
	/**
	 * Resolves a template from the classpath under /selrotia/template/, e.g. "Empty_PM.eyt" becomes
	 * "/selrotia/template/Empty_PM.eyt". Returns null when the resource does not exist.
	 */
	public static URL getTemplateUrl(final String keyArg)
	{
		// A null result is cached as well, so a missing template is not looked up again.
		URL u = templateUrls.get(keyArg);
		if (u == null)
		{
			final String urlStr = "/selrotia/template/" + keyArg;
			u = Main_Frame.class.getResource(urlStr);
			templateUrls.put(keyArg, u);
		}
		return u;
	}
	/**
	 * create new Text, Process, Processchain or Processmodel.
	 * 
	 * @param kind
	 *            String one of PM|PK|P|T
	 */
	void doNewFile(final String kind)
	{
		System.out.println("Main_Frame.doNewFile() type: " + kind);
		// Stops without a desktop, a kind, a valid project structure or capacity, or when the
		// desktop refuses more frames; an unknown kind passes these checks and then matches no
		// branch.
		if (desktop == null) return;
		if (kind == null) return;
		// ensure project structure
		if (!SelroTiaUtil.Instance().checkProjectStructure(getFrame())) return;
		// type codes: 500 process model, 100 process chain, 200 process, 300 text
		if (kind.equals("PM"))
		{
			if (!SelroTiaUtil.Instance().hasCapacityForType(500, 1)) return;
		}
		else if (kind.equals("PK"))
		{
			if (!SelroTiaUtil.Instance().hasCapacityForType(100, 1)) return;
		}
		else if (kind.equals("P"))
		{
			if (!SelroTiaUtil.Instance().hasCapacityForType(200, 1)) return;
		}
		else if (kind.equals("T"))
		{
			if (!SelroTiaUtil.Instance().hasCapacityForType(300, 1)) return;
		}
		// check too many frames
		if (!desktop.canOpenMoreFrames(true)) return;
		final JFrame frame = getFrame();
		final String projectDir = SelroTiaProps.Instance().getProjectDir();
		// open filechooser
		if (fileChooser == null)
		{
			// The chooser is built once with a Create button and no accept-all filter. Filters are
			// cleared on each call so only the current kind's .eyt filter shows.
			fileChooser = new FileChooserBase(false);
			fileChooser.showDialog(frame);
			String textCreate = GuiMessages.getInstance().Get("&Create");
			fileChooser.setOkButtonText(textCreate);
			fileChooser.setAcceptAllEnabled(false);
		}
		fileChooser.clearFileFilters();
		if (kind.equals("PM"))
		{
			// prepare filechooser
			String lastPmDir = cache.get("pm_last_dir");
			// The chooser starts in the last directory used for this kind, or else in the
			// project's type directory, with the last name typed.
			if (lastPmDir == null) lastPmDir = projectDir + "/PROZESSMODELLE";
			fileChooser.setCurrentDirectory(lastPmDir);
			String lastPmFileName = cache.get("pm_last_filename");
			if (lastPmFileName == null) lastPmFileName = "";
			fileChooser.setFileNameText(lastPmFileName);
			final String description = SelroTiaMsg.Instance().Get("&Prozessmodell_Datei");
			final String[] extensions = { "eyt" };
			ExtensionFileFilter fileFilter = new ExtensionFileFilter(extensions, description);
			fileChooser.addFileFilter(fileFilter);
			final String dtitle = SelroTiaMsg.Instance().Get("&Datei.Neu") + ": " + SelroTiaMsg.Instance().Get("&Prozessmodell");
			fileChooser.setDialogTitle(dtitle);
			fileChooser.rescan();
			// Dismissing the chooser or leaving the name empty ends the method here.
			if (fileChooser.isDismissed()) return;
			String newFileName0 = StringUtil.toString(fileChooser.getFileNameText(null), true, null);
			if ((newFileName0 == null) || (newFileName0.length() < 1)) return;
			final String newFileName1 = fileChooser.getSelectedPath();
			String newFileName2 = File_Util.Instance().getCanonicalPath(newFileName1, true, 0);
			// The canonical path gets .eyt when it is missing, so /p/PROZESSMODELLE/m1 becomes
			// /p/PROZESSMODELLE/m1.eyt.
			if (!StringUtil.endsWithOptionalCase(newFileName2, ".eyt", true)) newFileName2 = newFileName2 + ".eyt";
			String newFileName = newFileName2;
			boolean isCreated = File_Util.Instance().createDirectory(newFileName, 0);
			boolean isValid = File_Util.Instance().isValidFileName(newFileName);
			// A failed createDirectory or an invalid name shows the locked message. A file outside
			// the model directory is refused with the last directory named.
			if (!isCreated || !isValid)
			{
				MessageDialogs.showLockedMessage(frame, new String[] { newFileName });
			}
			else
			{
				// check is in Type-Directory
				if (!SelroTiaUtil.Instance().isInTypeDir(newFileName, SelroTiaUtil.typeProcessModel))
				{
					MessageDialogs.showInvalidInput(frame, new String[] { newFileName,
							SelroTiaMsg.Instance().Get("&Speichern_nur_innerhalb_Projektstruktur"), lastPmDir });
					return;
				}
				String newDir = File_Util.Instance().getDirName(newFileName);
				// The cache changes only after the checks pass, so a refused path does not become
				// the next default.
				cache.put("pm_last_dir", newDir);
				cache.put("pm_last_filename", newFileName0);
				// get file from template and create eyt
				if (File_Util.Instance().isFile(newFileName))
				{
					// An existing file is replaced only when the overwrite question returns 0.
					if (MessageDialogs.confirmOverwrite(frame, newFileName) != 0) return;
				}
				final URL url = getTemplateUrl("Empty_PM.eyt");
				final File outFile = new File(newFileName);
				// The empty template is copied from the classpath; a failed copy ends the method
				// before the tree rebuild.
				boolean okGet = File_Util.Instance().downloadFile(url, outFile);
				if (!okGet) return;
				// refresh projectTree with new files
				if (FileTreeTabbedPane.getInstance() != null) FileTreeTabbedPane.getInstance().rebuildTrees("PROZESSMODELLE");
				// save emptyfile to eyt
				Graph gra = GraphExportUtil.Instance().importGraph(newFileName, true);
				GraphExportUtil.Instance().exportGraph(gra, newFileName, 0);
				// if version-manager , perhaps must add
				if (TortoiseSvn.isSvnAvailable()) TortoiseSvn.addFile(newFileName);
				final java.util.Map<String, Object> map = new HashMap<String, Object>();
				// The new file is opened with an empty options map.
				desktop.openFile(newFileName, map);
			}
		}
		else if (kind.equals("PK"))
		{
			// prepare filechooser
			String lastPmDir = cache.get("pk_last_dir");
			if (lastPmDir == null) lastPmDir = projectDir + "/PROZESSKETTEN";
			fileChooser.setCurrentDirectory(lastPmDir);
			String lastPmFileName = cache.get("pk_last_filename");
			if (lastPmFileName == null) lastPmFileName = "";
			fileChooser.setFileNameText(lastPmFileName);
			final String description = SelroTiaMsg.Instance().Get("&Prozesskette_Datei");
			final String[] extensions = { "eyt" };
			ExtensionFileFilter fileFilter = new ExtensionFileFilter(extensions, description);
			fileChooser.addFileFilter(fileFilter);
			final String dtitle = SelroTiaMsg.Instance().Get("&Datei.Neu") + ": " + SelroTiaMsg.Instance().Get("&Prozesskette");
			fileChooser.setDialogTitle(dtitle);
			fileChooser.rescan();
			if (fileChooser.isDismissed()) return;
			String newFileName0 = StringUtil.toString(fileChooser.getFileNameText(null), true, null);
			if ((newFileName0 == null) || (newFileName0.length() < 1)) return;
			final String newFileName1 = fileChooser.getSelectedPath();
			String newFileName2 = File_Util.Instance().getCanonicalPath(newFileName1, true, 0);
			if (!StringUtil.endsWithOptionalCase(newFileName2, ".eyt", true)) newFileName2 = newFileName2 + ".eyt";
			String newFileName = newFileName2;
			boolean isCreated = File_Util.Instance().createDirectory(newFileName, 0);
			boolean isValid = File_Util.Instance().isValidFileName(newFileName);
			if (!isCreated || !isValid)
			{
				MessageDialogs.showLockedMessage(frame, new String[] { newFileName });
			}
			else
			{
				// check is in Type-Directory
				if (!SelroTiaUtil.Instance().isInTypeDir(newFileName, SelroTiaUtil.typeProcessChain))
				{
					MessageDialogs.showInvalidInput(frame, new String[] { newFileName,
							SelroTiaMsg.Instance().Get("&Speichern_nur_innerhalb_Projektstruktur"), lastPmDir });
					return;
				}
				String newDir = File_Util.Instance().getDirName(newFileName);
				cache.put("pk_last_dir", newDir);
				cache.put("pk_last_filename", newFileName0);
				// get file from template and create eyt
				if (File_Util.Instance().isFile(newFileName))
				{
					if (MessageDialogs.confirmOverwrite(frame, newFileName) != 0) return;
				}
				final URL url = getTemplateUrl("Empty_PK.eyt");
				final File outFile = new File(newFileName);
				boolean okGet = File_Util.Instance().downloadFile(url, outFile);
				if (!okGet) return;
				// refresh projectTree with new files
				if (FileTreeTabbedPane.getInstance() != null) FileTreeTabbedPane.getInstance().rebuildTrees("PROZESSKETTEN");
				// save emptyfile to eyt
				ProzessKetteIO ix = new ProzessKetteIO();
				// Chains use ProzessKetteIO instead of the graph exporter. A null import skips the
				// rewrite, but the file is still added to version control and opened.
				ix = ix.importObj(newFileName, true, 0);
				if (ix != null) ix.exportXMLObj(newFileName, 0);
				// if version-manager , perhaps must add
				if (TortoiseSvn.isSvnAvailable()) TortoiseSvn.addFile(newFileName);
				final java.util.Map<String, Object> map = new HashMap<String, Object>();
				desktop.openFile(newFileName, map);
			}
		}
		else if (kind.equals("P"))
		{
			// prepare filechooser
			String lastPmDir = cache.get("p_last_dir");
			if (lastPmDir == null) lastPmDir = projectDir + "/PROZESSE";
			fileChooser.setCurrentDirectory(lastPmDir);
			String lastPmFileName = cache.get("p_last_filename");
			if (lastPmFileName == null) lastPmFileName = "";
			fileChooser.setFileNameText(lastPmFileName);
			final String description = SelroTiaMsg.Instance().Get("&Prozess_Datei");
			final String[] extensions = { "eyt" };
			ExtensionFileFilter fileFilter = new ExtensionFileFilter(extensions, description);
			fileChooser.addFileFilter(fileFilter);
			final String dtitle = SelroTiaMsg.Instance().Get("&Datei.Neu") + ": " + SelroTiaMsg.Instance().Get("&Prozess");
			fileChooser.setDialogTitle(dtitle);
			fileChooser.rescan();
			if (fileChooser.isDismissed()) return;
			String newFileName0 = StringUtil.toString(fileChooser.getFileNameText(null), true, null);
			if ((newFileName0 == null) || (newFileName0.length() < 1)) return;
			final String newFileName1 = fileChooser.getSelectedPath();
			String newFileName2 = File_Util.Instance().getCanonicalPath(newFileName1, true, 0);
			if (!StringUtil.endsWithOptionalCase(newFileName2, ".eyt", true)) newFileName2 = newFileName2 + ".eyt";
			String newFileName = newFileName2;
			boolean isCreated = File_Util.Instance().createDirectory(newFileName, 0);
			boolean isValid = File_Util.Instance().isValidFileName(newFileName);
			if (!isCreated || !isValid)
			{
				MessageDialogs.showLockedMessage(frame, new String[] { newFileName });
			}
			else
			{
				// check is in Type-Directory
				if (!SelroTiaUtil.Instance().isInTypeDir(newFileName, SelroTiaUtil.typeProcess))
				{
					MessageDialogs.showInvalidInput(frame, new String[] { newFileName,
							SelroTiaMsg.Instance().Get("&Speichern_nur_innerhalb_Projektstruktur"), lastPmDir });
					return;
				}
				String newDir = File_Util.Instance().getDirName(newFileName);
				cache.put("p_last_dir", newDir);
				cache.put("p_last_filename", newFileName0);
				// get file from template and create eyt
				if (File_Util.Instance().isFile(newFileName))
				{
					if (MessageDialogs.confirmOverwrite(frame, newFileName) != 0) return;
				}
				final URL url = getTemplateUrl("Empty_P.eyt");
				final File outFile = new File(newFileName);
				boolean okGet = File_Util.Instance().downloadFile(url, outFile);
				if (!okGet) return;
				// refresh projectTree with new files
				if (FileTreeTabbedPane.getInstance() != null) FileTreeTabbedPane.getInstance().rebuildTrees("PROZESSE");
				// save emptyfile to eyt
				Graph gra = GraphExportUtil.Instance().importGraph(newFileName, true);
				GraphExportUtil.Instance().exportGraph(gra, newFileName, 0);
				// if version-manager , perhaps must add
				if (TortoiseSvn.isSvnAvailable()) TortoiseSvn.addFile(newFileName);
				final java.util.Map<String, Object> map = new HashMap<String, Object>();
				desktop.openFile(newFileName, map);
			}
		}
		else if (kind.equals("T"))
		{
			// prepare filechooser
			String lastPmDir = cache.get("t_last_dir");
			if (lastPmDir == null) lastPmDir = projectDir + "/TEXTE";
			fileChooser.setCurrentDirectory(lastPmDir);
			String lastPmFileName = cache.get("t_last_filename");
			if (lastPmFileName == null) lastPmFileName = "";
			fileChooser.setFileNameText(lastPmFileName);
			final String description = SelroTiaMsg.Instance().Get("&Text_Datei");
			final String[] extensions = { "eyt" };
			ExtensionFileFilter fileFilter = new ExtensionFileFilter(extensions, description);
			fileChooser.addFileFilter(fileFilter);
			final String dtitle = SelroTiaMsg.Instance().Get("&Datei.Neu") + ": " + SelroTiaMsg.Instance().Get("&Text");
			fileChooser.setDialogTitle(dtitle);
			fileChooser.rescan();
			if (fileChooser.isDismissed()) return;
			String newFileName0 = StringUtil.toString(fileChooser.getFileNameText(null), true, null);
			if ((newFileName0 == null) || (newFileName0.length() < 1)) return;
			final String newFileName1 = fileChooser.getSelectedPath();
			String newFileName2 = File_Util.Instance().getCanonicalPath(newFileName1, true, 0);
			if (!StringUtil.endsWithOptionalCase(newFileName2, ".eyt", true)) newFileName2 = newFileName2 + ".eyt";
			String newFileName = newFileName2;
			boolean isCreated = File_Util.Instance().createDirectory(newFileName, 0);
			boolean isValid = File_Util.Instance().isValidFileName(newFileName);
			if (!isCreated || !isValid)
			{
				MessageDialogs.showLockedMessage(frame, new String[] { newFileName });
			}
			else
			{
				// check is in Type-Directory
				if (!SelroTiaUtil.Instance().isInTypeDir(newFileName, SelroTiaUtil.typeText))
				{
					MessageDialogs.showInvalidInput(frame, new String[] { newFileName,
							SelroTiaMsg.Instance().Get("&Speichern_nur_innerhalb_Projektstruktur"), lastPmDir });
					return;
				}
				String newDir = File_Util.Instance().getDirName(newFileName);
				cache.put("t_last_dir", newDir);
				cache.put("t_last_filename", newFileName0);
				// get file from template and create eyt
				if (File_Util.Instance().isFile(newFileName))
				{
					if (MessageDialogs.confirmOverwrite(frame, newFileName) != 0) return;
				}
				final URL url = getTemplateUrl("Empty_T.eyt");
				final File outFile = new File(newFileName);
				boolean okGet = File_Util.Instance().downloadFile(url, outFile);
				if (!okGet) return;
				// refresh projectTree with new files
				if (FileTreeTabbedPane.getInstance() != null) FileTreeTabbedPane.getInstance().rebuildTrees("TEXTE");
				// save emptyfile to eyt
				TextIO ix = new TextIO();
				// Texts use TextIO in the same way chains use ProzessKetteIO.
				ix = ix.importObj(newFileName, true, 0);
				if (ix != null) ix.exportXMLObj(newFileName, 0);
				// if version-manager , perhaps must add
				if (TortoiseSvn.isSvnAvailable()) TortoiseSvn.addFile(newFileName);
				final java.util.Map<String, Object> map = new HashMap<String, Object>();
				desktop.openFile(newFileName, map);
			}
		}
	}
	void createDirectoryInExplorer(final Map map)
	{
		// Editor only. Creates a directory under the selected explorer node, or under the tree
		// root when nothing is selected; for a file node, its parent directory is used.
		if (!SelroTia_Version_Mgr.Instance().isEDITOR()) return;
		System.out.println("Main_Frame.do_Explorer_CreateDir()");
		final JFrame frame = getFrame();
		if (explorerPane == null) return;
		final selrotia.filetreewalk.FileTreeView tree = explorerPane.getSelectedTree();
		if (tree == null) return;
		DefaultMutableTreeNode selectedNode = null;
		File selectedFile = null;
		final TreePath path = tree.getSelectionPath();
		if (path != null)
		{
			selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
		}
		else selectedNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
		if (selectedNode == null) return;
		final Object selectedObject = selectedNode.getUserObject();
		// check is File-object
		if (!(selectedObject instanceof File)) return;
		selectedFile = (File) selectedObject;
		final String selectedFileName = selectedFile.getName();
		// get canonicalPath of current-selected Object
		File refFile = null;
		if (selectedFile.isDirectory()) refFile = selectedFile;
		else refFile = selectedFile.getParentFile();
		if (refFile == null) return;
		final String currentDirName = File_Util.Instance().getCanonicalPath2(refFile, true, 0);
		System.out.println(currentDirName);
		// check is directory
		final boolean isDir = File_Util.Instance().isDirectoryPath(refFile.getPath(), true);
		if (!isDir) return;
		// detect the type directory
		final int type = SelroTiaUtil.detectTypeFromPath(currentDirName);
		final JFrame ownerFrame = getFrame();
		final String sCreateDir = "Neues Verzeichnis erstellen";
		final String sNewDirIn = "Neues Verzeichnis erstellen in:";
		final String sDirectoryName = "Verzeichnisname:";
		String sThisType = "";
		if (type == SelroTiaUtil.typeProcessModel)
		{
			sThisType = SelroTiaMsg.Instance().Get("&Explorer.Prozessmodelle");
		}
		else if (type == SelroTiaUtil.typeProcessChain)
		{
			sThisType = SelroTiaMsg.Instance().Get("&Explorer.Prozessketten");
		}
		else if (type == SelroTiaUtil.typeProcess)
		{
			sThisType = SelroTiaMsg.Instance().Get("&Explorer.Prozesse");
		}
		else if (type == SelroTiaUtil.typeText)
		{
			sThisType = SelroTiaMsg.Instance().Get("&Explorer.Texte");
		}
		else if (type == SelroTiaUtil.typeImage)
		{
			sThisType = SelroTiaMsg.Instance().Get("&Explorer.Bilder");
		}
		// The location shown to the user comes from a probe file abc.eyt in the current directory,
		// run through buildPathForType and cut back to its directory; "." is shown as empty.
		String testDirName = currentDirName + "/" + "abc" + ".eyt";
		testDirName = SelroTiaUtil.Instance().buildPathForType(testDirName, "", type);
		String dirName = File_Util.Instance().getDirName(testDirName);
		if (StringUtil.nullSafeEquals(dirName, ".")) dirName = "";
		final Object[] displayObjects = new String[] { sNewDirIn, sThisType + "  " + dirName, sDirectoryName };
		final Object result = JOptionPane.showInputDialog(ownerFrame, displayObjects, sCreateDir, JOptionPane.QUESTION_MESSAGE, null, null, lastNewDirName);
		if (result == null) return;
		String newDirName = StringUtil.trim(result.toString());
		// The typed name is kept for the next prompt before it is checked.
		lastNewDirName = newDirName;
		// Empty names and names containing / or \ are refused, so only one level below the current
		// directory can be created; a name that already exists as a readable directory is refused
		// as well.
		boolean isInvalid = (newDirName == null) || (newDirName.length() < 1);
		boolean hasSlash = StringUtil.contains2(newDirName, "/");
		boolean hasBackSlash = StringUtil.contains2(newDirName, "\\");
		if (isInvalid || hasSlash || hasBackSlash)
		{
			final String sInvalidName = SelroTiaMsg.Instance().Get("&Ungueltiger_Bezeichner");
			MessageDialogs.showMessage(frame, sInvalidName, "'" + newDirName + "'");
			return;
		}
		final File newDirFile = new File(refFile, newDirName);
		boolean alreadyExists = File_Util.Instance().isReadableDirectory(PathUtil.toPath(newDirFile));
		if (alreadyExists)
		{
			final String sDirExists = SelroTiaMsg.Instance().Get("&Verzeichnis_existiert_bereits");
			MessageDialogs.showMessage(frame, sDirExists, "'" + newDirName + "'");
			return;
		}
		// ready try to create the directory
		boolean isCreated = false;
		try
		{
			// mkdir creates a single level; a false result or an exception shows the cannot-create
			// message.
			isCreated = newDirFile.mkdir();
		}
		catch (final Exception exc)
		{
			exc.printStackTrace();
		}
		if (!isCreated)
		{
			String sCouldNotCreate = GuiMessages.getInstance().Get("&err.Ordner_konnte_nicht_angelegt_werden");
			MessageDialogs.showMessage(frame, sCouldNotCreate, "'" + newDirName + "'");
			return;
		}
		// directory created, now if version-control, add it to control
		if (TortoiseSvn.isSvnAvailable()) TortoiseSvn.addFile(File_Util.Instance().getCanonicalPath2(newDirFile, true, 0));
		// rebuild fileTree
		String fileType = SelroTiaUtil.getTypeEnumName(type, "---");
		if (FileTreeTabbedPane.getInstance() != null) FileTreeTabbedPane.getInstance().rebuildTrees(fileType);
	}
	@Override
	public void dragEnter(DropTargetDragEvent e)
	{
	}
	@Override
	public void dragExit(DropTargetEvent e)
	{
	}
	@Override
	public void dragOver(DropTargetDragEvent e)
	{
	}
	/**
	 * drop event. A File is droped to the Desktop; the first file of the list is opened.
	 * 
	 * @param dtde
	 *            DropTargetDropEvent
	 */
	@Override
	public void drop(DropTargetDropEvent dtde)
	{
		System.out.println("Main_Frame.drop()");
		if (dtde == null) return;
		if (desktop == null) return;
		final Transferable data = dtde.getTransferable();
		if (data == null) return;
		final DataFlavor[] flavors = data.getTransferDataFlavors();
		final int flavorSize = (flavors != null) ? flavors.length : 0;
		boolean inDataflavorList = false;
		// Each file-list flavor accepts the drop as a copy, opens the first non-empty entry of its
		// list through openFileFromPath and completes the drop; an unreadable list is printed and
		// the drop is still completed. Other flavors are skipped, and the drop is rejected only
		// when no flavor was a file list.
		for (int i = 0; i < flavorSize; i++)
		{
			final DataFlavor item = flavors[i];
			if (item == null) continue;
			if (!item.isFlavorJavaFileListType()) continue; /* Check for file flavor */
			// list is accepted
			dtde.acceptDrop(DnDConstants.ACTION_COPY);
			inDataflavorList = true;
			List list = null;
			try
			{
				list = (List) data.getTransferData(item);
			}
			catch (final Exception exc)
			{
				System.out.println("ERR_222083651193: " + exc);
			}
			int listSize = (list != null) ? list.size() : 0;
			if (listSize > 0)
			{
				for (int j = 0; j < listSize; j++)
				{
					String item2 = StringUtil.toString(list.get(j), true, null);
					if ((item2 == null) || (item2.length() < 1)) continue;
					System.out.println("Main_Frame.drop(): " + item2);
					desktop.openFileFromPath(item2);
					break;
				}
			}
			dtde.dropComplete(true);
		}
		// is not in dataflavor-List, reject it
		if (!inDataflavorList) dtde.rejectDrop();
	}
	@Override
	public void dropActionChanged(DropTargetDragEvent e)
	{
	}
	@Override
	public void onStart(String[] strArgs)
	{
		System.out.println("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxx Main_Frame.firstMain()");
	}
	@Override
	public void onArgs(String[] strArgs)
	{
		System.out.println("zzzzzzzzzzzzzzzzzzzzzzzzzzzzzz Main_Frame.otherMain()");
		// Arguments from another launch arrive here through the SingleInstanceServer. They are
		// used only when the first element is "easyturt", the prefix finishStartup sets, and are
		// then opened by OpenFileArgRunner on the event thread.
		final int strArraySize = (strArgs != null) ? strArgs.length : 0;
		if (strArraySize < 1) return;
		final String argumentName = strArgs[0];
		if (!"easyturt".equals(argumentName)) return;
		final CommandLineArgs myArgs = new CommandLineArgs();
		myArgs.setMainArgs(strArgs);
		SwingUtilities.invokeLater(new OpenFileArgRunner(this, myArgs));
	}

}	// public class Main_Frame
