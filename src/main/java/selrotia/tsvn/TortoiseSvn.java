/*
 * Connects the application's SVN menu to the TortoiseProc executable and an svn command-line path.
 * configure asks for the installation directory, validates it and stores tortoiseDir,
 * tortoiseProcPath and svnPath in static fields that every operation reads. updateMenuState then
 * enables menu items depending on whether the executable is usable and whether the project
 * directory holds a .svn entry. Each operation first passes isProjectReady, and most also pass
 * hasSvnProject; some show an explanatory panel for confirmation. They then build an argument
 * list, normally tortoiseProcPath, a /command: switch and a /path: argument, and hand it to a new
 * CommandRunner. Only the checkout into a new directory and the svn info check in removeFile wait
 * for the process and read its exit status; the others return as soon as it has started.
 */
package selrotia.tsvn;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import app.gui.GuiMessages;
import ts.gui.window.MessageDialogs;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.ListUtil;
import app.util.PathUtil;
import app.util.StringUtil;

import selrotia.Main_Frame;
import selrotia.SelroTiaHelper;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

/**
 * Ansteuerung von SVN aus SelroTia
 */
public final class TortoiseSvn {

  /**
   * Installation directory as typed in configure; it is replaced by its canonical form only when
   * every check succeeds, and it becomes the field's initial text when the panel is first built.
   */
  public static String tortoiseDir;
  private static final String tortoiseProcName = "TortoiseProc";
  /**
   * Canonical path of TortoiseProc.exe, or empty after a failed configure; isProjectReady and
   * isTortoiseProcExecutable treat null or empty as not configured, and most command lists start
   * with it.
   */
  public static String tortoiseProcPath;
  /**
   * Built as tortoiseDir + separator + bin + separator + svn with no extension, e.g. C:\Program
   * Files\TortoiseSVN\bin\svn; configure sets it only after every check passes, and removeFile
   * uses it to run svn info.
   */
  public static String svnPath;

  /**
   * Top-level menu; updateSvnMenu enables it and sets or clears its text, and does nothing while
   * it is null.
   */
  public static JMenu svnMenu;

  /**
   * Items enabled when the configured executable passes the canExecute check and disabled
   * otherwise.
   */
  public static Set<JMenuItem> svnMenuItems = new HashSet<>();
  /**
   * Items that additionally require a .svn entry in the project directory; they are switched only
   * when the executable check passes.
   */
  public static Set<JMenuItem> svnDependentItems = new HashSet<>();

  /**
   * Dialog panels built on first use and then reused, so text typed into a path field is still
   * there the next time the dialog opens.
   */
  private static InstallPathPanel installPanel;
  private static CheckoutPathPanel checkoutPanel;
  private static CheckoutInfoPanel checkoutInfoPanel;
  private static ImportInfoPanel importInfoPanel;
  private static RevertInfoPanel revertInfoPanel;
  private static ResolveInfoPanel resolveInfoPanel;

  /**
   * @return Hauptfenster oder null
   */
  private static Component getMainComponent() {
    // A null result makes JOptionPane fall back to its default parent frame.
    Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
    if (mainFrame == null) {
      return null;
    }
    return mainFrame.getFrame();
  }

  /**
   * TortoiseSVN Installationspfad abfragen und pruefen
   */
  public static void configure() {
    System.out.println("TortoiseSVN_Automation_Util.config()");
    final Component pgui = getMainComponent();
    System.out.println("TortoiseSVN_Dir=" + tortoiseDir);
    System.out.println("TortoiseProc_Path=" + tortoiseProcPath);
    // The field is seeded from tortoiseDir only when the panel is first created; later dialogs
    // show the last typed text.
    if (installPanel == null) {
      installPanel = new InstallPathPanel();
      installPanel.pathField.setText(tortoiseDir);
    }
    String title = "TortoiseSVN Konfiguration";
    Object message = installPanel;
    int optionType = JOptionPane.OK_CANCEL_OPTION;
    int messageType = JOptionPane.QUESTION_MESSAGE;
    Icon icon = null;
    Object[] selectionValues = null;
    Object initialSelectionValue = null;
    // Cancel, closing the window, or any reply other than OK leaves all fields unchanged.
    int reply = JOptionPane.showConfirmDialog(pgui, message, title, optionType, messageType, icon);
    System.out.println("reply=" + reply);
    if (reply != JOptionPane.OK_OPTION) {
      return;
    }
    String result = installPanel.pathField.getText();
    // An empty string is used instead of null so that new File below always gets a value.
    if (result == null) {
      result = "";
    }
    System.out.println("result=" + result);
    tortoiseDir = result;
    // Cleared before validation so that each failing check below leaves the integration
    // unconfigured and updateMenuState disables the items.
    tortoiseProcPath = "";
    File tdir = new File(tortoiseDir);
    // isReadableDirectory takes a Path, hence PathUtil.toPath; the error message shows the
    // canonical form of the rejected path.
    if (!File_Util.Instance().isReadableDirectory(PathUtil.toPath(tdir))) {
      MessageDialogs.showMessage(pgui, GuiMessages.getInstance().Get("&Verzeichnis_ungueltig"), File_Util.Instance().getCanonicalPath2(tdir, true , 0));
      updateMenuState();
      return;
    }
    // Expected layout is dir\bin\TortoiseProc.exe, e.g. C:\Program Files\TortoiseSVN leads to
    // C:\Program Files\TortoiseSVN\bin\TortoiseProc.exe.
    File bindir = new File(tdir, "bin");
    if (!File_Util.Instance().isReadableDirectory(PathUtil.toPath(bindir))) {
      MessageDialogs.showMessage(pgui, GuiMessages.getInstance().Get("&Verzeichnis_ungueltig"), File_Util.Instance().getCanonicalPath2(bindir, true , 0));
      updateMenuState();
      return;
    }
    File exe = new File(bindir, tortoiseProcName + ".exe");
    // Only readability is checked here; whether the file can be executed is tested later by
    // isTortoiseProcExecutable.
    if (!File_Util.Instance().isReadableFile(exe)) {
      MessageDialogs.showMessage(pgui, "Datei nicht gefunden", File_Util.Instance().getCanonicalPath2(exe, true, 0));
      updateMenuState();
      return;
    }
    // The fields are replaced by canonical paths only after all three checks have passed.
    tortoiseDir = File_Util.Instance().getCanonicalPath2(tdir, true , 0);
    tortoiseProcPath = File_Util.Instance().getCanonicalPath2(exe, true, 0);
    svnPath = tortoiseDir + File.separator + "bin" + File.separator + "svn";
    System.out.println("TortoiseSVN_Dir=" + tortoiseDir);
    System.out.println("TortoiseProc_Path=" + tortoiseProcPath);
    System.out.println("Svn_Path=" + svnPath);
    updateMenuState();
  }

  /**
   * SVN-Menue einschalten
   * abhaengig von Einstellung und Verfuegbarkeit TortoiseSVN
   */
  public static void updateMenuState() {
    // The SVN.ENABLED project property, default false, governs only the top-level menu, not its
    // items.
    boolean pflag = SelroTiaProps.Instance().getBooleanProperty("PROJECTPROPS", "SVN.ENABLED", false);
    // Hauptmenue schalten
    setItemsEnabled(svnMenuItems, false);
    // Items are first disabled unconditionally and re-enabled here only if the configured
    // executable passes canExecute; the dependent items also need hasSvnProject, which is checked
    // without messages.
    if (isTortoiseProcExecutable()) {
      // Hauptmenue aktivieren
      setItemsEnabled(svnMenuItems, true);
      // Sekundär-Menue schalten
      boolean pflag2 = hasSvnProject(false);
      setItemsEnabled(svnDependentItems, pflag2);
    }
    updateSvnMenu(pflag);
  }

  /**
   * Called last by updateMenuState, after the items have been switched, with the SVN.ENABLED
   * value.
   */
  private static void updateSvnMenu(boolean pflag) {
    if (svnMenu != null) {
      svnMenu.setEnabled(pflag);
      // Menuetext nur bei aktivem Menue setzen
      String lab = "";
      if (pflag) {
        lab = SelroTiaMsg.Instance().Get("&svn.svn");
      }
      svnMenu.setText(lab);
    }
  }

  /**
   * Takes a raw Set; a null set is ignored and entries that are not JComponents are skipped.
   */
  private static void setItemsEnabled(Set list, boolean pflag) {
    if (list == null) {
      return;
    }
    Iterator it = list.iterator();
    while (it.hasNext()) {
      Object mi = it.next();
      if (mi instanceof JComponent) {
        ((JComponent) mi).setEnabled(pflag);
      }
    }
  }

  /**
   * Check without messages: true only when the executable is usable and the project directory
   * contains a .svn entry.
   */
  public static boolean isSvnAvailable() {
    boolean rv = false;
    if (!isTortoiseProcExecutable()) {
      return rv;
    }
    if (!hasSvnProject(false)) {
      return rv;
    }
    return true;
  }

  /**
   * A null or empty path gives false without touching the file system; otherwise the answer is
   * File.canExecute, which is also false for a file that does not exist.
   */
  private static boolean isTortoiseProcExecutable() {
    boolean rv = false;
    if (tortoiseProcPath != null && tortoiseProcPath.length() >= 1) {
      File fexe = new File(tortoiseProcPath);
      return fexe.canExecute();
    }
    return rv;
  }

  /**
   * Checks in this order and shows a message for the first failure: not configured, no project
   * directory, project on a UNC path. An empty but non-null project directory passes.
   */
  private static boolean isProjectReady() {
    boolean rv = false;
    final Component pgui = getMainComponent();
    if (tortoiseProcPath == null || tortoiseProcPath.length() < 1) {
      MessageDialogs.showMessage(pgui, "Nicht konfiguriert");
      return rv;
    }
    String pdir = SelroTiaProps.Instance().getProjectDir();
    if (pdir == null) {
      MessageDialogs.showMessage(pgui, "Kein Projekt");
      return rv;
    }
    if (File_Util.Instance().isUncPath(pdir)) {
      MessageDialogs.showMessage(pgui, "Projekt UNC Pfad nicht erlaubt", pdir);
      return rv;
    }
    return true;
  }

  /**
   * Looks only at the direct children of the project directory for an entry named .svn, and the
   * filter matches the name alone, so a plain file called .svn also counts. listFiles returns null
   * when the path is not a readable directory, and that counts as no entry. verb decides whether
   * the 'Kein SVN Projekt' message is shown.
   */
  public static boolean hasSvnProject(boolean verb) {
    boolean rv = false;
    final Component pgui = getMainComponent();
    String pdir = SelroTiaProps.Instance().getProjectDir();
    if (pdir == null) {
      return rv;
    }
    SvnDirFilter filt = new SvnDirFilter();
    File[] fl = new File(pdir).listFiles(filt);
    int len = fl != null ? fl.length : 0;
    if (len < 1) {
      if (verb) {
        MessageDialogs.showMessage(pgui, "Kein SVN Projekt");
      }
      return rv;
    }
    return true;
  }

  /**
   * Produces the path switch with the path in double quotes, e.g. C:\work\proj becomes
   * /path:"C:\work\proj"; a null argument means the current project directory.
   */
  private static String projectPathArg(String pdir) {
    if (pdir == null) {
      pdir = SelroTiaProps.Instance().getProjectDir();
    }
    return "/path:\"" + pdir + "\"";
  }

  /**
   * Status ermitteln und anzeigen
   */
  public static void repoStatus(boolean mitRemote) {
    if (!isProjectReady()) return;
    if (!hasSvnProject(true)) return;
    ArrayList coms = new ArrayList();
    coms.add(tortoiseProcPath);
    coms.add("/command:repostatus");
    coms.add(projectPathArg(null));
    // With mitRemote the /remote switch is appended after the path.
    if (mitRemote) coms.add("/remote");
    CommandRunner cr = new CommandRunner();
    // false: run returns as soon as the process has started, so rv holds no exit status and only
    // whatever output was captured by then.
    cr.prepare(coms, false);
    String rv = cr.run();
    System.out.println("result=" + rv);
  }

  /**
   * Log anzeigen
   */
  public static void showLog() {
    if (!isProjectReady()) return;
    if (!hasSvnProject(true)) return;
    ArrayList coms = new ArrayList();
    coms.add(tortoiseProcPath);
    coms.add("/command:log");
    coms.add(projectPathArg(null));
    CommandRunner cr = new CommandRunner();
    cr.prepare(coms, false);
    String rv = cr.run();
    System.out.println("result=" + rv);
  }

  /**
   * Browser-Fenster zeigen
   */
  public static void openRepoBrowser() {
    // Unlike status and log, no .svn check is made, so the browser opens from any project
    // directory.
    if (!isProjectReady()) return;
    ArrayList coms = new ArrayList();
    coms.add(tortoiseProcPath);
    coms.add("/command:repobrowser");
    coms.add(projectPathArg(null));
    CommandRunner cr = new CommandRunner();
    cr.prepare(coms, false);
    String rv = cr.run();
    System.out.println("result=" + rv);
  }

  /**
   * Neues Projekt holen und wechseln
   */
  public static void checkoutNewDirectory() {
    if (!isProjectReady()) return;
    String dstdir = null;
    // The panel is reused, so a rejected path stays in the field for correction.
    if (checkoutPanel == null) {
      checkoutPanel = new CheckoutPathPanel();
    }
    final Component pgui = getMainComponent();
    // Loops until one of three things happens: the user cancels and the method returns without
    // running anything, the field is left empty and the loop breaks with dstdir null, or an
    // acceptable path is entered. Each rejection shows a message and re-opens the dialog with the
    // same text.
    while (true) {
      String title = "SVN-Checkout";
      Object message = checkoutPanel;
      int optionType = JOptionPane.OK_CANCEL_OPTION;
      int messageType = JOptionPane.QUESTION_MESSAGE;
      Icon icon = null;
      Object[] selectionValues = null;
      Object initialSelectionValue = null;
      int reply = JOptionPane.showConfirmDialog(pgui, message, title, optionType, messageType, icon);
      System.out.println("reply=" + reply);
      if (reply != JOptionPane.OK_OPTION) {
        return;
      }
      // An empty field still launches a checkout, but without a target path.
      String result = StringUtil.trim(checkoutPanel.pathField.getText());
      if (result == null || result.length() <= 0) {
        break;
      }
      if (!File_Util.Instance().isAbsolutePath(result)) {
        String amsg = "Kein absoluter Pfad";
        MessageDialogs.showMessage(pgui, amsg, result);
        continue;
      }
      String dstpath = File_Util.Instance().getCanonicalPath(result, true , 0);
      System.out.println("dstdir=" + dstpath);
      if (File_Util.Instance().isUncPath(dstpath)) {
        String amsg = "UNC Pfad ist nicht erlaubt";
        MessageDialogs.showMessage(pgui, amsg, dstpath);
        continue;
      }
      // An existing directory only triggers a warning: Yes proceeds, and any other answer re-opens
      // the path dialog.
      if (File_Util.Instance().isDirectory2(dstpath)) {
        String[] questions = new String[] {"Verzeichnis existiert bereits !", dstpath, "Trotzdem weiter ?"};
        int answer = MessageDialogs.askConfirm(pgui, null, null, JOptionPane.WARNING_MESSAGE, questions);
        if (answer != JOptionPane.YES_OPTION) {
          continue;
        }
      }
      // The parent must be a directory; e.g. for C:\work\new the checkout proceeds only if C:\work
      // is one, otherwise the message names the parent and the loop repeats.
      String parpath = File_Util.Instance().getDirName(dstpath);
      if (File_Util.Instance().isDirectoryPath(parpath, true)) {
        dstdir = dstpath;
        break;
      }
      MessageDialogs.showMessage(pgui, GuiMessages.getInstance().Get("&Verzeichnis_ungueltig"), parpath);
    }
    // Checkout abschicken
    ArrayList coms = new ArrayList();
    coms.add(tortoiseProcPath);
    coms.add("/command:checkout");
    // The target path and /blockpathadjustments are passed only when a directory was chosen;
    // otherwise TortoiseProc gets the bare checkout command.
    if (dstdir != null && dstdir.length() > 0) {
      String dstpath = File_Util.Instance().getCanonicalPath(dstdir, true , 0);
      coms.add("/path:\"" + dstpath + "\"");
      coms.add("/blockpathadjustments");
    }
    CommandRunner cr = new CommandRunner();
    // true: run waits for the process and both pumpers, so the result starts with the exit-status
    // line tested below.
    cr.prepare(coms, true);
    String rv = cr.run();
    System.out.println("result=" + rv);
    // das Ergebnis beginnt mit der Exit-Status-Zeile, danach folgt die Prozessausgabe
    if (dstdir != null && rv != null && rv.startsWith("exitstatus=0" + StringUtil.LSEP)) {
      System.out.println("TortoiseSVN_Automation_Util.svn_checkout() doProjektAuswahl");
      Main_Frame mf = SelroTiaProps.Instance().getMainFrame();
      if (mf != null) {
        mf.changeProject(dstdir);
      }
    }
  }

  /**
   * Projekt holen
   */
  public static void checkoutProject() {
    if (!isProjectReady()) return;
    final Component pgui = getMainComponent();
    // The explanatory panel is shown first, and nothing runs unless the user presses OK.
    if (checkoutInfoPanel == null) {
      checkoutInfoPanel = new CheckoutInfoPanel();
    }
    String title = "SVN-Checkout";
    Object message = checkoutInfoPanel;
    int optionType = JOptionPane.OK_CANCEL_OPTION;
    int messageType = JOptionPane.INFORMATION_MESSAGE;
    Icon icon = null;
    Object[] selectionValues = null;
    Object initialSelectionValue = null;
    int reply = JOptionPane.showConfirmDialog(pgui, message, title, optionType, messageType, icon);
    System.out.println("reply=" + reply);
    if (reply != JOptionPane.OK_OPTION) {
      return;
    }
    // Checkout abschicken
    ArrayList coms = new ArrayList();
    // Only the command switch is passed, with no path, and run does not wait, so no project switch
    // follows.
    coms.add(tortoiseProcPath);
    coms.add("/command:checkout");
    CommandRunner cr = new CommandRunner();
    cr.prepare(coms, false);
    String rv = cr.run();
    System.out.println("result=" + rv);
  }

  /**
   * Änderungen abschicken - Commit
   */
  public static void commit() {
    if (!isProjectReady()) return;
    if (!hasSvnProject(true)) return;
    ArrayList coms = new ArrayList();
    coms.add(tortoiseProcPath);
    coms.add("/command:commit");
    // Commits through the project directory path, not through single files.
    coms.add(projectPathArg(null));
    CommandRunner cr = new CommandRunner();
    cr.prepare(coms, false);
    String rv = cr.run();
    System.out.println("result=" + rv);
  }

  /**
   * Projekt uebertragen
   */
  public static void importProject() {
    // No .svn check is made, which fits the panel's statement that the directory must not already
    // be under another repository's version control.
    if (!isProjectReady()) return;
    final Component pgui = getMainComponent();
    if (importInfoPanel == null) {
      importInfoPanel = new ImportInfoPanel();
    }
    String title = "SVN-Import";
    Object message = importInfoPanel;
    int optionType = JOptionPane.OK_CANCEL_OPTION;
    int messageType = JOptionPane.INFORMATION_MESSAGE;
    Icon icon = null;
    Object[] selectionValues = null;
    Object initialSelectionValue = null;
    int reply = JOptionPane.showConfirmDialog(pgui, message, title, optionType, messageType, icon);
    System.out.println("reply=" + reply);
    if (reply != JOptionPane.OK_OPTION) {
      return;
    }
    ArrayList coms = new ArrayList();
    coms.add(tortoiseProcPath);
    coms.add("/command:import");
    coms.add(projectPathArg(null));
    CommandRunner cr = new CommandRunner();
    cr.prepare(coms, false);
    String rv = cr.run();
    System.out.println("result=" + rv);
  }

  /**
   * Aktualisieren aus Repository - Update
   */
  public static void update() {
    if (!isProjectReady()) return;
    if (!hasSvnProject(true)) return;
    ArrayList coms = new ArrayList();
    coms.add(tortoiseProcPath);
    coms.add("/command:update");
    coms.add(projectPathArg(null));
    // /rev is appended without a value after the path.
    coms.add("/rev");
    CommandRunner cr = new CommandRunner();
    cr.prepare(coms, false);
    String rv = cr.run();
    System.out.println("result=" + rv);
  }

  /**
   * Sperren
   */
  public static void lock() {
    if (!isProjectReady()) return;
    if (!hasSvnProject(true)) return;
    ArrayList coms = new ArrayList();
    coms.add(tortoiseProcPath);
    coms.add("/command:lock");
    // A temporary .txt file holds the list of paths instead of a single /path argument.
    final String pdlf = File_Util.Instance().createTempFilePath("et_tsvn_", "", ".txt", true);
    // Paths from SelroTiaHelper.listProjectFiles are joined with \n, e.g. a and b give "a\nb", and
    // the file is written as UTF-16LE.
    String pdlines = ListUtil.joinToString(SelroTiaHelper.listProjectFiles(), "\n", "");
    final String plcs = "UTF-16LE";
    IOUtil.Instance().writeTextFile(pdlines, pdlf, plcs, 0);
    // The temp file path is quoted the same way as the /path argument.
    coms.add("/pathfile:\"" + pdlf + "\"");
    coms.add("/deletepathfile");
    CommandRunner cr = new CommandRunner();
    cr.prepare(coms, false);
    String rv = cr.run();
    System.out.println("result=" + rv);
  }

  /**
   * Entsperren
   */
  public static void unlock() {
    if (!isProjectReady()) return;
    if (!hasSvnProject(true)) return;
    ArrayList coms = new ArrayList();
    coms.add(tortoiseProcPath);
    coms.add("/command:unlock");
    // Unlike lock, which names every project file through a path file, unlock passes only the
    // project directory.
    coms.add(projectPathArg(null));
    CommandRunner cr = new CommandRunner();
    cr.prepare(coms, false);
    String rv = cr.run();
    System.out.println("result=" + rv);
  }

  /**
   * Lokale Änderungen rueckgaengig machen
   */
  public static void revert() {
    if (!isProjectReady()) return;
    final Component pgui = getMainComponent();
    // The revert runs only if the user presses OK in this information dialog.
    if (revertInfoPanel == null) {
      revertInfoPanel = new RevertInfoPanel();
    }
    String title = "SVN-Revert";
    Object message = revertInfoPanel;
    int optionType = JOptionPane.OK_CANCEL_OPTION;
    int messageType = JOptionPane.INFORMATION_MESSAGE;
    Icon icon = null;
    Object[] selectionValues = null;
    Object initialSelectionValue = null;
    int reply = JOptionPane.showConfirmDialog(pgui, message, title, optionType, messageType, icon);
    System.out.println("reply=" + reply);
    if (reply != JOptionPane.OK_OPTION) {
      return;
    }
    // No .svn check is made before reverting; the whole project directory is passed.
    ArrayList coms = new ArrayList();
    coms.add(tortoiseProcPath);
    coms.add("/command:revert");
    coms.add(projectPathArg(null));
    CommandRunner cr = new CommandRunner();
    cr.prepare(coms, false);
    String rv = cr.run();
    System.out.println("result=" + rv);
  }

  /**
   * Konflikte beseitigen - Resolve
   */
  public static void resolve() {
    if (!isProjectReady()) return;
    final Component pgui = getMainComponent();
    if (resolveInfoPanel == null) {
      // Like revert, resolve skips hasSvnProject and passes the whole project directory.
      resolveInfoPanel = new ResolveInfoPanel();
    }
    String title = "SVN-Resolve";
    Object message = resolveInfoPanel;
    int optionType = JOptionPane.OK_CANCEL_OPTION;
    int messageType = JOptionPane.INFORMATION_MESSAGE;
    Icon icon = null;
    Object[] selectionValues = null;
    Object initialSelectionValue = null;
    int reply = JOptionPane.showConfirmDialog(pgui, message, title, optionType, messageType, icon);
    System.out.println("reply=" + reply);
    if (reply != JOptionPane.OK_OPTION) {
      return;
    }
    ArrayList coms = new ArrayList();
    coms.add(tortoiseProcPath);
    coms.add("/command:resolve");
    coms.add(projectPathArg(null));
    CommandRunner cr = new CommandRunner();
    cr.prepare(coms, false);
    String rv = cr.run();
    System.out.println("result=" + rv);
  }

  /**
   * Datei loeschen
   */
  public static void removeFile(final String path) {
    // A null or empty path returns before any dialog or check.
    if (path == null || path.length() < 1) {
      return;
    }
    // Canonicalised first so the svn info call and the remove command both get the same path.
    String fpath = File_Util.Instance().getCanonicalPath(path, true , 0);
    if (!isProjectReady()) return;
    if (!hasSvnProject(true)) return;
    // Info ueber Datei holen
    {
      ArrayList coms = new ArrayList();
      // Uses the svn executable rather than TortoiseProc to check, without any dialog, whether svn
      // info succeeds for the file.
      coms.add(svnPath);
      coms.add("info");
      // The path is quoted inside a single argument, as with /path.
      coms.add("\"" + fpath + "\"");
      CommandRunner cr = new CommandRunner();
      // Waits so that the result carries the exit status.
      cr.prepare(coms, true);
      String rv = cr.run();
      System.out.println("result1=" + rv);
      // Continues only when contains2 finds exitstatus=0 in the result; a failed info call or a
      // process that could not start ends the method without any message.
      if (!StringUtil.contains2(rv, "exitstatus=0")) {
        return;
      }
    }
    // Datei schedulen
    {
      ArrayList coms = new ArrayList();
      coms.add(tortoiseProcPath);
      coms.add("/command:remove");
      // projectPathArg with the file path targets that file instead of the project directory.
      coms.add(projectPathArg(fpath));
      CommandRunner cr = new CommandRunner();
      cr.prepare(coms, false);
      String rv = cr.run();
      System.out.println("result=" + rv);
    }
  }

  /**
   * Datei zum Projekt hinzufuegen
   */
  public static void addFile(final String path) {
    // Same guards as removeFile, but no svn info check comes before the add.
    if (path == null || path.length() < 1) {
      return;
    }
    String fpath = File_Util.Instance().getCanonicalPath(path, true , 0);
    if (!isProjectReady()) return;
    if (!hasSvnProject(true)) return;
    // Datei schedulen
    ArrayList coms = new ArrayList();
    coms.add(tortoiseProcPath);
    coms.add("/command:add");
    coms.add(projectPathArg(fpath));
    CommandRunner cr = new CommandRunner();
    cr.prepare(coms, false);
    String rv = cr.run();
    System.out.println("result=" + rv);
  }

}
