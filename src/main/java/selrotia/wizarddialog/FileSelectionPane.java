/*
 * First wizard step: a tabbed file tree whose selected readable file is turned into a TYPE/PATH
 * map. When the user advances, the map is pushed into the owner's summary pane so that pane shows
 * the current choice. getResult returns a fresh map with just those two keys.
 */
package selrotia.wizarddialog;

import java.awt.BorderLayout;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.gui.border.SingleBevelBorder;
import app.util.File_Util;
import app.util.MapUtil;

import selrotia.SelroTiaUtil;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.filetreewalk.FileTreeView;

class FileSelectionPane extends WizardPane {
   
  private FileTreeTabbedPane fileTree;

  final NodeWizardDialog owner;
  
  /**
   * procChain sets the first flag passed to addExplorerTabs and decides whether the process-chain
   * tab or the process tab is preselected.
   */
  FileSelectionPane(NodeWizardDialog owner, boolean procChain) {
    super(new BorderLayout());
    this.owner = owner;
    setBorder(new SingleBevelBorder(1));
    String systemId = "rectdown-node-anlegen";
    fileTree = new FileTreeTabbedPane(systemId);
    boolean syncActive = false;
    fileTree.addExplorerTabs(procChain, true, true, syncActive, false);
    fileTree.refreshPopupMenus(false);
    fileTree.refreshTreeModels(systemId);
    if(procChain)
      fileTree.selectTab("PROZESSKETTEN");
    else
      fileTree.selectTab("PROZESSE");
    add(fileTree, "Center");
  }
  
  public void refresh() {
  }

  @Override
  public boolean canFinish() {
    return true;
  }

  @Override
  public boolean canRedisplayNext() {
    // WizardDialog.goNext asks this when a summary pane is already stored for the next step, and
    // returning true reuses that pane. It is refreshed here only when a usable file is selected;
    // otherwise it keeps its earlier content.
    System.out.println("-----Wizard_Pane0.canRedisplayNextPanel");
    @SuppressWarnings("rawtypes")
    Map selection = getSelection();
    if(selection == null)
      return true;
    owner.summaryPane.showSelection(selection);
    return true;
  }

  @Override
  @SuppressWarnings("rawtypes")
  public WizardPane getNextPane() {
    System.out.println("-----Wizard_Pane0.getNextPanel");
    // Reached when no pane is stored for the next step yet, as on the first advance.
    Map selection = getSelection();
    owner.summaryPane.showSelection(selection);
    return owner.summaryPane;
  }

  @Override
  public boolean hasNext() {
    return true;
  }
  
  @Override
  public void onReturn() {
    System.out.println("-----Wizard_Pane0.returnFromLaterStep");
  }
  
  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public Object getResult() {    
    // Keys missing from the selection default to null in the returned map.
    Map selection = getSelection();
    String type = MapUtil.evalTo_String(selection, "TYPE", null);
    String path = MapUtil.evalTo_String(selection, "PATH", null);    
    Map result = new HashMap();
    result.put("TYPE", type);
    result.put("PATH", path);
    return result;
    
  }
  
  @SuppressWarnings({"unchecked", "rawtypes"})
  private Map getSelection() {
    Map result = null;
    FileTreeView tree = fileTree.getSelectedTree();
    if(tree == null)
      return result;
    File file = tree.getSelectedFile();
    if(file == null)
      return result;
    if(!File_Util.Instance().isReadableFile(file))
      return result;        
    String filePath = file.getPath();
    int fileType = SelroTiaUtil.detectTypeFromPath(filePath);
    Map map = new HashMap();
    String fileTypeStr = "";
    boolean changeExt = true;
    fileTypeStr = SelroTiaUtil.convertAbsPathToName(filePath, fileType, changeExt, fileTypeStr);
    String fileTypeStr2 = "";
    String procChainDirCode = "";  
    fileTypeStr2 = SelroTiaUtil.convertTypeToTypeStr(fileType, procChainDirCode);
    Map result2 = new HashMap();
    result2.put("PATH", fileTypeStr);
    result2.put("TYPE", fileTypeStr2);
    result = result2;
    return result;
  }

}
