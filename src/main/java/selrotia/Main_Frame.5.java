package selrotia;

import java.awt.Component;
import java.awt.Image;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeListener;
import app.gui.ConditionChecker;
import ts.gui.ipp.ProgressDialog;
import ts.gui.window.MessageDialogs;
import ts.gui.window.ModelessWindow;
import ts.gui.window.WindowPlacement;
import ts.gui.window.WindowUtil;
import app.util.ArgsListener;
import app.util.BooleanUtil;
import app.util.File_Util;
import app.util.StringUtil;
import app.util.ThreadUtil;
import app.util.TsProperties;
import selrotia.db.SelroTia_DB_Connect;
import selrotia.explore.ProcessExplorerMenu;
import selrotia.filetreewalk.FileTreeView;
import selrotia.imagemap.ImageMapExportPane;
import selrotia.jco.EtConfig;
import selrotia.pservice.ExplorerChangeManager;
import selrotia.tsvn.TortoiseSvn;

public class Main_Frame
  extends WindowPlacement
  implements ProjectChangeListener, ConditionChecker, WindowListener,
             ChangeListener, ComponentListener, ActionListener, DropTargetListener, ArgsListener
{

  ModelessWindow   mainWindow;

private MainMenuFactory dataTracker;

private FileTreeView processExplorer;
private ProcessExplorerMenu explorer;

private FileTreeView textExplorer;
private FileTreeView imageExplorer;
SelroTiaDesktopPane desktop;

private JSplitPane splitPane;

ProgressDialog ippDialog;
private Thread buildThread;

boolean busyFlags[] = new boolean[1];

public static List<Image> iconImages;


private boolean dirtyFlags[];
private boolean flagsB[];

private AboutWindow  popupMenu;
static Main_Frame instance;
private static Boolean appLockCache = null;

private boolean restoreRequested;

public String selectedPath;

private ImageMapExportPane imageMap;
SelroTia_DB_Connect dbConnection;

boolean dbEnabled;

JMenu helpMenu;







































private void renameProcess(boolean isCopy) {
  System.out.println("Main_Frame.doProzessUmbenennen()");
  
  // A rename or copy is refused while buildThread is still running.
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
  
  
  // copyOrRenameFile reads the request keys from data and also writes results back into it:
  // OLD.NAME, OLD.PATH, NEW.NAME, NEW.PATH and NEW_PATH. The steps below depend on those results.
  boolean success = SelroTiaUtil.Instance().copyOrRenameFile(data);
  
  
  // SVN add runs only for a successful copy. A rename is handled by the reference updates instead.
  if (success && isCopy && success && TortoiseSvn.isSvnAvailable()) {
	TsProperties props = new TsProperties(data);
	TortoiseSvn.addFile(props.getProperty("NEW_PATH", null));
  }
  
  
  
  
  // Reference updates run only for a successful rename; a copy leaves the existing references
  // pointing at the original.
  if (!isCopy) {
	if (success) {
	  System.out.println("Prozess_Umbenennen_Referenzen_update");
	  
	  String o[] = new String[3];
	  o[0] = SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessmodellen");
	  o[1] = SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessketten");
	  o[2] = SelroTiaMsg.Instance().Get("&Referenzen_in_Verwandte_Prozesse");
	  // Returning here, after the user declines, still leaves the rename done on disk; only the
	  // reference updates are skipped.
	  boolean b1 = ExplorerChangeManager.getInstance().showQueryDialog(frame, o);
	  
	  if (!b1) {
		return;
	  }
	  
	  // busyFlags is shared across all three update passes, so it is reset before each one. Each
	  // pass may set element 0, and a set flag stops the later passes.
	  busyFlags[0] = false;
	  

	  String s1Old = StringUtil.toString(data.get("OLD.NAME"), true, "");

	  String s2Old = StringUtil.toString(data.get("OLD.PATH"), true, "");
	  String s3Old = StringUtil.toString(data.get("NEW.NAME"), true, "");
	  
	  String s4Old = StringUtil.toString(data.get("NEW.PATH"), true, "");
	  
	  // The joined model path is "dir/name", or just "name" when the directory is empty. For
	  // example, OLD.PATH "a/b" with OLD.NAME "x" gives "a/b/x", and an empty path gives "x".
	  String s5Old = (s2Old.length() > 0) ? (s2Old + "/" + s1Old) : s1Old;
	  String s6New = (s4Old.length() > 0) ? (s4Old + "/" + s3Old) : s3Old;
	  
	  
	  Map status = new HashMap();
	  status.put("OLD.PATH", s5Old);
	  status.put("NEW.PATH", s6New);
	  
	  ExplorerChangeManager.getInstance().showUpdateDialog(SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessmodellen"));
	  
	  
	  ExplorerChangeManager.getInstance().updatePmPReferences(status, busyFlags);
	  
	  // A set flag after a pass ends the rename without running the remaining reference updates.
	  if (ThreadUtil.firstElementTrue(busyFlags)) {
		return;
	  }
	  
	  
	  busyFlags[0] = false;
	  ExplorerChangeManager.getInstance().showUpdateDialog(SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessketten"));
	  
	  
	  String oldPath = StringUtil.toString(data.get("OLD.PATH"), true, "");
	  
	  String newPath = StringUtil.toString(data.get("NEW.PATH"), true, "");
	  
	  Map status2 = new HashMap();
	  // Process-chain updates take the directory with a "PROZESSE/" prefix and the name as a
	  // separate key, unlike the process-model step, which joins path and name. For example,
	  // OLD.PATH "a/b" becomes "PROZESSE/a/b", while OLD.NAME stays "x".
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
	  
	  
	  
	  // The related-process pass gets the joined "dir/name" form again, the same as the
	  // process-model pass.
	  ExplorerChangeManager.getInstance().updateVProzesse(status, busyFlags, 200, true);


	  if (ThreadUtil.firstElementTrue(busyFlags)) {
		return;
	  }
	  
	}
  }
  

}	// private void renameProcess(boolean isCopy)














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
  
  // deleteFileFromExplorer fills data2 with the outcome: ISDIRDELETE, PATH and DELETED.PATH.
  boolean success = SelroTiaUtil.Instance().deleteFileFromExplorer(data, data2);

  
  boolean isDirDelete = BooleanUtil.booleanValue(data2.get("ISDIRDELETE"), false);
  
  String path = (new TsProperties(data2)).getProperty("PATH", null);

  if (success && TortoiseSvn.isSvnAvailable()) {
	TortoiseSvn.removeFile(path);
  }

  
  
  
  // Deleting a whole group directory skips both the reference cleanup and the edit-info removal.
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
	
	// getDirName returns "." for a name without a directory. It is mapped to "" so the prefix
	// gives "TEXTE/" rather than "TEXTE/.".
	if (".".equals(pathName)) {
	  pathName = "";
	}
	
	pathName = StringUtil.insertAt(pathName, "TEXTE/", 0);  //includes TEXTE-Prefix!
	
	
	Map status4 = new HashMap();


	status4.put("OLD.PATH", pathName);  //includes TEXTE-Prefix!
	 status4.put("OLD.NAME", baseName);
	
	status4.put("NEW.PATH", "");
	status4.put("NEW.NAME", "");
	// A delete reuses the rename update. The new path and name are empty, and ISDELETE "T" marks
	// the entry as removed rather than renamed.
	status4.put("ISDELETE", "T");
	
	
	ExplorerChangeManager.getInstance().updatePKsAfterRename(status4, busyFlags);
	
	if (ThreadUtil.firstElementTrue(busyFlags)) {
	  return;
	}
	
	
  }
  
}	// private void deleteText() {




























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
	// Because success is already true here, this comparison only holds when SVN is available.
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
	// Text references are matched as a "TEXTE/"-prefixed directory plus a separate name.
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
























private void deleteImage() {
  JFrame parentFrame = getFrame();
  
  Map data = new HashMap();
  data.put("EXPLORER", imageExplorer);
  data.put("PARENTCOMP", getFrame());
  data.put("DESKTOP", desktop);
  
  data.put("ENDING", ".eyt");
  // REFFILE marks images as having a companion file. That is why SVN handles both PATH and PATH2,
  // and NEW_PATH and NEW_PATH2.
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
	  
	  // A bare name yields "." from getDirName; it is cleared so the path becomes "BILDER/".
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
	  // Image references are matched as a "BILDER/"-prefixed directory plus a separate name.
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
   * Returns the DB.ini path under the project's cfg directory, or null when that file is missing,
   * is not a regular file or cannot be read.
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
 * The menu policies are reset and reapplied on every call, even when the DB checks below return
 * early. A login thread starts only when no connection exists yet. It is a daemon thread, so it
 * does not keep the JVM alive on exit.
 */
private void startDbLogin(Map status) {
  MenuItemPolicies.getInstance().resetPolicies();
  MenuItemPolicies.getInstance().applyPolicies();
  EtConfig.getEtDbVers();
  if (!EtConfig.getEtDbVers()) return;
  if (!SelroTia_Version_Mgr.Instance().isEDITOR()) return;
  JFrame frame = getFrame();
  if (dbConnection == null) {
		DbLoginTask dlt = new DbLoginTask(this, frame);
		Thread t = new Thread(dlt);
		t.setName("dblogin");
		t.setDaemon(true);
		t.start();
	  
  }
}


public void refreshDatabase() {
  if (!EtConfig.getEtDbVers()) return;
  if (!SelroTia_Version_Mgr.Instance().isEDITOR()) return;
  if (dataTracker != null) {
	dataTracker.updateDbItems();
  }
}


/**
 * All database accessors return false or null unless the DB-enabled configuration and the editor
 * edition both apply.
 */
public boolean isDbActive() {
  if (!EtConfig.getEtDbVers()) return false;
  if (!SelroTia_Version_Mgr.Instance().isEDITOR()) return false;
  return dbEnabled;
}




public boolean isDbConnected() {
  if (!EtConfig.getEtDbVers()) return false;
  if (!SelroTia_Version_Mgr.Instance().isEDITOR()) return false;
  return isDbActive() && (dbConnection != null);
}






/**
 * Liveness is judged by checkAlive returning the text "true" (with a flag passed to the
 * comparison). Any other reply is treated as a failure and shown as the error detail.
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
 * A connection whose base directory is no longer the current cfg directory is dropped. It is
 * disconnected only if it still answers as alive, and the field is cleared either way so a new
 * login can start.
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
 * The progress dialog is created once and then reused. Later calls only replace its text and
 * refresh it.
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






}	// public class Main_Frame
