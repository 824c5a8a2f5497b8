package selrotia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;

import app.gui.ConditionChecker;
import app.gui.FontMgr;
import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.MnemonicUtil;
import app.gui.OptionPaneDefaults;
import ts.gui.window.DialogUtil;
import ts.gui.window.KeyboardUtil;
import ts.gui.window.ModelessWindow;
import ts.gui.window.TsSplashScreen;
import ts.gui.window.WindowPlacement;
import ts.gui.window.WindowUtil;
import app.util.ArgsListener;
import app.util.CommandLineArgs;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.JavaVersion;
import app.util.OS_Util;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.db.SelroTia_DB_Connect;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.filetreewalk.FileTreeView;
import selrotia.imagemap.ImageMapExportPane;
import selrotia.inputvprozessbalancing.InputBalancingPane;
import selrotia.project_export.ProjectExportPane;
import selrotia.projectbackup.ProjectBackupPane;
import selrotia.statcfg.SelroTia_StatCfg;
import selrotia.tsvn.TortoiseSvn;

public class Main_Frame extends WindowPlacement implements ProjectChangeListener, ConditionChecker, WindowListener, ChangeListener, ComponentListener, ActionListener, DropTargetListener, ArgsListener
{
     ModelessWindow m_frame;

     private MainMenuFactory dataTracker;

     private EditorToolBar projectTree;
     private JPanel mainPanel;
     FileTreeTabbedPane explorerPane;
     private FileTreeView fileTreeView;
     SelroTiaDesktopPane desktop;

     private JSplitPane      splitPane;
     private static Logger logger = AppLogger.logger;

     private ProjectExportPane exportHandler;
     private InputBalancingPane balancingHandler;
     public static List<Image> iconImages;

    static Main_Frame instance;
    private static Boolean appAlreadyRunning;
    private boolean titleInitialized;
    public String selectedPath;
    private ImageMapExportPane imageMapPane;
    SelroTia_DB_Connect dbConnection;
    boolean dbEnabled;
    JMenu helpMenu;
    private ProjectBackupPane backupPane;


    /**
     * Startup entry point: sets icons and look-and-feel, enforces the Java version, hands the open
     * request to an already running instance, then builds and sizes the main window. Exits with 1
     * on a too-old Java, 0 after handing off, 2 when another instance is reported running.
     */
    public static void run1(String args[])
    {
        SelroTia_Version_Mgr.Instance().printVersionInfo();
        FontDefaultsApplier.applyFontDefaults();
        List<Image> imgs = SelroTiaHelper.loadImages("/selrotia/images/topleft/ET.png");
        if (imgs != null && imgs.size() > 0) {
            iconImages = imgs;
        }

        String requiredVersion = "1.8.0";
        // Below 1.8.0 the user only gets a dialog and the process ends with exit code 1, before
        // any window or listener exists.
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

        // Must run before any menu or window is built so that later mnemonic setup sees the
        // changed flag set.
        MnemonicUtil.suppressFlags.remove("REGISTERKEYSTROKEACTION");

        if(JavaVersion.isAtLeast("1.6"))
        {
            // Has to be set before the first JFrame or JDialog is created; windows made earlier
            // keep the native decorations.
            JFrame.setDefaultLookAndFeelDecorated(true);
            JDialog.setDefaultLookAndFeelDecorated(true);
        }

        System.setProperty("TABLETOOLTIPS", "T");

        final Main_Frame app = new Main_Frame();
        instance = app;
        app.setConfigName("selrotia.MainFrame");
        SelroTiaProps.Instance().putValue("MAINFRAME", app);

        SelroTiaProps.Instance().getProjectDir();

        int openedFiles = 0;

        boolean isEDITOR = SelroTia_Version_Mgr.Instance().isEDITOR();
        boolean isReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
        boolean isViewer = SelroTia_Version_Mgr.Instance().isViewer();

        // quietOpen needs both the read-only mode and the argument; in the other modes the
        // argument is ignored here.
        boolean quietOpen = isReadOnly && SelroTiaArgs.Instance().hasArg(new String(new byte[]{45, 114, 111, 110, 111, 108, 105}));
        boolean etGuide = SelroTiaArgs.Instance().hasArg("-etguide");

        // The ETGuide icon only replaces the default set when it loaded at least one image;
        // otherwise the default icons stay.
        if(quietOpen && etGuide)
        {
            List<Image> imgs2 = SelroTiaHelper.loadImages("/selrotia/images/topleft/ETGuide.png");
            if(imgs2 != null && imgs2.size() > 0) iconImages = imgs2;
        }


        // Arguments are logged only when the system property "args.log" starts with T or t; an
        // unset property defaults to "F".
        if(System.getProperty("args.log", "F").toUpperCase().startsWith("T"))
        {
            String argsX = SelroTiaArgs.argsToString(args, false);
            IOUtil.Instance().writeFileWithEncoding(argsX, "args.log", 0);
        }

        // A null lock result is treated like "not running", so this process continues to start
        // normally.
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
            if(isReadOnly || isViewer)
            {
                // Only the first read-only or viewer instance watches for hand-off requests from
                // later ones.
                PkoViewerWatcher.getInstance().startWatching();
            }
        }



        app.m_frame = new MaxBoundsWindow();
        app.m_frame.addWindowListener(app);
        app.m_frame.addComponentListener(app);
        app.m_frame.addMouseListener(new MainFrameMouseAdapter(app));
        // Closing is left to the window listener, so the close button alone never disposes the
        // frame.
        app.m_frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        if(OS_Util.Instance().useMaximizedBounds())
        {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            Rectangle maxBounds = ge != null ? ge.getMaximumWindowBounds() : null;
            if(maxBounds != null)
            { app.m_frame.setExtendedState(Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT);
              // Keeps the maximized height 2 pixels below the usable screen area; for example 1040
              // available rows give a 1038-high window.
              maxBounds.setFrame(maxBounds.getX(), maxBounds.getY(), maxBounds.getWidth(), maxBounds.getHeight() - 2);
              app.m_frame.setMaximizedBounds(maxBounds);
            }
            int initDelay = 0;
        }

        app.mainPanel = new JPanel(new BorderLayout());
        ProjectChangeMgr.Instance().registerProjectChangeListener(app);
        
        FeatureFlags flagsMgr = FeatureFlags.getInstance();
        flagsMgr.initFromSystemProperties(args);
        
        
	// Checked only after the frame exists, so the warning dialog can use the loaded icons. The
	// process ends with exit code 2 and never reaches init.
	if(appAlreadyRunning != null && appAlreadyRunning)
	{   
	    OptionPaneDefaults.restoreButtonDefaults();
	    JOptionPane.getRootFrame().setIconImages(iconImages);
	    
	    int border1 = 38; int border2 = 20;
            // With border1 = 38 the message border is 38, 38, 12, 38 (bottom 38/3 = 12 by integer
            // division). With border2 = 20 the button border is 60, 20, 0, 20.
            Border b1 = BorderFactory.createEmptyBorder(border1, border1, border1 / 3, border1);
            Border b2 = BorderFactory.createEmptyBorder(3 * border2, border2, 0, border2);
            OptionPaneDefaults.setBorders(b1, b2);
	    OptionPaneDefaults.setButtonText("ok", SelroTiaMsg.Instance().Get("&error.Beenden"));
	    
	    String[] question = {SelroTiaMsg.Instance().Get("&error.Applikation_laeuft_bereits")};
	    String windowTitle = SelroTia_Version.Instance().getWindowTitle();
	    Icon icon = ImageMgr.Instance().getImageIcon("/selrotia/images/easyturtle_160x120.png");
	    JOptionPane.showMessageDialog(null, question, windowTitle, JOptionPane.WARNING_MESSAGE, icon);
	    // The button text was overridden for this dialog only, so the defaults are restored before
	    // exiting.
	    OptionPaneDefaults.restoreButtonDefaults();
	    System.exit(2);
	    return ;
	}
        ToolTipManager ttm = ToolTipManager.sharedInstance();
        if(ttm != null)
        {
            ttm.setDismissDelay(6000);
            ttm.setInitialDelay(600);
            SelroTiaArgs.Instance().hasArg(new String(new byte[]{45, 114, 111, 110, 111, 108, 105}));
            // Quiet-open sessions keep tooltips up for 15 s instead of 6 s.
            if(quietOpen) ttm.setDismissDelay(15000);
            ttm.setLightWeightPopupEnabled(true);
        }
        app.init();
        // The temp directory is cleared after init, so the components created in init are already
        // in place.
        ET_Dir.Instance().clearEtTempDir();
        if(isEDITOR)
        {
            TortoiseSvn.updateMenuState();
        }
        
        JFrame guiFrame = app.getFrame();
        if(guiFrame != null)
        {
            // pack gives a preferred size first. Scaling to 80% is only a default, because bounds
            // saved under the config name replace it afterwards.
            guiFrame.pack();
            double factorX = 0.8, factorY = 0.8;
            WindowUtil.scaleWindow(guiFrame, factorX, factorY);
            app.applyProperties(SelroTiaIniFile.getInstance().getWindowProperties(app.getConfigName()));
            WindowUtil.restoreBounds(guiFrame, app.getBoundsString(), false);

        }
    }

    // Sets title, status and bounds after start and opens the initial file
    static void applyInitialState() {
        Main_Frame self = instance;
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
        if (desktopPane != null) {
            openMax = SelroTia_UserProperties.Instance().isOpenMaximized();
            desktopPane.setMaximizeNewFrames(openMax);
        }

        // Read-only and viewer modes accept dropped files on the frame and resolve their open path
        // themselves; the -open path handling below is for the other modes only.
        if (isReadOnly || isViewer) {
            new DropTarget(targetFrame, self);
            SwingUtilities.invokeLater(new OpenPathRunner(desktopPane, targetFrame, self));
        } else {
            String get_Project_Dir = SelroTiaProps.Instance().getProjectDir();
            String path = SelroTia_Version_Mgr.Instance().getOpenPath();
            System.out.println("get_Initial_Path -open: 1: " + path);
            if (path != null && path.length() > 0) {
                if (desktopPane != null) {
                    String fpath = path;
                    // Surrounding single or double quotes are stripped, so a quoted command-line
                    // path is accepted.
                    String dequoted = StringUtil.toString(fpath, true, "");
                    fpath = StringUtil.trimLeadingChars(dequoted, "'\"", false);
                    fpath = StringUtil.trimTrailingChars(fpath, "'\"", false);

                    boolean openPathFound = true;
                    boolean absolutePath = File_Util.Instance().isAbsolutePath(fpath);
                    System.out.println("get_Initial_Path -open: 2: " + fpath);
                    // An absolute path opens only if it splits into a project and an inner path,
                    // and that project is current or can be switched to. Otherwise nothing is
                    // opened.
                    if (absolutePath) {
                        // absolute paths are split into project dir and path inside the project
                        openPathFound = false;
                        String[] separateProject = SelroTiaUtil.splitProjectPath(fpath);
                        int pathSize = separateProject != null ? separateProject.length : 0;
                        if (pathSize > 1) {
                            String pcc = separateProject[0];
                            String opc = separateProject[1];
                            if (pcc != null && pcc.length() > 0) {
                                boolean projectsMatch = true;
                                // Project dirs are compared ignoring case, so a differently cased
                                // path does not trigger a project change.
                                if (!pcc.equalsIgnoreCase(get_Project_Dir)) {
                                    projectsMatch = self.changeProject(pcc);
                                }

                                if (projectsMatch) {
                                    // Re-read because changeProject may have replaced the project
                                    // dir.
                                    get_Project_Dir = SelroTiaProps.Instance().getProjectDir();
                                    fpath = opc;
                                    openPathFound = true;
                                }
                            }
                        }
                    }
                    
                    System.out.println("get_Initial_Path -open: 3: " + openPathFound + ", pd: " + get_Project_Dir);
                
                    // Relative paths are always taken as relative to the current project dir; with
                    // no project dir nothing is opened.
                    if (openPathFound && get_Project_Dir != null && get_Project_Dir.length() > 0) {
                        fpath = get_Project_Dir + File.separator + fpath;
                        
                        System.out.println("get_Initial_Path -open: 4: path: " + fpath);

                        SwingUtilities.invokeLater(new OpenFileRunner(desktopPane, fpath));
                    }
                }
            }
        }

        GlobalProjectSettings.getInstance().projectChanged();
        self.finishStartup();
      
        // Enter-key actions are enabled only after startup has finished, so early key presses
        // trigger nothing.
        KeyboardUtil.enterActionEnabled = true;
        
        String seltab;
        if (self.explorerPane != null) {
            seltab = SelroTiaArgs.Instance().getParameterForArg("-seltab", null);
            // "-seltab p" selects the third tab, and only when at least three tabs exist.
            if ("p".equalsIgnoreCase(seltab) && self.explorerPane.getTabCount() > 2) {
                self.explorerPane.setSelectedIndex(2);
            }
        }
        if ("y".equalsIgnoreCase(SelroTiaArgs.Instance().getParameterForArg("-test2", null))) {
            self.check("EXTRAS.Graph_NodesEdges_Layout", null);
        }
    }

    
    /**
     * Returns null when "+intro" is given, so callers must handle a missing splash.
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
            // The extra configured line is shown only in editor-like modes and only when
            // non-empty; it then goes between title and version with padding 5.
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
        // The mode prefix is computed once per instance; later calls only refresh the project dir
        // and DB part.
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
        // An unresolvable project dir leaves only the prefix in the title.
        String absoluteProjectDir = file_Util.resolveCanonicalPath(proj_dir, null, true, 0);
        if (absoluteProjectDir == null) absoluteProjectDir = "";
       
        String toolDir = absoluteProjectDir;
        String result = (preTitle + toolDir);
        
        // The DB suffix needs DB support enabled and a live connection; the login message is
        // appended only when non-empty.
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
        
        Component p = targetFrame.getGlassPane();
        if (p != null) p.setVisible(false);
        
        if(desktop != null && desktop.getDesktopPane() != null)
        {
            desktop.refreshAllFrames();
        }
    }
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
    
    @Override
    public TsProperties collectProperties() {
        // Bounds are captured from the live frame before the superclass collects them, so the
        // saved properties hold the current geometry.
        setBoundsString(WindowUtil.getBoundsString(m_frame));
        TsProperties props = super.collectProperties();
        if (splitPane != null) {
            props.setInt("SplitPane.DividerLocation", splitPane.getDividerLocation());
        }
        return props;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        if(ev == null) return;
       String ac = ev.getActionCommand();
       // Project history items carry the project dir as their menu text, and that text is passed
       // directly to changeProject.
       if("PROJECTHISTORY".equals(ac))
       {
           JMenu mi1 = this.helpMenu;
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
}
