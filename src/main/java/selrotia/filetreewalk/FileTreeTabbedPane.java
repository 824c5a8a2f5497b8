/*
 * Shows project subdirectories as file trees, one left-side vertical tab each, where each tab's
 * scroll pane and its FileTreeView carry "TREE" and "SUBDIR" client properties that every lookup
 * here reads back. A pane built with a null domain name becomes the main instance: it owns a
 * TreeBuilder, and rebuildTrees turns tab keys into ScanEntry items for that builder to scan under
 * the project directory. Panes built with a domain name only register in a static map, and
 * setModelForSubDir and refreshTreeModels push tree models into their trees while saving and
 * restoring tree state around the swap. A static map of per-domain file caches answers
 * findCachedNode, findCachedFile and isCached, and is cleared on project change. Popup menus
 * installed per tab send their item actions to actionPerformed here.
 */
package selrotia.filetreewalk;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import app.gui.ConditionChecker;
import app.gui.NamedTabbedPane;
import app.gui.TSGuiUtil;
import app.gui.TreeUtil;
import app.util.ClipboardHelper;
import app.util.File_Util;
import app.util.FileOpener;
import app.util.PathUtil;
import app.util.StringUtil;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.ExploreIcons;
import selrotia.explore.ChainExplorerMenu;
import selrotia.explore.ExploreTree;
import selrotia.explore.ExplorerPopupMenu;
import selrotia.explore.ExplorerTreeNode;
import selrotia.explore.FileLister;
import selrotia.explore.ImageExplorerMenu;
import selrotia.explore.ModelExplorerMenu;
import selrotia.explore.ProcessExplorerMenu;
import selrotia.explore.TextExplorerMenu;
import selrotia.tsvn.TortoiseSvn;
import selrotia.vtabbedpane.VerticalTabbedPaneUI;

public class FileTreeTabbedPane extends NamedTabbedPane implements ActionListener, ProjectChangeListener
{
  /**
   * Maps a subdirectory key such as "PROZESSE" to its tab index, filled in the order
   * addExplorerTabs adds tabs. Only enabled tabs get an index; e.g. with only Srv1 and Srv3 true,
   * PROZESSKETTEN maps to 0 and TEXTE to 1.
   */
  private Map<String,Integer> tabIndexByName = new LinkedHashMap<>();
  /**
   * Consulted by actionPerformed only for commands it does not match itself; a true result from
   * check ends the event there.
   */
  private ConditionChecker actionHandler;
  /**
   * Set only on the main instance (null domain name); rebuildTrees returns -1 while it is null, so
   * domain panes cannot start scans.
   */
  TreeBuilder mTreeBuilder;
  /**
   * The main pane, set by each construction with a null domain name, so a later one replaces an
   * earlier one. setModelForSubDir and refreshTreeModels do nothing while this is null.
   */
  private static FileTreeTabbedPane mTheInstance;
  /**
   * Holds only panes built with a non-null domain name, never the main pane; a second pane with
   * the same name replaces the first.
   */
  static Map<String,FileTreeTabbedPane> instancesByDomainName = new HashMap<String,FileTreeTabbedPane>();
  /** Counted down by the worker of this pane's first scan once its trees and caches are set. */
  final CountDownLatch scanDone = new CountDownLatch(1);

//------------------------------------------------------------------------------
  public static Map<String,Map<String,CacheEntry>> mMapOfMaps = new HashMap<String,Map<String,CacheEntry>>();

//------------------------------------------------------------------------------
  public FileTreeTabbedPane(String domainName)
  {
    super();
    
    // A null domain name makes this the main pane: it gets a TreeBuilder with this pane as walk
    // settings and the main window as parent, becomes the static instance and listens for project
    // changes. Any other name only registers the pane by name, without a builder.
    if (domainName == null)
    {
      this.mTreeBuilder = new TreeBuilder();
      this.mTreeBuilder.walkSettings = this;

      JFrame mainWindow = SelroTiaProps.Instance().getMainWindow();
      this.mTreeBuilder.parentComponent = mainWindow;
      
      FileTreeTabbedPane.mTheInstance = this;
      // Only the main pane registers, so a single projectChanged call clears the shared cache
      // maps.
      ProjectChangeMgr.Instance().registerProjectChangeListener(mTheInstance);
    }
    else
    {
      FileTreeTabbedPane.instancesByDomainName.put(domainName, this);
    }
  }
  
//------------------------------------------------------------------------------
  public static FileTreeTabbedPane getInstance()
  {
    // Returns null until a pane has been constructed with a null domain name.
    return FileTreeTabbedPane.mTheInstance;
  }
  
//------------------------------------------------------------------------------
  public void addExplorerTabs(boolean Srv0,
                              boolean Srv1,
                              boolean Srv2,
                              boolean Srv3,
                              boolean Srv4)
  {
    // Tabs sit on the left, drawn by VerticalTabbedPaneUI, and scroll instead of wrapping when
    // they don't fit.
    this.setTabPlacement(JTabbedPane.LEFT);
    this.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
    this.setUI(new VerticalTabbedPaneUI());
    
    JTree tree0 = null;
    JTree tree1 = null;
    JTree tree2 = null;
    JTree tree3 = null;
    JScrollPane tabPane0 = null;
    JScrollPane tabPane1 = null;
    JScrollPane tabPane2 = null;
    JScrollPane tabPane3 = null;
    final int DEF_TAB_LEN = 15;
    
    // Each enabled flag adds one tab by the same steps, in a fixed order: models, chains,
    // processes, texts, images. The scroll pane gets TREE so lookups can get from the selected
    // component to its tree, and both scroll pane and tree get the same SUBDIR key.
    if (Srv0)
    {
      tree0 = newTree();
      tabPane0 = new JScrollPane(tree0);
      tabPane0.setPreferredSize(new Dimension(200, 200));
      tabPane0.putClientProperty("TREE", tree0);
      tabPane0.putClientProperty("SUBDIR", "PROZESSMODELLE");
      tree0.putClientProperty("SUBDIR", "PROZESSMODELLE");
      tree0.putClientProperty("TREE_ID1", "PROZESSMODELL");

      this.addTab(StringUtil.pad(SelroTiaMsg.Instance().Get("&Explorer.Tab.Prozessmodelle"),
                                                        DEF_TAB_LEN, ' '),
                  ExploreIcons.pmIcon,
                  tabPane0,
                  null);
      // getTabCount()-1 is read right after addTab, so it is the new tab's index; these three
      // registrations must stay after addTab.
      this.putComponent("PROZESSMODELLE", tree0);
      this.registerTitle("PROZESSMODELLE", this.getTabCount()-1);
      this.tabIndexByName.put("PROZESSMODELLE", this.getTabCount()-1);
    }
    
    if (Srv1)
    {
      tree1 = newTree();
      tabPane1 = new JScrollPane(tree1);
      tabPane1.setPreferredSize(new Dimension(200, 200));
      tabPane1.putClientProperty("TREE", tree1);
      tabPane1.putClientProperty("SUBDIR", "PROZESSKETTEN");
      tree1.putClientProperty("SUBDIR", "PROZESSKETTEN");
      tree1.putClientProperty("TREE_ID1", "PROZESSKETTE");

      this.addTab(StringUtil.pad(SelroTiaMsg.Instance().Get("&Explorer.Tab.Prozessketten"),
                                                     DEF_TAB_LEN, ' '),
                  ExploreIcons.pkIcon,
                  tabPane1,
                  null);
      this.putComponent("PROZESSKETTEN", tree1);
      this.registerTitle("PROZESSKETTEN", this.getTabCount()-1);
      this.tabIndexByName.put("PROZESSKETTEN", this.getTabCount()-1);
    }

    if (Srv2)
    {
      tree2 = newTree();
      tabPane2 = new JScrollPane(tree2);
      tabPane2.setPreferredSize(new Dimension(200, 200));
      tabPane2.putClientProperty("TREE", tree2);
      tabPane2.putClientProperty("SUBDIR", "PROZESSE");
      tree2.putClientProperty("SUBDIR", "PROZESSE");
      tree2.putClientProperty("TREE_ID1", "PROZESS");

      this.addTab(StringUtil.pad(SelroTiaMsg.Instance().Get("&Explorer.Tab.Prozesse"),
                                                    DEF_TAB_LEN, ' '),
                  ExploreIcons.pIcon,
                  tabPane2,
                  null);
      this.putComponent("PROZESSE", tree2);
      this.registerTitle("PROZESSE", this.getTabCount()-1);
      this.tabIndexByName.put("PROZESSE", this.getTabCount()-1);
    }

    if (Srv3)
    {
      tree3 = newTree();
      tabPane3 = new JScrollPane(tree3);
      tabPane3.setPreferredSize(new Dimension(200, 200));
      tabPane3.putClientProperty("TREE", tree3);
      tabPane3.putClientProperty("SUBDIR", "TEXTE");
      tree3.putClientProperty("SUBDIR", "TEXTE");
      tree3.putClientProperty("TREE_ID1", "TEXT");

      this.addTab(StringUtil.pad(SelroTiaMsg.Instance().Get("&Explorer.Tab.Texte"),
                                                    DEF_TAB_LEN, ' '),
                  ExploreIcons.tIcon,
                  tabPane3,
                  null);
      this.putComponent("TEXTE", tree3);
      this.registerTitle("TEXTE", this.getTabCount()-1);
      this.tabIndexByName.put("TEXTE", this.getTabCount()-1);
    }

    if (Srv4)
    {
      FileTreeView tree4 = newTree();
      JScrollPane tabPane4 = new JScrollPane(tree4);
      tabPane4.setPreferredSize(new Dimension(200, 200));
      tabPane4.putClientProperty("TREE", tree4);
      tabPane4.putClientProperty("SUBDIR", "BILDER");
      tree4.putClientProperty("SUBDIR", "BILDER");
      tree4.putClientProperty("TREE_ID1", "BILD");

      this.addTab(StringUtil.pad(SelroTiaMsg.Instance().Get("&Explorer.Tab.Bilder"),
                                                     DEF_TAB_LEN, ' '),
                  ExploreIcons.bIcon,
                  tabPane4,
                  null);
      this.putComponent("BILDER", tree4);
      this.registerTitle("BILDER", this.getTabCount()-1);
      this.tabIndexByName.put("BILDER", this.getTabCount()-1);
    }

    // Selects the first tab only when at least one flag was true; on an empty JTabbedPane
    // setSelectedIndex(0) throws IndexOutOfBoundsException.
    if (this.getTabCount() > 0)
    {
      this.setSelectedIndex(0);
    }

    // Runs after all tabs exist so the configured font reaches every new tree as well as the pane.
    Font font = SelroTiaProps.Instance().getFont(
                               "TEXTFIELD.FONT", null);
    TSGuiUtil.setDefaultFont(this, null, font, true);
  }
  
//------------------------------------------------------------------------------
  protected FileTreeView newTree()
  {
    // Every tab tree is created here, so a subclass overriding this changes the tree type of all
    // tabs; it must still return a FileTreeView, since later lookups cast to it.
    return new FileTreeView();
  }
  
//------------------------------------------------------------------------------
  public void setActionHandler(ConditionChecker actionHandler)
  {
    this.actionHandler = actionHandler;
  }

//------------------------------------------------------------------------------
  public FileTreeView getSelectedTree()
  {
    FileTreeView theTree = null;
    // Every tab added by addExplorerTabs is a JScrollPane, so the cast holds for them; with no
    // tabs the selected component is null and so is the result.
    JScrollPane tabPane = (JScrollPane) this.getSelectedComponent();
    if (tabPane != null)
    {
      theTree = (FileTreeView) tabPane.getClientProperty("TREE");
    }
    
    return theTree;
  }

//------------------------------------------------------------------------------
  public String getSelectedSubDir()
  {
    String subDir = null;
    JScrollPane tabPane = (JScrollPane) this.getSelectedComponent();
    if (tabPane != null)
    {
      subDir = (String) tabPane.getClientProperty("SUBDIR");
    }
    
    return subDir;
  }

//------------------------------------------------------------------------------
  public File getSelectedDirectory() 
  {
    File selectedDir = null;
    
    FileTreeView selectedTree = this.getSelectedTree();
    if (selectedTree == null)
      return selectedDir;
    
    // Null when no tab is selected; otherwise whatever the selected tree reports as its selected
    // directory.
    selectedDir = selectedTree.getSelectedDirectory();
    
    return selectedDir;
  }
  
//------------------------------------------------------------------------------
  public FileTreeView getTree(String subDir)
  {
    FileTreeView theTree = null;

    // Null for an unknown key or a tab that was never added. The stored index is used as is, so it
    // only points at the right tab while no tabs are inserted or removed after addExplorerTabs.
    Integer tabIndex = this.tabIndexByName.get(subDir);
    if (tabIndex != null)
    {
      JScrollPane tabPane = (JScrollPane)this.getComponentAt(tabIndex);
      if (tabPane != null)
      {
        theTree = (FileTreeView) tabPane.getClientProperty("TREE");
      }
    }
    
    return theTree;
  }

//------------------------------------------------------------------------------
  public int getTabIndex(String subDir)
  {
    // Returns -1 for a key without a tab, the value JTabbedPane uses for no index.
    int theTabIndex = -1;

    Integer tabIndex = this.tabIndexByName.get(subDir);
    if (tabIndex != null)
    {
      theTabIndex = tabIndex;
    }
    
    return theTabIndex;
  }

//------------------------------------------------------------------------------
  public JScrollPane getTabPane(String subDir)
  {
    JScrollPane theTabPane = null;

    Integer tabIndex = this.tabIndexByName.get(subDir);
    if (tabIndex != null)
    {
      theTabPane = (JScrollPane)this.getComponentAt(tabIndex);
    }
    
    return theTabPane;
  }

//------------------------------------------------------------------------------
  public DefaultTreeModel getTreeModel(String subDir)
  {
    DefaultTreeModel model = null;

    Integer tabIndex = this.tabIndexByName.get(subDir);
    if (tabIndex != null)
    {
      JScrollPane tabPane = (JScrollPane)this.getComponentAt(tabIndex);
      if (tabPane != null)
      {
        JTree theTree = (FileTreeView) tabPane.getClientProperty("TREE");

        if (theTree != null)
        {
          TreeModel tmodel = theTree.getModel();
          // A model that is not a DefaultTreeModel yields null, as does a missing tab or tree.
          if (tmodel instanceof DefaultTreeModel
              )
          {
            model = (DefaultTreeModel) tmodel;
          }
        }
      }
    }

    return model;
  }

//------------------------------------------------------------------------------
  public int rebuildTrees(String dirs)
  {
    // Result codes: -1 for a pane without builder or an unresolvable project directory, 0 while
    // the previous scan is still busy, 1 otherwise, including when no tree matched and no scan was
    // started.
    if (this.mTreeBuilder == null)
      return -1;
    
    String projectDir = SelroTiaProps.Instance().getProjectDir();
    System.out.println("FTW_Tree_Pane.buildTrees(): ProjectDir="+projectDir+": "+dirs);
    
    Path p = PathUtil.get(projectDir);
    if (p == null)
      return -1;
    
    if (mTreeBuilder != null)
    {
      // A second scan is refused while the builder's worker is busy; the caller gets 0 and must
      // try again later.
      if (mTreeBuilder.worker != null)
      {
        // Sicherstellen, dass der letzte Thread beendet ist.
        if (mTreeBuilder.worker.busy)
        {
           System.out.println("I am busy, try later...");
           return 0;
        }
      }
    }
    
    List<ScanEntry> scanList = new ArrayList<ScanEntry>();
    
    // A null dirs scans every tab; a semicolon list scans the named tabs, skipping unknown names,
    // e.g. "PROZESSE;NOPE" yields one ScanEntry. A single name without semicolon is scanned only
    // if that tab exists, otherwise the builder is not called at all.
    if (dirs == null)
    {
      int tabCount = this.getTabCount();
      for (int i=0; i<tabCount; i++)
      {
        JScrollPane tabPane = (JScrollPane)this.getComponentAt(i);
        JTree theTree = (JTree) tabPane.getClientProperty("TREE");
        String subDir = (String) tabPane.getClientProperty("SUBDIR");
        
        ScanEntry scanEntry = new ScanEntry();
        scanEntry.path = subDir;
        scanEntry.tree = theTree;
        
        scanList.add(scanEntry);
      }
      mTreeBuilder.buildFolderStructure(p, scanList);
    }
    else if (dirs.contains(";"))
    {
      String[] dirList = dirs.split(";");
      int dirCount = dirList != null ? dirList.length : 0;
      for (int i=0; i<dirCount; i++)
      {
        String subDir = dirList[i];
        FileTreeView theTree = this.getTree(subDir);
        if (theTree != null)
        {
          ScanEntry scanEntry = new ScanEntry();
          scanEntry.path = subDir;
          scanEntry.tree = theTree;

          scanList.add(scanEntry);
        }
      }
      mTreeBuilder.buildFolderStructure(p, scanList);
    }
    else
    {
      FileTreeView theTree = this.getTree(dirs);
      if (theTree != null)
      {
        ScanEntry scanEntry = new ScanEntry();
        scanEntry.path = dirs;
        scanEntry.tree = theTree;

        scanList.add(scanEntry);
        mTreeBuilder.buildFolderStructure(p, scanList);
      }
    }

    
    // Runs on every call that passed the guards above, whether or not a scan was started.
    TortoiseSvn.updateMenuState();
    return 1;
  }

//------------------------------------------------------------------------------
  public void setModelForSubDir(String subDir, DefaultTreeModel newModel)
  {
    // Only panes in instancesByDomainName are updated; the main pane is never in that map, so its
    // own trees keep their models.
    if (FileTreeTabbedPane.mTheInstance == null)
      return;
    
    // Update the tree of this sub directory in every registered tabbed pane.
    for (String domainName : FileTreeTabbedPane.instancesByDomainName.keySet())
    {
      FileTreeTabbedPane tabbedPane = instancesByDomainName.get(domainName);
      if (tabbedPane == null)
        continue;
      FileTreeView theTree = tabbedPane.getTree(subDir);
      if (theTree != null)
      {
        // The tree's state, and for more than one node each node's state, is stored while the old
        // model is still set; restoreState after setModel reapplies it. Swapping first would leave
        // only the new model's nodes to store.
        theTree.storeState((Object)null);
        
        Set<DefaultMutableTreeNode> nodeSet = TreeUtil.collectTreeNodes(theTree.getModel());
        int nodeSetSize = nodeSet != null ? nodeSet.size() : 0;
        if (nodeSetSize > 1)
        {
          int cnt=0;
          for (DefaultMutableTreeNode tnode : nodeSet)
          {
            theTree.storeNodeState(tnode);
          }
        }
        theTree.setModel(newModel);
        theTree.restoreState();
      }
    }
  }

//------------------------------------------------------------------------------
  public void refreshTreeModels(String domainName)
  {
    // A null domainName updates every registered pane, any other value only the pane with that
    // name. Each tab tree gets the main pane's model for the same SUBDIR, or null if the main pane
    // has no such tab.
    if (FileTreeTabbedPane.mTheInstance == null)
      return;
    
    // Give the trees of the registered tabbed panes the models of the main pane.
    for (String domainName2 : FileTreeTabbedPane.instancesByDomainName.keySet())
    {
      if ((domainName != null) && !domainName.equals(domainName2))
        continue;
      
      FileTreeTabbedPane tabbedPane = instancesByDomainName.get(domainName2);
      if (tabbedPane == null)
        continue;

      int tabCount = tabbedPane.getTabCount();
      for (int i=0; i<tabCount; i++)
      {
        JScrollPane tabPane = (JScrollPane)tabbedPane.getComponentAt(i);
        JTree theTree = (JTree) tabPane.getClientProperty("TREE");
        String subDir = (String) tabPane.getClientProperty("SUBDIR");

        DefaultTreeModel model = FileTreeTabbedPane.mTheInstance.getTreeModel(subDir);

        ExploreTree theExploreTree = null;
        // State is stored and restored only for ExploreTree trees; other trees just get the new
        // model.
        if (theTree instanceof ExploreTree)
          theExploreTree = (ExploreTree)theTree;
        
        if (theExploreTree != null)
        {
          theExploreTree.storeState((Object)null);
          
          Set<DefaultMutableTreeNode> nodeSet = TreeUtil.collectTreeNodes(theTree.getModel());
          int nodeSetSize = nodeSet != null ? nodeSet.size() : 0;
          if (nodeSetSize > 1)
          {
            int cnt=0;
            for (DefaultMutableTreeNode tnode : nodeSet)
            {
              theExploreTree.storeNodeState(tnode);
            }
          }
        }

        // After this the tree shares the main pane's model object, so changes made to that model
        // show in both panes.
        theTree.setModel(model);
        
        if (theExploreTree != null)
        {
          theExploreTree.restoreState();
        }
      }
    }
  }

//------------------------------------------------------------------------------
  public void expandTrees(boolean shiftDown)
  {
    // With shiftDown only the selected tab's tree is changed, otherwise every tab's tree. A tree
    // with a selection is expanded recursively below its first selected path; a tree without one
    // is expanded completely.
    if (shiftDown)
    {
      FileTreeView theTree = this.getSelectedTree();
      if (theTree == null)
        return;
      
      TreePath subPath = theTree.getSelectionPath();
      if (subPath != null)
      {
        TreeUtil.expandRecursive(theTree, subPath); 
      }
      else
      {
        TreeUtil.expandAll(theTree);
      }
      
      return;
    }
    
    int tabCount = this.getTabCount();
    for (int i=0; i<tabCount; i++)
    {
      JScrollPane tabPane = (JScrollPane)this.getComponentAt(i);
      JTree theTree = (JTree) tabPane.getClientProperty("TREE");
      String subDir = (String) tabPane.getClientProperty("SUBDIR");

      TreePath selPath = theTree.getSelectionPath();
      if (selPath != null)
      {
        TreeUtil.expandRecursive(theTree, selPath);
      }
      else
      {
        TreeUtil.expandAll(theTree);
      }
    }
  }

//------------------------------------------------------------------------------
  public void collapseTrees(boolean shiftDown)
  {
    // Mirrors expandTrees: shiftDown limits the change to the selected tab, and a selection limits
    // the collapse to the subtree below the first selected path.
    if (shiftDown)
    {
      FileTreeView theTree = this.getSelectedTree();
      if (theTree == null)
        return;
      
      TreePath subPath = theTree.getSelectionPath();
      if (subPath != null)
      {
        TreeUtil.collapseRecursive(theTree, subPath);
      }
      else
      {
        TreeUtil.collapseAll(theTree);
      }
      
      return;
    }
    
    int tabCount = this.getTabCount();
    for (int i=0; i<tabCount; i++)
    {
      JScrollPane tabPane = (JScrollPane)this.getComponentAt(i);
      JTree theTree = (JTree) tabPane.getClientProperty("TREE");
      String subDir = (String) tabPane.getClientProperty("SUBDIR");

      TreePath selPath = theTree.getSelectionPath();
      if (selPath != null)
      {
        TreeUtil.collapseRecursive(theTree, selPath);
      }
      else
      {
        TreeUtil.collapseAll(theTree);
      }
    }
  }

//------------------------------------------------------------------------------
  @Override
  public void actionPerformed(ActionEvent actionEvent)
  {
    // Commands are matched in order, and the method returns early when no tab tree is selected, so
    // the action handler and the fallback below also need a selected tab.
    if (actionEvent == null)
      return;
    
    String actCmd = actionEvent.getActionCommand();
    System.out.println("FTW_Tree_TabbedPane.actionPerformed: "+actCmd);
    
    JTree theTree = this.getSelectedTree();
    if (theTree == null)
      return;

    // Rebuilds only the selected tab's subdirectory through rebuildTrees, so its -1 and busy
    // results are silently dropped here.
    if (StringUtil.nullSafeEquals(actCmd, "EXPLORER_UPDATE_SINGLE"))
    {
      if (this.mTreeBuilder != null)
      {
        String subDir = this.getSelectedSubDir();
        if (subDir != null)
        {
          this.rebuildTrees(subDir);
        }
      }
      return;
    }
    
    else if (StringUtil.nullSafeEquals(actCmd, "Expand_recursive"))
    {
      TreeUtil.expandSelected(theTree);
      return;
    }
    
    else if (StringUtil.nullSafeEquals(actCmd, "Collapse_recursive"))
    {
      TreeUtil.collapseSelected(theTree);
      return;
    }
    
    else if (StringUtil.startsWith(actCmd, "Copy_Path_to_Clipboard"))
    {
      if (theTree == null)
        return;
      
      DefaultMutableTreeNode tnode;
      TreePath selPath = theTree.getSelectionPath();
      if (selPath != null)
      {
        tnode = (DefaultMutableTreeNode) selPath.getLastPathComponent();
        if (tnode == null)
          return;
        
        // The cast requires node user objects to be File; any other type throws
        // ClassCastException.
        File file = (File) tnode.getUserObject();
        if (file == null)
          return;

        boolean shiftDown = false;
        String abspath = File_Util.Instance().getCanonicalPath2(file, shiftDown, 0);
        if (actCmd.contains("EasyTurtle1"))
        {
          String pathName = SelroTiaUtil.Instance().buildPathForType(abspath, "",
                                                   SelroTiaUtil.detectTypeFromPath(abspath));
          ClipboardHelper.getInstance().setClipboardText(pathName);
        }
        else
        {
           boolean useBackslash = StringUtil.contains2(actCmd, "\\");
           abspath = File_Util.Instance().convertFileSeparator(abspath, useBackslash);
           System.out.println("Copy_Path_to_Clipboard="+abspath);
           ClipboardHelper.getInstance().setClipboardText(abspath);
        }
        return;
      }
      return;
    }
    
    else if (StringUtil.nullSafeEquals(actCmd, "Open_Windows_Explorer"))
    {
      // Without a selected directory the tree's root File is opened; if the root's user object is
      // not a File, null is passed to openInExplorer.
      File selectedFile = this.getSelectedDirectory();
      if (selectedFile == null)
      {
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)theTree.getModel().getRoot();
        Object objUserObj = rootNode.getUserObject();
        if (objUserObj instanceof File)
          selectedFile = (File) objUserObj;
      }
      System.out.println("Open_Windows_Explorer="+selectedFile);
      FileOpener.openInExplorer(selectedFile);
      return;
    }
    
    else if (this.actionHandler != null)
    {
      // Reached only for commands not matched above; false from check falls through to the source
      // inspection below.
      if (this.actionHandler.check(actCmd, null))
      {
        return;
      }
    }
    
    // Menu items prepared by installPopupMenu carry SUBDIR and TREE; for those the selected node's
    // user object is only logged, and sources without the properties log a null subDir.
    Object source = actionEvent.getSource();
    if (!(source instanceof JComponent))
      return;
    
    JComponent jcomp = (JComponent) source;
    
    String subDir = (String) jcomp.getClientProperty("SUBDIR");
    System.out.println("subDir: "+subDir);

    theTree = (JTree) jcomp.getClientProperty("TREE");
    
    if (subDir != null)
    {
      if (theTree != null)
      {
        TreePath selPath = theTree.getSelectionPath();
        if (selPath != null)
        {
          DefaultMutableTreeNode tnode = (DefaultMutableTreeNode) selPath.getLastPathComponent();
          if (tnode != null)
          {
            Object userObject = tnode.getUserObject();
            System.out.println("userObject: "+userObject);
          }
        }
      }
    }
  }

//------------------------------------------------------------------------------
  public void refreshPopupMenus(boolean tabsAsTree)
  {
    // One menu per file type; types whose tab was not added are skipped inside installPopupMenu.
    // Calling this again builds fresh menus that replace the old ones.
    installPopupMenu(SelroTiaUtil.typeProcessModel, tabsAsTree);
    installPopupMenu(SelroTiaUtil.typeProcessChain, tabsAsTree);
    installPopupMenu(SelroTiaUtil.typeProcess, tabsAsTree);
    installPopupMenu(SelroTiaUtil.typeText, tabsAsTree);
    installPopupMenu(SelroTiaUtil.typeImage, tabsAsTree);
  }
  
//------------------------------------------------------------------------------
  private void installPopupMenu(int popupId, boolean useAsTree)
  {
    String subDir = null;
    
    // Maps the type constant to its tab key; an id not listed here leaves subDir null and installs
    // nothing.
    switch (popupId)
    {
      case SelroTiaUtil.typeProcessChain:
        subDir = "PROZESSKETTEN";
        break;
      case SelroTiaUtil.typeProcess:
        subDir = "PROZESSE";
        break;
      case SelroTiaUtil.typeText:
        subDir = "TEXTE";
        break;
      case SelroTiaUtil.typeImage:
        subDir = "BILDER";
        break;
      case SelroTiaUtil.typeProcessModel:
        subDir = "PROZESSMODELLE";
        break;
    }
    
    if (subDir == null)
      return;
    
    JScrollPane tabPane = this.getTabPane(subDir);
    FileTreeView theTree = this.getTree(subDir);
    if ((tabPane != null) && (theTree != null))
    {
      ExplorerPopupMenu theMenu = null;
      
      // Picks the menu class for the type; the same ids as the switch above, so theMenu is set
      // whenever subDir was.
      switch (popupId)
      {
        case SelroTiaUtil.typeProcessChain:
          theMenu = new ChainExplorerMenu();
          break;
        case SelroTiaUtil.typeProcess:
          theMenu = new ProcessExplorerMenu();
          break;
        case SelroTiaUtil.typeText:
          theMenu = new TextExplorerMenu();
          break;
        case SelroTiaUtil.typeImage:
          theMenu = new ImageExplorerMenu();
          break;
        case SelroTiaUtil.typeProcessModel:
          theMenu = new ModelExplorerMenu();
          break;
      }
      
      if (theMenu != null)
      {
        // useAsTree chooses between the two build methods of ExplorerPopupMenu for the same type
        // id.
        if (useAsTree)
        {
          theMenu.buildTreeMenu(popupId);
        }
        else
        {
          theMenu.buildMenu(popupId);
        }

        // The menu is removed as listener of its items; this pane handles their actions.
        JComponent[] miArr = TSGuiUtil.findComponentsByName(theMenu, JMenuItem.class, null, 10);
        List<Component> miList = miArr != null ? java.util.Arrays.asList((Component[]) miArr) : null;
        int miListSize = miList != null ? miList.size() : 0;
        
        // Only the first registration of the menu on each item is removed; any other listeners on
        // the item stay.
        for (int i=0; i<miListSize; i++)
        {
          JMenuItem theMI = (JMenuItem) miList.get(i);
          
          ActionListener[] actionListeners = theMI.getActionListeners();
          int ALSize = actionListeners != null ? actionListeners.length : 0;
          for (int j=0; j<ALSize; j++)
          {
            ActionListener aListener = actionListeners[j];
            if (aListener == theMenu)
            {
              theMI.removeActionListener(aListener);
              break;
            }
          }
        }
        
        // Runs after the removal pass: each item gets this pane as listener plus the tab's SUBDIR
        // and TREE, which actionPerformed reads from the event source.
        for (int i=0; i<miListSize; i++)
        {
          JMenuItem theMI = (JMenuItem) miList.get(i);
          theMI.addActionListener(this);
          theMI.putClientProperty("SUBDIR", tabPane.getClientProperty("SUBDIR"));
          theMI.putClientProperty("TREE", tabPane.getClientProperty("TREE"));
        }

        Font font = SelroTiaProps.Instance().getFont(
                                                         "TEXTFIELD.FONT", null);
        TSGuiUtil.setDefaultFont(theMenu, null, font, true);
      
        // setComponentPopupMenu replaces any menu the tree had before, so repeated installs do not
        // stack.
        theTree.setComponentPopupMenu(theMenu);
      }
    }
  }

//------------------------------------------------------------------------------
  public void addSelectionListener(TreeSelectionListener treeSelectionListener)
  {
    // Reaches only the tabs present now; calling it twice with the same listener adds it twice.
    int tabCount = this.getTabCount();
    for (int i=0; i<tabCount; i++)
    {
      JScrollPane tabPane = (JScrollPane)this.getComponentAt(i);
      JTree theTree = (JTree) tabPane.getClientProperty("TREE");
      theTree.addTreeSelectionListener(treeSelectionListener);
    }
  }

//------------------------------------------------------------------------------
  public void selectTab(String subDir)
  {
    // Unknown keys are ignored, leaving the current selection.
    Integer tabIndex = this.tabIndexByName.get(subDir);
    if (tabIndex == null)
      return;
    
    this.setSelectedIndex(tabIndex);
  }

//------------------------------------------------------------------------------
  public static FileTreeTabbedPane createWithTabs(boolean Srv0,
                                                  boolean Srv1,
                                                  boolean Srv2,
                                                  boolean Srv3,
                                                  boolean Srv4)
  {
    FileTreeTabbedPane tabbedPane = null;

    {
      // The null domain name makes this the main pane and replaces any earlier static instance.
      tabbedPane = new FileTreeTabbedPane(null);
      tabbedPane.addExplorerTabs(Srv0, Srv1, Srv2, Srv3, Srv4);

      // The reload task runs on its own thread and is started only after all tabs exist, so it
      // sees every tab; callers needing trees or caches ready must use awaitScan.
      Thread refrFileCacheList = new Thread(new TreeReloadTask(tabbedPane));
      refrFileCacheList.start();
    }
    
    return tabbedPane;
  }

//------------------------------------------------------------------------------
  /**
   * Waits until the first scan of this pane (started by createWithTabs or rebuildTrees) has set
   * its trees and filled mMapOfMaps, so the file lists below can be read.
   */
  public void awaitScan()
  {
    try
    {
      // Blocks the calling thread until the latch reaches zero. On interrupt the flag is set again
      // and the method returns early, so the scan may still be running.
      this.scanDone.await();
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
  }

//------------------------------------------------------------------------------
  public void rebuildTreeOf(FileTreeView treeToRebuild)
  {
    // Trees without a SUBDIR property, such as ones not made by addExplorerTabs, are ignored; the
    // rebuildTrees result is dropped.
    if (treeToRebuild == null)
      return;
    String subDir = (String) treeToRebuild.getClientProperty("SUBDIR");
    if (subDir == null)
      return;
    
    this.rebuildTrees(subDir);
  }

//------------------------------------------------------------------------------
  @Override
  public void projectChanged()
  {
    // Clears the caches of every domain at once; findCachedNode, findCachedFile and isCached
    // return null or false until the maps are filled again.
    mMapOfMaps.clear();
  }

//------------------------------------------------------------------------------
  public static ExplorerTreeNode findCachedNode(String domainName, String absolutePath)
  {
    ExplorerTreeNode resultNode = null;
    
    // Zuerst muss der Pfad so bereinigt werden, dass er direkt vergleichbar ist.
    Map<String,CacheEntry> fileCacheMap = mMapOfMaps.get(domainName);
    if (fileCacheMap != null)
    {
      // Only this lookup canonicalizes its path; findCachedFile and isCached use the key as given,
      // so their callers must pass a key in the same canonical form.
      String cacheKey = File_Util.Instance().getCanonicalPath(absolutePath, false, 0);
      CacheEntry theEntry = fileCacheMap.get(cacheKey);
      if (theEntry != null)
      {
        resultNode = theEntry.exploreNode; 
      }
    }
    
    return resultNode;
  }
  
//------------------------------------------------------------------------------
  public static CachedItem findCachedFile(String domainName, String cacheKey)
  {
    CachedItem resultItem = null;
    
    Map<String,CacheEntry> fileCacheMap = mMapOfMaps.get(domainName);
    if (fileCacheMap != null)
    {
      CacheEntry theEntry = fileCacheMap.get(cacheKey);
      if (theEntry != null)
      {
        resultItem = theEntry.kind; 
      }
    }

    return resultItem;
  }
  
//------------------------------------------------------------------------------
  public static boolean isCached(String domainName, String cacheKey)
  {
    boolean isCached = false;

    Map<String,CacheEntry> fileCacheMap = mMapOfMaps.get(domainName);
    if (fileCacheMap != null)
    {
      CacheEntry theEntry = fileCacheMap.get(cacheKey);
      if (theEntry != null)
      {
        // Returns the entry's marked flag, so an entry present but unmarked gives false, as does a
        // missing domain or entry.
        isCached = theEntry.marked;
      }
    }

    return isCached;
  }

//------------------------------------------------------------------------------
  public List<File> listAllFilesFromSubDir(String subDir, DefaultMutableTreeNode startNode, boolean shiftDown)
  {
    List<File> selFiles = null;

    // Never returns null: a missing tab or a null result from FileLister gives an empty list.
    FileTreeView theTree = this.getTree(subDir);
    if (theTree != null)
    {
      // Wenn der StartNode NULL ist, sollte die Recursion mit dem ersten Node
      // gestartet werden.
      if (startNode == null)
      {
        startNode = (DefaultMutableTreeNode)theTree.getModel().getRoot();
      }
      
      // Only logs when the root is also null; FileLister is still called with the null start node.
      if (startNode == null)
      {
        System.out.println("FAIL: FTW_Tree_TabbedPane.listAllFilesFromSubDir startNode=NULL");
      }
      
      selFiles = FileLister.getSubTreeEytFiles(theTree, subDir, startNode, shiftDown);
    }
    else
    {
      System.out.println("FAIL: FTW_Tree_TabbedPane.listAllFilesFromSubDir: tree=NULL");
    }
    
    if (selFiles == null)
    {
      selFiles = new ArrayList<File>();
    }
    
    return selFiles;
  }

//------------------------------------------------------------------------------
  public List<File> listAllFilesFromNode(String subDir, DefaultMutableTreeNode startNode)
  {
    List<File> selFiles = null;

    FileTreeView theTree = this.getTree(subDir);
    if (theTree != null)
    {
      // Unlike listAllFilesFromSubDir, a null start node is not replaced by the root; it is logged
      // and yields an empty list.
      if (startNode == null)
      {
        System.out.println("FAIL: FTW_Tree_TabbedPane.listAllFilesFromSubDir startNode=NULL");
      }
      else
      {
        selFiles = FileLister.getChildEytFiles(theTree, subDir, startNode);
      }
    }
    else
    {
      System.out.println("FAIL: FTW_Tree_TabbedPane.listAllFilesFromSubDir: tree=NULL");
    }
    
    if (selFiles == null)
    {
      selFiles = new ArrayList<File>();
    }
    
    return selFiles;
  }

//------------------------------------------------------------------------------
  public List<File> listFilesFromSubDir(String subDir, DefaultMutableTreeNode startNode, boolean recursive)
  {
    List<File> selFiles = null;

    FileTreeView theTree = this.getTree(subDir);
    if (theTree != null)
    {
      // Wenn der StartNode NULL ist, sollte die Recursion mit dem ersten Node
      // gestartet werden.
      if (startNode == null)
      {
        startNode = (DefaultMutableTreeNode)theTree.getModel().getRoot();
      }
      
      // Lists directories below startNode, the root when null, with the recursive flag passed on;
      // a missing tab gives an empty list without logging.
      selFiles = FileLister.getSubTreeDirectories(theTree, subDir, startNode, recursive);
    }
    
    if (selFiles == null)
    {
      selFiles = new ArrayList<File>();
    }
    
    return selFiles;
  }
}
