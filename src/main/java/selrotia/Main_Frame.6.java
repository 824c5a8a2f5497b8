package selrotia;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import app.gui.ConditionChecker;
import app.gui.GuiMessages;
import app.gui.ImageMgr;
import ts.gui.filechooser.AllDirectoriesFilter;
import ts.gui.filechooser.PathFileChooser;
import ts.gui.graphic.Geom_Util;
import ts.gui.ipp.ProgressDialog;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import ts.gui.window.WindowUtil;
import app.util.ArgsListener;
import app.util.BooleanUtil;
import app.util.File_Util;
import app.util.NetUtil;
import app.util.OS_Util;
import app.util.ReflectUtil;
import app.util.SingleInstanceLock;
import app.util.StringUtil;
import app.util.TsProperties;
import app.util.Win_SpecialFolders;
import ts.util.ptypes.IntList;

import selrotia.auditexport.AuditExport;
import selrotia.cfgeditor.ExchangeFileMonitor;
import selrotia.configure.ConfigureDialog;
import selrotia.db.DbLogger;
import selrotia.db.FileLockFactory;
import selrotia.db.SelroTia_DB_Connect;
import selrotia.diag.GraphToolBar;
import selrotia.filechooser.ProjectFileChooser;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.fontchange.FontChangeDialog;
import selrotia.jco.EtConfig;
import selrotia.projectbackup.ProjectBackupPane;
import selrotia.projectnew.ProjectCreator;
import selrotia.projectnew.ProjectNewPane;
import selrotia.prozessanalyse.ProzessAnalyseTabPane;
import selrotia.rendering.SelroTia_RenderingHints;
import selrotia.rendering.SelroTia_RenderingHints_Dlg;
import selrotia.searchresources.SearchPane;
import selrotia.vstkp.VstkpPane;

public class Main_Frame
    extends WindowPlacement
    implements ProjectChangeListener, ConditionChecker, WindowListener,
                        ChangeListener, ComponentListener, ActionListener,
                        DropTargetListener, ArgsListener
{
   /** Menueverwaltung des Hauptfensters. */
   private MenuManager dataTracker;

   /** Explorer mit dem Dateibaum. */
   FileTreeTabbedPane explorerPane;

   /** Desktop mit den geoeffneten Fenstern. */
   SelroTiaDesktopPane desktop;

   /** Trennt Explorer und Desktop. */
   private JSplitPane splitPane;

   /** Fortschrittsdialog fuer Hintergrund-Threads. */
   ProgressDialog    ippDialog;

   /** Hintergrund-Thread. */
   private Thread    threadB;

   /** Wird gesetzt, wenn der Fortschrittsdialog abgebrochen wurde. */
   boolean[]         busyFlags =  { false };

   private boolean   ready;

   /** Datenbankverbindung */
   SelroTia_DB_Connect  dbConnection;

   boolean           dbEnabled;

   /** Menue mit der Projekt-History. */
   JMenu             helpMenu;

   /** Maximale Anzahl der Eintraege in der Projekt-History */
   private int       I_PROJEKTHISTORY = 10;

   /** Auswahl des Projekt-Verzeichnisses. */
   private PathFileChooser chooserB;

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
   private int                          status = 0;

   /** CFG-Editor */
   private SingleInstanceLock cfge_singleter;
   private ExchangeFileMonitor cfge_eft;

   /** NeuesProjekt. */
   private ProjectNewPane  aktPane_njp;

   /** Konfigurieren. */
   private ConfigureDialog aktPane_cnf;

   private Map<String, String> history = new HashMap<String, String>();

   /** Konfigurationswerte aktualisieren */
   private void updateConfig() {
      JFrame parent = getFrame();
      // Wenn ein Hintergrundthread arbeitet, keine neuen Aktionen zulassen.
      if (threadB != null && threadB.isAlive()) {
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
      threadB = new Thread(runner);
      threadB.setName("aktualisieren_cfg");
      // As a daemon thread, the reload does not keep the JVM alive when the application exits.
      threadB.setDaemon(true);
      threadB.start();
      // setVisible(true) on the progress dialog blocks here until the dialog is closed, so the
      // isCanceled check below only runs after the background thread or the user has ended the
      // wait.
      ippDialog.setVisible(true);
      ippDialog.setVisible(false);
      if (ippDialog.isCanceled()) {
         // busyFlags is a one-element array so the running task, which holds the same array, sees
         // the cancel request written here.
         busyFlags[0] = true ;
      }
   }

   /** Verzeichnis mit Projekt auswaehlen.
    */
   private boolean selectProject() {
      System.out.println("-----selrotia.Main_Frame.doProjektAuswahl");

      String aktProjektVz = SelroTiaProps.Instance().getProjectDir();
      JFrame parent = getFrame();

      // The chooser is built and positioned only on first use; later calls reuse it along with its
      // last selection and bounds.
      if (chooserB == null) {
         chooserB = PathFileChooser.createFileChooser(ProjectFileChooser.class, true);
         AllDirectoriesFilter filter = new AllDirectoriesFilter() ;
         chooserB.setAcceptAllFileFilterUsed(false);
         chooserB.addChoosableFileFilter(filter);

         File w_file = null;
         String str1;
         if (aktProjektVz != null && aktProjektVz.length() > 0) {
            str1 = aktProjektVz;
         } else {
            // With no current project, the chooser starts in the Windows "MyDocuments" folder, or
            // "." as the fallback.
            str1 = Win_SpecialFolders.getFolderPath("MyDocuments", ".");
         }
         w_file = new File(str1);
         chooserB.setSelectedFile(w_file);
         chooserB.ensureFileIsVisible(w_file);

         if (parent != null) {
            // The dialog takes 40% of the screen in each direction, centred on the main window and
            // clipped to the screen.
            Dimension sf_dim = WindowUtil.getFractionOfScreenSize(null, 0.4, 0.4);
            chooserB.dialogBounds = new Rectangle(sf_dim);
            Rectangle parent_bnds = parent.getBounds();
            chooserB.dialogBounds = Geom_Util.centerRectangle(chooserB.dialogBounds, parent_bnds);
            chooserB.dialogBounds = WindowUtil.clipToScreen(chooserB.dialogBounds);
         }
      }

      String title1 = GuiMessages.getInstance().Get("&Verzeichnis_auswaehlen");
      if (chooserB.showDialog(parent, title1) != JFileChooser.APPROVE_OPTION) {
         // Cancelling the dialog returns true, like choosing the same project again; false means
         // only that a change failed.
         return true;
      }

      File selDir_file = chooserB.getSelectedFile();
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
      SwingUtilities.invokeLater(new NoOpTask(this));
   }

   /** Projektwechsel ausfuehren. */
   public boolean changeProject(String new_project_path) {
      if (new_project_path == null || new_project_path.length() < 1 ) {
         return false;
      }

      String old_project_path = SelroTiaProps.Instance().getProjectDir();
      System.out.println("Main_Frame.doProjektAuswahl() old=" + old_project_path + ", new=" + new_project_path);
      // The path is canonicalised and a trailing '/' is stripped before the comparison, so
      // "C:/proj/" and "C:/proj" count as the same project.
      new_project_path = StringUtil.trimTrailingCharDefault(File_Util.Instance().getCanonicalPath(new_project_path, false, 0), '/');
      // An empty or null previous project never counts as equal, so the first selection always
      // goes through.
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

      if (desktop != null) {
         // Frames are closed once without force before the modified-frames check; only frames that
         // could not close this way remain and trigger the refusal below.
         desktop.closeAllFrames(false);
      }
      if (desktop != null) {
         // Unsaved changes stop the project change entirely, and nothing has been changed yet at
         // this point.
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

      if (helpMenu != null) {
         // The history text uses the canonical path, so the same folder entered in different
         // spellings matches the existing entry (compared case-insensitively).
         String other = File_Util.Instance().getCanonicalPath(new_project_path, true, 0);
         boolean equal_b = false;
         JMenuItem menuItem = new JMenuItem(other);
         menuItem.setActionCommand("PROJECTHISTORY");
         menuItem.addActionListener(this);
         // Wenn das Projektverzeichnis schon enthalten ist, dann soll
         // es am Anfang in der History wieder erscheinen.
         IntList del_pos = new IntList();
         int cnt = helpMenu.getItemCount();
         for (int ii=0; ii<cnt; ii++) {
            JMenuItem helpMenu_item = (JMenuItem)helpMenu.getItem(ii);
            String menuText = helpMenu_item.getText();
            equal_b = StringUtil.equals(menuText, other, true);
            if (equal_b) {
               del_pos.add(ii);
            }
         }
         int del_cnt = 0;
         for (int di=0, dmax=del_pos.size(); di<dmax; di++) {
            // del_cnt is never incremented, so after the first removal every later index in
            // del_pos points one item too far right; with matches at 2 and 5, removing 2 shifts
            // the second match to 4 but 5 is removed.
            int del = del_pos.get(di) - del_cnt;
            helpMenu.remove(del);
         }

         cnt = helpMenu.getItemCount();
         // The chosen project is inserted at the top, so the history is ordered most recent first.
         helpMenu.insert(menuItem, 0);

         // Die Anzahl der History-Eintraege muss begrenzt sein.
         cnt = helpMenu.getItemCount();
         // Entries are removed from the end, so the oldest ones drop out; with 12 items and a
         // limit of 10, the last two are removed.
         if (cnt > I_PROJEKTHISTORY) {
            for (int ii=0, max=cnt-I_PROJEKTHISTORY; ii<max; ii++) {
               helpMenu.remove(helpMenu.getItemCount() - 1);
            }
            cnt = helpMenu.getItemCount();
         }
      }

      // Einstellungen der Grafik-Toolbar sichern.
      GraphToolBar diag = (GraphToolBar)SelroTiaProps.Instance().getRawValue("GRAPH.TOOLBAR");
      // Toolbar settings are saved before setProjectDir, so they are written for the old project.
      if (diag != null) {
         diag.saveSettings();
      }

      // Properties aktualisieren
      SelroTiaProps.Instance().setProjectDir(new_project_path);

      // The database connection belongs to the old project and is dropped after the directory
      // switch.
      dropStaleDbConnection();

      if (explorerPane != null) {
         explorerPane.setSelectedIndex(0);
      }
      // Follow-up work runs later on the event thread, after this method has returned true.
      SwingUtilities.invokeLater(new PostLoadTask(this));

      return(true);
   }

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
      // The file is always looked up directly under the project directory, with the extension
      // added if missing.
      String fn_path = project_dir + "/" + onproject_fname;

      // Fenster maximiert oder normal.
      boolean b_onproject_max = SelroTiaProps.Instance().getBooleanProperty("PROJECTPROPS", propName_max, true);

      Map<String,String> cfg_map = new HashMap<String, String>();
      cfg_map.put("IFRAME.SET_MAXIMUM", BooleanUtil.toString(b_onproject_max));

      dd.openFile(fn_path, cfg_map);
   }

   /** Anzeige des Explorers einstellen. */
   void applyExplorerVisibility() {
      if (splitPane == null) {
         return;
      }
      final String propName_hide_explorer = "ONPROJECTCHANGE.HIDEEXPLORER";
      String hide_explorer_str = SelroTiaProps.Instance().getString("PROJECTPROPS", propName_hide_explorer, null);
      boolean hide_explorer_b = BooleanUtil.booleanValue(hide_explorer_str, false);
      Component left_pane = (hide_explorer_b ? null : explorerPane);
      splitPane.setLeftComponent(left_pane);
      // When the explorer is hidden, the divider width is 0 so it cannot be dragged; otherwise it
      // is 9 pixels.
      splitPane.setDividerSize((hide_explorer_b ? 0 : 9));

      MenuManager menus = dataTracker;
      if (menus != null) {
         JMenu me_ex = menus.getTopMenu("EXPLORER");
         if (me_ex != null) {
            // The explorer menu is disabled while the explorer is hidden.
            me_ex.setEnabled(!hide_explorer_b);
         }
      }
   }

   private void doNOOP() {
   }

   /** Dialog fuer die Rendering-Einstellungen anzeigen. */
   private void showRenderingPane() {
      System.out.println("Main_Frame.showRenderingPane()");

      String str1 = null;

      // The dialog is created and shown only once; later calls reuse the same instance.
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
         // The same hints object is stored back; any changes the dialog made to it are applied
         // only after approval.
         SelroTia_RenderingHints.Instance().setPanelViewRenderingHints(rhs);
         SelroTiaDesktopPane dd = getView();
         if (dd != null) {
            dd.refreshAllFrames();
         }
      }
   }

   /** Import der Konfigurationsdaten aus der DB. */
   private void importConfigFromDb() {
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
      // checkAlive returns "true" on success; any other text is the error shown to the user.
      boolean alive = StringUtil.equals(status, "true", true);
      if (!alive) {
         MessageDialogs.showInvalidInput(componentA, SelroTiaMsg.Instance().Get("&error.Datenbank_Verbindung"), new String[] { status });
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
      String configNm_a = getConfigFileName();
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
      if (threadB != null && threadB.isAlive()) {
         return;
      }

      DbImportTask runner;

      String txt_a = SelroTiaMsg.Instance().Get("&Datei.DB_Import") + "...";
      showTextDialog(txt_a);
      // The task receives the lock array so it can release the lock when the import ends.
      runner = new DbImportTask(this, singl_a);
      // Den Import in einem eigenen Thread ausfuehren...
      threadB = new Thread(runner);
      threadB.setName("db_import");
      threadB.setDaemon(true);
      threadB.start();
      ippDialog.setVisible(true);
      // Same blocking pattern as in updateConfig: execution resumes only after the progress dialog
      // is closed, then the cancel state is handed to the task through busyFlags.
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

      AuditExport.getInstance().loadSettings();
      int ret = AuditExport.getInstance().execute(desktop);
      System.out.println("doAuditExportDB: ret=" + ret);
   }

   /** Suchen */
   private void doSearch() {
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
      // A DB login is attempted each time the frame is shown, then a refresh thread is started
      // only if the desktop exists.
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
      String current_lang = Locale.getDefault().getLanguage();
      if (current_lang == null) {
         return;
      }
      SelroTia_Language.Instance().setLanguage(lang);
      // The language is set first; the restart notice appears only if it differs from the current
      // default locale's language.
      boolean eq = StringUtil.equals(lang, current_lang, false);
      if (eq) {
         return;
      }
      String msg = SelroTiaMsg.Instance().Get("&Language.Aenderung_der_Spracheinstellung_nach_Neustart");
      MessageDialogs.showInfo(getFrame(), msg);
   }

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
         // The result is the URI's toString form; every other value computed above is unused.
         uri_s = uri_s3;
      } catch (Exception ex) {
         // Any failure yields null, which then appears as the URI in the generated link.
         System.out.println("ERR_223477942219: " + ex);
      }
      return (uri_s);
   }

   /** Verweise auf Dateien als HTML zusammenstellen.
    */
   private String buildFileLinks(Set<File> file_set, String teml_value, String heading) {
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
         // The template's NAME and URI placeholders are replaced per file; unknown placeholders
         // become "".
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
      boolean is_Editor = SelroTia_Version_Mgr.Instance().isEDITOR();
      if (!is_Editor) {
         return;
      }
      System.out.println("Main_Frame.do_Subversion()");

      JFrame parent = getFrame();
      String title = SelroTiaMsg.Instance().Get("&Subversion.Title");

      String class_n = "de.fit.vc.gui.VCDialog";
      int dispatched_args = 1;
      // status 0 means not loaded yet, -1 means loading failed, and 1 means loaded with pack()
      // succeeding. It is set to -1 before the attempt, so a failed load is not retried.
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
         // lastError is cleared first, so a non-null value afterwards comes only from this pack
         // call.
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
      String aktProjekt = SelroTiaProps.Instance().getProjectDir();

      if (cfge_singleter == null) {
         String propName = new StringBuilder().append(ET_Dir.Instance().getLogIniDir2()).append("/").append("cfgeditor.tmp").toString();
         File propfile_f = new File(propName);
         cfge_singleter = new SingleInstanceLock(propfile_f, null);
         cfge_eft = new ExchangeFileMonitor();
      }

      // A held lock means an editor process is already running; it gets the request through the
      // exchange file and no new process is started.
      boolean running = cfge_singleter.isLocked();
      System.out.println("cfge_running: " + running);

      // Auftrag an den CFG-Editor.
      TsProperties request = new TsProperties();
      request.putValue("CFGEDITOR", "OPEN");
      request.putValue("PROJECT", aktProjekt);
      // The request is sent before any new process starts, so a freshly started editor can pick it
      // up on startup.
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
            // On Windows, the class path and project path are wrapped in quotes so paths with
            // spaces stay single arguments.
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
            // On Unix, the editor writes its log to cfg.log in the user's home directory.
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

      // Open frames are closed before the project is created; if creation fails, the current
      // project stays set but no frames are open.
      if (desktop != null) {
         desktop.closeAllFrames(false);
      }

      ProjectCreator creator = new ProjectCreator();
      boolean success = creator.createProject(newProjDir, projParentDir, parent, 0 );

      if (success) {
         String new_project_path = creator.getProjectPath();
         changeProject(new_project_path);
      }
   }
}
