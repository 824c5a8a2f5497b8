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
import ts.gui.window.MessageDialogs;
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
private MainMenuFactory dataTracker;
private EditorToolBar projectTree;
private JPanel mainPanel;
FileTreeTabbedPane explorerPane;
private FileTreeView fileTreeView;
private FileTreeView processChainExplorer;
private FileTreeView processExplorer;
private ProcessExplorerMenu explorer;
private FileTreeView textExplorer;
private FileTreeView imageExplorer;
SelroTiaDesktopPane desktop;
private JSplitPane splitPane;
private DiagAnalyzeDebugDialog analyzeDialog;
ProgressDialog progressDialog;
private Thread buildThread;
boolean[] busyFlag = new boolean[1];
private static JOptionPane optionPane = new JOptionPane();
private static Logger logger = SelroTiaLog.logger;
private static SingleInstanceServer instanceServer;
private ProjectExportPane projectExportPane;
private InputBalancingPane inputBalancingPane;
private NodeOptionsPane nodeOptionsPane;
private EdgeOptionsPane edgeOptionsPane;
private NodeSelectPane nodeSelectPane;
private CfgSearchReplacePane searchReplacePane;
private FitInFramePane fitInFramePane;
private FileChooserBase openChooser;
private TurtleModellSettingsPane primaryTurtlePane;
private TurtleModellSettingsPane secondaryTurtlePane;
public static boolean debugEnabled = true;
public static List<Image> iconImages;
private boolean[] windowFlags;
private boolean[] closeFlags;
private ContextPopupMenu popupMenu;
static Main_Frame instance;
private static Boolean appLockCache;
private boolean started;
public String statusText;
private ImageMapExportPane imageMapPane;
SelroTia_DB_Connect dbConnection;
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
private Map<String, String> cache = new HashMap<>();
private static Map<String, URL> urlCache = new HashMap<>();
private String lastPath;

//- public methods -------------------------------------------------------------------------

private Main_Frame() {}

public JFrame getFrame() { return mainWindow; }

public JPanel getMainPanel() { return mainPanel; }

@Override
public void projectChanged() {
	System.out.println("Main_Frame.projectChanged()");
	cache.clear();
	if (FileTreeTabbedPane.getInstance() != null) {
		FileTreeTabbedPane.getInstance().rebuildTrees(null); }
	// Without the database feature flag, only the cache and the trees are refreshed. Database
	// mode, the connection and the login are left alone.
	if (EtConfig.getEtDbVers()==false) { return; }
	SelroTia_Version_Mgr.Instance().updateMode(false);

	dropStaleDbConnection();

	if (debugEnabled==true) {
		startDbLogin((Map) null);
	}}

private final boolean init() {

	SelroTiaProps.Instance().getProjectDir();

	if (mainWindow != null && iconImages != null) {
		mainWindow.setIconImages(iconImages); }

	dataTracker = new MainMenuFactory();
	dataTracker.buildMenu();
	dataTracker.setHandler(this);
	if (mainWindow != null) {
		mainWindow.setJMenuBar(dataTracker); }

	if (mainWindow != null) {
		projectTree = new EditorToolBar();
		mainWindow.getContentPane().add(projectTree,BorderLayout.NORTH);
		projectTree.setHandler(this); }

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

	final boolean isViewer = SelroTia_Version_Mgr.Instance().isViewer();
	SelroTiaDesktopPane ntb = null;
	if (isViewer==false) {
		splitPane = ComponentUtil.createSplitPane(JSplitPane.HORIZONTAL_SPLIT, 8);
		splitPane.setResizeWeight(0.0d);
		splitPane.getDividerSize();
		splitPane.setOneTouchExpandable(true);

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

		// The trees are built on a non-daemon thread, so this method returns while the build is
		// still running. Getters for the trees may return views that are not yet filled.
		Thread thread = new Thread(new ProjectCheckRunner(this));
		thread.setName("buildTrees");
		thread.setDaemon(false);
		thread.start();

		ntb = new SelroTiaDesktopPane();
		boolean bOK = ntb.initDesktop();
		// If the desktop fails to initialise, init aborts with false before any panel is placed.
		if (bOK == false) { return false; }
		desktop = ntb;

		JComponent comp2 = ntb.getComponent();

		if (comp != null && comp2 != null) {
			splitPane.setLeftComponent(comp);
			splitPane.setRightComponent(comp2);

	        Dimension		sp1D     = splitPane.getPreferredSize();
	        Dimension		compD    = comp.getPreferredSize();
	        Dimension		ntbD     = comp2.getPreferredSize();
			int sp1Width        		= sp1D.width;
			int fileTreeWidth 			= compD.width;
			int ntbWidth        		= ntbD.width;
			// The default divider sits one pixel past the explorer's preferred width. A stored
			// value of -1 or higher replaces it, so even 0 is honoured.
			splitPane.setDividerLocation(fileTreeWidth+1);

			// a stored divider location overrides the default
			SelroTiaIniFile iniFile = SelroTiaIniFile.getInstance();
			IniSection sec = iniFile.getSection(getIniSectionName());
			int y = sec.getProperty("SplitPane.DividerLocation", -1);
			if(y>-1){
				splitPane.setDividerLocation(y);}

			mainPanel.add(splitPane,BorderLayout.CENTER); }

		// In editor mode, mainWindow and mainPanel are dereferenced without a null check. Only the
		// viewer branch guards mainWindow.
		mainWindow.getContentPane().add(mainPanel,BorderLayout.CENTER); }

	// The viewer has no split pane. The desktop alone fills the centre, and the explorer pane is
	// created but never added.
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
	boolean bOK = ReflectUtil.hasClass(StringUtil.createString(new int[] { 122, 101, 100, 105, 116, 46, 98, 99 }), 0);
	if (bOK == false) {
		SelroTiaLog.logger.warning(StringUtil.decodeMessage("J4P", 3));
		System.exit(0); }
	bOK = ReflectUtil.hasClass(StringUtil.createString(new int[] { 122, 101, 100, 105, 116, 46, 100, 105, 97, 103, 46,
			97, 114, 114, 97, 121, 101, 100, 105, 116, 111, 114, 46, 114 }), 0);
	if (bOK == false) {
		SelroTiaLog.logger.warning(StringUtil.decodeMessage("J4Q", 3));
		System.exit(0); }

	FrameGroupController.getInstance().setMainFrame(mainWindow);
	if (explorer != null) { explorer.projectChanged(); }
	System.out.println("Main_Frame.init() done.");
	return true; }

@Override
public void stateChanged(ChangeEvent ae) {
	if (ae == null) { return; }
	Object source = ae.getSource();
	if (source == null) { return; }
	// Only tab changes in the explorer pane are mirrored into the menu's explorer button group.
	// The tab index is used unchanged as the button index.
	if (source != explorerPane) {
		return; }
	int selIndex = explorerPane.getSelectedIndex();
	IndexedButtonGroup bg = dataTracker.getExplorerGroup();
	if (bg != null) {
		bg.setSelectedIndex(selIndex); } }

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

public FileTreeView getSelectedTree() {
	FileTreeView result = null;
	Component comp = explorerPane.getSelectedComponent();
	if (comp == null) {
		return result; }
	// Each explorer tab is a scroll pane that carries its tree under the client property "TREE".
	// Any other component yields null.
	if (comp instanceof JScrollPane) {
		Object treeOb = ((JScrollPane) comp).getClientProperty("TREE");
		result = (FileTreeView) treeOb; }
	return result; }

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
	// A tree node's user object is assumed to be a File. A node holding anything else throws
	// ClassCastException.
	result = (File)dmtn.getUserObject();
	return result; }

public SelroTiaDesktopPane getView() { return desktop; }

public MainMenuFactory getMenuBar() { return dataTracker; }

public void openHelp() {
	JFrame frame = getFrame();
	// If the quit handler throws, exit() is called directly, so a failure there cannot leave the
	// application open.
	try { new QuitHandler(this,frame).execute(); }
	catch(Throwable th) {
		System.out.println("ERR_218886531801a: "+th);
		exit(); } }

final void exit() {
	int y = 0;

	// All frames are closed before the settings are saved. Failures while saving are only printed,
	// so the window is still disposed and the process still exits.
	SelroTiaDesktopPane ntb = getView();
	if (ntb != null) { ntb.closeAllFrames(false); }

	try {
		SearchStore.closeAll();
		boolean isChanged = SelroTiaIniFile.getInstance().saveAll();
		String pathIni = SelroTiaIniFile.getInstance().getIniFilePath();
		String normPath = File_Util.Instance().convertFileSeparator(pathIni,true);
		System.out.println("wrote3: "+normPath+" : "+isChanged);
		Object ou = SelroTiaProps.Instance().getRawValue("GRAPH.TOOLBAR");
		GraphToolBar toolBar = (GraphToolBar) ou;
		if (toolBar != null) {
			toolBar.saveSettings(); }
		SelroTia_UserProperties.Instance().saveProperties();
		SelroTia_Language.Instance().saveProperties();
		mainWindow.setVisible(false);
	} catch(Throwable th) {
		System.out.println("ERR_218886531801b: "+th); }

	// Disposal and exit run while holding the auto-saver lock, so the process cannot terminate in
	// the middle of an auto-save that already holds it.
	synchronized(SelroTia_AutoSaver.LOCK) {
		mainWindow.dispose();
		System.out.println("application_exit.");
		System.exit(0); } }

public void showPopupMenu() {
	// The popup menu is created and attached to the main panel only once. Later calls reuse it.
	if (popupMenu==null) {
		popupMenu = new ContextPopupMenu();
		popupMenu.init();
		popupMenu.attach((Component) mainPanel);  }
	popupMenu.showAt(mainPanel);
	popupMenu.display(); }

private void showManual() {
	System.out.println ("-----selrotia.Main_Frame.Main_Frame.do_HANDBUCH");
	String path = SelroTia_Out_Ini_Cfg.Instance().getHelpProjectPath();
	if (URLUtil.isURL(path,0)==true) {
		BrowserLauncher.openInBrowser(path);
		return; }

	// The help path is tried in order: a URL opens in the browser, and a directory opens as a help
	// project. On Windows with no configured path, the installed guide executable is used. Any
	// other case ends in an info dialog.
	if (File_Util.Instance().isDirectory2(path)==true) {
		openHelpProject(path);
		return; }
	if (path==null && OS_Util.Instance().isWindows()==true) {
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
				ProcessRunner pr = new ProcessRunner(this,builder);
				// The guide runs on a daemon thread, so a still-running guide launcher does not
				// keep this JVM alive at exit.
				Thread theZProjectThread = new Thread(pr);
				theZProjectThread.setName("run_etguide_exe");
				theZProjectThread.setDaemon(true);
				theZProjectThread.start();
				return; }
			return; } }

	// A null path becomes "" so the message dialog always receives a string.
	if (path==null) {path="";}
	MessageDialogs.showInfo(getFrame(), SelroTiaMsg.Instance().Get("&AppNameGuide"),
			                GuiMessages.getInstance().Get("&Ansicht_kann_nicht_geoeffnet_werden"),
			                SelroTiaMsg.Instance().Get("&Bitte wenden Sie sich an den IT Administrator"), path); }

private String queryInstallPath() {
	String result=null;
	String query1 = "reg query \"HKLM\\Software\\4iT-Software GmbH\\EasyTurtleGuide\\Settings\" /v InstallPath";
	String query2 = "reg query \"HKLM\\Software\\4iT-Software GmbH\\"+SelroTiaMsg.Instance().Get("&AppNameGuide")+"\\Settings\" /v InstallPath";
	Process p=null;
	// Only query2 is executed; it builds its key from the localized guide name. The output is read
	// on a separate collector thread so that a full pipe cannot block waitFor.
	try { p = Runtime.getRuntime().exec(query2);
		StreamCollector streamCollector = new StreamCollector(p.getInputStream());
		streamCollector.start();
		p.waitFor();
		streamCollector.join();
		String stdout = streamCollector.getOutput();
		String REG_SZ = "REG_SZ";
		// reg query prints the value after the "REG_SZ" marker. Everything after the marker is
		// trimmed and returned. Output without the marker, or an exception, leaves the result
		// null.
		int idx = stdout.indexOf(REG_SZ);
		if (idx >= 0) {
		  result = stdout.substring(idx + REG_SZ.length()).trim(); } }
	catch(Exception e) { e.printStackTrace(); }
	System.out.println("registry query: "+query2+"  found := "+result);
	return result; }

private boolean isGuideRunning() {
	boolean result = false;
	String path = ET_Dir.Instance().getLogIniDir2()+"/etguide.tmp";
	File file = new File(path);
	String str = DateFormatUtil.formatDate("yyyy-MM-dd-HH:mm", new Date(), null,"");
	SingleInstanceLock lck = new SingleInstanceLock(file,str);
	// The lock is taken and released at once, only as a probe. A true result leads to the "already
	// running" message and the method returns true, which stops the caller from starting the
	// guide.
	boolean b = lck.tryAcquire();
	lck.release();
	if (b==true) {
		JLabel errorLabel = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&error.Applikation_laeuft_bereits"),null,"/selrotia/images/topleft/ETGuideSmall.png");
		errorLabel.setIconTextGap(12);
		// Button texts are restored both before and after the dialog, so this message shows
		// default captions and later dialogs are not affected by them.
		OptionPaneDefaults.restoreButtonTexts();
		String infoTitle = GuiMessages.getInstance().Get("&Info");
		JOptionPane.showMessageDialog(getFrame(),errorLabel, infoTitle, JOptionPane.INFORMATION_MESSAGE, null);
		OptionPaneDefaults.restoreButtonTexts();
		result = true; }
	return result; }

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
	// etguide.ini is tried first and easyTurtleROrun.ini is the fallback. Either file must provide
	// arg.3, the model name, or the user gets a message and nothing is started.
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
	command.add("-Dlck="+"etguide.tmp");
	command.add("-cp");
	// On Windows, values that may contain spaces are wrapped in quotes before they are added to
	// the command list.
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
	// The working model path and the database URL are only meaningful as a pair. Both are appended
	// only when both are non-empty, so the argument positions stay consistent for the child
	// process.
	if (workingModelPath!=null && workingModelPath.length()>0 && dbUrl!=null && dbUrl.length()>0) {
		command.add(workingModelPath);
		if (isWindows==true) { dbUrl="\""+dbUrl+"\""; }
		command.add(dbUrl); }
	command.add("-etguide");
	System.out.println ("start_process_args1="+command);
	System.out.println ("dir="+dir);
	ProcessBuilder builder = new ProcessBuilder();
	Map<String,String> env = builder.environment();
	// The child's environment is a copy taken from this process. Removing SYSOUTLOGPATH keeps the
	// child from inheriting this instance's log path.
	env.remove("SYSOUTLOGPATH");
	builder.directory(new File(dir));
	builder.command(command);
	HelpProcessRunner pr = new HelpProcessRunner(this,builder,command);
	Thread theZProjectThread = new Thread(pr);
	theZProjectThread.setName("HELPPROJECT_OPEN");
	theZProjectThread.setDaemon(true);
	theZProjectThread.start(); }

// Checks the single-instance lock file; the result is cached after the first call.
static
Boolean queryAppLock() {

	// The first result, TRUE or FALSE, is kept for the process lifetime, so later calls never
	// touch the lock file again. A null result is not cached, so it is recomputed on each call.
	if (appLockCache != null) { return appLockCache; }
	Boolean result=null;
	boolean doSmu = BooleanUtil.getBooleanSystemProperty("MCC",true);
	// Setting the system property MCC to false turns off the single-instance check and the method
	// returns null. A caller must treat null as "not checked", which is different from FALSE.
	if (doSmu==false) { return result; }

	boolean isReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
	boolean bUseRORun39 = isReadOnly && SelroTiaArgs.Instance().hasArg(new String(new byte[] {45,114,111,110,111,108,105}));
	boolean bUseEtguide = SelroTiaArgs.Instance().hasArg("-etguide");
	boolean isViewer = SelroTia_Version_Mgr.Instance().isViewer();
	String env = null;
	// An explicit -Dlck name takes precedence over every argument-based choice. The help launcher
	// passes -Dlck=etguide.tmp, so a guide process always locks that file.
	String lckName = System.getProperty("lck",null);
	if (lckName != null && lckName.length()>0) {
		env = ET_Dir.Instance().getLogIniDir2()+"/"+lckName; }
	else {
		env = ET_Dir.Instance().getLogIniDir2()+"/"+"selrotia.tmp";
		// Each launch mode gets its own lock file, so an editor, a read-only run and a guide can
		// run side by side while duplicates of the same mode are detected.
		if (bUseRORun39 == true && bUseEtguide == true) {
			env = ET_Dir.Instance().getLogIniDir2()+"/"+"etguide.tmp"; }
		else if (bUseRORun39 == true) {
			env = ET_Dir.Instance().getLogIniDir2()+"/"+"etrorun.tmp"; } }

	File lock = new File(env);
	String arg2 = "selrotia_editor";
	if (isViewer==true) { arg2 = "selrotia_viewer"; }
	else if (isReadOnly==true) { arg2 = "selrotia_ro"; }
	// The mode tag ends with the platform line separator. For example, a viewer writes
	// "selrotia_viewer" followed by that separator.
	arg2 += (System.getProperty("line.separator"));
	SingleInstanceLock lck = new SingleInstanceLock(lock,arg2);
	// The lock is not released here. Holding it for the rest of the run is what marks this
	// instance as the one already running.
	boolean b = lck.tryAcquire();
	if (b==false) {
		result=Boolean.FALSE; }
	else {
		result=Boolean.TRUE; }
	appLockCache = result;
	return result; }

}
