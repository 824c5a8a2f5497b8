package selrotia;

import app.util.BooleanUtil;
import app.util.File_Util;
import app.util.StringUtil;
import app.util.ThreadUtil;
import app.util.TsProperties;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeListener;
import selrotia.cfg_search_and_replace.CfgSearchReplacePane;
import selrotia.diag.FitInFramePane;
import selrotia.explore.ExplorerTreeNode;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.filetreewalk.FileTreeView;
import selrotia.graphlayout.EdgeOptionsPane;
import selrotia.graphlayout.NodeOptionsPane;
import selrotia.graphlayout.NodeSelectPane;
import selrotia.imagemap.ImageMapExportPane;
import selrotia.pservice.ExplorerChangeManager;
import selrotia.tsvn.TortoiseSvn;
import selrotia.turtlemodell.TurtleModellSettingsPane;

/**Hauptfenster der z-Edit-Anwendung*/
public class Main_Frame extends ts.gui.window.WindowPlacement
                        implements
                           ProjectChangeListener,  app.gui.ConditionChecker, 
                           WindowListener,  ChangeListener,  ComponentListener, 
                           ActionListener,  DropTargetListener, app.util.ArgsListener {
  FileTreeTabbedPane explorerPane;
  private FileTreeView fileTreeView;
  private FileTreeView processChainExplorer;
  private FileTreeView processExplorer;
  SelroTiaDesktopPane desktop;
  private JSplitPane splitPane;
  private Thread buildThread;
  /**
   * Single-element array handed to the reference updaters as a cancel/abort flag; every update
   * step resets it to false before running, and a true value after a step stops the remaining
   * steps.
   */
  boolean[] busyFlags = new boolean[1];  
  private NodeOptionsPane graphLayoutA;
  private EdgeOptionsPane graphLayoutB;
  private NodeSelectPane graphLayoutC;
  private CfgSearchReplacePane searchReplaceDialog;
  private FitInFramePane diagnosticsDialog;
  private ts.gui.filechooser.PathFileChooser chooserA;
  private TurtleModellSettingsPane turtleModelA;
  private TurtleModellSettingsPane turtleModelB;
  public static boolean debugEnabled = true;
  private ImageMapExportPane imageMap;



  /**
   * Available only in the editor edition. The export pane is built once on first use and reused
   * for later calls.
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
   * Resolves a path from the option map, then the selected tree node, then the explorer's selected
   * directory, and opens the file in the desktop if its type is known. Directories, unknown types
   * (negative) and types without spare capacity are ignored silently; a failed open shows a read
   * error naming the path rebuilt for that type.
   */
  void doExplorerDoubleClick(Map optionIn) {
    System.out.println("-----Main_Frame.doExplorerDoubleClick");
    JFrame frame = getFrame();
    if (desktop == null)  return; 

    // A null option map is treated as empty so the lookups below need no null checks; it is also
    // passed on to openFile.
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
    // A directory can come from the explorer fallback above; it is never opened, only files are.
    if ( (new File(pathIn)).isDirectory() ) return;
    int type = SelroTiaUtil.detectTypeFromPath(pathIn);
    if (type < 0) return;
    // Type is detected from the path as given, but the file is opened under the path with the
    // ".eyt" ending ensured.
    String path = SelroTiaUtil.Instance().ensureEytEnding(pathIn);
    // Type codes 500, 100, 200, 300 and 400 differ only in the capacity check and the path builder
    // used for the error message; any other non-negative type falls through and does nothing.
    if (type == 500) {
      if (SelroTiaUtil.Instance().hasCapacityForType( 500, 0) == false) {
          return;
      }
      int result = desktop.openFile(path, map);
      if (ResultCode.isSuccess(result) == false) {
        String path0 = SelroTiaUtil.Instance().buildProcessModelPath(path, null);
        MessageDialogs.showReadError(frame, type, new String[]{path0});
      }
      return;
    }
    if (type == 100 ) {
      if (SelroTiaUtil.Instance().hasCapacityForType( 100, 0) == false) {
          return;
      }
      int result = desktop.openFile(path, map);
      if (ResultCode.isSuccess(result) == false) {
        String path0 = SelroTiaUtil.Instance().buildProcessChainPath(path, null);
        MessageDialogs.showReadError(frame, type, new String[]{path0});
      }
      return;
    }
    if (type == 200 ) {
      if (SelroTiaUtil.Instance().hasCapacityForType( 200, 0) == false) {
          return;
      }
      int result = desktop.openFile(path, map);
      if (ResultCode.isSuccess(result) == false) {
        String path0 = SelroTiaUtil.Instance().buildProcessPath(path, null);
        MessageDialogs.showReadError(frame, type, new String[]{path0});
      }
      return;
    }
    if (type == 300 ) {
      if (SelroTiaUtil.Instance().hasCapacityForType( 300, 0) == false) {
          return;
      }
      int result = desktop.openFile(path, map);
      if (ResultCode.isSuccess(result) == false) {
        String path0 = SelroTiaUtil.Instance().buildTextPath(path, null);
        MessageDialogs.showReadError(frame, type, new String[]{path0});
      }
      return;
    }
    if (type == 400 ) {
      if (SelroTiaUtil.Instance().hasCapacityForType( 400, 0) == false) {
          return;
      }
      int result = desktop.openFile(path, map);
      if (ResultCode.isSuccess(result) == false) {
        String path0 = SelroTiaUtil.Instance().buildImagePath(path, null);
        MessageDialogs.showReadError(frame, type, new String[]{path0});
      }
      return;
    }
    return;
  }


  /**
   * Deletes the selected process model via the explorer, removes it from SVN when available, and,
   * for a single file rather than a directory, offers to update references to it in other process
   * models.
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
    // SVN removal runs for directory deletions too; only the reference update below is skipped for
    // them.
    if (result && TortoiseSvn.isSvnAvailable()) {
      TortoiseSvn.removeFile(deleted_path);
    }
    if (result  && isDirDeleted == false) {
      System.out.println("Prozessmodell_Loeschen_referenzen_update");
      FileEditInfo.removeInfo(deleted_path);
      String[] querybuf = new String[]{SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessmodellen")};
      // The user can decline the reference update; the file stays deleted either way.
      if (ExplorerChangeManager.getInstance().showQueryDialog(frame, querybuf)==false) return;
      SelroTiaProps.Instance().getProjectDir();
      busyFlags[0] = false;
      String subpath = StringUtil.toString(resultMap.get("DELETED.PATH"), true, "");
      subpath = SelroTiaUtil.Instance().convertFullPathToName(subpath, null);
      Map psuMap = new HashMap();
      psuMap.put("OLD.PATH", subpath);
      // An empty new path together with ISDELETE "T" tells the updater that references point to a
      // removed file rather than a renamed one.
      psuMap.put("NEW.PATH", "");
      psuMap.put("ISDELETE", "T");
      ExplorerChangeManager.getInstance().showUpdateDialog(SelroTiaMsg.Instance().Get("&Referenzen_in_Prozessmodellen"));
      ExplorerChangeManager.getInstance().updatePmPmReferences(psuMap, busyFlags);
      if (ThreadUtil.firstElementTrue(busyFlags)) return;
    }
  }

  /**
   * Renames or copies a process model. A copy is added to SVN; a rename offers to rewrite
   * references in other process models from the old to the new "path/name".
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
    // The copy result is read from optionA, which copyOrRenameFile fills in; note this reads the
    // key NEW_PATH, while the rename branch reads NEW.PATH.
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
      // Names in the project root have an empty path and are used without a slash, e.g. "" and "A"
      // give "A", "G1" and "A" give "G1/A".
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
   * Deletes a process chain, removes it from SVN, and for a single file offers to update
   * references first in process models, then in related processes; a set busy flag after the first
   * step skips the second.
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
      String pathA = File_Util.Instance().getBaseName2(subpath);
      String pathB = File_Util.Instance().getDirName(subpath);
      if (".".equals(pathB)) pathB = "";
      // Rebuilds the reference key as "dir/base"; a top-level file has dirName ".", which becomes
      // "" and yields "/base" with a leading slash, e.g. "X/a.eyt" gives "X/a" and "a.eyt" gives
      // "/a".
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
      // Type code 100 marks the changed item as a process chain for the related-process update;
      // the false argument is used for delete, while the rename path passes true.
      ExplorerChangeManager.getInstance().updateVProzesse(psuMap, busyFlags, 100, false);
      if (ThreadUtil.firstElementTrue(busyFlags)) return;
    }
  }  

  /**
   * Same flow as the process-model rename, but refuses to start while buildThread is still running
   * and also updates references in related processes.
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
      ExplorerChangeManager.getInstance().updateVProzesse(psuMap, busyFlags, 100, true);
      if (ThreadUtil.firstElementTrue(busyFlags)) {
        return;
      }
    }
  }
  

  /**
   * Deletes a process, removes it from SVN, and for a single file offers three reference updates
   * in turn: process models, process chains, related processes. Each starts with a cleared busy
   * flag, and a set flag after any step skips the rest.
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
      // The deleted path is read again from resultMap for each step, so earlier reassignments of
      // subpath do not carry over.
      subpath = StringUtil.toString(resultMap.get("DELETED.PATH"), true, "");
      subpath = SelroTiaUtil.Instance().convertFullPathToName(subpath, null);
      String pathA = File_Util.Instance().getBaseName2(subpath);
      String pathB = File_Util.Instance().getDirName(subpath);
      if (".".equals(pathB)) pathB = "";
      // Process-chain references keep directory and name apart, so the directory gets the
      // "PROZESSE/" prefix and the base name travels separately under OLD.NAME; a top-level
      // process gives just "PROZESSE/".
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
      // Type code 200 marks the changed item as a process for the related-process update, where
      // the chain deletion passes 100.
      ExplorerChangeManager.getInstance().updateVProzesse(psuMap3, busyFlags, 200, false);
      if (ThreadUtil.firstElementTrue(busyFlags)) return;
    }
  }

}
