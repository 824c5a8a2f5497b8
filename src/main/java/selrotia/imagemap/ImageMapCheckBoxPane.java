/*
 * Shows the project directory as a tree of checkboxes in a dialog and saves or restores which
 * files are checked. States travel as JSON objects whose keys are file paths relative to the
 * project directory and whose values are CheckState codes: buildStatusJson produces them,
 * loadStatus applies them to matching nodes, and the same pair backs the MapRenderer render and
 * test calls. They are persisted to webexportfiles.properties or webexportfiles-ftp.properties in
 * the log/ini directory, chosen by is_ftp. The static show method keeps one dialog, panel and
 * action pane across calls and reloads the tree and the state file on each call. A project change
 * drops the root and the model's caches.
 */
package selrotia.imagemap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.json.JSONObject;
import org.json.JSON_Util;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import app.gui.TreeUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.WindowUtil;
import ts.gui.window.actionpane.AbstractActionPane;
import app.util.File_Util;
import app.util.MapRenderer;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.ET_Dir;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

public class ImageMapCheckBoxPane
   extends JPanel
   implements ProjectChangeListener, MapRenderer
{
  /**
   * Read only in buildUi, so it has to be set before the first build for the four debug buttons to
   * appear.
   */
  public static boolean debugMode = false;
  public static ImageMapCheckBoxPane sharedInstance;

  /**
   * Keeps buildUi to a single run; a second call would otherwise add a second tree and toolbar.
   */
  private boolean initialized;
  CheckBoxFileSystemModel treeModel;
  CheckBoxTree tree;
  /**
   * Paths that loadStatus re-expands after applying states; projectChanged resets it to null.
   */
  TreePath[] selectedPaths;
  
  CheckStateMode displayMode = CheckStateMode.DEFAULT;

  /**
   * Static dialog state shared by every show call: the dialog and its panel are created once,
   * cancelled is reset on each show, and confirmListener is the listener currently attached to the
   * confirm button.
   */
  public static JDialog dialog;
  static ImageMapCheckBoxPane panel;
  public static boolean cancelled;
  static AbstractActionPane actionPane;
  static ConfirmListener confirmListener;

  public ImageMapCheckBoxPane()
  {
    super(new BorderLayout());
    ProjectChangeMgr.Instance().registerProjectChangeListener(this); 
  }
  
  public void buildUi()
  {
    if (initialized) return;
    initialized = true;

    treeModel = new CheckBoxFileSystemModel();
    tree = new CheckBoxTree(treeModel);
    // The model and the tree refer to each other, so the model is handed the tree only after the
    // tree exists.
    treeModel.setTree(tree);
    CheckBoxTreeCellRenderer cr = new CheckBoxTreeCellRenderer();
    tree.setCellRenderer(cr);
    tree.setCellEditor(new CheckBoxTreeCellEditor(tree));
    // JTree uses the cell editor only when it is editable, so both lines are needed for the
    // checkbox editor to receive clicks.
    tree.setEditable(true);
    tree.setRootVisible(true);
    tree.setShowsRootHandles(true);
    // With false, selecting a node does not expand its ancestors.
    tree.setExpandsSelectedPaths(false);
    this.add(new JScrollPane(tree), BorderLayout.CENTER);
    
    // The null layout is replaced by the TableLayout set below.
    JPanel panel = new JPanel(null);
    this.add(panel, BorderLayout.NORTH);
    panel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));

    int bstyle = 2;
    
    {
    TableLayout tl = new TableLayout();
    tl.setHGap(2);
    tl.setColumnsAndRows(new double[] {}, new double[] {-2});
    panel.setLayout(tl);

    JButton btn = ComponentUtil.createButton(null, GuiMessages.getInstance().Get("&Refresh"), "/ts/gui/images/Refresh.gif");
    ComponentUtil.setBorderStyle(btn, bstyle);
    TableLayout.addColumn(panel, 0, -2, null, btn);
    btn.addActionListener(new ReloadListener(this));

    btn = ComponentUtil.createButton(GuiMessages.getInstance().Get("&SelectAll"), null, null);
    ComponentUtil.setBorderStyle(btn, bstyle);
    TableLayout.addColumn(panel, 0, -2, null, btn);
    btn.addActionListener(new CheckAllListener(this));

    btn = ComponentUtil.createButton(GuiMessages.getInstance().Get("&SelectNone"), null, null);
    ComponentUtil.setBorderStyle(btn, bstyle);
    TableLayout.addColumn(panel, 0, -2, null, btn);
    btn.addActionListener(new UncheckAllListener(this));

    if (debugMode)
    {
    btn = ComponentUtil.createButton("select_root_auf: ?", null, null);
    ComponentUtil.setBorderStyle(btn, bstyle);
    TableLayout.addColumn(panel, 0, -2, null, btn);
    btn.addActionListener(new UnknownAllListener(this));
    }

    if (debugMode)
    {
    btn = ComponentUtil.createButton("is_fileordir_checked", null, null);
    ComponentUtil.setBorderStyle(btn, bstyle);
    TableLayout.addColumn(panel, 0, -2, null, btn);
    btn.addActionListener(new CheckStateDebugListener(this));
    }
    
    if (debugMode)
    {
    btn = ComponentUtil.createButton("save_checked_status", null, null);
    ComponentUtil.setBorderStyle(btn, bstyle);
    TableLayout.addColumn(panel, 0, -2, null, btn);
    btn.addActionListener(new UncheckAllListener2(this));
    }
    
    if (debugMode)
    {
    btn = ComponentUtil.createButton("load_cheked_status", null, null);
    ComponentUtil.setBorderStyle(btn, bstyle);
    TableLayout.addColumn(panel, 0, -2, null, btn);
    btn.addActionListener(new UnselectAllListener(this));
    }

    btn = ComponentUtil.createButton(GuiMessages.getInstance().Get("&Collapse"), null, null);
    ComponentUtil.setBorderStyle(btn, bstyle);
    TableLayout.addColumn(panel, 0, -2, null, btn);
    btn.addActionListener(new CollapseLevel1Listener(this));

    btn = ComponentUtil.createButton(GuiMessages.getInstance().Get("&Expand") + " 1", null, null);
    ComponentUtil.setBorderStyle(btn, bstyle);
    TableLayout.addColumn(panel, 0, -2, null, btn);
    btn.addActionListener(new ExpandLevel2Listener(this));
    
    btn = ComponentUtil.createButton(GuiMessages.getInstance().Get("&Expand_recursive"), null, null);
    ComponentUtil.setBorderStyle(btn, bstyle);
    TableLayout.addColumn(panel, 0, -2, null, btn);
    btn.addActionListener(new ExpandAllListener(this));
    
    }

    // Applied after all buttons are added so that they get the font too.
    Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
    TSGuiUtil.setFontForClass(this, JComponent.class, font, true);
  }
  
  public void reloadTree()
  {
    // Captures the current states before the root is replaced so they can be put back on the new
    // nodes by path.
    String saved = buildStatusJson(false);
    
    String projectDir = SelroTiaProps.Instance().getProjectDir();
    // The new root starts out CHECKED.
    FileNodeData fileData = new FileNodeData(new File(projectDir), CheckState.CHECKED);
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(fileData);
    treeModel.setRootNode(node);

    tree.fireModelChanged(treeModel);
    
    
    tree.invalidate();
    // Expanding everything and collapsing again leaves the tree fully collapsed after walking
    // every path once.
    TreeUtil.expandAll(tree);
    TreeUtil.collapseAll(tree);
    
    CheckBoxFileSystemModel.getNodeCache(treeModel);
    // Re-applies the snapshot by relative path, so checks survive the rebuild for files that still
    // exist.
    loadStatus(saved);

    repaint();
  }


  /* ProjectChangeListener */
  @Override
  public void projectChanged()
  {
    // Relies on buildUi having created treeModel; clearing the root and both caches means no node
    // of the old project can still be found by path.
    treeModel.setRootNode((DefaultMutableTreeNode)null);
    CheckBoxFileSystemModel.getChildNameCache(treeModel).clear();
    CheckBoxFileSystemModel.getNodeCache(treeModel).clear();
    this.selectedPaths = null;
  }
  
  /**
   * Returns null for a null node or for a node without data.
   */
  CheckState getNodeState(DefaultMutableTreeNode node)
  {
    CheckState states = null;
    
    if (node == null)
    {
      return states;
    }
    
    FileNodeData fileNodeData = (FileNodeData)node.getUserObject();
    if (fileNodeData == null)
    {
      return states;
    }
    states = fileNodeData.getState();
    
    return states;
  }

  /**
   * True only when the node's state is CHECKED; a null node or missing data gives false.
   */
  public boolean isNodeChecked(DefaultMutableTreeNode node, boolean accept_undefined_as_selected)
  {
    boolean result = false;
    
    if (node == null)
    {
      return result;
    }
    
    FileNodeData fileNodeData = (FileNodeData)node.getUserObject();
    if (fileNodeData == null)
    {
      return result;
    }
    CheckState states = fileNodeData.getState();
    
    if (accept_undefined_as_selected)
    {
      result = (states == CheckState.CHECKED);
    }
    else
    {
      result = (states == CheckState.CHECKED);
    }
    
    return result;
  }

  public CheckState getStateForPath(String path2)
  {
    CheckState states = null;
    
    if (path2 == null)
    {
      return states;
    }
    // The path's separators are converted before it is used as a key into the node cache.
    String path = File_Util.Instance().convertFileSeparator(path2, false);
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)CheckBoxFileSystemModel.getNodeCache(treeModel).get(path);
    if (node == null)
    {
      // paths without a cached node take over the state of the root
      CheckState root_state = getNodeState(CheckBoxFileSystemModel.getRootNode(treeModel));
      // A root state other than CHECKED or UNCHECKED, including none at all, yields UNKNOWN; a
      // project whose root is UNCHECKED reports every uncached file as UNCHECKED.
      if (root_state == CheckState.CHECKED)
      {
        states = CheckState.CHECKED;
      }
      else if (root_state == CheckState.UNCHECKED)
      {
        states = CheckState.UNCHECKED;
      }
      else
      {
        states = CheckState.UNKNOWN;
      }
      
      return states;
    }
    
    FileNodeData fileNodeData = (FileNodeData)node.getUserObject();
    if (fileNodeData == null)
    {
      // A cached node without data yields null rather than UNKNOWN.
      return states;
    }
    states = fileNodeData.getState();
    
    return states;
  }
  
  /**
   * Builds the same key form as the status JSON: with project dir /home/p, the file
   * /home/p/img/a.png gives img/a.png. A null node, missing data or missing file gives "".
   */
  private String getRelativePath(DefaultMutableTreeNode node)
  {
    String result = "";

    if (node == null)
    {
      return result;
    }

    FileNodeData fileNodeData = (FileNodeData)node.getUserObject();
    if (fileNodeData == null)
    {
      return result;
    }

    File file = fileNodeData.getFile();
    if (file == null)
    {
      return result;
    }

    String path;

    String projectDir = SelroTiaProps.Instance().getProjectDir();
    if (projectDir == null)
    {
      projectDir = "";
    }
    path = File_Util.Instance().getCanonicalPath2(file, false, 0);
    path = StringUtil.stripLeadingString(path, projectDir, true);
    // Dropping the leading slash keeps the key relative, matching the keys that buildStatusJson
    // writes.
    path = StringUtil.stripLeadingString(path, "/", false);

    result = path;
    return result;
  }
  
  @Override
  public String render(Map<String,Object> params)
  {
    // The same JSON that saveStatus writes for the non-FTP case.
    return buildStatusJson(false);
  }
  
  @Override
  public boolean test(String json, Map<String,Object> params)
  {
    // Applies the given JSON to the tree; params are not used and the result is always true.
    loadStatus(json);
    return true;
  }

  /**
   * is_ftp is only printed here. Returns "{}" when no tree has been loaded, and "" if JSON_Util.fromStringMap
   * yields null.
   */
  private String buildStatusJson(boolean is_ftp)
  {
    System.out.println("ImageMap_CheckBoxTree_Pane.saveFileSelectedStatus() isFtp: " + is_ftp);
    if ((treeModel == null) || (treeModel.getRoot() == null))
    {
      return "{}";
    }
    
    
    String projectDir = SelroTiaProps.Instance().getProjectDir();
    if (projectDir == null)
    {
      projectDir = "";
    }
    
    
    TsProperties tsprops = new TsProperties();
    Set<File> expanded_files = new HashSet<>();

    {
      TreePath[] paths = TreeUtil.getExpandedPaths(tree);
      int len = paths != null ? paths.length : 0; 
      for (int i = 0; i < len; i++)
      {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
        FileNodeData fileNodeData = (FileNodeData)node.getUserObject();
        File file = fileNodeData.getFile();
        expanded_files.add(file);
      }
    }

    Set<DefaultMutableTreeNode> nodes = TreeUtil.collectTreeNodes(treeModel);
    // One entry for each node in the model, folders included, so a reload can restore folder
    // states as well as file states.
    for (DefaultMutableTreeNode node : nodes)
    {
      FileNodeData fileNodeData = (FileNodeData)node.getUserObject();
      File file = fileNodeData.getFile();
      CheckState status = fileNodeData.getState();
      
      {
        String relative_path = StringUtil.stripLeadingString(File_Util.Instance().getCanonicalPath2(file, false, 0), projectDir, true);
        relative_path = StringUtil.stripLeadingString(relative_path, "/", false);
        
        // The value is the state's code, read back by CheckState.fromCode in loadStatus.
        tsprops.setValue(relative_path, status.code());
      }
    }
    
    JSONObject jobj = JSON_Util.fromStringMap(tsprops.toTreeMap());
    if (jobj == null)
    {
      return "";
    }
    // Indented by 2 spaces per level.
    return jobj.toString(2);
  }
  
  /**
   * Writes the current states to the status file that show() reads back.
   */
  void saveStatus(boolean is_ftp)
  {
    // The JSON string is parsed back into an object for writing.
    writeStatusFile(JSON_Util.createJSONObject(buildStatusJson(is_ftp)), is_ftp);
  }

  private boolean writeStatusFile(JSONObject jobj, boolean is_ftp)
  {
    // is_ftp selects webexportfiles-ftp.properties instead of webexportfiles.properties; both hold
    // JSON despite the extension.
    String suffix = is_ftp ? "-ftp" : "";
    String propertyName = "webexportfiles" + suffix + ".properties";
    
    String homePath = ET_Dir.Instance().getLogIniDir2();
    // Without a log/ini directory the file goes to the working directory.
    if (homePath == null)
    {
      homePath = ".";
    }
    
    String propfile = homePath + "/" + propertyName;
    // The result is only printed; saveStatus does not use it.
    boolean result = JSON_Util.writeJSONObject(new File(propfile), jobj, 2, 0);
    System.out.println("wrote_to: " + propfile + ": " + result);
    return result;
  }
  
  
  /**
   * Reads the file for the given is_ftp from the same place writeStatusFile writes to.
   */
  void readStatusFile(boolean is_ftp)
  {
    String suffix = is_ftp ? "-ftp" : "";
    String propertyName = "webexportfiles" + suffix + ".properties";
    
    String homePath = ET_Dir.Instance().getLogIniDir2();
    if (homePath == null)
    {
      homePath = ".";
    }
    
    String projectDir = SelroTiaProps.Instance().getProjectDir();
    if (projectDir == null)
    {
      projectDir = "";
    }
    
    String proppath = homePath + "/" + propertyName;
    System.out.println("ImageMap_CheckBoxTree_Pane.readCheckedStatusFromFile(): " + proppath);
    JSONObject jobj = JSON_Util.readJSONObject(new File(proppath));
    // A missing or unreadable file leaves every node's state unchanged.
    if (jobj == null)
    {
      return;
    }
    // Re-serialized because loadStatus takes a JSON string.
    String value = jobj.toString(2);
    loadStatus(value);
  }
  
  /**
   * Applies state codes from a JSON string to the nodes currently in the model. Nodes without a
   * key or with an empty value keep their state, and keys without a matching node are ignored. If
   * createJSONObject returns null, nothing changes.
   */
  public void loadStatus(String value)
  {
    System.out.println("ImageMap_CheckBoxTree_Pane.loadFileSelectedStatus()");
    
    
    String projectDir = SelroTiaProps.Instance().getProjectDir();
    if (projectDir == null)
    {
      projectDir = "";
    }
    
    JSONObject jobj = JSON_Util.createJSONObject(value);
    if (jobj == null)
    {
      return;
    }
    
    
    Set<DefaultMutableTreeNode> nodes = TreeUtil.collectTreeNodes(treeModel);
    for (DefaultMutableTreeNode node : nodes)
    {
      FileNodeData fileNodeData = (FileNodeData)node.getUserObject();
      File file = fileNodeData.getFile();
      // The key is built the same way as in buildStatusJson, so a saved file round-trips onto the
      // same nodes.
      String canonicalPath = File_Util.Instance().getCanonicalPath2(file, false, 0);
      CheckState status = fileNodeData.getState();
      
      String text;
      {
        String relative_path = StringUtil.stripLeadingString(canonicalPath, projectDir, true);
        relative_path = StringUtil.stripLeadingString(relative_path, "/", false);
        
        text = jobj.optString(relative_path, null);
      }
      
      if ((text == null) || (text.length() < 1))
      {
        continue;
      }
      
      status = CheckState.fromCode(text);
      
      fileNodeData.setState(status);
    }
    
    // Re-expands the remembered paths, then repaints so the new states show.
    TreeUtil.expandPaths(tree, selectedPaths);
    tree.repaint();
  }
  
  /**
   * Changes only the node data and does nothing without a model or nodes; the tree is not
   * repainted here.
   */
  public void setAllChecked(CheckState state)
  {
    if (treeModel == null)
    {
      return;
    }
    
    
    Set<DefaultMutableTreeNode> nodes = TreeUtil.collectTreeNodes(treeModel);
    int size = (nodes != null) ? nodes.size() : 0;
    if (size < 1)
    {
      return;
    }
    
    for (DefaultMutableTreeNode node : nodes)
    {
      FileNodeData fileNodeData = (FileNodeData)node.getUserObject();
      CheckState state0 = fileNodeData.getState();
      
      fileNodeData.setState(state);
    }
  }
  
  
  /**
   * Walks the leaves and lets the model recompute the states of each leaf's ancestors from their
   * children.
   */
  public void updateLeafParentStates()
  {
    if (treeModel == null)
    {
      return;
    }
    
    
    Set<DefaultMutableTreeNode> nodes = TreeUtil.collectTreeNodes(treeModel);
    int size = (nodes != null) ? nodes.size() : 0;
    if (size < 1)
    {
      return;
    }
    
    for (DefaultMutableTreeNode node : nodes)
    {
      // Only leaves start an update; the model then works upward along each leaf's path.
      if (!treeModel.isLeaf(node))
      {
      continue;
      }
      TreePath path = TreeUtil.getTreePath(node);
      
      CheckBoxFileSystemModel.updateParentStates(treeModel, path);
    }
  }
  
  /**
   * Resets cancelled before showing. The dialog is built only on the first call, so its parent
   * and modality stay as they were given the first time. Every call then reloads the tree, reads
   * the state file for the given is_ftp and binds the confirm button to it.
   */
  public static void show(Component parent, boolean is_ftp)
  {
    cancelled = false;

    if (dialog == null)
    {
      panel = new ImageMapCheckBoxPane();
      panel.buildUi();
      
      
      JDialog parentDialog = WindowUtil.findParentDialog(parent);
      JFrame jframe = WindowUtil.findParentFrame(parent);
      // A parent dialog, if one is found, owns a modeless JDialog; otherwise the frame owns a
      // document-modal one, whose setVisible call below blocks until it is hidden.
      dialog = (parentDialog != null) ? new JDialog(parentDialog) : new JDialog(jframe, Dialog.ModalityType.DOCUMENT_MODAL);

      // Hidden rather than disposed, so later calls reuse the same dialog.
      dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
      
      
      String title = SelroTiaMsg.Instance().Get("&Auswahl");
      dialog.setTitle(title);
      dialog.getContentPane().add(panel, 
          BorderLayout.CENTER);

      boolean oldSmallbuttons = AbstractActionPane.USESMALLBUTTONS;
      // USESMALLBUTTONS is a global flag, so it is restored right after this pane's buttons are
      // made, leaving other action panes unaffected.
      AbstractActionPane.USESMALLBUTTONS = true;
      AbstractActionPane buttons = AbstractActionPane.createActionPane(2);
      AbstractActionPane.USESMALLBUTTONS = oldSmallbuttons;
      
      // ConfirmListener is bound to is_ftp on every call, after the dialog is built.
      actionPane = buttons;
      // The cancel listener is added once, with the dialog, since it does not depend on is_ftp.
      buttons.getCancelButton().addActionListener(new CancelListener());
      
      dialog.getContentPane().add(buttons, BorderLayout.SOUTH);

      dialog.pack();
      WindowUtil.scaleWindow(dialog, 0.30, 0.40);
      // Size and position are set only at creation; later calls keep them.
      dialog.setLocationRelativeTo(parent);
    }
    
    if (confirmListener != null)
    {
      // Removes the previous call's listener so that a confirm acts only for the current is_ftp.
      actionPane.getPrimaryButton().removeActionListener(confirmListener);
    }
    confirmListener = new ConfirmListener(is_ftp);
    actionPane.getPrimaryButton().addActionListener(confirmListener);

    // Reload first and read the file second, so states stored for this is_ftp override those
    // carried over from the previous tree.
    panel.reloadTree();
    panel.readStatusFile(is_ftp);
    
    dialog.setVisible(true);
  }
}
