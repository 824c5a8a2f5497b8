/*
 * Builds the diagram palette: a horizontal strip with a grabber (selection) button, one toggle
 * button per node prototype and one per edge prototype, all taken from a fresh Diagram_Graph. The
 * prototypes live both in the private graph and in the items list, whose index matches the panel's
 * component index, so selection, lookup and editing all go through that shared index. loadSettings
 * reads saved default prototypes from selrotia.defaults.xml and swaps them into the palette slots,
 * and a right-click popup edits a prototype's defaults. editAndSave and saveSettings write the
 * changed prototypes back to the same file. The class also hosts editors for items and graph
 * properties on a GraphPane, which bypass the palette entirely.
 */
package selrotia.diag;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import app.gui.FontMgr;
import app.gui.ImageMgr;
import app.gui.IndexedButtonGroup;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.WindowUtil;
import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.ET_Dir;
import selrotia.Main_Frame;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.edgeedit.EdgeEditDialog3;
import selrotia.diag.edgeedit.EditorArea;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graphedit.BasicNodeEditDlg;
import selrotia.diag.graphedit.GraphEditDialog;
import selrotia.diag.graphedit.ImageNodeEditDialog;
import selrotia.diag.graphedit.table_node1.TableNodeEditDialog;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Image_Node;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.diag.node.Point_Node;
import selrotia.diag.node.Table_Node;
import selrotia.diag.node.Text_Node;
import selrotia.rtf.rtfeditor.RtfEditorDialog;
import selrotia.rtf.rtfeditor.RtfEditorPanel;

/**
 * Palette panel that is its own action, mouse and item listener, so the popup menus, the RectDown
 * direction choices and the node buttons all report back to the same instance.
 */
public class GraphToolBar extends JPanel
  implements ToolProvider, ActionListener, MouseListener, ItemListener
{
  /**
   * Holds the grabber and every node and edge button, so selecting one button deselects the
   * previous one.
   */
  private IndexedButtonGroup buttonGroup;
  /**
   * Parallel to the panel's components: entry i is the prototype behind component i, or null for
   * the grabber and for spacers. Every component added must therefore add exactly one entry here.
   */
  private List<Object> items;
  /**
   * Node buttons only, in palette order; edge buttons are not added, so selectButton indexes node
   * buttons alone.
   */
  private List<JToggleButton> buttons;
  /**
   * Maps a node CTYPE string (or a class name when there is none) to its slot in items and in the
   * components, in insertion order.
   */
  private Map<String, Integer> indexByType;
  private IconToggleButton grabberButton;
  /**
   * Graph that owns the current prototypes; applyGraph swaps nodes and edges in it and saveGraphTo
   * exports it.
   */
  private Abstract_Graph graph;
  private JPopupMenu popupMenu;
  /**
   * Shown instead of popupMenu for the single RectDown button; it holds the default-edit entry, a
   * separator and the four direction choices.
   */
  private JPopupMenu rectDownPopupMenu;
  private IndexedButtonGroup rectDownGroup;
  static ImageIcon rightDownIcon;
  /**
   * Direction choices in the fixed order S, N, E, W; applyGraph relies on that order when it maps
   * a saved CTYPE to index 0..3.
   */
  private List<ModeRadioMenuItem> rectDownButtons;
  /**
   * Set once an edit of a default has been confirmed. It is cleared by applyGraph and by a
   * successful export, and saveSettings writes nothing while it is false.
   */
  private boolean modified;
  public boolean ready;
  /**
   * Button that the popup was opened over. Menu actions read it to find the prototype they act on,
   * and actionPerformed ignores events while it is null or disabled.
   */
  private AbstractButton popupTarget;
  /**
   * Index within buttonGroup of the last edge button added; the grabber is group index 0.
   */
  private int edgeButtonIndex;
  /**
   * Default-setting editors are static and built on first use, so all toolbar instances share one
   * dialog per item kind.
   */
  private static BasicNodeEditDlg nodeEditDialog;
  private static EdgeEditDialog3 edgeEditDialog;
  private static RtfEditorDialog textEditDialog;
  private static TableNodeEditDialog tableEditDialog;
  private static ImageNodeEditDialog imageEditDialog;

  /**
   * Builds the row in a fixed order: grabber, spacer, node buttons, spacer, edge buttons. Each
   * component gets a matching items entry, then the popup menus and the four direction choices are
   * set up.
   */
  public GraphToolBar()
  {
    super(null);
    this.popupMenu = new JPopupMenu();
    this.rectDownPopupMenu = new JPopupMenu();
    this.rectDownGroup = new IndexedButtonGroup();
    this.rectDownButtons = new ArrayList<>();
    TableLayout.init(this, null, new double[] { -2.0 }, 0, 1);
    this.buttonGroup = new IndexedButtonGroup();
    this.items = new ArrayList<>();
    this.buttons = new ArrayList<>();
    this.indexByType = new LinkedHashMap<>();
    IconToggleButton grabberButton = new IconToggleButton();
    this.grabberButton = grabberButton;
    grabberButton.setIcon(ImageMgr.Instance().getImageIcon("/selrotia/diag/images/Grabber.gif"));
    styleButton(grabberButton, SelroTiaMsg.Instance().Get("&Grabber.text"));
    // The grabber is group index 0 and starts selected; the two null entries stand for the grabber
    // and the spacer so items stays aligned with the components.
    this.buttonGroup.add(grabberButton);
    addToLayout(grabberButton);
    grabberButton.setSelected(true);
    this.items.add(null);
    addSpacer();
    this.items.add(null);

    {
      // The first entry holds the prototype graph; the rest are {item, description, icon} triples,
      // where a null item marks the node/edge boundary.
      final List prototypeList = createPrototypeList();
      Object[] prototypeEntry = (Object[])prototypeList.remove(0);
      this.graph = ((Abstract_Graph)prototypeEntry[0]);
      final int prototypeCount = (prototypeList != null) ? prototypeList.size() : 0;

      for (int i = 0; i < prototypeCount; ++i)
      {
        prototypeEntry = (Object[])prototypeList.remove(0);

        final Object prototypeItem = prototypeEntry[0];
        final String prototypeDesc = (String)prototypeEntry[1];
        final Icon prototypeIcon = (Icon)prototypeEntry[2];

        // A Node becomes a node button, a null item becomes a spacer plus a null slot, and an Edge
        // becomes an edge button; any other type is skipped without adding a component.
        if (prototypeItem instanceof Node)
        {
          addNodeButton((Node)prototypeItem, prototypeDesc, prototypeIcon);
        }
        else if (prototypeItem == null)
        {
          addSpacer();
          items.add(null);
        }
        else if (prototypeItem instanceof Edge)
        {
          addEdgeButton((Edge)prototypeItem, prototypeDesc, prototypeIcon);
        }
      }
    }

    {
      final JComponent target = this;
      int traversalType;
      Set fwKeys;
      Set newFwKeys;
      Set bwKeys;
      Set newBwKeys;

      // Ctrl+Tab and Ctrl+Shift+Tab are removed from this panel's focus traversal keys, so those
      // strokes are no longer used up as focus moves here and reach normal key handling.
      traversalType = KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS;
      fwKeys = target.getFocusTraversalKeys(traversalType);
      newFwKeys = new HashSet();
      newFwKeys.addAll(fwKeys);
      newFwKeys.remove(KeyStroke.getKeyStroke("ctrl TAB"));
      target.setFocusTraversalKeys(traversalType, newFwKeys);

      traversalType = KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS;
      bwKeys = target.getFocusTraversalKeys(traversalType);
      newBwKeys = new HashSet();
      newBwKeys.addAll(bwKeys);
      newBwKeys.remove(KeyStroke.getKeyStroke("ctrl shift TAB"));
      target.setFocusTraversalKeys(traversalType, newBwKeys);
    }

    {
      JMenuItem menuItem;

      // The only entry of the general popup; actionPerformed routes EDIT.DEFAULT to editAndSave
      // for the prototype under popupTarget.
      menuItem = new JMenuItem(SelroTiaMsg.Instance().Get("&Voreinstellung") + "...");
      menuItem.setActionCommand("EDIT.DEFAULT");
      menuItem.addActionListener(this);
      this.popupMenu.add(menuItem);
    }

    {
      JMenuItem menuItem;

      // Same default-edit entry for the RectDown button. It is component 0 of this menu, which
      // applyGraph enables and disables by that index.
      menuItem = new JMenuItem(SelroTiaMsg.Instance().Get("&Voreinstellung") + "...");
      menuItem.setActionCommand("EDIT.DEFAULT");
      menuItem.addActionListener(this);
      rectDownPopupMenu.add(menuItem);
      rectDownPopupMenu.addSeparator();
    }

    // All four choices share one action command; actionPerformed reads the selected choice's key
    // from rectDownGroup rather than from the event source.
    ModeRadioMenuItem choice;

    choice = new ModeRadioMenuItem(this);
    choice.setIcon(ImageMgr.Instance().getImageIcon("/selrotia/diag/images/RectDownS_Node.gif"));
    choice.setKey("RectDownS_Node");
    rectDownGroup.add(choice);
    choice.setActionCommand("RectDown_Node.Direction");
    choice.addActionListener(this);
    rectDownPopupMenu.add(choice);
    rectDownButtons.add(choice);
    // South is the initial direction and also the fallback choice when no saved RectDown node is
    // found.
    choice.setSelected(true);

    choice = new ModeRadioMenuItem(this);
    choice.setIcon(ImageMgr.Instance().getImageIcon("/selrotia/diag/images/RectDownN_Node.gif"));
    choice.setKey("RectDownN_Node");
    rectDownGroup.add(choice);
    choice.setActionCommand("RectDown_Node.Direction");
    choice.addActionListener(this);
    rectDownPopupMenu.add(choice);
    rectDownButtons.add(choice);

    choice = new ModeRadioMenuItem(this);
    choice.setIcon(ImageMgr.Instance().getImageIcon("/selrotia/diag/images/RectDownE_Node.gif"));
    choice.setKey("RectDownE_Node");
    rectDownGroup.add(choice);
    choice.setActionCommand("RectDown_Node.Direction");
    choice.addActionListener(this);
    rectDownPopupMenu.add(choice);
    rectDownButtons.add(choice);

    choice = new ModeRadioMenuItem(this);
    choice.setIcon(ImageMgr.Instance().getImageIcon("/selrotia/diag/images/RectDownW_Node.gif"));
    choice.setKey("RectDownW_Node");
    rectDownGroup.add(choice);
    choice.setActionCommand("RectDown_Node.Direction");
    choice.addActionListener(this);
    rectDownPopupMenu.add(choice);
    rectDownButtons.add(choice);

    GraphToolBar.rightDownIcon = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/RechtsUnten.gif");

    log("ctor: ");
  }

  /**
   * Produces a fresh prototype graph plus the palette entries taken from its node and edge
   * prototype tables. Each entry is a clone that is also added to that graph, so the graph and the
   * palette hold the same objects.
   */
  private static List<Object[]> createPrototypeList()
  {
    final List prototypeList = new ArrayList();
    Diagram_Graph graph;
    String[] descriptions;
    Icon[] icons;
    Node[] nodePrototypes;
    Edge[] edgePrototypes;
    String itemDesc;
    Icon itemIcon;
    boolean itemAdd;

    graph = new Diagram_Graph();
    // These two point nodes are the ones edges get connected to in applyGraph and saveGraphTo,
    // since edge prototypes need end nodes.
    graph.addNodeUnChecked(new Point_Node());
    graph.addNodeUnChecked(new Point_Node());

    // The graph travels as the first list entry; callers remove index 0 before reading the item
    // triples.
    prototypeList.add(new Object[] { graph, null, null });

    {
      // only the first RectDown node variant gets its own button
      boolean rectDownSpace = false;

      nodePrototypes = graph.getNodePrototypes();

      int nodeCount = (nodePrototypes != null) ? nodePrototypes.length : 0;

      descriptions = graph.getNodeDescriptions();
      icons = graph.getNodeIcons();

      for (int i = 0; i < nodeCount; ++i)
      {
        final Node nodePrototype = (Node)nodePrototypes[i].clone();

        itemAdd = true;

        // Of all RectDown variants, only the first one is added to the graph and the list; the
        // later ones are dropped and reached later through the direction popup.
        if (Node_Util.is_RectDown_Node(nodePrototype))
        {
          itemAdd = !rectDownSpace;

          if (!rectDownSpace)
          {
            rectDownSpace = true;
          }
        }

        itemDesc = descriptions[i];
        itemIcon = icons[i];

        if (itemAdd)
        {
          // Clones are kept only for entries that get a button, so the graph holds exactly the
          // palette's node prototypes plus the two point nodes.
          graph.addNodeUnChecked(nodePrototype);
          prototypeList.add(new Object[] { nodePrototype, itemDesc, itemIcon });
        }
      }
    }

    // Null marker between node and edge entries; the constructor turns it into a spacer.
    prototypeList.add(new Object[] { null, null, null });

    edgePrototypes = graph.getEdgePrototypes();
    descriptions = graph.getEdgeDescriptions();
    icons = graph.getEdgeIcons();

    int edgeCount = (edgePrototypes != null) ? edgePrototypes.length : 0;

    for (int i = 0; i < edgeCount; ++i)
    {
      final Edge edgePrototype = (Edge)edgePrototypes[i].clone();

      itemDesc = descriptions[i];
      itemIcon = icons[i];

      // Every edge prototype is kept; there is no skipping as there is for RectDown nodes.
      graph.addEdgeUnChecked(edgePrototype);
      prototypeList.add(new Object[] { edgePrototype, itemDesc, itemIcon });
    }

    return prototypeList;
  }

  private void log(String message)
  {
  }

  /**
   * Imports dir/selrotia.defaults.xml and returns it only when it is an Abstract_Graph with
   * XML.VERSION of at least 3; a missing file, another graph type or an older version gives null.
   */
  private Abstract_Graph loadGraph(String fileDir)
  {
    Abstract_Graph tmpGraph = null;
    String fileDir2 = StringUtil.trim(fileDir);

    // A null or blank directory falls back to the current directory ".".
    if (fileDir2 == null || fileDir2.length() < 1)
    {
      fileDir2 = ".";
    }

    final String fileName = fileDir2 + '/' + "selrotia.defaults.xml";
    final File file = new File(fileName);

    final Graph tmpGraph2 = GraphExportUtil.Instance().importGraph(fileName, true);

    System.out.println("GraphToolBar2.loadEinstellungen: " + (tmpGraph2 != null));

    if (tmpGraph2 instanceof Abstract_Graph)
    {
      final Map props = tmpGraph2.getGraphProps();
      final String version = MapUtil.evalTo_String(props, "XML.VERSION", "0");
      final int versionInt = NumberUtil.convertTo_int(version, 0);
      // A missing version defaults to "0" and becomes 0, so it is rejected; "2" is rejected and
      // "3" is accepted.
      final boolean wrongVersion = versionInt < 3;

      if (wrongVersion)
      {
        System.out.println("wrong_xml_version: " + version);
      }
      else
      {
        tmpGraph = (Abstract_Graph)tmpGraph2;
      }
    }

    System.out.println("GraphToolBar2: try_load: " + fileName + ": " + (tmpGraph != null));

    return tmpGraph;
  }

  /**
   * Picks the settings directory, loads the saved defaults and applies them. A
   * DIAG.DEFAULTSETTINGS.LOCATION of "prj" in any case selects the project's cfg folder; any other
   * value selects the per-user ini directory.
   */
  public void loadSettings()
  {
    boolean useDefaultsInProject = false;
    final String defaultSettingsLocation = "PRJ";
    final String defaultSettingsLocation2 = SelroTiaProps.Instance().getString("PROJECTPROPS",
      "DIAG.DEFAULTSETTINGS.LOCATION", "");
    final String paletteLocationStr = StringUtil.toUpperCase2(defaultSettingsLocation2);

    useDefaultsInProject = defaultSettingsLocation.equals(paletteLocationStr);

    String fileDir = ET_Dir.Instance().getLogIniDir2();

    if (useDefaultsInProject == true)
    {
      fileDir = SelroTiaProps.Instance().getProjectDir() + '/' + "cfg";
    }

    Abstract_Graph tmpGraph;
    tmpGraph = loadGraph(fileDir);
    applyGraph(tmpGraph);
  }

  /**
   * Copies saved prototypes into the matching palette slots: nodes by CTYPE, edges into the
   * ZigZag_Edge slot. It then restores the RectDown direction and enables the default-edit menu
   * entries according to the editor list.
   */
  private void applyGraph(Abstract_Graph tmpGraph)
  {
    String item_ctype_string;
    Node tmpNode;

    // The grabber is selected first so no stale prototype stays active, and modified is cleared
    // because the palette now matches what is on disk.
    selectGrabber();
    modified = false;

    // Without a usable file, a fresh prototype graph is applied, which returns the palette to
    // built-in defaults.
    if (tmpGraph == null)
    {
      final Object[] tmp = createPrototypeList().remove(0);

      tmpGraph = (Abstract_Graph)tmp[0];
    }

    item_ctype_string = null;

    if (tmpGraph != null)
    {
      tmpGraph.getNodePrototypes();
      final Map nodePrototypeMap = this.graph.getNodePrototypeMap();

      if (nodePrototypeMap != null && nodePrototypeMap.size() > 0)
      {
        boolean rect_down_fixed = false;
        Node oldNode;
        Node tmpNode1;
        Collection nodes;
        int oldNodeIndex;
        int nodeCount;

        nodes = tmpGraph.getNodes();
        nodeCount = (nodes != null) ? nodes.size() : 0;

        for (Iterator iter = nodes.iterator(); iter.hasNext();)
        {
          final Node node = (Node)iter.next();
          String nodeCtypeString = Node_Util.getNodeCTypeString(node);

          // Older text, table and image nodes may lack NODE.CTYPE; it is filled from the class so
          // the prototype lookup below can find them.
          if (nodeCtypeString == null && node instanceof Text_Node)
          {
            nodeCtypeString = "Text_Node";
            node.getNodeProps().setProperty("NODE.CTYPE", nodeCtypeString);
          }
          else if (nodeCtypeString == null && node instanceof Table_Node)
          {
            nodeCtypeString = "Table_Node";
            node.getNodeProps().setProperty("NODE.CTYPE", nodeCtypeString);
          }
          else if (nodeCtypeString == null && node instanceof Image_Node)
          {
            nodeCtypeString = "Image_Node";
            node.getNodeProps().setProperty("NODE.CTYPE", nodeCtypeString);
          }

          // The prototype map of the palette graph decides whether a saved node type is known;
          // unknown types are skipped.
          tmpNode = (Node)nodePrototypeMap.get(nodeCtypeString);

          if (tmpNode != null)
          {
            oldNode = null;
            final String protoCtypeString = Node_Util.getNodeCTypeString(tmpNode);

            final Integer tmpIndexObj = indexByType.get(protoCtypeString);

            oldNodeIndex = (tmpIndexObj != null) ? (tmpIndexObj).intValue() : -1;

            if (oldNodeIndex > -1)
            {
              oldNode = (Node)items.get(oldNodeIndex);
            }

            // RectDown variants other than the one with a button have no indexByType entry, so the
            // first RectDown slot in items is used instead. This fallback runs at most once per
            // call.
            if (rect_down_fixed == false && oldNodeIndex < 0)
            {
              // the RectDown variants share one palette button
              if (Node_Util.is_RectDown_Node(tmpNode))
              {
                System.out.println("is_RectDown_Node: " + nodeCtypeString);

                rect_down_fixed = true;

                for (int i = 0, isize = items.size(); i < isize; ++i)
                {
                  final Object obj = items.get(i);

                  if (obj instanceof Node)
                  {
                    final Node node2 = (Node)obj;

                    if (Node_Util.is_RectDown_Node(node2))
                    {
                      oldNodeIndex = i;
                      oldNode = node2;

                      break;
                    }
                  }
                }
              }

              if (oldNodeIndex < 0)
              {
                System.out.println("not_found: " + protoCtypeString);
              }
            }

            // The saved node is cloned into the slot and replaces the old prototype in the palette
            // graph, so items and graph keep holding the same object.
            if (oldNodeIndex > -1)
            {
              tmpNode1 = (Node)node.clone();

              items.set(oldNodeIndex, tmpNode1);
              this.graph.removeNode(oldNode);
              this.graph.removeNodeUnChecked(oldNode);
              this.graph.addNodeUnChecked(tmpNode1);

              // Remembers the saved RectDown variant, such as RectDownE_Node, so the direction
              // popup can be set to match below.
              if (Node_Util.is_RectDown_Node(node))
              {
                item_ctype_string = MapUtil.evalTo_String(node.getNodeProps(), "NODE.CTYPE", null);
              }
            }
          }
        }
      }

      Edge tmpEdge1;
      Edge oldEdge;
      Collection edges;
      int oldEdgeIndex;
      Map edgePrototypeMap;
      int edgeCount;

      edgePrototypeMap = this.graph.getEdgePrototypeMap();

      if (edgePrototypeMap != null && edgePrototypeMap.size() > 0)
      {
        edges = tmpGraph.getEdges();
        edgeCount = (edges != null) ? edges.size() : 0;

        for (Iterator iter = edges.iterator(); iter.hasNext();)
        {
          final Edge edge = (Edge)iter.next();
          // Edge prototypes are keyed by class, so a saved edge is accepted only if its exact
          // class is a prototype.
          final Edge tmpEdge2 = (Edge)edgePrototypeMap.get(edge.getClass());

          if (tmpEdge2 != null)
          {
            oldEdge = null;

            // Every accepted edge goes into the single ZigZag_Edge slot, so when several edges are
            // saved the last one replaces the earlier ones.
            final Integer obj = indexByType.get("ZigZag_Edge");

            oldEdgeIndex = (obj != null) ? (obj).intValue() : -1;

            if (oldEdgeIndex > -1)
            {
              oldEdge = (Edge)items.get(oldEdgeIndex);
            }

            if (oldEdgeIndex > -1)
            {
              tmpEdge1 = (Edge)edge.clone();
              items.set(oldEdgeIndex, tmpEdge1);
              this.graph.removeEdge(oldEdge);
              this.graph.removeEdgeUnChecked(oldEdge);
              this.graph.addEdgeUnChecked(tmpEdge1);

              // The replacement edge is attached to the first two point nodes in the palette
              // graph, giving it the endpoints the export needs.
              Point_Node firstNode = null;
              Point_Node secondNode = null;

              for (Object obj2 : this.graph.getNodes())
              {
                Node node2 = (Node)obj2;

                if (node2 instanceof Point_Node)
                {
                  if (firstNode == null)
                  {
                    firstNode = (Point_Node)node2;
                  }
                  else if (secondNode == null)
                  {
                    secondNode = (Point_Node)node2;
                  }
                }
              }

              tmpEdge1.connect(firstNode, secondNode);
            }
          }
        }
      }
    }

    {
      // Maps the remembered CTYPE to the S, N, E, W order of rectDownButtons; null or unknown
      // values keep index 0.
      int choiceIndex = 0;

      if ("RectDownS_Node".equals(item_ctype_string))
      {
        choiceIndex = 0;
      }
      else if ("RectDownN_Node".equals(item_ctype_string))
      {
        choiceIndex = 1;
      }
      else if ("RectDownE_Node".equals(item_ctype_string))
      {
        choiceIndex = 2;
      }
      else if ("RectDownW_Node".equals(item_ctype_string))
      {
        choiceIndex = 3;
      }

      Object button;

      button = rectDownButtons.get(choiceIndex);

      // The RectDown palette button is the one carrying the key "RectDown_Node", which
      // addNodeButton sets.
      final Object product = findButton("RectDown_Node");

      if (button instanceof ModeRadioMenuItem && product instanceof IconToggleButton)
      {
        final ModeRadioMenuItem choice = (ModeRadioMenuItem)button;
        final IconToggleButton localButtonProduct = (IconToggleButton)product;

        // doClick on a disabled item fires no action, and actionPerformed skips disabled targets,
        // so both are enabled for the click and restored afterwards.
        boolean currentEnabledStateButtonProduct = localButtonProduct.isEnabled();
        boolean currentEnabledStateChoice = choice.isEnabled();
        localButtonProduct.setEnabled(true);
        choice.setEnabled(true);

        // popupTarget is pointed at the RectDown button for the simulated click, so
        // actionPerformed updates that button's icon and prototype CTYPE; the previous target is
        // put back after the click.
        final AbstractButton oldSourceButton = popupTarget;
        popupTarget = localButtonProduct;
        choice.doClick();
        popupTarget = oldSourceButton;

        choice.setEnabled(currentEnabledStateChoice);
        localButtonProduct.setEnabled(currentEnabledStateButtonProduct);
      }
    }

    // Editing is enabled first, then narrowed by the editor list below.
    rectDownPopupMenu.getComponent(0).setEnabled(true);
    TSGuiUtil.setEnabledRecursive((Container)popupMenu, true);

    {
      // With no DIAG.DEFAULTSETTINGS.EDITORLIST, or a blank one, every user may edit defaults.
      boolean updateOk = true;
      final String user = System.getProperty("user.name", "");

      String tmpEntry;
      int tmpEntryCount;
      String defaultSettingsEditors;

      defaultSettingsEditors = SelroTiaProps.Instance().getString("PROJECTPROPS", "DIAG.DEFAULTSETTINGS.EDITORLIST", null);
      defaultSettingsEditors = StringUtil.trim(defaultSettingsEditors);

      if (defaultSettingsEditors == null)
      {
        ;
      }
      else if (defaultSettingsEditors.length() < 1)
      {
        ;
      }
      else
      {
        // The list is comma separated and compared with the user.name property; with list "u1,u2",
        // user u2 keeps editing enabled and user u3 gets the entries disabled.
        final String[] userName = StringUtil.split(defaultSettingsEditors, ",");
        tmpEntryCount = (userName != null) ? userName.length : 0;

        if (tmpEntryCount > 0)
        {
          // only listed users may edit the default settings
          updateOk = false;

          for (int i = 0; i < tmpEntryCount; ++i)
          {
            tmpEntry = StringUtil.toString(userName[i], true, null);

            if (tmpEntry == null)
            {
              ;
            }
            else if (tmpEntry.length() < 1)
            {
              ;
            }
            else if (tmpEntry.equals(user))
            {
              updateOk = true;

              break;
            }
          }
        }
      }

      rectDownPopupMenu.getComponent(0).setEnabled(updateOk);
      TSGuiUtil.setEnabledRecursive((Container)popupMenu, updateOk);
    }

    log("update: ");
  }

  /**
   * Appends a column and puts the component, centered, in that new last column of the single row,
   * so the call order fixes the component index.
   */
  private void addToLayout(Component comp)
  {
    TableLayout.addComponent(this, TableLayout.addColumn(this, -2.0) - 1, 0,
      "C C", comp);
  }

  /**
   * Adds a 4x1 rigid area as a separator column; callers add the matching null entry to items.
   */
  private void addSpacer()
  {
    final Component comp = Box.createRigidArea(new Dimension(4, 1));
    TableLayout.addComponent(this, TableLayout.addColumn(this, -2.0) - 1, 0,
      "C C", comp);
  }

  /**
   * Returns the first IconToggleButton whose key equals targetKey, or null. Only the RectDown
   * button is given a key by this class.
   */
  private Object findButton(String targetKey)
  {
    final Component[] comps = this.getComponents();
    final int ncomps = (comps != null) ? comps.length : 0;

    for (int i = 0; i < ncomps; ++i)
    {
      final Component comp = comps[i];

      if (comp instanceof IconToggleButton)
      {
        final IconToggleButton localButton = (IconToggleButton)comp;
        final String buttonKey = localButton.getKey();

        if (StringUtil.equals(buttonKey, targetKey, false))
        {
          return comp;
        }
      }
    }

    return null;
  }

  /**
   * Relies on component i matching items i and returns the item behind the selected toggle. The
   * grabber maps to null, so null means selection mode.
   */
  public Object getSelectedItem()
  {
    int i;
    Object product;
    boolean selected;
    Component c;
    final int isize = items.size();

    product = null;

    for (i = 0; i < isize; ++i)
    {
      selected = false;
      c = this.getComponent(i);

      if (c instanceof JToggleButton)
      {
        selected = ((JToggleButton)c).isSelected();

        if (selected)
        {
          product = items.get(i);
        }
      }
    }

    return product;
  }

  /**
   * Searches items from the end and returns the last ZigZag_Edge prototype, or null when there is
   * none.
   */
  public ZigZag_Edge getLastZigZagEdge()
  {
    int i;
    Object product;
    Object product2;

    for (i = items.size() - 1, product = null, product2 = null; i > -1; --i)
    {
      product2 = items.get(i);

      if (product2 instanceof ZigZag_Edge)
      {
        product = product2;

        break;
      }
    }

    return (ZigZag_Edge)product;
  }

  /**
   * Searches the first items.size() components for the grabber and selects it. It then resets the
   * pending connection count and refreshes all desktop frames when a main view exists.
   */
  public void selectGrabber()
  {
    int i;
    final int itemCount = items.size();
    Component c;
    boolean selected;

    for (i = 0; i < itemCount; ++i)
    {
      c = this.getComponent(i);

      if (c instanceof JToggleButton)
      {
        selected = ((JToggleButton)c == this.grabberButton);

        if (selected)
        {
          {
            this.grabberButton.setSelected(true);
            // Clears any half-made connection state kept by GraphPane, since leaving edge mode
            // must not keep a started connection.
            GraphPane.connectionCount = 0;

            {
              Main_Frame mainFrame;
              SelroTiaDesktopPane view;

              mainFrame = SelroTiaProps.Instance().getMainFrame();
              view = (mainFrame != null) ? mainFrame.getView() : null;

              if (view != null)
              {
                view.refreshAllFrames();
              }
            }
          }

          break;
        }
      }
    }
  }

  /**
   * The index counts node buttons only, starting at 0 for the first node after the grabber; a
   * negative or too large index selects nothing and returns false.
   */
  public boolean selectButton(int index)
  {
    boolean selected;
    int numButtons;

    selected = false;
    numButtons = buttons.size();

    if (index > -1)
    {
      if (index < numButtons)
      {
        final JToggleButton b = buttons.get(index);

        b.setSelected(true);
        selected = true;
      }
    }

    return selected;
  }

  /**
   * Selects the last added edge button; returns false when buttonGroup has no button at that
   * index.
   */
  public boolean selectEdgeButton()
  {
    boolean selected;
    AbstractButton button;

    selected = false;
    button = buttonGroup.getButton(this.edgeButtonIndex);

    if (button != null)
    {
      button.setSelected(true);
      selected = true;
    }

    return selected;
  }

  public int getItemCount()
  {
    return items.size();
  }

  /**
   * Adds a node button and its prototype at the same position. indexByType records that position;
   * with the grabber at 0 and the spacer at 1, the first node gets 2.
   */
  private void addNodeButton(Node prototypeItem, String prototypeDesc, Icon prototypeIcon)
  {
    final IconToggleButton b = new IconToggleButton();

    if (prototypeIcon != null)
    {
      b.setIcon(prototypeIcon);
    }

    // The key makes this button open rectDownPopupMenu and lets findButton locate it.
    if (Node_Util.is_RectDown_Node(prototypeItem))
    {
      b.setKey("RectDown_Node");
    }

    styleButton(b, prototypeDesc);
    buttonGroup.add(b);
    addToLayout(b);
    items.add(prototypeItem);

    // The size after adding, minus one, is the new item's index, which also equals its component
    // index.
    final int itemIndex = items.size();
    String itemTypeStr = Node_Util.getNodeCTypeString(prototypeItem);

    if (itemTypeStr == null)
    {
      itemTypeStr = StringUtil.getClassName(prototypeItem.getClass(), false);
    }

    indexByType.put(itemTypeStr, itemIndex - 1);
    buttons.add(b);
    b.addMouseListener(this);
    b.addItemListener(this);
  }

  @Override
  public void itemStateChanged(ItemEvent e)
  {
    boolean selected;
    int tmp;
    final Object source = e.getSource();

    if (source instanceof IconToggleButton)
    {
      final IconToggleButton button = (IconToggleButton)source;

      tmp = this.buttonGroup.indexOfButton(button);
      selected = tmp > -1;

      if (selected)
      {
      }
    }
  }

  @Override
  public void mouseClicked(MouseEvent e)
  {
  }

  @Override
  public void mouseEntered(MouseEvent e)
  {
  }

  @Override
  public void mouseExited(MouseEvent e)
  {
  }

  @Override
  public void mousePressed(MouseEvent e)
  {
  }

  /**
   * On a popup trigger over an enabled palette button, outside read-only mode, this shows the
   * general popup for keyless buttons and the direction popup for the RectDown button. Buttons
   * with any other key get no menu.
   */
  @Override
  public void mouseReleased(MouseEvent e)
  {
    if (e == null)
    {
      return;
    }

    if (SelroTia_Version_Mgr.Instance().isReadOnly())
    {
      return;
    }

    if (TSGuiUtil.isPopupEvent(e))
    {
      // Cleared first so a menu action can never act on a button from an earlier popup; it stays
      // set after the menu closes because the chosen action reads it.
      popupTarget = null;

      if (popupMenu == null || popupMenu.getComponentCount() < 1)
      {
        ;
      }
      else
      {
        final Object source = e.getSource();
        String actionKey;
        int xPos;
        int yPos;

        if (source instanceof IconToggleButton)
        {
          final IconToggleButton button = (IconToggleButton)source;
          final boolean isEnabled = button.isEnabled();

          if (isEnabled)
          {
            actionKey = button.getKey();
            xPos = e.getX();
            yPos = e.getY();

            boolean usePopupMenu;

            popupTarget = button;
            usePopupMenu = popupTarget != null;
            usePopupMenu = usePopupMenu && popupTarget.isEnabled();

            if (usePopupMenu)
            {
              // The grabber also has no key; its popup resolves to a null item, which editItem
              // ignores.
              if (actionKey == null)
              {
                popupMenu.show(button, xPos, yPos);
              }
              else if (StringUtil.equals(actionKey, "RectDown_Node", false))
              {
                rectDownPopupMenu.show(button, xPos, yPos);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Handles both popup commands for the button in popupTarget. EDIT.DEFAULT edits and saves that
   * prototype, and a direction choice swaps the button's icon and the prototype's CTYPE.
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (e == null)
    {
      return;
    }

    final String actionKey = e.getActionCommand();
    final Object source = e.getSource();
    // Events that did not come through a palette popup, or whose button has since been disabled,
    // are ignored.
    final boolean popupSource = popupTarget != null;

    if (!popupSource)
    {
      return;
    }
    else if (popupTarget.isEnabled() == false)
    {
      return;
    }

    {
      final Component[] comps = this.getComponents();
      final int ncomps = (comps != null) ? comps.length : 0;
      Object item = null;
      int index = -1;

      // The item is found by the button's component index, the same index that items uses.
      for (int i = 0; i < ncomps; ++i)
      {
        if (comps[i] == popupTarget)
        {
          index = i;

          break;
        }
      }

      if (index > -1)
      {
        item = items.get(index);
      }

      if (StringUtil.equals(actionKey, "EDIT.DEFAULT", false))
      {
        editAndSave(item);
      }
      else if (StringUtil.equals(actionKey, "RectDown_Node.Direction", false))
      {
        final Icon icon = popupTarget.getIcon();

        {
          AbstractButton source2;

          source2 = this.rectDownGroup.getSelectedButton();

          if (source2 instanceof ModeRadioMenuItem)
          {
            final ModeRadioMenuItem choice = (ModeRadioMenuItem)source2;
            final Icon newIcon = source2.getIcon();

            // The palette button takes the chosen variant's icon, so the toolbar shows the
            // direction that will be drawn.
            popupTarget.setIcon(newIcon);
            this.repaint();

            // The prototype is switched in place: NODE.CTYPE becomes, say, RectDownN_Node, and
            // updateFromNodeProps applies it, so new nodes drawn from this slot use the new
            // direction.
            if (Node_Util.is_RectDown_Node(item))
            {
              final String newKey = choice.getKey();

              if (newKey != null && true)
              {
                final Basic_Node node = (Basic_Node)item;
                final String oldKey = Node_Util.getNodeCTypeString(node);
                final Properties nodeProps = node.getNodeProps();

                if (nodeProps != null)
                {
                  nodeProps.setProperty("NODE.CTYPE", newKey);
                  node.updateFromNodeProps();
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Saves only when the editor reports a change; modified is set first because saveSettings skips
   * writing otherwise.
   */
  private void editAndSave(Object item)
  {
    boolean changed;

    changed = editItem(item);

    if (changed)
    {
      modified = true;
      saveSettings();
    }
  }

  /**
   * Opens the shared default editor for the prototype's kind and returns whether it was changed.
   * Text, table and image nodes are tested before the generic Node case, point nodes are left
   * alone, and any other item returns false.
   */
  private boolean editItem(Object item)
  {
    boolean changed;
    final Abstract_Graph diagramGraph;
    final GraphToolBar toolBar = this;

    changed = false;

    System.out.println("GraphToolBar2.doEditDefault()");

    // In read-only mode defaults cannot be edited and nothing changes.
    if (SelroTia_Version_Mgr.Instance().isReadOnly())
    {
      return changed;
    }

    boolean useDefaultsInProject;
    final String fileDir;
    String user;
    String title1;
    final String title2;
    final String defaultSettingsLocation;
    final String defaultSettingsLocation2;
    final String paletteLocationStr;
    String title;

    useDefaultsInProject = false;
    // The title suffix names whose defaults are edited: the project name for project-wide
    // settings, else the OS user name.
    title1 = " (" + SelroTiaMsg.Instance().Get("&Voreinstellung") + ") ";
    defaultSettingsLocation = "PRJ";
    defaultSettingsLocation2 = SelroTiaProps.Instance().getString("PROJECTPROPS",
      "DIAG.DEFAULTSETTINGS.LOCATION", "");
    paletteLocationStr = StringUtil.toUpperCase2(defaultSettingsLocation2);
    useDefaultsInProject = defaultSettingsLocation.equals(paletteLocationStr);
    fileDir = ET_Dir.Instance().getLogIniDir2();

    if (useDefaultsInProject == true)
    {
      user = SelroTiaProps.Instance().getProjectName();
    }
    else
    {
      user = System.getProperty("user.name", "");
    }

    title2 = title1 + user;

    if (item instanceof ZigZag_Edge)
    {
      final ZigZag_Edge edge;
      final Map values;
      TsProperties props;

      edge = (ZigZag_Edge)item;

      // Built and opened once; later calls only retitle the dialog and load new data.
      if (this.edgeEditDialog == null)
      {
        this.edgeEditDialog = new EdgeEditDialog3();
        this.edgeEditDialog.setName2("selrotia.ZigZag_Edge_Edit.Default");
        this.edgeEditDialog.initTabs();

        final Frame parentFrame = WindowUtil.getParentFrame(toolBar);
        this.edgeEditDialog.open(parentFrame, EditorArea.ToolBar);
      }

      title = SelroTiaMsg.Instance().Get("&Verbindung_bearbeiten") + ' ' + title2;
      this.edgeEditDialog.setTitle(title);

      values = new HashMap();
      values.put("GRAPHPANE", null);
      values.put("EDGE", edge);
      this.edgeEditDialog.importData(values);

      // Exported before showing, so without Apply the edge is rebuilt from its own unchanged
      // properties below.
      props = this.edgeEditDialog.exportProperties();

      this.edgeEditDialog.showDialog();

      if (this.edgeEditDialog.applied)
      {
        props = this.edgeEditDialog.exportProperties();
        changed = true;
      }

      // Runs whether or not Apply was pressed; the props are the applied ones only when applied is
      // true. The null pane means no diagram is updated.
      ZigZag_Edge.updateEdgeFromEdgeProps(edge, props.getProperties(), null);
    }
    else if (item instanceof Image_Node)
    {
      final Image_Node node;
      final Map values;

      node = (Image_Node)item;

      if (this.imageEditDialog == null)
      {
        this.imageEditDialog = new ImageNodeEditDialog();
        this.imageEditDialog.initPanel();

        final Frame parentFrame = WindowUtil.getParentFrame(toolBar);
        this.imageEditDialog.openWindow(parentFrame);
        this.imageEditDialog.setWindowEnabled(false);
        this.imageEditDialog.setWindowModified(false);
      }

      title = SelroTiaMsg.Instance().Get("&Symbol_bearbeiten") + ' ' + title2;
      this.imageEditDialog.setWindowTitle(title);

      diagramGraph = new Diagram_Graph();
      values = new HashMap();
      values.put("GRAPH", diagramGraph);
      values.put("GRAPHPANE", null);
      values.put("NODE", node);
      this.imageEditDialog.importData(values);

      this.imageEditDialog.show();
      {
        if (this.imageEditDialog.isConfirmed())
        {
          this.imageEditDialog.applyToNode(node);
          changed = true;
        }
      }
    }
    else if (item instanceof Text_Node)
    {
      final Text_Node node;
      final Map values;
      Properties nodeProps;
      final RtfEditorPanel panel;

      node = (Text_Node)item;

      if (this.textEditDialog == null)
      {
        this.textEditDialog = new RtfEditorDialog();
        this.textEditDialog.buildPanel();
        this.textEditDialog.showDialog(toolBar);
        this.textEditDialog.setDialogModal(false);
        this.textEditDialog.setDialogCentered(false);
      }

      title = SelroTiaMsg.Instance().Get("&Text_bearbeiten") + ' ' + title2;
      this.textEditDialog.setDialogTitle(title);

      nodeProps = node.getNodeProps();

      if (nodeProps == null)
      {
        nodeProps = new Properties();
      }

      // A missing vertical flag defaults to "F"; empty text is explicitly allowed because a text
      // prototype may start blank.
      String tmpText = nodeProps.getProperty("NODE.TEXT", null);
      String tmpVert = nodeProps.getProperty("NODE.TEXT.VERT", "F");

      values = new HashMap();
      values.put("TEXT", tmpText);
      values.put("TEXTVERT", tmpVert);
      values.put("EMPTY_TEXT_ALLOWED", Boolean.TRUE);
      this.textEditDialog.importData(values);

      panel = this.textEditDialog.editorPane;

      if (panel != null)
      {
        panel.setRtfDef(nodeProps.getProperty("RTFEDEF", null));
        panel.refresh();
      }

      this.textEditDialog.showWindow();

      if (this.textEditDialog.hasDialogChanges())
      {
        final String tmp = this.textEditDialog.getVerticalFlag();

        nodeProps.setProperty("NODE.TEXT.VERT", tmp);
        tmpText = this.textEditDialog.getEditorText();

        // When the text is taken, NODE.TEXT is set only for non-empty text, so an empty text
        // leaves no NODE.TEXT key at all.
        if (node.updateMultiLineString(tmpText) == true)
        {
          nodeProps.remove("NODE.TEXT");

          if (tmpText != null && tmpText.length() > 0)
          {
            nodeProps.setProperty("NODE.TEXT", tmpText);
          }
        }

        if (panel != null)
        {
          final String rtfDef = panel.getRtfDef();

          nodeProps.setProperty("RTFEDEF", rtfDef);
        }

        changed = true;
      }
    }
    else if (item instanceof Table_Node)
    {
      final Table_Node node;
      final Map values;

      node = (Table_Node)item;

      if (this.tableEditDialog == null)
      {
        this.tableEditDialog = new TableNodeEditDialog();
        this.tableEditDialog.createComponents();

        final Frame parentFrame = WindowUtil.getParentFrame(toolBar);
        this.tableEditDialog.showDialog(parentFrame);
        this.tableEditDialog.setEnabledState(false);
        this.tableEditDialog.setReadOnly(false);
      }

      title = SelroTiaMsg.Instance().Get("&Tabelle_bearbeiten") + ' ' + title2;
      this.tableEditDialog.setDialogTitle(title);

      diagramGraph = new Diagram_Graph();
      values = new HashMap();
      values.put("GRAPH", diagramGraph);
      values.put("GRAPHPANE", null);
      values.put("NODE", node);
      this.tableEditDialog.load(values);

      this.tableEditDialog.openDialog();

      if (this.tableEditDialog.isOkEnabled())
      {
        this.tableEditDialog.updateNode(node);
        changed = true;
      }
    }
    else if (item instanceof Point_Node)
    {
      // Point nodes have no editable defaults.
      ;
    }
    else if (item instanceof Node)
    {
      final Node node;
      final Map values;

      node = (Node)item;

      // Opened once with editing enabled for defaults; load and updateEnabled then fill it for
      // this node.
      if (this.nodeEditDialog == null)
      {
        this.nodeEditDialog = new BasicNodeEditDlg();
        this.nodeEditDialog.createPanel();

        final Frame parentFrame = WindowUtil.getParentFrame(toolBar);
        this.nodeEditDialog.showIn(parentFrame);
        this.nodeEditDialog.setEnabledState(false);
        this.nodeEditDialog.setReadOnly(false);
      }

      title = SelroTiaMsg.Instance().Get("&Element_bearbeiten") + ' ' + title2;
      this.nodeEditDialog.setDialogTitle(title);

      diagramGraph = new Diagram_Graph();
      values = new HashMap();
      values.put("GRAPH", diagramGraph);
      values.put("GRAPHPANE", null);
      values.put("NODE", node);
      this.nodeEditDialog.load(values);
      this.nodeEditDialog.updateEnabled();

      if (this.nodeEditDialog.isChanged())
      {
        this.nodeEditDialog.updateNode(node);
        changed = true;
      }
    }

    return changed;
  }

  /**
   * Bearbeitet eine Node bzw. ZigZag Edge im Graph der Pane; nach einer Aenderung wird ein Undo
   * Zustand gespeichert.
   */
  public void editItem(GraphPane pane, Object item)
  {
    // Edits an item inside a diagram with a new dialog each time, in contrast to the shared
    // default editors; GraphPane.itemChanged is called only when the dialog reports a change.
    final boolean editable = !SelroTia_Version_Mgr.Instance().isReadOnly();
    // The item's state is exported to bytes before editing and handed to the dialog as
    // ORIG_GRAPH_BYTES.
    final byte[] origBytes = GraphExportUtil.Instance().exportToByteArray(pane, item instanceof Node ? (Node)item : null,
      item instanceof ZigZag_Edge ? (ZigZag_Edge)item : null, 0);
    final Frame parentFrame = WindowUtil.getParentFrame(pane);
    final Map values = new HashMap();

    values.put("GRAPHPANE", pane);
    values.put("GRAPH", pane.getGraph());
    values.put("ORIG_GRAPH_BYTES", origBytes);

    if (item instanceof ZigZag_Edge)
    {
      final ZigZag_Edge edge = (ZigZag_Edge)item;
      // ZigZag edges use the edge editor in GraphPane mode, and the pane is passed on so the
      // update can take effect in the diagram.
      final EdgeEditDialog3 dlg = new EdgeEditDialog3();

      dlg.setName2("selrotia.ZigZag_Edge_Edit");
      dlg.initTabs();
      dlg.open(parentFrame, EditorArea.GraphPane);
      dlg.setTitle(SelroTiaMsg.Instance().Get("&Verbindung_bearbeiten"));
      values.put("EDGE", edge);
      dlg.importData(values);
      dlg.showDialog();

      if (dlg.applied)
      {
        ZigZag_Edge.updateEdgeFromEdgeProps(edge, dlg.exportProperties().getProperties(), pane);
        pane.itemChanged();
      }
    }
    else if (item instanceof Node)
    {
      final Node node = (Node)item;
      final BasicNodeEditDlg dlg = new BasicNodeEditDlg();

      dlg.createPanel();
      dlg.showIn(parentFrame);
      // In read-only mode the dialog still opens but is disabled and read-only, so its content can
      // be viewed but not changed.
      dlg.setEnabledState(editable);
      dlg.setReadOnly(!editable);
      dlg.setDialogTitle(SelroTiaMsg.Instance().Get("&Element_bearbeiten"));
      values.put("NODE", node);
      dlg.load(values);
      dlg.updateEnabled();

      if (dlg.isChanged())
      {
        dlg.updateNode(node);
        pane.itemChanged();
      }
    }
  }

  /**
   * Bearbeitet die Eigenschaften des Graphs der Pane.
   */
  public void editGraph(GraphPane pane)
  {
    final Graph graph = pane.getGraph();
    final GraphEditDialog dlg = new GraphEditDialog();

    dlg.initialize();
    dlg.openWindow(pane);
    dlg.importData(graph);
    dlg.showDialog();

    // Nothing is written unless the dialog is both valid and dirty.
    if (dlg.isValid() && dlg.isDirty())
    {
      final Properties props = dlg.exportProperties();
      final Properties oldProps = graph.getGraphProps();

      // Der Dialog zeigt nur die GRAPH.* und ROW* Eintraege; die uebrigen (z.B. der Typ "_.TYPE") bleiben
      for (String key : oldProps.stringPropertyNames())
      {
        if (!key.startsWith("GRAPH.") && !key.startsWith("ROW")) props.setProperty(key, oldProps.getProperty(key));
      }
      // With old props {GRAPH.TITLE=a, ROW1=x, _.TYPE=t} and dialog output {GRAPH.TITLE=b}, the
      // graph gets {GRAPH.TITLE=b, _.TYPE=t}; ROW1 is dropped because it belongs to the dialog's
      // range.
      graph.setGraphProps(props);
      graph.updateFromGraphProps();
      pane.itemChanged();
    }
  }

  /**
   * Adds an edge button and its prototype at the same position and records the slot under the
   * edge's class name. Its own listener handles selection, while this class still handles its
   * popup.
   */
  private void addEdgeButton(Edge prototypeItem, String prototypeDesc, Icon prototypeIcon)
  {
    final IconToggleButton b = new IconToggleButton();

    if (prototypeIcon != null)
    {
      b.setIcon(prototypeIcon);
    }

    styleButton(b, prototypeDesc);
    buttonGroup.add(b);
    // Taken right after adding, so it is this button's group index; with several edge prototypes,
    // the last one wins.
    this.edgeButtonIndex = buttonGroup.getButtonCount() - 1;
    addToLayout(b);
    items.add(prototypeItem);

    final int itemIndex = items.size();
    final String itemTypeStr = StringUtil.getClassName(prototypeItem.getClass(), false);

    indexByType.put(itemTypeStr, itemIndex - 1);
    b.addItemListener(new GraphToolBarEdgeListener(this, b));
    b.addMouseListener(this);
  }

  /**
   * Uses the description as tooltip and a 9 pt plain font, with any text centered below the icon
   * and no gap.
   */
  private void styleButton(AbstractButton b, String prototypeDesc)
  {
    b.setToolTipText(prototypeDesc);
    b.setHorizontalTextPosition(SwingConstants.CENTER);
    b.setVerticalTextPosition(SwingConstants.BOTTOM);
    b.setIconTextGap(0);
    b.setFont(FontMgr.Instance().createFont("Dialog", Font.PLAIN, 9));
  }

  /**
   * Writes the palette graph to the same location loadSettings reads, the project cfg folder or
   * the user ini directory, but only when a default has been changed.
   */
  public void saveSettings()
  {
    boolean useDefaultsInProject;

    if (this.graph == null)
    {
      return;
    }

    useDefaultsInProject = false;

    {
      String fileDir;
      final String defaultSettingsLocation;
      final String defaultSettingsLocation2;
      final String paletteLocationStr;

      defaultSettingsLocation = "PRJ";
      defaultSettingsLocation2 = SelroTiaProps.Instance().getString("PROJECTPROPS",
        "DIAG.DEFAULTSETTINGS.LOCATION", "");
      paletteLocationStr = StringUtil.toUpperCase2(defaultSettingsLocation2);
      useDefaultsInProject = defaultSettingsLocation.equals(paletteLocationStr);
      fileDir = ET_Dir.Instance().getLogIniDir2();

      if (useDefaultsInProject == true)
      {
        fileDir = SelroTiaProps.Instance().getProjectDir() + '/' + "cfg";
      }

      {

        // An unmodified palette is not written, so the existing file stays untouched.
        if (!modified)
        {
          {
            final String fileName = fileDir + '/' + "selrotia.defaults.xml";

            System.out.println("default_settings_not_modified no save needed: " + fileName);

            return;
          }
        }

        saveGraphTo(fileDir);
      }
    }
  }

  /**
   * Completes and exports the palette graph to dir/selrotia.defaults.xml, falling back to "." for
   * a blank directory.
   */
  private void saveGraphTo(String fileDir)
  {
    String fileDir2;

    fileDir2 = StringUtil.trim(fileDir);

    if (fileDir2 == null || fileDir2.length() < 1)
    {
      fileDir2 = ".";
    }

    Point_Node node1 = null;
    Point_Node node2 = null;

    // The first two point nodes found become the endpoints for edges that lack one.
    for (Node node3 : this.graph.getNodes())
    {
      if (node3 instanceof Point_Node)
      {
        if (node1 == null)
        {
          node1 = (Point_Node)node3;
        }
        else if (node2 == null)
        {
          node2 = (Point_Node)node3;
        }
      }
    }

    // unconnected edges are attached to the two point nodes before export
    for (Edge edge : this.graph.getEdges())
    {
      if (edge.getStart() == null || edge.getEnd() == null)
      {
        edge.connect(node1, node2);
      }
    }

    // Graph properties are replaced by an empty set before export, so nothing from an earlier
    // graph state is written with the defaults.
    this.graph.setGraphProps(new Properties());

    final String fileName = fileDir2 + '/' + "selrotia.defaults.xml";
    final boolean exported = GraphExportUtil.Instance().exportGraph(this.graph, fileName, 1);

    System.out.println("GraphToolBar2_wrote: " + fileName + ": " + exported);

    // modified is cleared only on success, so after a failed export the next saveSettings tries
    // again.
    if (exported)
    {
      modified = false;
    }
  }

  /**
   * Sets the flag on the panel and on every child, so the buttons react as well.
   */
  public void setPaletteEnabled(boolean enable)
  {
    this.setEnabled(enable);
    TSGuiUtil.setEnabledRecursive((Container)this, enable);
  }

  /**
   * Reports the panel's own flag only, which setPaletteEnabled keeps in step with the children.
   */
  public boolean isPaletteEnabled()
  {
    return this.isEnabled();
  }
}
