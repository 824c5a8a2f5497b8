/*
 * Builds a Swing pane, shown in a modal dialog, that collects web-export settings in tabs and
 * writes the open project as a static HTML tree, either to a local directory or, when given an
 * FTPClient, to the FTP server's current directory. The APPLY command runs doWebExport on the
 * event thread, which checks the target, fills targetDir, exportDirName, statusHolder and
 * exporter.checkMode, then starts a daemon thread running ExportTask. exportProject copies script
 * resources and then converts or copies the DOKUMENT, PROZESSMODELLE, PROZESSKETTEN, PROZESSE,
 * TEXTE and BILDER folders through fixed temp files, adding an index.html to each folder and to
 * the root. Cancel sets the shared stopFlag, which the worker reads between steps. projectChanged
 * and setProperties dereference localPanel, so buildLayout must run before either is called.
 */
package selrotia.imagemap;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.filechooser.FileSystemView;

import org.json.JSONArray;
import org.json.JSON_Util;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.NamedTabbedPane;
import app.gui.OptionPaneDefaults;
import app.gui.PropertySetRegistry;
import app.gui.SwingUtils;
import app.gui.TSGuiUtil;
import ts.gui.glasspane.GlassCancelPanel;
import ts.gui.glasspane.GlassPane;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowUtil;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.PathUtil;
import app.util.PropertyStore;
import app.util.ResourceContents;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.ET_Dir;
import selrotia.FeatureFlags;
import selrotia.GlobalProjectSettings;
import selrotia.Main_Frame;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Out_Ini_Cfg;
import selrotia.SelroTia_Version_Mgr;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.filetreewalk.FileTreeWalker;

public class ImageMapExportPane extends JPanel implements ActionListener, PropertyStore, ProjectChangeListener {

	/**
	 * Heading text for the form, looked up once from the message catalog when the pane is
	 * constructed.
	 */
	String exportLabel = SelroTiaMsg.Instance().Get("&Web_Export.Projekt_fuer_Web_Server_exportieren");

	private JPanel formPanel;
	private NamedTabbedPane targetTabs;
	GlassPane glassPane;
	/**
	 * Cancel flag shared by both threads: the cancel button sets element 0, doWebExport clears it
	 * before each run, and isStopped and createDirTree read it between export steps.
	 */
	boolean[] stopFlag = new boolean[] { false };
	String projectDir;
	String projectName;
	private JLabel projectLabel;
	/**
	 * Name of the folder created under the target; the local subdirectory field or the FTP remote
	 * directory field fills it in doWebExport, and exportProject uses it as the root of every
	 * target path.
	 */
	String exportDirName;
	/**
	 * Canonical local base directory that every relative target path is resolved against; only the
	 * local branch of doWebExport assigns it.
	 */
	String targetDir;
	String selectedName;
	/**
	 * Status pane of the tab selected when the export started; logMessage writes into it, and
	 * while it is null messages go to standard output.
	 */
	HistoryPanel statusHolder;
	BaseExportPane exportPanelHolder;
	Thread exportThread;
	/**
	 * One exporter serves the whole pane: doWebExport sets its checkMode, and exportProject resets
	 * it and sets its project folder again before each top-level folder.
	 */
	ImageMapExporter exporter = new ImageMapExporter(this);
	/**
	 * Reused for every folder index and for the root index; its projectName is set to
	 * exportDirName just before each write.
	 */
	private IndexHtmlWriter indexWriter = new IndexHtmlWriter();
	/**
	 * Passed as the last argument to every conversion and index writer; it is private and not
	 * reassigned in this class, so those calls all get true.
	 */
	private boolean exportFlag = true;
	private ExportLocalPane localPanel;
	FtpExportPane ftpPanel;
	private WebServerPanel webServerPanel;
	private BrowserPathPanel webBrowserPanel;
	/**
	 * Script resource names read from files.json; loadJsFileNames fills this on first use and
	 * keeps it for the life of the pane.
	 */
	private Vector<String> jsFileNames;
	/* selected files */
	Map<String, List<File>> selectedFiles;
	private JDialog dialog;
	/**
	 * Dialog bounds saved when the dialog closes, so the next showDialog reopens it at the same
	 * place, clipped to the screen.
	 */
	private Rectangle dialogBounds;
	Date createdDate = new Date();
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

	/**
	 * Registers with the project change manager and, under the fixed name "Web_Export", with the
	 * property registry; no child components exist until buildLayout runs.
	 */
	public ImageMapExportPane() {
		super(null);
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
		PropertySetRegistry.getInstance().register(getName2(), this);
	}

	/**
	 * buildPanel has to come first because it creates glassPane and the tab panels; the font is
	 * applied once the components exist, and projectChanged comes last because it writes into
	 * localPanel and projectLabel.
	 */
	public final void buildLayout() {
		setLayout(new BorderLayout());
		buildPanel();
		add(glassPane, BorderLayout.CENTER);
		Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		TSGuiUtil.setFontForClass(this, JComponent.class, font, true);
		projectChanged();
	}
	
	/**
	 * The dialog is built only on the first call and keeps this pane as its content; later calls
	 * only show it again.
	 */
	public void showDialog(final JFrame frame) {
		System.out.println("ImageMap_Export_Pane.showMe()");
		if (dialog == null) {
			final String title = SelroTiaMsg.Instance().Get("&Web_Export");
			dialog = new JDialog(frame);
			dialog.setTitle(title);
			dialog.setModal(true);
			dialog.setIconImages(Main_Frame.iconImages);
			Container dialogContentPane = dialog.getContentPane();
			dialogContentPane.add(this);
			dialog.pack();
			WindowUtil.scaleWindow(dialog, 0.4, 0.4);
			dialog.setMinimumSize(getPreferredSize());
			WindowUtil.locateRelativeTo(dialog, frame);
			PropertySetRegistry.getInstance().attachProperties(this);
			dialog.addWindowListener(new CloseFlagListener(this));
		}
		// Restores the saved bounds after clipping them to the screen, then reads back the bounds
		// actually applied so the stored rectangle matches what is shown.
		if (this.dialogBounds != null) {
			this.dialog.setBounds(WindowUtil.clipToScreen(this.dialogBounds));
			this.dialog.getBounds(this.dialogBounds);
		}
		// The dialog is modal, so this call blocks until the user closes it.
		this.dialog.setVisible(true);
		if (this.dialogBounds == null) {
			this.dialogBounds = new Rectangle();
		}
		// Records where the user left the dialog, for the next call.
		this.dialog.getBounds(this.dialogBounds);
	}
	
	private boolean canClose() {
		System.out.println("ImageMap_Export_Pane.queryClose()");
		return true;
	}

	private void buildPanel() {
		int lastRow;

		formPanel = new JPanel(null);
		formPanel.setLayout(null);
		int margin = 5;
		Border border = BorderFactory.createEmptyBorder(margin, margin, 2 * margin, margin);
		formPanel.setBorder(border);

		// The form sits inside a glass pane whose cancel button sends the "STOPME" command to
		// actionPerformed; this is how a running export is cancelled.
		glassPane = new GlassPane();
		GlassCancelPanel cancelPanel = new GlassCancelPanel(true, -1);
		JButton button = cancelPanel.getCancelButton();
		button.addActionListener(this);
		button.setActionCommand("STOPME");
		glassPane.setCancelPanel(cancelPanel);
		glassPane.setContentPanel(formPanel);

		TableLayout tableLayout = new TableLayout();
		// Two columns, with rows added one at a time below; each full-width row spans both
		// columns.
		double[] columnSpec = new double[] { -2, -1, };
		double[] rowSpec = new double[0];
		tableLayout.setHorizontalGap(6);
		tableLayout.setVerticalGap(4);
		tableLayout.setColumnsAndRows(columnSpec, rowSpec);
		formPanel.setLayout(tableLayout);

		// create label
		lastRow = TableLayout.addRow(formPanel, -2);
		JLabel label = ComponentUtil.createLabel(exportLabel, null, "/selrotia/imagemap/images/new_web_project.png");
		// TableLayout.addRow returns the row count after adding, so lastRow - 1 is the index of
		// the row just added.
		TableLayout.addComponent(formPanel, 0, lastRow - 1, 2, 1, null, label);

		// create project label
		lastRow = TableLayout.addRow(formPanel, -2);
		label = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Projekt") + ":", null, null);
		TableLayout.addComponent(formPanel, 0, lastRow - 1, 2, 1, null, label);
		projectLabel = label;
		// create tabs
		lastRow = TableLayout.addRow(formPanel, -1);
		targetTabs = createTabs();
		// These listeners can be attached only after createTabs has built the panels; the local
		// pane's execute button starts the export through actionPerformed, and typing in the
		// directory field notifies webServerPanel.
		localPanel.statusPane.executeButton.addActionListener(this);
		localPanel.targetChooser.directoryField.getDocument().addDocumentListener(webServerPanel);
		if (ftpPanel != null) {
			ftpPanel.statusPane.executeButton.addActionListener(this);
		}
		// Links the web server tab to the browser tab so the server panel can reach the browser
		// settings.
		webServerPanel.browserPanel = webBrowserPanel;
		TableLayout.addComponent(formPanel, 0, lastRow - 1, 2, 1, null, targetTabs);
	}

	/**
	 * Adds three tabs and registers each one under a key (LOCAL, WS, WB); right after addTab,
	 * getTabCount() - 1 is the index of the tab just added, and registerTitle uses it.
	 */
	private NamedTabbedPane createTabs() {
		NamedTabbedPane tabbedPane = new NamedTabbedPane();
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		int spare = 16;

		localPanel = new ExportLocalPane();
		tabbedPane.addTab("Lokal", null, localPanel, "Lokales Zielverzeichnis");
		tabbedPane.putComponent("LOCAL", localPanel);
		tabbedPane.registerTitle("LOCAL", tabbedPane.getTabCount() - 1);

		// server
		webServerPanel = new WebServerPanel();
		tabbedPane.addTab("Web Server", null, webServerPanel, "Lokaler Web-Server");
		tabbedPane.putComponent("WS", webServerPanel);
		tabbedPane.registerTitle("WS", tabbedPane.getTabCount() - 1);

		// web browser
		webBrowserPanel = new BrowserPathPanel();
		tabbedPane.addTab("Web Browser", null, webBrowserPanel, "Einstellungen Web-Browser");
		tabbedPane.putComponent("WB", webBrowserPanel);
		tabbedPane.registerTitle("WB", tabbedPane.getTabCount() - 1);

		tabbedPane.padTitles(4);
		return tabbedPane;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Runs on the event thread; events without a source are ignored, and any command other
		// than STOPME or APPLY does nothing.
		if (event == null) {
			return;
		}
		String actionCommand = event.getActionCommand();
		System.out.println("ImageMap_Export_Pane.actionPerformed(): " + actionCommand);
		if (event.getSource() == null) {
			return;
		}
		// Cancel sets the flag and interrupts the worker; the worker stops at its next flag check,
		// so files already written stay in the target.
		if ("STOPME".equals(actionCommand)) {
			stopFlag[0] = true;
			if (exportThread != null && exportThread.isAlive()) {
				if (!exportThread.isInterrupted()) {
					exportThread.interrupt();
				}
			}
		} else if ("APPLY".equals(actionCommand)) {
			System.out.println("ImageMap_Export_Pane.actionPerformed() APPLY");
			doWebExport();
		}
	}

	private void doWebExport() {
		System.out.println("ImageMap_Export_Pane.doWebExport()");
		// Only one export runs at a time: while the previous thread is alive a new APPLY is
		// ignored without a message.
		if (exportThread != null && exportThread.isAlive()) {
			return;
		}
		if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
			return;
		}
		// The licence check is skipped only when the system property "A174" equals "32"; otherwise
		// an unlicensed install returns silently.
		boolean mustBeLicensed = true;
		String dataVersion = System.getProperty("A174", null);
		if (StringUtil.nullSafeEquals(dataVersion, "32")) {
			mustBeLicensed = false;
		}
		if (mustBeLicensed && !SelroTiaUtil.Instance().isLicensedVersion()) {
			return; // UNLICENSED
		}
		if (this.glassPane.isBusy()) {
			return;
		}
		// The flag is cleared before each run so that a cancel from an earlier run does not stop
		// this one at its first check.
		this.stopFlag[0] = false;
		// The selected tab decides the branch: a tab titled "FTP" takes the remote branch, any
		// other tab the local one.
		final boolean ftpFlag = "FTP".equals(this.targetTabs.selectedTitle());
		// The selected tab's component is treated as a BaseExportPane; its status pane becomes the
		// log target, and its success icon from a previous run is cleared.
		this.exportPanelHolder = (BaseExportPane) this.targetTabs.selectedComponent();
		this.statusHolder = this.exportPanelHolder.statusPane;
		this.statusHolder.historyLabel.setIcon(null);
		if (!ftpFlag) {
			if (!this.localPanel.targetChooser.isValid()) {
				return;
			}
			String targetDir = this.localPanel.targetChooser.getDirectory();
			String dirName = StringUtil.toString(this.localPanel.targetChooser.getSubDirectory(), true, "");
			// A subdirectory is required; exporting straight into the chosen directory is refused
			// with a message.
			if (dirName == null || dirName.length() < 1) {
				String[] messages = new String[] { SelroTiaMsg.Instance().Get("&Kein Unterverzeichnis"), };
				MessageDialogs.showMessage(this.glassPane, messages);
				return;
			}
			// Both parts are normalised before joining, for example base "C:/web" and subdirectory
			// "proj" give dirPath "C:/web/proj".
			dirName = File_Util.normalizeRelativePath(File_Util.Instance().convertFileSeparator(dirName, false));
			targetDir = File_Util.Instance().getCanonicalPath(targetDir, false, 0);
			String dirPath = targetDir + "/" + dirName;
			// Targets inside the directory named by the windir environment variable, or at a file
			// system root, are refused because the export may create, overwrite or delete files
			// there.
			boolean isSystemDir = StringUtil.startsWithOptionalCase(dirPath, System.getenv("windir"), true);
			FileSystemView sharedView = FileSystemView.getFileSystemView();
			boolean isRootDir = sharedView.isFileSystemRoot(new File(dirPath));
			if (isSystemDir || isRootDir) {
				MessageDialogs.showInvalidPath(this.glassPane, "'" + dirPath + "'");
				return;
			}
			// A missing target is created only after the user confirms; createDirectories
			// returning null counts as failure and shows the path.
			if (!File_Util.Instance().isDirectoryPath(dirPath, true)) {
				String normDirPath = File_Util.Instance().getCanonicalPath(dirPath, true, 0);
				final GuiMessages guiMsg = GuiMessages.getInstance();
				CreateDirConfirmPanel msgPanel = new CreateDirConfirmPanel(this, dirPath);
				String title = guiMsg.Get("&Query");
				int result = JOptionPane.showConfirmDialog(this.glassPane, msgPanel, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null);
				if (result != JOptionPane.YES_OPTION) {
					return;
				}
				if (File_Util.Instance().createDirectories(normDirPath, 0) == null) {
					MessageDialogs.showInvalidPath(this.glassPane, normDirPath);
					return;
				}
			} else {
				// For an existing target with the clean-up box ticked, cleanTargetDir asks first;
				// a false result (Cancel) aborts the export.
				if (FeatureFlags.isFeatureFour() && this.localPanel != null) {
					if (this.localPanel.cleanUpCheckBox != null && this.localPanel.cleanUpCheckBox.isSelected()) {
						boolean ok = cleanTargetDir(dirPath);
						if (!ok) {
							return;
						}
					}
				}
			}

			// Without a project directory there is nothing to export.
			if (this.projectDir == null || this.projectDir.length() < 1) {
				return;
			}
			// Publishes the tab's file browser through a static field; CheckState lookups and
			// exportProject read it later on the worker thread.
			ImageMapCheckBoxPane.sharedInstance = this.exportPanelHolder.optionsPane.fileBrowser;
			// The field gets the canonical base directory, not the joined dirPath; the
			// subdirectory is kept separately in exportDirName and joined again for each target
			// path.
			File dir = new File(targetDir);
			targetDir = File_Util.Instance().getCanonicalPath2(dir, true, 0);
			this.targetDir = targetDir;
			this.exportDirName = dirName;
			// Each run starts in DEFAULT mode; only the start-page options below can switch it.
			this.exporter.checkMode = CheckStateMode.DEFAULT;
			/* add Einzelelement+alle Verweise to check mode */
			boolean startPageOk = false;
			String startPageName = "";
			JTextField startPageField = this.localPanel.startPageField;
			// A start page that was typed but has no matching .eyt file aborts with a message; if
			// the file exists, startPageOk is set, e.g. "Start" with projectDir "/p" needs
			// "/p/Start.eyt".
			if (startPageField != null && startPageField.isEnabled()) {
				String startPageGiven = StringUtil.toString(this.localPanel.startPageField.getText(), true, "");
				String startPage = getStartPage();
				if (startPageGiven.length() > 0 && startPage == null) {
					final JComponent dialogParent = this;
					MessageDialogs.showMessage(dialogParent, SelroTiaMsg.Instance().Get("&Start Seite"), GuiMessages.getInstance().Get("&File_not_found"),
							startPageGiven);
					return;
				}
				if (StringUtil.nullSafeEquals(startPageGiven, startPage)) {
					startPageOk = true;
					startPageName = startPage;
				}
			}
			// With a valid start page and feature four on, ticking both the single-element and
			// start-page boxes switches to SINGLEELEMENTALLREFERENCES, where files come from
			// selectedFiles instead of the whole tree.
			if (startPageOk && FeatureFlags.isFeatureFour() && this.localPanel != null) {
				if (this.localPanel.singleElementCheckBox != null) {
					final boolean singleElementsOnly = this.localPanel.singleElementCheckBox.isSelected();
					final boolean startPageOnly = this.localPanel.startPageCheckBox.isSelected();
					if (singleElementsOnly && startPageOnly) {
						this.exporter.checkMode = CheckStateMode.SINGLEELEMENTALLREFERENCES;
					}
				}
			}
			// In DEFAULT mode the start page must itself be CHECKED, otherwise it would be missing
			// from the output and could not become index.html.
			if (startPageOk && this.exporter.checkMode == CheckStateMode.DEFAULT) {
				String startPageFileName = this.projectDir + "/" + startPageName + ".eyt";
				final CheckStateMode checkMode = this.exporter.checkMode;
				CheckState checkState = CheckState.queryCheckState(startPageFileName, checkMode);
				if (checkState != CheckState.CHECKED) {
					final JComponent dialogParent = this;
					MessageDialogs.showMessage(dialogParent, SelroTiaMsg.Instance().Get("&Start_Seite_nicht_ausgewaehlt"), startPageName);
					return;
				}
			}
			final CheckStateMode checkMode = this.exporter.checkMode;

		} else {
			// FTP local -> remote
			if (this.ftpPanel.ftpSettings != null) {
				// Replaces the working FTP settings with the chosen connection's properties, so
				// stale keys from an earlier choice do not remain.
				this.ftpPanel.settings.clear();
				this.ftpPanel.settings.putAll(this.ftpPanel.ftpSettings.getProperties());
			}
			// An FTP export needs a named connection and a remote subdirectory; either one missing
			// shows a message and returns.
			String ftpName = this.ftpPanel.settings.getProperty("name", null);
			if (ftpName == null || ftpName.length() < 1) {
				String[] msg = new String[] { "Keine FTP Verbindung ausgew\u00e4hlt", };
				MessageDialogs.showMessage(this.formPanel, msg);
				return;
			}
			String remoteDir = StringUtil.toString(this.ftpPanel.subDirField.getText(), true, "");
			if (remoteDir == null || remoteDir.length() < 1) {
				String[] msg = new String[] { "kein Unterverzeichnis", };
				MessageDialogs.showMessage(this.glassPane, msg);
				return;
			}
			// In this branch only exportDirName is set; targetDir keeps whatever value it already
			// had.
			this.exportDirName = remoteDir;
		}

		// The new-window option is read from the local tab in both branches.
		boolean openInWindow = false;
		if (this.localPanel.openInNewTabCheckBox != null) {
			openInWindow = this.localPanel.openInNewTabCheckBox.isSelected();
		}
		this.exporter.setOpenInNewWindow(openInWindow);

		// ExportTask gets this pane and the FTP choice; the thread is a daemon so a running export
		// does not keep the JVM alive on exit.
		final ExportTask task = new ExportTask(this, ftpFlag);
		this.exportThread = new Thread(task);
		this.exportThread.setName("project_export");
		this.exportThread.setDaemon(true);
		this.exportThread.start();

	}
	
	void logMessage(String msg, MessageLevel level) {
		// Called from the worker thread; the text reaches the status pane through invokeLater so
		// Swing is changed only on the event thread, and the order of messages is kept.
		if (this.statusHolder != null) {
			SwingUtils.invokeLater(new LogWriteTask(this, msg, level));
		} else {
			System.out.println(msg);
		}
	}

	void exportProject(FTPClient ftpClient) throws Exception {
		System.out.println("ImageMap_Export_Pane.exportImageMap to_local_filesystem: " + (ftpClient == null));
		// Runs on the export thread and relies on the fields doWebExport set; a null ftpClient
		// means files go under targetDir on the local file system.
		if (this.projectDir == null || this.projectDir.length() < 1) {
			return;
		}
		// The name used for every target path ends up as exportDirName; the project base name
		// computed first is replaced.
		this.projectName = File_Util.Instance().getBaseName2(this.projectDir);
		this.projectName = this.exportDirName;
		if (this.projectName == null || this.projectName.length() < 1) {
			return;
		}
		final CheckStateMode checkMode = this.exporter.checkMode;
		// ImageMapCheckBoxPane.sharedInstance must already be set (doWebExport does this) because
		// its display mode is set here without a null check.
		ImageMapCheckBoxPane cb = ImageMapCheckBoxPane.sharedInstance;
		cb.displayMode = checkMode;
		boolean success;
		// create root dir in browse directory
		this.exporter.reset();
		this.exporter.setProjectFolder(this.exportDirName);
		String rootDir = this.projectName;
		String info = "create dir: " + rootDir;
		logMessage(info, MessageLevel.MSG);
		// The root folder is created first; every later path starts with projectName, so a failure
		// here ends the export.
		success = createDir(rootDir, this.targetDir, ftpClient);
		if (!success) {
			info = "ERR: create dir failed: " + rootDir;
			logMessage(info, MessageLevel.ERR);
			return;
		}
		if (isStopped()) {
			return;
		}

		// create sub dir
		boolean jsFlag = this.exportPanelHolder.optionsPane.librariesBox.isSelected();
		// Single-element mode always exports the script libraries, even when the libraries box is
		// not ticked.
		if (this.exporter.checkMode == CheckStateMode.SINGLEELEMENTALLREFERENCES) {
			jsFlag = true;
		}
		if (jsFlag) {
			// Creates js and js/images in that order, because the second lies inside the first.
			String jsDir = rootDir + "/js";
			info = "create dir: " + jsDir;
			logMessage(info, MessageLevel.MSG);
			success = createDir(jsDir, this.targetDir, ftpClient);
			if (!success) {
				info = "ERR: create dir failed: " + jsDir;
				logMessage(info, MessageLevel.ERR);
				return;
			}
			if (isStopped()) {
				return;
			}
			jsDir = rootDir + "/js/images";
			info = "create dir: " + jsDir;
			logMessage(info, MessageLevel.MSG);
			success = createDir(jsDir, this.targetDir, ftpClient);
			if (!success) {
				info = "ERR: create dir failed: " + jsDir;
				logMessage(info, MessageLevel.ERR);
				return;
			}
			if (isStopped()) {
				return;
			}
			String targetDir = rootDir + "/js";
			String resourcePath = "/selrotia/imagemap/js";
			// Entries come from files.json; blank entries and entries starting with "#" are
			// skipped below.
			Vector jsFiles = loadJsFileNames();
			int n = jsFiles != null? jsFiles.size(): 0;
			String jsFile;
			for (int i = 0; i < n; i++) {
				jsFile = StringUtil.toString(jsFiles.get(i), true, "");
				if (jsFile == null || jsFile.length() < 1) {
					continue; // skip empty lines
				}
				if (jsFile.startsWith("#")) {
					continue; // skip comment lines
				}
				success = false;
				// A "cfg/" entry is taken from the project when <projectDir>/cfg/<name> exists.
				// Otherwise the prefix is dropped and the bundled resource
				// /selrotia/imagemap/js/<name> is used. For example, "cfg/menu.css" is copied as
				// js/menu.css in either case.
				if (jsFile.startsWith("cfg/")) {
					File sourceFile = new File(this.projectDir + "/" + jsFile); // check if project source file
					boolean isFile = File_Util.Instance().isFile(sourceFile.getPath());
					if (isFile) {
						String targetName = targetDir + "/" + jsFile.substring("cfg/".length());
						success = uploadFile(targetName, this.targetDir, ftpClient, sourceFile);
						if (!success) {
							info = "ERR: create file failed: " + targetName;
							logMessage(info, MessageLevel.ERR);
							return;
						}
					} else {
						jsFile = jsFile.substring("cfg/".length());
					}
				}
				// Copies from the bundled classpath resources whenever the entry was not taken
				// from the project; a failed copy ends the export, and the error has already been
				// logged by copyResourceFile.
				if (!success) {
					boolean ok = copyResourceFile(resourcePath + "/" + jsFile, targetDir, jsFile, this.targetDir, ftpClient);
					if (!ok) {
						return;// error
					}
				}
				if (isStopped()) {
					return;
				}
			}
			if (isStopped()) {
				return;
			}
			// create popup menu script
			Map map = new HashMap();
			// Both puts use the key "project", so the template receives exportDirName.
			map.put("project", this.projectName);
			map.put("project", this.exportDirName);
			String resourcePath2 = "/selrotia/imagemap/js/popupmenu.js";
			String writePath = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp_popupmenu.js";
			// Fills the popupmenu.js template into a temp file, uploads it as js/popupmenu.js and
			// deletes the temp file; a template failure ends the export without a log line.
			boolean ok = ImageMap_Util.writeTemplateHtml(resourcePath2, writePath, map, "", this.exportFlag);
			if (!ok) {
				return;
			} else {
				String targetName2 = rootDir + "/js/popupmenu.js";
				File tmpFile = new File(writePath);
				boolean res = uploadFile(targetName2, this.targetDir, ftpClient, tmpFile);
				boolean isWritten2 = res;
				tmpFile.delete();
				if (!isWritten2) {
					return;
				}
			}
		}
		if (isStopped()) {
			return;
		}

		// create dirs
		CheckState state = null;

		// The document folder name comes from project properties and falls back to "DOKUMENT".
		String dirName = SelroTiaProps.Instance().getString("PROJECTPROPS", "DEFAULT.DOC.DIR", "DOKUMENT");
		String docDirName = dirName;
		// A folder is skipped only when its state is UNCHECKED; any other state exports it.
		state = CheckState.queryCheckState(this.projectDir + "/" + dirName, checkMode);
		boolean isDokUnchecked = state == CheckState.UNCHECKED;
		if (!isDokUnchecked) {
			// Reset and project folder are repeated before each top-level folder, so state left by
			// the previous folder's conversions does not carry over.
			this.exporter.reset();
			this.exporter.setProjectFolder(this.exportDirName);
			// create directory
			success = createSubDir(this.projectName, docDirName, this.targetDir, ftpClient);
			if (!success) {
				return;
			}
			if (isStopped()) {
				return;
			}
			String dokSubDir = this.projectDir + "/" + docDirName;
			// A null selectedDir makes createDirTree treat this as the document tree.
			success = createDirTree(dokSubDir, null, this.targetDir, ftpClient);
			if (!success) {
				return;
			}
			if (isStopped()) {
				return;
			}
			List<File> subFileList = null;
			// Selected files are always looked up under the literal key "DOKUMENT"; in DEFAULT
			// mode, or when no selection map exists, the whole folder is walked instead.
			if (checkMode == CheckStateMode.SINGLEELEMENTALLREFERENCES && this.selectedFiles != null) {
				subFileList = this.selectedFiles.get("DOKUMENT");
			} else {
				FileTreeWalker treeWalker = new FileTreeWalker();
				subFileList = treeWalker.collectFiles(PathUtil.get(dokSubDir), true, false);
			}
			int subFileCount = subFileList != null? subFileList.size(): 0;
			File file;
			String filePath;
			String targetPath;
			String targetName;
			String refPath;
			List<String> refList = new ArrayList<String>();
			// Each file is copied unchanged, e.g. projectDir "/p", file "/p/DOKUMENT/a/b.pdf" and
			// projectName "web" give target "web/DOKUMENT/a/b.pdf" and index entry "a/b.pdf".
			for (int i = 0; i < subFileCount; i++) {
				if (isStopped()) {
					return;
				}
				file = subFileList.get(i);
				if (file == null) {
					continue;
				}
				filePath = File_Util.Instance().getCanonicalPath2(file, false, 0);
				CheckState state2 = CheckState.queryCheckState(filePath, checkMode);
				if (state2 == CheckState.UNCHECKED) {
					continue;
				}
				targetPath = StringUtil.stripLeadingString(filePath, this.projectDir, true);
				targetName = this.projectName + targetPath;
				info = "create file: " + targetPath;
				logMessage(info, MessageLevel.MSG);
				success = uploadFile(targetName, this.targetDir, ftpClient, file);
				boolean ok = success;
				if (!ok) {
					info = "ERR: create file failed: " + targetPath;
					logMessage(info, MessageLevel.ERR);
					return;
				}
				refPath = StringUtil.stripLeadingString(filePath, dokSubDir + "/", true);
				refList.add(refPath);
			}
			targetPath = this.projectName + "/" + docDirName;
			// Index mode "2" lets IndexHtmlWriter generate pages straight into
			// targetDir/projectName on the local disk, without the FTP client; any other value,
			// "1" by default, writes one index through writeIndexPage.
			String indexMode = SelroTia_Out_Ini_Cfg.Instance().getConfigurationStringValue("WEB_EXPORT.IndexHtmlMode", true, "1");
			if (StringUtil.nullSafeEquals(indexMode, "2")) {
				String sourceDir = dokSubDir;
				String targetDir = this.targetDir + "/" + this.projectName;
				String label = "Projekt: " + this.projectName;
				String info2 = label;
				new IndexHtmlWriter().generateIndexPages(sourceDir, targetDir, label, info2);
			} else {
				// For documents the index gets no suffix, since the entries keep their own
				// extensions.
				writeIndexPage(this.projectName, targetPath, dirName, refList, null, this.targetDir, ftpClient);
			}
		}
		if (isStopped()) {
			return;
		}

		dirName = "PROZESSMODELLE";
		// The next four folders follow the same pattern as the document folder, differing only in
		// how each file is converted and in the index title.
		state = CheckState.queryCheckState(this.projectDir + "/" + dirName, checkMode);
		boolean isPrmUnchecked = state == CheckState.UNCHECKED;
		if (!isPrmUnchecked) {
			this.exporter.reset();
			this.exporter.setProjectFolder(this.exportDirName);
			// create directory
			success = createSubDir(this.projectName, dirName, this.targetDir, ftpClient);
			if (!success) {
				return;
			}
			if (isStopped()) {
				return;
			}
			success = createDirTree(this.projectDir + "/" + dirName, dirName, this.targetDir, ftpClient);
			if (!success) {
				return;
			}
			if (isStopped()) {
				return;
			}
			// create files
			List<File> fileList = null;
			// In a mode other than the two handled here, or when neither source is available,
			// fileList stays null: no files are exported, but an index page is still written.
			if (checkMode == CheckStateMode.SINGLEELEMENTALLREFERENCES && this.selectedFiles != null) {
				fileList = this.selectedFiles.get(dirName);
			}
			if (checkMode == CheckStateMode.DEFAULT && FileTreeTabbedPane.getInstance() != null) {
				fileList = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir(dirName, null, true);
			}
			int fileCount = fileList != null? fileList.size(): 0;
			File file;
			String filePath;
			String targetPath;
			String targetName;
			String refPath;
			List<String> refList = new ArrayList<String>();
			for (int i = 0; i < fileCount; i++) {
				if (isStopped()) {
					return;
				}
				file = fileList.get(i);
				if (file == null) {
					continue;
				}
				filePath = File_Util.Instance().getCanonicalPath2(file, false, 0);
				CheckState state2 = CheckState.queryCheckState(filePath, checkMode);
				if (state2 == CheckState.UNCHECKED) {
					continue;
				}
				targetPath = StringUtil.stripLeadingString(filePath, this.projectDir, true);
				targetName = this.projectName + targetPath;
				info = "create file: " + targetPath;
				logMessage(info, MessageLevel.MSG);
				success = exportProcessModel(targetName, this.targetDir, ftpClient, file);
				if (!success) {
					info = "ERR: create file failed: " + targetPath;
					logMessage(info, MessageLevel.ERR);
					return;
				}
				// The index entry is the path inside the folder without its extension, e.g.
				// "sub/m" for ".../PROZESSMODELLE/sub/m.x", and the suffix ".html" passed to
				// writeIndexPage goes with it.
				refPath = StringUtil.stripLeadingString(filePath, this.projectDir + "/" + dirName + "/", true);
				refPath = File_Util.Instance().getNameWithoutExtension(refPath);
				refList.add(refPath);
			}
			targetPath = this.projectName + "/" + dirName;
			String suffix = ".html";
			// An empty refList still produces an index page for the folder.
			writeIndexPage(this.projectName, targetPath, "Prozessmodelle", refList, suffix, this.targetDir, ftpClient);
		}
		if (isStopped()) {
			return;
		}

		dirName = "PROZESSKETTEN";
		state = CheckState.queryCheckState(this.projectDir + "/" + dirName, checkMode);
		boolean isPkeUnchecked = state == CheckState.UNCHECKED;
		if (!isPkeUnchecked) {
			this.exporter.reset();
			this.exporter.setProjectFolder(this.exportDirName);
			// create directory
			success = createSubDir(this.projectName, dirName, this.targetDir, ftpClient);
			if (!success) {
				return;
			}
			if (isStopped()) {
				return;
			}
			success = createDirTree(this.projectDir + "/" + dirName, dirName, this.targetDir, ftpClient);
			if (!success) {
				return;
			}
			if (isStopped()) {
				return;
			}
			// create files
			List<File> fileList = null;
			if (checkMode == CheckStateMode.SINGLEELEMENTALLREFERENCES && this.selectedFiles != null) {
				fileList = this.selectedFiles.get(dirName);
			}
			if (checkMode == CheckStateMode.DEFAULT && FileTreeTabbedPane.getInstance() != null) {
				fileList = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir(dirName, null, true);
			}
			int fileCount = fileList != null? fileList.size(): 0;
			File file;
			String filePath;
			String targetPath;
			String targetName;
			String refPath;
			List<String> refList = new ArrayList<String>();
			for (int i = 0; i < fileCount; i++) {
				if (isStopped()) {
					return;
				}
				file = fileList.get(i);
				if (file == null) {
					continue;
				}
				filePath = File_Util.Instance().getCanonicalPath2(file, false, 0);
				CheckState state2 = CheckState.queryCheckState(filePath, checkMode);
				if (state2 == CheckState.UNCHECKED) {
					continue;
				}
				targetPath = StringUtil.stripLeadingString(filePath, this.projectDir, true);
				// Process chains are converted to a single HTML page; a failure logs the path and
				// ends the export.
				targetName = this.projectName + targetPath;
				info = "create file: " + targetPath;
				logMessage(info, MessageLevel.MSG);
				// convert Prozesskette
				success = exportProcessChain(this.exporter, targetName, this.targetDir, this.exportFlag, ftpClient, file);
				if (!success) {
					info = "ERR: create file failed: " + targetPath;
					logMessage(info, MessageLevel.ERR);
					return;
				}
				refPath = StringUtil.stripLeadingString(filePath, this.projectDir + "/" + dirName + "/", true);
				refPath = File_Util.Instance().getNameWithoutExtension(refPath);
				refList.add(refPath);
			}
			targetPath = this.projectName + "/" + dirName;
			String suffix = ".html";
			writeIndexPage(this.projectName, targetPath, "Prozessketten", refList, suffix, this.targetDir, ftpClient);
		}
		if (isStopped()) {
			return;
		}

		dirName = "PROZESSE";
		// Processes are converted to an HTML page plus a PNG image with the same base name.
		state = CheckState.queryCheckState(this.projectDir + "/" + dirName, checkMode);
		boolean isPZSUnchecked = state == CheckState.UNCHECKED;
		if (!isPZSUnchecked) {
			this.exporter.reset();
			this.exporter.setProjectFolder(this.exportDirName);
			// create directory
			success = createSubDir(this.projectName, dirName, this.targetDir, ftpClient);
			if (!success) {
				return;
			}
			if (isStopped()) {
				return;
			}
			success = createDirTree(this.projectDir + "/" + dirName, dirName, this.targetDir, ftpClient);
			if (!success) {
				return;
			}
			if (isStopped()) {
				return;
			}
			// create files
			List<File> fileList = null;
			if (checkMode == CheckStateMode.SINGLEELEMENTALLREFERENCES && this.selectedFiles != null) {
				fileList = this.selectedFiles.get(dirName);
			}
			if (checkMode == CheckStateMode.DEFAULT && FileTreeTabbedPane.getInstance() != null) {
				fileList = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir(dirName, null, true);
			}
			int fileCount = fileList != null? fileList.size(): 0;
			File file;
			String filePath;
			String targetPath;
			String targetName;
			String refPath;
			List<String> refList = new ArrayList<String>();
			for (int i = 0; i < fileCount; i++) {
				if (isStopped()) {
					return;
				}
				file = fileList.get(i);
				if (file == null) {
					continue;
				}
				filePath = File_Util.Instance().getCanonicalPath2(file, false, 0);
				CheckState state2 = CheckState.queryCheckState(filePath, checkMode);
				if (state2 == CheckState.UNCHECKED) {
					continue;
				}
				targetPath = StringUtil.stripLeadingString(filePath, this.projectDir, true);
				targetName = this.projectName + targetPath;
				info = "create file: " + targetPath;
				logMessage(info, MessageLevel.MSG);
				// convert Prozess
				success = exportProcess(this.exporter, targetName, this.targetDir, this.exportFlag, ftpClient, file);
				if (!success) {
					info = "ERR: create file failed: " + targetPath;
					logMessage(info, MessageLevel.ERR);
					return;
				}
				refPath = StringUtil.stripLeadingString(filePath, this.projectDir + "/" + dirName + "/", true);
				refPath = File_Util.Instance().getNameWithoutExtension(refPath);
				refList.add(refPath);
			}
			targetPath = this.projectName + "/" + dirName;
			String suffix = ".html";
			writeIndexPage(this.projectName, targetPath, "Prozesse", refList, suffix, this.targetDir, ftpClient);
		}
		if (isStopped()) {
			return;
		}

		dirName = "TEXTE";
		// Unlike the other folders, a failed text conversion is logged and skipped: the loop goes
		// on and only that file is left out of the index.
		state = CheckState.queryCheckState(this.projectDir + "/" + dirName, checkMode);
		boolean isTxtUnchecked = state == CheckState.UNCHECKED;
		if (!isTxtUnchecked) {
			this.exporter.reset();
			this.exporter.setProjectFolder(this.exportDirName);
			// create directory
			success = createSubDir(this.projectName, dirName, this.targetDir, ftpClient);
			if (!success) {
				return;
			}
			if (isStopped()) {
				return;
			}
			success = createDirTree(this.projectDir + "/" + dirName, dirName, this.targetDir, ftpClient);
			if (!success) {
				return;
			}
			if (isStopped()) {
				return;
			}
			// create files
			List<File> fileList = null;
			if (checkMode == CheckStateMode.SINGLEELEMENTALLREFERENCES && this.selectedFiles != null) {
				fileList = this.selectedFiles.get(dirName);
			}
			if (checkMode == CheckStateMode.DEFAULT && FileTreeTabbedPane.getInstance() != null) {
				fileList = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir(dirName, null, true);
			}
			int fileCount = fileList != null? fileList.size(): 0;
			File file;
			String targetPath;
			String targetName;
			String refPath;
			List<String> refList = new ArrayList<String>();
			for (int i = 0; i < fileCount; i++) {
				if (isStopped()) {
					return;
				}
				file = fileList.get(i);
				if (file == null) {
					continue;
				}
				targetPath = File_Util.Instance().getCanonicalPath2(file, false, 0);
				refPath = StringUtil.stripLeadingString(targetPath, this.projectDir, true);
				CheckState state2 = CheckState.queryCheckState(targetPath, checkMode);
				if (state2 == CheckState.UNCHECKED) {
					continue;
				}
				targetName = this.projectName + refPath;
				info = "create file: " + refPath;
				logMessage(info, MessageLevel.MSG);
				// convert and copy Text
				boolean ok = exportText(this.exporter, targetName, this.targetDir, this.exportFlag, ftpClient, targetPath);
				if (!ok) {
					info = "copy file failed: " + refPath;
					logMessage(info, MessageLevel.ERR);
				} else {
					refPath = StringUtil.stripLeadingString(targetPath, this.projectDir + "/" + dirName + "/", true);
					refPath = File_Util.Instance().getNameWithoutExtension(refPath);
					refList.add(refPath);
				}
			}
			targetPath = this.projectName + "/" + dirName;
			String suffix = ".html";
			writeIndexPage(this.projectName, targetPath, "Texte", refList, suffix, this.targetDir, ftpClient);
		}
		if (isStopped()) {
			return;
		}

		dirName = "BILDER";
		// Each picture gets an HTML wrapper page and a copy of the image named after the source
		// file.
		state = CheckState.queryCheckState(this.projectDir + "/" + dirName, checkMode);
		boolean isPictureUnchecked = state == CheckState.UNCHECKED;
		if (!isPictureUnchecked) {
			this.exporter.reset();
			this.exporter.setProjectFolder(this.exportDirName);
			// create directory
			success = createSubDir(this.projectName, dirName, this.targetDir, ftpClient);
			if (!success) {
				return;
			}
			if (isStopped()) {
				return;
			}
			success = createDirTree(this.projectDir + "/" + dirName, dirName, this.targetDir, ftpClient);
			if (!success) {
				return;
			}
			if (isStopped()) {
				return;
			}
			// create files
			List<File> fileList = null;
			if (checkMode == CheckStateMode.SINGLEELEMENTALLREFERENCES && this.selectedFiles != null) {
				fileList = this.selectedFiles.get(dirName);
			}
			if (checkMode == CheckStateMode.DEFAULT && FileTreeTabbedPane.getInstance() != null) {
				fileList = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir(dirName, null, true);
			}
			int fileCount = fileList != null? fileList.size(): 0;
			File file;
			String targetPath;
			String targetName;
			String refPath;
			List<String> refList = new ArrayList<String>();
			for (int i = 0; i < fileCount; i++) {
				if (isStopped()) {
					return;
				}
				file = fileList.get(i);
				if (file == null) {
					continue;
				}
				targetPath = File_Util.Instance().getCanonicalPath2(file, false, 0);
				refPath = StringUtil.stripLeadingString(targetPath, this.projectDir, true);
				CheckState state2 = CheckState.queryCheckState(targetPath, checkMode);
				if (state2 == CheckState.UNCHECKED) {
					continue;
				}
				targetName = this.projectName + refPath;
				info = "create file: " + refPath;
				logMessage(info, MessageLevel.MSG);
				// create html
				String tmpPath = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp_bild_tmp.html";
				// The temp HTML path is the same for every picture and is deleted after each
				// upload, whether it succeeds or fails.
				File tmpHtmlFile = new File(tmpPath);
				String[] exportImageRetval = new String[1];
				// The static export folder name must be set before the conversion because
				// convertBildToHtml reads ImageMap_Util's static state.
				ImageMap_Util.exportDirName = this.exportDirName;
				// convertBildToHtml writes the page to tmpPath and returns the image file to copy
				// in exportImageRetval[0].
				boolean ok = ImageMap_Util.convertBildToHtml(targetPath, tmpPath, exportImageRetval, this.exportFlag);
				if (!ok) {
					info = "create file failed: " + tmpPath;
					logMessage(info, MessageLevel.MSG);
					tmpHtmlFile.delete();
					return;
				}
				refPath = StringUtil.stripLeadingString(targetPath, this.projectDir + "/" + dirName + "/", true);
				refPath = File_Util.Instance().getNameWithoutExtension(refPath);
				refList.add(refPath);
				targetName = File_Util.Instance().getNameWithoutExtension(targetName);
				// For "web/BILDER/a/pic.jpg" this gives "web/BILDER/a/pic.html", and the image is
				// stored as "web/BILDER/a/pic." plus the extension of the returned image path.
				String targetHtmlName = targetName + ".html";
				success = uploadFile(targetHtmlName, this.targetDir, ftpClient, tmpHtmlFile);
				ok = success;
				if (!ok) {
					info = "copy file failed: " + targetHtmlName;
					logMessage(info, MessageLevel.MSG);
					tmpHtmlFile.delete();
					return;
				}
				tmpHtmlFile.delete();
				// copy Bild
				tmpPath = exportImageRetval[0];
				String targetImgName = targetName + "." + File_Util.Instance().getFileExtension(tmpPath);
				success = uploadFile(targetImgName, this.targetDir, ftpClient, new File(tmpPath));
				ok = success;
				if (!ok) {
					info = "copy file failed: " + targetImgName;
					logMessage(info, MessageLevel.MSG);
					return;
				}
			}
			targetPath = this.projectName + "/" + dirName;
			String suffix = ".html";
			writeIndexPage(this.projectName, targetPath, "Bilder", refList, suffix, this.targetDir, ftpClient);
		}
		if (isStopped()) {
			return;
		}

		// create start page
		boolean startPageOk = false;
		// The start page is read from the field again; a disabled field counts as empty, so the
		// generated default index is used.
		String startPageName = "";
		JTextField startPageField = this.localPanel.startPageField;
		if (startPageField != null && startPageField.isEnabled()) {
			startPageName = StringUtil.toString(this.localPanel.startPageField.getText(), true, "");
		}
		if (startPageName.length() > 0) {
			// getStartPage returns null when the .eyt file is missing; then the failure messages
			// below are logged and the default page follows.
			String pageName = getStartPage();
			if (pageName != null) {
				String pageFilePath = this.projectDir + "/" + pageName + ".eyt";
				CheckState checkState = CheckState.queryCheckState(pageFilePath, checkMode);
				if (checkState != CheckState.UNCHECKED) {
					// The converted page is looked for on the local disk under targetDir, e.g.
					// "/out/web/PROZESSE/Main.html", and copied to "web/index.html"; in FTP mode
					// this local check decides on its own.
					String tmpName = this.targetDir + "/" + this.projectName + "/" + pageName + ".html";
					if (File_Util.Instance().isFile(tmpName)) {
						File tmpFile = new File(tmpName);
						String targetName = this.projectName + "/index.html";
						success = uploadFile(targetName, this.targetDir, ftpClient, tmpFile);
						boolean ok = success;
						info = "create file: " + targetName + ": " + ok;
						logMessage(info, MessageLevel.MSG);
						if (ok) {
							startPageOk = true;
						}
					}
				}
			}
			// A failed start page is not fatal: an error and a warning are logged, then the
			// generated directory index replaces it.
			if (!startPageOk) {
				info = "ERR: Start Seite nicht erstellt: " + startPageName;
				logMessage(info, MessageLevel.ERR);
				info = "WARN: Erstelle Standard Start Seite...";
				logMessage(info, MessageLevel.WARN);
			}
		}
		if (!startPageOk) {
			// Links to each exported folder's index, in the fixed order of the folders above;
			// folders skipped as UNCHECKED get no link.
			ArrayList<String> refList = new ArrayList<String>();
			if (!isDokUnchecked) {
				String pathStr = "<a href=\"" + docDirName + "/" + "index.html" + "\">" + docDirName + "</a>";
				refList.add(pathStr);
			}
			if (!isPrmUnchecked) {
				String pathStr = "<a href=\"PROZESSMODELLE/index.html\">Prozessmodelle</a>";
				refList.add(pathStr);
			}
			if (!isPkeUnchecked) {
				String pathStr = "<a href=\"PROZESSKETTEN/index.html\">Prozessketten</a>";
				refList.add(pathStr);
			}
			if (!isPZSUnchecked) {
				String pathStr = "<a href=\"PROZESSE/index.html\">Prozessse</a>";
				refList.add(pathStr);
			}
			if (!isTxtUnchecked) {
				String pathStr = "<a href=\"TEXTE/index.html\">Texte</a>";
				refList.add(pathStr);
			}
			if (!isPictureUnchecked) {
				String pathStr = "<a href=\"BILDER/index.html\">Bilder</a>";
				refList.add(pathStr);
			}
			String label = "Projekt: " + this.projectName;
			String label2 = "Projekt: " + this.projectName;
			String title = "Verzeichnisse";
			// Uses the same temp file as writeIndexPage, which is safe because the calls run one
			// after another on the same thread.
			String outPath = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp_index_tmp.html";
			File outFile = new File(outPath);
			this.indexWriter.projectName = this.exportDirName;
			boolean isWritten = this.indexWriter.writeIndexHtmlSimple(outPath, refList, ".html", label, label2, title, this.exportFlag);
			// If the index cannot be written nothing is uploaded and no error is logged; the temp
			// file is deleted in both cases.
			if (isWritten) {
				String targetPath = this.projectName + "/index.html";
				info = "create file: " + targetPath;
				logMessage(info, MessageLevel.MSG);
				success = uploadFile(targetPath, this.targetDir, ftpClient, outFile);
				boolean ok = success;
				if (!ok) {
					info = "ERR: create file failed: " + targetPath;
					logMessage(info, MessageLevel.ERR);
					outFile.delete();
					return;
				}
			}
			outFile.delete();
		}
		// The success icon appears only when the run reaches the end; every early return leaves
		// the icon that doWebExport cleared.
		ImageIcon icon = ImageMgr.Instance().getImageIcon("/ts/gui/images/Success.gif");
		if (this.statusHolder != null) {
			this.statusHolder.historyLabel.setIcon(icon);
		}
	}

	private void writeIndexPage(String projectName, String targetDir, String dirName, List<String> refList, String suffix, String baseDir, FTPClient ftpClient)
			throws Exception {
		// targetDir here is a path relative to baseDir, e.g. "web/TEXTE", and dirName becomes the
		// page title.
		String info;
		String label = "Projekt: " + projectName;
		String info2 = "Projekt: " + projectName;
		String title = dirName;
		// A fixed temp path is shared by every index write, so calls must not overlap.
		String outPath = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp_index_tmp.html";
		File outFile = new File(outPath);
		this.indexWriter.projectName = this.exportDirName;
		boolean startExternal = true;
		boolean suppressDirRefs = true;
		boolean isWritten = this.indexWriter.writeIndexHtml(outPath, refList, suffix, label, info2, title, startExternal, suppressDirRefs, this.exportFlag);
		// If the page is not written nothing is uploaded; an upload failure is only logged and not
		// reported to the caller, so the export goes on.
		if (isWritten) {
			String targetName = targetDir + "/" + "index.html";
			info = "create file: " + targetName;
			logMessage(info, MessageLevel.MSG);
			boolean ok = uploadFile(targetName, baseDir, ftpClient, outFile);
			outFile.delete();
			if (!ok) {
				info = "ERR: create file failed: " + targetName;
				logMessage(info, MessageLevel.ERR);
				return;
			}
		}
	}

	/*
	 * Remote use, else local FS copy.
	 */
	private boolean createSubDir(String projectName, String subDir, String baseDir, FTPClient ftpClient) throws Exception {
		// Joins the two names, e.g. "web" and "TEXTE" give "web/TEXTE", logs the step and creates
		// that path through createDir; the result is false only when createDir fails.
		boolean success = false;
		String localDir = projectName + "/" + subDir;
		String info = "create dir: " + localDir;
		logMessage(info, MessageLevel.MSG);
		success = createDir(localDir, baseDir, ftpClient);
		if (!success) {
			info = "ERR: create dir failed: " + localDir;
			logMessage(info, MessageLevel.ERR);
			return success;
		} // else OK
		return true;
	}

	/*
	 * Remote use, else local FS copy.
	 */
	protected boolean createDirTree(String refDir, String selectedDir, String baseDir, FTPClient ftpClient) throws Exception {
		// Finds the subdirectories to recreate: the document tree walk in DEFAULT mode when
		// selectedDir is null, the file tree pane's listing in DEFAULT mode otherwise, and in
		// single-element mode the parent directories of the selected files.
		boolean ok;
		boolean success = true;
		List<File> dirList = null;
		if (selectedDir == null) {
			if (this.exporter.checkMode == CheckStateMode.DEFAULT) {
				FileTreeWalker treeWalker = new FileTreeWalker();
				dirList = treeWalker.collectFiles(PathUtil.get(refDir), false, true);
				// The walk lists refDir itself first; that entry is dropped because createSubDir
				// has already made it.
				if (dirList.size() > 0) {
					/* remove parent */
					dirList.remove(0);
				}
			} else {
				// For the document tree the selected files are always taken from the key
				// "DOKUMENT"; with no selection map dirList stays null and nothing is created.
				final String REF_DIR = "DOKUMENT";
				if (this.exporter.checkMode == CheckStateMode.SINGLEELEMENTALLREFERENCES && this.selectedFiles != null) {
					List<File> fileList = this.selectedFiles.get(REF_DIR);
					int fileCount = fileList != null? fileList.size(): 0;
					dirList = new ArrayList<File>();
					for (int i = 0; i < fileCount; i++) {
						dirList.add(fileList.get(i).getParentFile());
					}
				}
			}
		} else {
			if (this.exporter.checkMode == CheckStateMode.DEFAULT && FileTreeTabbedPane.getInstance() != null) {
				dirList = FileTreeTabbedPane.getInstance().listFilesFromSubDir(selectedDir, null, true);
			}
			// Parents of several selected files repeat in the list; that is harmless because
			// createDir accepts a directory that already exists.
			if (this.exporter.checkMode == CheckStateMode.SINGLEELEMENTALLREFERENCES && this.selectedFiles != null) {
				List<File> fileList = this.selectedFiles.get(selectedDir);
				int fileCount = fileList != null? fileList.size(): 0;
				dirList = new ArrayList<File>();
				for (int i = 0; i < fileCount; i++) {
					dirList.add(fileList.get(i).getParentFile());
				}
			}
		}
		// A null list gives zero directories and a true result.
		int dirCount = dirList != null? dirList.size(): 0;
		String info;
		for (int i = 0; i < dirCount; i++) {
			// On cancel the result so far is returned, which is true at this point; the caller
			// notices the stop at its next isStopped check.
			if (this.stopFlag[0]) {
				return success; // cancel
			}
			File dir = dirList.get(i);
			if (dir == null) {
				continue;
			}
			String canonicalPath = File_Util.Instance().getCanonicalPath2(dir, false, 0);
			CheckState state = null;
			// Checkbox states are consulted only while a shared checkbox pane is set; otherwise
			// every listed directory is created.
			if (ImageMapCheckBoxPane.sharedInstance != null) {
				state = CheckState.queryCheckState(canonicalPath, this.exporter.checkMode);
				if (state == CheckState.UNCHECKED) {
					continue; // ok to skip
				}
			}
			// The directory's path relative to projectDir is recreated under projectName.
			String refName = StringUtil.stripLeadingString(canonicalPath, this.projectDir, true);
			String targetPath = this.projectName + "/" + refName;
			info = "dir create: " + refName;
			logMessage(info, MessageLevel.MSG);
			// create dir
			success = createDir(targetPath, baseDir, ftpClient);
			ok = success;
			if (!ok) {
				info = "ERR: create dir failed: " + refName;
				logMessage(info, MessageLevel.ERR);
				return false;
			}
		}
		return success;
	}

	/*
	 * Remote use, else local FS copy.
	 */
	private boolean createDir(String refName, String baseDir, FTPClient ftpClient) throws Exception {
		// On FTP the directory is created relative to the client's current directory; locally it
		// is resolved against baseDir, so refName must be relative.
		boolean success = false;
		String remoteFolder = null;
		boolean remoteDir = ftpClient != null;
		if (remoteDir) {
			try {
				remoteFolder = ftpClient.currentDirectory();
				ftpClient.createDirectory(refName);
			} catch (FTPException se) {
				// FTP reply 550 is taken as success, so an existing remote directory does not stop
				// the export; any other FTP error is passed to the caller.
				if (se.getCode() != 550) {
					throw se;
				}
			}
			success = true;
		} else {
			// An existing local directory counts as success; a plain file at that path is deleted
			// first so that mkdirs can create the directory.
			File dir = new File(baseDir, refName);
			boolean isDir = File_Util.Instance().isDirectory3(PathUtil.toPath(dir), false);
			if (isDir) {
				success = true; // ok
			} else {
				boolean cleanup = File_Util.Instance().isFile(dir.getPath());
				if (cleanup) {
					File_Util.Instance().deleteFile(dir, 0);
				}
				success = dir.mkdirs(); // create
			}
		}
		return success;
	}

	private boolean exportProcessModel(String refName, String baseDir, FTPClient ftpClient, File file) throws Exception {
		// Converts one process model into a fixed temp HTML page and PNG image, then stores them
		// as name.html and name.png next to the source's relative path.
		boolean success = false;
		String tmpPath = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp1_PM_tmp.html";
		String tmpPath2 = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp2_PM_tmp.png";
		String filePath = file.getPath();
		boolean isOptimized = true;
		boolean ok;
		// GlobalProjectSettings.PM_EXTENSION chooses the converter: 1 uses exportProzess with
		// optimisation on, any other value uses exportProzessmodell.
		if (GlobalProjectSettings.PM_EXTENSION == 1) {
			ok = this.exporter.exportProzess(filePath, tmpPath, tmpPath2, isOptimized, this.exportFlag);
		} else {
			ok = this.exporter.exportProzessmodell(filePath, tmpPath, tmpPath2, this.exportFlag);
		}
		if (!ok) {
			return success;
		}
		// The source extension is replaced, e.g. "web/PROZESSMODELLE/m.x" gives
		// "web/PROZESSMODELLE/m.html" and "web/PROZESSMODELLE/m.png".
		refName = File_Util.Instance().getNameWithoutExtension(refName);
		String targetName = refName + ".html";
		success = uploadFile(targetName, baseDir, ftpClient, new File(tmpPath));
		ok = success;
		if (!ok) {
			return success;
		}
		targetName = refName + ".png";
		success = uploadFile(targetName, baseDir, ftpClient, new File(tmpPath2));
		ok = success;
		if (!ok) {
			return success;
		}
		return true;
	}

	/*
	 * Static to allow use from other modules. Uses exporter param.
	 */
	static boolean exportProcessChain(ImageMapExporter exporter, String refName, String baseDir, boolean refDirList, FTPClient ftpClient, File file) throws Exception {
		// Only the HTML page is stored; the PNG temp path is handed to the converter but not
		// uploaded.
		boolean success = false;
		String tmpPath = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp1_PK_tmp.html";
		String tmpPath2 = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp2_PK_tmp.png";
		String filePath = file.getPath();
		// refDirList receives the caller's export flag.
		boolean ok = exporter.exportProzessketten(filePath, tmpPath, tmpPath2, refDirList);
		if (!ok) {
			return success;
		}
		refName = File_Util.Instance().getNameWithoutExtension(refName);
		String targetName = refName + ".html";
		success = uploadFile(targetName, baseDir, ftpClient, new File(tmpPath));
		ok = success;
		if (!ok) {
			return success;
		}
		return true;
	}

	/*
	 * Static to allow use from other modules. Uses exporter param.
	 */
	static boolean exportProcess(ImageMapExporter exporter, String refName, String baseDir, boolean refDirList, FTPClient ftpClient, File file) throws Exception {
		// Same steps as exportProcessModel, but always through exportProzess with optimisation
		// off; the fixed temp names mean calls must not overlap.
		boolean success = false;
		String tmpPath = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp1_P_tmp.html";
		String tmpPath2 = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp2_P_tmp.png";
		String filePath = file.getPath();
		boolean isOptimized = false;
		boolean ok = exporter.exportProzess(filePath, tmpPath, tmpPath2, isOptimized, refDirList);
		if (!ok) {
			return success;
		}
		refName = File_Util.Instance().getNameWithoutExtension(refName);
		String targetName = refName + ".html";
		success = uploadFile(targetName, baseDir, ftpClient, new File(tmpPath));
		ok = success;
		if (!ok) {
			return success;
		}
		targetName = refName + ".png";
		success = uploadFile(targetName, baseDir, ftpClient, new File(tmpPath2));
		ok = success;
		if (!ok) {
			return success;
		}
		return true;
	}

	/*
	 * Static to allow use from other modules. Uses exporter param.
	 */
	static boolean exportText(ImageMapExporter exporter, String refName, String baseDir, boolean refDirList, FTPClient ftpClient, String texlSubFilePath)
			throws Exception {
		// Stores the converted text as name.html and copies the shared info image as name.png
		// beside it.
		boolean success = false;
		String tmpPath = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp1_T_tmp.html";
		String imagePath = ImageMap_Util.getInfoImagePath();
		boolean ok = exporter.exportText(texlSubFilePath, tmpPath, refDirList);
		if (!ok) {
			return success;
		}
		refName = File_Util.Instance().getNameWithoutExtension(refName);
		String targetName = refName + ".html";
		success = uploadFile(targetName, baseDir, ftpClient, new File(tmpPath));
		ok = success;
		if (!ok) {
			return success;
		}
		targetName = refName + ".png";
		success = uploadFile(targetName, baseDir, ftpClient, new File(imagePath));
		ok = success;
		if (!ok) {
			return success;
		}
		return true;
	}

	/*
	 * Static to allow use from other modules.
	 */
	static boolean uploadFile(String targetName, String baseDir, FTPClient ftpClient, File file) throws Exception {
		// Reads the whole source into memory before writing, so the same bytes serve both targets;
		// a null read result returns false, and a missing source throws from FileInputStream.
		boolean success = false;
		String remoteFolder = null;
		byte[] oData = null;
		{
			FileInputStream fInput;
			fInput = new FileInputStream(file);
			oData = IOUtil.Instance().readStreamAsBytes(fInput, 0);
			fInput.close();
		}
		boolean ok = oData != null;
		if (!ok) {
			return success;
		}
		// On FTP the file is uploaded relative to the client's current directory, in binary mode
		// so images are not altered, and the previous transfer type is set back afterwards.
		boolean remoteDir = ftpClient != null;
		if (remoteDir) {
			remoteFolder = ftpClient.currentDirectory();
			{
				ByteArrayInputStream dataInput = new ByteArrayInputStream(oData);
				long offset = 0;
				long count = 0;
				int oType = ftpClient.getType();
				ftpClient.setType(FTPClient.TYPE_BINARY);
				ftpClient.upload(targetName, dataInput, offset, count, null);
				ftpClient.setType(oType);
			}
			success = true; // ok
		} else {
			// Locally an existing file at the target is deleted first and then written again in
			// full; an IOException while writing is printed and gives false, and the stream is
			// closed in finally.
			File target = new File(baseDir, targetName);
			boolean cleanup = File_Util.Instance().isFile(target.getPath());
			if (cleanup) {
				File_Util.Instance().deleteFile(target, 0);
			}
			{
				FileOutputStream fOutput;
				fOutput = new FileOutputStream(target);
				try {
					fOutput.write(oData);
					success = true; // ok
				} catch (IOException ex) {
					ex.printStackTrace();
				} finally {
					fOutput.close();
				}
			}
		}
		return success;
	}

	private boolean copyResourceFile(String resourcePath, String targetDir, String targetName, String baseDir, FTPClient ftpClient) throws Exception {
		// Copies a classpath resource to the target in two steps: first to a fixed temp file, then
		// through uploadFile to targetDir/targetName under baseDir.
		boolean success = false;
		boolean ok;
		// getResource returns null for a missing resource; the download then fails and the error
		// line shows the null URL.
		URL resourceURL = getClass().getResource(resourcePath);
		String tmpPath = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp1.tmp";
		File tmpFile = new File(tmpPath);
		String info = "copy: " + resourceURL + " -> " + tmpFile;
		logMessage(info, MessageLevel.MSG);
		success = File_Util.Instance().downloadFile(resourceURL, tmpFile);
		ok = success;
		if (!ok) {
			info = "ERR: create file failed: " + resourcePath + " -> " + resourceURL + " -> " + tmpFile;
			logMessage(info, MessageLevel.ERR);
			return false;
		}
		String targetName2 = targetDir + "/" + targetName;
		info = "create file: " + targetName2;
		logMessage(info, MessageLevel.MSG);
		success = uploadFile(targetName2, baseDir, ftpClient, tmpFile);
		ok = success;
		if (!ok) {
			info = "ERR: create file failed: " + targetName2 + " dir: " + baseDir + " <- " + tmpFile;
			logMessage(info, MessageLevel.ERR);
			return false;
		}
		return true;
	}

	private boolean isStopped() {
		// Logs a message each time it reports a stop; callers return at once, so a cancelled run
		// logs it once.
		boolean isStopped = this.stopFlag[0];
		if (isStopped) {
			String info = "Operation stopped by user.";
			logMessage(info, MessageLevel.MSG);
			return true;
		}
		return false;
	}

	private Vector<String> loadJsFileNames() {
		// Filled once: if files.json cannot be parsed, the empty list is cached and no scripts are
		// copied for the rest of the pane's life.
		if (this.jsFileNames == null) {
			this.jsFileNames = new Vector<String>();
			/* JSON String */
			String resourcePath = "/selrotia/imagemap/js";
			String resourceName = "files.json";
			boolean appendNewLine = false;
			JSONArray jsonObject = JSON_Util.createJSONArray(IOUtil.Instance().readTextResource(resourcePath, resourceName, null, 0, appendNewLine));
			// create file list
			int i;
			int n;
			String format;
			String name;
			JSONArray itemArray;
			n = jsonObject != null? jsonObject.length(): 0;
			for (i = 0; i < n; i++) {
				itemArray = jsonObject.optJSONArray(i);
				if (itemArray == null) {
					continue;
				}
				// Only array entries whose first element is "file" count; the name is element 2 if
				// present, else element 1, e.g. ["file","a.js"] gives "a.js" and
				// ["file","x","cfg/menu.css"] gives "cfg/menu.css".
				format = itemArray.optString(0, (String) null);
				if (format == null || !format.equals("file")) {
					continue;
				}
				name = itemArray.optString(2, (String) null);
				if (name == null) {
					name = itemArray.optString(1, (String) null);
				}
				if (name != null) {
					this.jsFileNames.add(name);
				}
			}
		}
		return this.jsFileNames;
	}

	@Override
	public TsProperties getProperties() {
		// Merges the settings of each tab into one set, giving each its own prefix (Local., Ftp.
		// when the FTP panel exists, WS., WB.) so keys from different panels do not clash;
		// setProperties splits them by the same prefixes.
		TsProperties props = new TsProperties();
		/* local */
		TsProperties subProps = this.localPanel.toProperties();
		boolean NAMES_RETAIN_PREFIX = false;
		String LOCAL_PREFIX = "Local.";
		TsProperties prefixedProps = TsProperties.withAffix(subProps, LOCAL_PREFIX, NAMES_RETAIN_PREFIX);
		props.putAll(prefixedProps);
		/* FTP */
		if (this.ftpPanel != null) {
			subProps = this.ftpPanel.getSettings();
			final boolean NAMES_RETAIN_PREFIX3 = false;
			final String FTP_PREFIX = "Ftp.";
			TsProperties prefixedProps3 = TsProperties.withAffix(subProps, FTP_PREFIX, NAMES_RETAIN_PREFIX3);
			props.putAll(prefixedProps3);
		}
		/* web server */
		subProps = this.webServerPanel.getSettings();
		final boolean NAMES_RETAIN_PREFIX2 = false;
		final String WS_PREFIX = "WS.";
		prefixedProps = TsProperties.withAffix(subProps, WS_PREFIX, NAMES_RETAIN_PREFIX2);
		props.putAll(prefixedProps);
		/* web browser */
		subProps = this.webBrowserPanel.getSettings();
		final boolean NAMES_RETAIN_PREFIX3 = false;
		final String WB_PREFIX = "WB.";
		TsProperties prefixedProps3 = TsProperties.withAffix(subProps, WB_PREFIX, NAMES_RETAIN_PREFIX3);
		props.putAll(prefixedProps3);
		return props;
	}

	@Override
	public void setProperties(TsProperties props) {
		// A null set is ignored; otherwise each panel gets the subset under its prefix, so
		// buildLayout must have created the panels first.
		if (props == null) {
			return;
		}
		TsProperties subProps;
		/* local */
		subProps = props.subsetStartingWith("Local.", false, false);
		this.localPanel.applyProperties(subProps);
		/* FTP */
		subProps = props.subsetStartingWith("Ftp.", false, false);
		if (this.ftpPanel != null) {
			this.ftpPanel.setSettings(subProps);
		}
		/* web server */
		subProps = props.subsetStartingWith("WS.", false, false);
		this.webServerPanel.setSettings(subProps);
		/* web browser */
		subProps = props.subsetStartingWith("WB.", false, false);
		this.webBrowserPanel.setSettings(subProps);
	}

	@Override
	public void setName2(String name2) {
	}

	@Override
	public String getName2() {
		// Fixed name under which the constructor registers this pane; setName2 ignores any other
		// name.
		return "Web_Export";
	}

	@Override
	public void projectChanged() {
		// Reloads the project directory and puts its base name into the subdirectory fields,
		// replacing anything typed there.
		this.projectDir = SelroTiaProps.Instance().getProjectDir();
		String dirName = File_Util.Instance().getBaseName2(this.projectDir);
		this.localPanel.targetChooser.fileNameField.setText(dirName);
		if (this.ftpPanel != null) {
			this.ftpPanel.subDirField.setText(dirName);
		}
		String canonicalPath = File_Util.Instance().getCanonicalPath(this.projectDir, true, 0);
		String label = SelroTiaMsg.Instance().Get("&Projekt") + ": " + canonicalPath;
		this.projectLabel.setText(label);
		// Resets the exporter's page-not-found flag for the new project.
		this.exporter.pageNotFoundSet = false;
	}

	/**
	 * Name without suffix. Uses setting.
	 *
	 * @return null if not found
	 */
	final String getStartPage() {
		// For field text "Start" and projectDir "/p" this returns "Start" only if "/p/Start.eyt"
		// is a file; an empty or disabled field gives null.
		String startPageName = null;
		JTextField startPageField = this.localPanel.startPageField;
		String startPageGiven = "";
		if (startPageField != null && startPageField.isEnabled()) {
			startPageGiven = StringUtil.toString(this.localPanel.startPageField.getText(), true, "");
		}
		if (startPageGiven.length() > 0) {
			String startPathName = this.projectDir + "/" + startPageGiven + ".eyt";
			if (File_Util.Instance().isFile(startPathName)) {
				startPageName = startPageGiven;
			}
		}
		return startPageName;
	}

	/**
	 *
	 * @param dirPath
	 * @return false if user canceled
	 */
	private boolean cleanTargetDir(String dirPath) {
		// A target that is not a directory needs no cleaning and lets the export go on.
		boolean delFlag = true;
		boolean isDir = File_Util.Instance().isDirectory2(dirPath);
		if (!isDir) {
			return delFlag;
		}
		String dirName = File_Util.Instance().getCanonicalPath(dirPath, true, 0);
		String filePattern = dirName + File.separator + "*";
		/* confirm */
		OptionPaneDefaults.restoreButtonTexts();
		// Yes deletes, No keeps the files and goes on, Cancel returns false so doWebExport aborts;
		// button texts are restored before and after each dialog so custom labels do not leak to
		// other dialogs.
		final String msgText = SelroTiaMsg.Instance().Get("&Zielverzeichnis_vollstaendig_aufraeumen") + " ?";
		final String[] messages = new String[] { msgText, dirName, "  ", };
		ImageMgr.Instance().getImageIcon("/ts/gui/images/Remove_all.gif");
		final GuiMessages guiMessages = GuiMessages.getInstance();
		final String title = guiMessages.Get("&Query");
		int answer = JOptionPane.showConfirmDialog(this, messages, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,
				null);
		OptionPaneDefaults.restoreButtonTexts();
		if (answer == JOptionPane.CANCEL_OPTION) {
			return false;
		} else if (answer == JOptionPane.NO_OPTION) {
			return true;
		}

		/* delete */
		final File dir = new File(dirName);
		final int deleteMode = 1;
		// The first pass deletes recursively with force on; File_Util collects messages, and the
		// last one is shown if the pass fails.
		boolean ok = File_Util.Instance().deleteDirectory(dir, true, false, false, deleteMode);
		System.out.println("deleteDirRecursive:" + dirName + ": " + ok);
		List errors = File_Util.Instance().getMessages();
		String lastErr = errors.size() > 0? (String) errors.get(errors.size() - 1): null;
		if (errors != null && errors.size() > 0) {
			System.out.println("deleteDirRecursive:" + dirName + ": Errors: " + errors);
		}
		// After a failed first pass the user chooses between Continue and Cancel; anything other
		// than Continue aborts the export.
		if (!ok) {
			OptionPaneDefaults.restoreButtonTexts();
			OptionPaneDefaults.setButtonText("yes", GuiMessages.getInstance().Get("&Continue"));
			OptionPaneDefaults.setButtonText("no", GuiMessages.getInstance().Get("&Cancel"));
			String[] messages2 = new String[] { GuiMessages.getInstance().Get("&Error"), SelroTiaMsg.Instance().Get("&Zielverzeichnis_vollstaendig_aufraeumen"),
					dirName, };
			if (lastErr != null && lastErr.length() > 0) {
				messages2 = ResourceContents.concat(messages2, lastErr);
			}
			answer = JOptionPane.showConfirmDialog(this, messages2, GuiMessages.getInstance().Get("&Query"), JOptionPane.YES_NO_OPTION,
					JOptionPane.ERROR_MESSAGE, null);
			OptionPaneDefaults.restoreButtonTexts();
			if (answer != JOptionPane.YES_OPTION) {
				return false;
			}
		}
		// A second pass with force off runs whether or not the first succeeded; its result is
		// ignored and the export goes on.
		boolean force = false;
		boolean patternOnly = false;
		boolean collapse = false;
		/* Do delete. Ignore result. */
		File_Util.Instance().deleteDirectory(dir, force, patternOnly, collapse, 1);
		return true;
	}

}
