/*
 * Edits one graph node in a tabbed dialog with six numbered tabs: label, format, symbol, long
 * text, reference and targets, plus a reference checkbox that enables or disables tabs. load takes
 * the node, the graph pane and a byte image of the original graph out of a map and hands the
 * node's data to the tabs. getProperties4 merges the tabs' values back into one set of NODE.*
 * properties, and updateNode writes that set into the node, moves the ends of zigzag edges when
 * the connector scheme changes, and snaps the node to the grid. The updating flag stops load,
 * setTitle and the NODE_CHANGED live updates from triggering each other. The expected order is
 * buildUi, showDialog, load, then show.
 */
package selrotia.diag.graphedit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;

import app.gui.ConditionChecker;
import app.gui.GuiMessages;
import app.gui.NamedTabbedPane;
import app.gui.PropertySetRegistry;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.DialogSpec;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.GlobalProjectSettings;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.GraphPane;
import selrotia.diag.GridSnapUtil;
import selrotia.diag.NodeFlags;
import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZagUtil;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.NCPScheme;
import selrotia.diag.node.Node;
import selrotia.kennzahl.Keza_Util;
import selrotia.util.ProzessModell_Util;

/**
 * Mehrfenster-Dialog zum Editieren eines Knotens
 */
public class ProcessModellNodeEditDialog  extends WindowPlacement
    implements TableEditable, ConditionChecker, ActionListener, TitleSetter, PropertyChangeListener
{
  // -----Members
  static boolean active = false;

  /** ein Fenster */
  private TabbedEditDialog dialogFrame = null;
  
  /* ---------------------- UI-Elemente -------------- */
  private JCheckBox realNodeCheckBox;

  TextPropertiesPanel labelPanel;
  BasicNodeEditPane formatPanel;
  private ImageEditPane symbolPanel;
  private ProzessModellRefEditPane referencePanel;
  private TargetsPane targetPanel;
  /**
   * Holds the string key under which the targets tab is registered ("6"), not a tab position. The
   * tab can be removed and added again at the end, so its position must always be looked up with
   * indexOfTitle.
   */
  private String zielTabIndex;
  
  NamedTabbedPane tabbedPane;


  /** Knoten der editiert werden soll */
  private Node node;
  
  /** Fenster-Titel */
  private String titleText;

  /** Graph, in dem der Knoten ist */
  private GraphPane graphPane;

  /** Unser Undo-Puffer: Das Graph-Abbild zu Begin des Bearbeitens */
  private byte[] origGraphBytes;
  
  /** Panel fuer die Benutzerschnittstelle */
  private JPanel panel;
  
  private BasicNodeEditPane2 langtextPanel;

  /** guard boolean against cyclic recursion */
  private boolean updating;

  /** local settings */
  private TsProperties settings = new TsProperties();
  
  // ------constructor
  /**
   * Konstruktor
   */
  public ProcessModellNodeEditDialog() {
    super();
    
    super.setName2("selrotia.ProzessModell_Node_Edit_Dlg2");
  }

  // ------methods
  /**
   * baut die Bedienoberflaeche auf
   */
  public boolean buildUi() {
    this.panel = new JPanel(null);
    ts.gui.tablelayout2.TableLayout lay = new ts.gui.tablelayout2.TableLayout();
    // One row and two columns are set, rows first. The checkbox and the tabbed pane are later
    // placed side by side at indices 0 and 1.
    double[] y = new double[] { -1.0 };
    double[] x = new double[] { -2.0, -1.0 };
    lay.setHGap(0);
    lay.setVGap(0);
    lay.setSizes(y, x);
    this.panel.setLayout(lay);
    
    this.tabbedPane = new NamedTabbedPane();
    this.tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
    
    Font font2 = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
    this.tabbedPane.setFont(font2);
    
    // num numbers the tab captions 1 to 6 and also serves as the key each tab is registered under.
    int num = 0;
    int inset = 2;
    String caption = SelroTiaMsg.Instance().Get("&Eigenschaften"); // Properties
    this.labelPanel = new TextPropertiesPanel();
    this.labelPanel.listener = this;
    boolean ok = this.labelPanel.buildLayout(this);
    // If the label panel fails to build, buildUi stops with the dialog half built, and the later
    // panels stay null. The other methods check those panels for null before use.
    if (!ok) {
      this.labelPanel = null;
      return false;
    }
    // NODE_CHANGED events from this panel reach propertyChange, which applies the edit to the
    // graph at once.
    labelPanel.addPropertyChangeListener("NODE_CHANGED", this);
    labelPanel.setBorder(BorderFactory.createEmptyBorder(inset, inset, 2 * inset, inset));
    
    caption = SelroTiaMsg.Instance().Get("&Bezeichnung"); // Label
    caption += " " + (++num);  // 1.
    Icon icon = null;
    JComponent component = labelPanel;
    this.tabbedPane.addTab(caption, icon, component, null);
    
    this.tabbedPane.putComponent(String.valueOf(num), component);
    // The tab just added is the last one, so its index is the count minus one. registerTitle links
    // that index to the key for indexOfTitle.
    int ix = this.tabbedPane.getTabCount() - 1;
    this.tabbedPane.registerTitle(String.valueOf(num), ix);

    this.formatPanel = new BasicNodeEditPane();
    this.formatPanel.aListener = this;
    this.formatPanel.buildForm(true, true, true, this);
    formatPanel.setBorder(BorderFactory.createEmptyBorder(inset, inset, 2 * inset, inset));
    formatPanel.addPropertyChangeListener("NODE_CHANGED", this);
    
    caption = SelroTiaMsg.Instance().Get("&Format"); // Layout
    caption += " " + (++num); // 2.
    icon = null;
    component = formatPanel;
    this.tabbedPane.addTab(caption, icon, component, null);
    this.tabbedPane.putComponent(String.valueOf(num), component);
    ix = this.tabbedPane.getTabCount() - 1;
    this.tabbedPane.registerTitle(String.valueOf(num), ix);
    
    this.symbolPanel = new ImageEditPane();
    this.symbolPanel.layoutComponents(false, true, 0);
    this.symbolPanel.setBorder(BorderFactory.createEmptyBorder(inset, inset, 2 * inset, inset));
    caption = SelroTiaMsg.Instance().Get("&Symbol"); // Symbol
    caption += " " + (++num); // 3.
    icon = null;
    component = symbolPanel;
    this.tabbedPane.addTab(caption, icon, component, null);
    this.tabbedPane.putComponent(String.valueOf(num), component);
    ix = this.tabbedPane.getTabCount() - 1;
    this.tabbedPane.registerTitle(String.valueOf(num), ix);

    // ----- langtext
    this.langtextPanel = new BasicNodeEditPane2();
    // Action commands from this pane, other than IS_REAL_NODE, are passed to check.
    langtextPanel.actionListener = this; 
    ok = langtextPanel.buildLayout(false, false, false);
    if (!ok) {
      this.langtextPanel = null;
      return false;
    }
    langtextPanel.setBorder(BorderFactory.createEmptyBorder(inset, inset, 2 * inset, inset));

    caption = SelroTiaMsg.Instance().Get("&Langtext"); // Langtext
    caption += " " + (++num); // 4.
    icon = null;
    component = langtextPanel;
    this.tabbedPane.addTab(caption, icon, component, null);
    this.tabbedPane.putComponent(String.valueOf(num), component);
    ix = this.tabbedPane.getTabCount() - 1;
    this.tabbedPane.registerTitle(String.valueOf(num), ix);

    // ---- referencePanel
    
    this.referencePanel = new ProzessModellRefEditPane();
    referencePanel.target = this;
    referencePanel.buildUi();
    // The reference and targets tabs get a top inset of 4 * 2 = 8 pixels instead of 2.
    referencePanel.setBorder(BorderFactory.createEmptyBorder(4*inset, inset, 2 * inset, inset));
    
    caption = SelroTiaMsg.Instance().Get("&Verweis"); // Reference
    caption += " " + (++num); // 5.
    icon = null;
    component = referencePanel;
    this.tabbedPane.addTab(caption, icon, component, null);
    this.tabbedPane.putComponent(String.valueOf(num), component);
    ix = this.tabbedPane.getTabCount() - 1;
    this.tabbedPane.registerTitle(String.valueOf(num), ix);

    // ----- targets panel
    this.targetPanel = new TargetsPane();
    targetPanel.buildLayout();
    targetPanel.setBorder(BorderFactory.createEmptyBorder(4*inset, inset, 2 * inset, inset));

    caption = SelroTiaMsg.Instance().Get("&ziele.Ziele"); // Targets
    caption += " " + (++num); // 6.
    icon = null;
    component = targetPanel;
    this.tabbedPane.addTab(caption, icon, component, null);
    this.tabbedPane.putComponent(String.valueOf(num), component);
    ix = this.tabbedPane.getTabCount() - 1;
    this.tabbedPane.registerTitle(String.valueOf(num), ix);
    
    // Keeps the targets tab's key so it can be found again after being removed and added back.
    this.zielTabIndex = String.valueOf(num);
    
    // ------ checkbox realNode
    JCheckBox cb = new JCheckBox();
    // Checked only until load sets the checkbox from the node.
    cb.setSelected(true);  // default
    cb.setText(SelroTiaMsg.Instance().Get("&Verweis"));  // Reference

    String tooltip1 = SelroTiaMsg.Instance().Get("&Prozessmodell"); // Process_model
    String tooltip2 = SelroTiaMsg.Instance().Get("&Prozesskette"); // Process_Chain
    String tooltip3 = SelroTiaMsg.Instance().Get("&Prozess"); // Process
    String msg = SelroTiaMsg.Instance().Get("&Element_stellt_einen_Verweis_dar"); // Element represents a process model etc.
    msg = msg + ": ";
    cb.setToolTipText(msg + tooltip1 + "/" + tooltip2 + "/" + tooltip3);
    
    // actionPerformed branches on this command, and load and applyFlags send synthetic events with
    // it, so tab enabling always takes the same path.
    cb.setActionCommand("IS_REAL_NODE");
    cb.addActionListener(this);
    TableLayout.addComponent(panel, 0, 0, "L C", cb);
    this.realNodeCheckBox = cb;
    this.realNodeCheckBox.setFont(font2);
    
    TableLayout.addComponent(panel, 0, 1, null, tabbedPane);
    
    NamedTabbedPane.setMnemonics(tabbedPane);
    
    // ----- listen
    this.symbolPanel.addPropertyChangeListener(this);
    this.symbolPanel.offsetPane.addPropertyChangeListener(this);
    
    return true;
  }
  
  /**
   * Removes the targets tab when Keza_Util.PM_KEZA_ENABLED is off and adds it back at the end when
   * it is on and missing. It then enables the tab to match the reference checkbox. A removed tab
   * is registered with -1, so later indexOfTitle checks treat it as absent.
   */
  private void updateZielTabVisibility() {
    boolean enabled = this.realNodeCheckBox.isSelected();
    
    ProcessModellNodeEditDialog self = this;
    
    // check target tab
    int ix = tabbedPane.indexOfTitle(zielTabIndex);
    if (!Keza_Util.PM_KEZA_ENABLED && ix > -1) {
      tabbedPane.removeTabAt(ix);
      tabbedPane.registerTitle(this.zielTabIndex, -1);
    } else if (Keza_Util.PM_KEZA_ENABLED && ix < 0) {
      // rebuild it
      String title = SelroTiaMsg.Instance().Get("&ziele.Ziele") + " " + zielTabIndex; // Targets
      tabbedPane.addTab(title, null, targetPanel, null);
      this.tabbedPane.registerTitle(this.zielTabIndex, this.tabbedPane.getTabCount() - 1);
    }
    
    // check enabled state
    ix = tabbedPane.indexOfTitle(zielTabIndex);
    int count = tabbedPane.getTabCount();
    if (ix > -1) {
      tabbedPane.setEnabledAt(ix, enabled);
    }
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    // A null event is allowed and simply falls through to check with a null command.
    String cmd = e != null ? e.getActionCommand() : null;
    if ("IS_REAL_NODE".equals(cmd)) {  // realNodeCheckBox 
      if (this.realNodeCheckBox == null || this.tabbedPane == null) {
        return;
      }
      
      // enable or disable tabs!
      int ix = tabbedPane.indexOfTitle(zielTabIndex);
      int count = tabbedPane.getTabCount();
      int currentSelectedIndex = tabbedPane.getSelectedIndex();
      
      // Checked: tabs 0 to 4 and the targets tab are enabled. Unchecked: a selection past index 3
      // first moves to index 3 (long text), then the reference tab (4) and the targets tab are
      // disabled. For example, with the targets tab selected at 5, the selection ends on 3, so it
      // never rests on a disabled tab. Tabs 0 to 3 keep their state in this branch.
      if (this.realNodeCheckBox.isSelected()) {
        this.tabbedPane.setEnabledAt(0, true);
        this.tabbedPane.setEnabledAt(1, true);
        this.tabbedPane.setEnabledAt(2, true);
        this.tabbedPane.setEnabledAt(3, true);
        this.tabbedPane.setEnabledAt(4, true);
        // The bounds check covers the case where the targets tab was removed and ix is -1.
        if (ix > -1 && ix < count) {
          tabbedPane.setEnabledAt(ix, true);
        }
      } else {
        if (currentSelectedIndex > 3) {
          tabbedPane.setSelectedIndex(3);
        }
        this.tabbedPane.setEnabledAt(4, false);
        if (ix > -1 && ix < count) {
          tabbedPane.setEnabledAt(ix, false);
        }
      }
    } else {
      check(cmd, null);
    }
  }

  /**
   * Returns false for every command, empty or not.
   */
  @Override
  public boolean check(String cmd, Map parms) {
    if (cmd != null && cmd.length() >= 1) {
      return false;
    }
    return false;
  }

  @Override
  public void setTitle(String title) {
    // referencePanel holds this dialog as its target. While updating is set by load, apply or an
    // earlier call, the request is ignored, so writing the label text cannot loop back into this
    // method or into an apply.
    if (updating) {
      return;
    }
    updating = true;
    String s = referencePanel.getDisplayText(title);
    if (s != null) {
      this.labelPanel.textPane.setTextOptions(s, false, false);
    }
    updating = false;
  }

  public JComponent getPanel() {
    return this.panel;
  }

  /**
   * zeigt den Dialog an.
   */
  public void showDialog(Component parent) {
    DialogSpec spec = new DialogSpec(parent);
    this.setBoundsString(spec.getBoundsString());
    if (this.getPanel() != null) {
      if (spec.hasFrameParent()) {
        this.dialogFrame = new TabbedEditDialog(this, spec.getParentFrame());
      } else {
        this.dialogFrame = new TabbedEditDialog(this, spec.getParentDialog());
      }
      // The title is set only after the frame exists, because setTitle2 does nothing without a
      // frame.
      this.setTitle2(GuiMessages.getInstance().Get("&Bearbeiten"));
      this.dialogFrame.getContentPane().add(this.getPanel(), BorderLayout.CENTER);
      this.dialogFrame.pack();
      PropertySetRegistry.getInstance().attachProperties(this);
    }
  }

  public void show() {
    if (this.getPanel() != null && this.dialogFrame != null) {
      boolean noEdit = SelroTia_Version_Mgr.Instance().isReadOnly();
      this.dialogFrame.setEditable(! noEdit);
      super.show(this.dialogFrame);
    } else {
      MessageDialogs.showViewError(getSavedWindow());
    }
  }
  public void setTitle2(String title) {
    if (this.dialogFrame != null) {
      this.dialogFrame.setTitle(title);
    }
  }
  
  public String getTitle() {
    return (this.dialogFrame != null) ? this.dialogFrame.getTitle() : "";
  }

  public boolean isAccepted() {
    return (this.dialogFrame != null) ? this.dialogFrame.isAccepted() : false;
  }
  
  /**
   * sets Window enabled
   */
  public void setWindowEnabled(boolean enabled) {
    if (this.dialogFrame != null) {
      this.dialogFrame.setContentEnabled(enabled);
    }
  }
  
  // make window resizable
  public void setWindowResizable(boolean resizable) {
  	if (this.dialogFrame != null) {
  		this.dialogFrame.setDialogResizable(resizable);
  	}
  }

  /**
   * baut den Flag-String des Knotens
   * @return String der Flags
   */
  private String buildFlags() {
    // Only key 0 is stored, holding the reference checkbox state. Without the checkbox the map
    // stays empty and an empty flag set is serialized.
    TreeMap map = new TreeMap();
    if (this.realNodeCheckBox != null) {
      boolean isRealNode = this.realNodeCheckBox.isSelected();
      map.put(0, isRealNode);
    }
    return NodeFlags.serialize(map);
  }
  
  /**
   * interpretiert die Knoten-Flags
   * 
   * @param flags
   */
  private void applyFlags(String flags) {
    // The flags decide the checkbox state, and the synthetic event enables or disables the tabs
    // just as a user click would.
    NodeFlags nodeFlags = NodeFlags.parse(flags);
    boolean isRealNode = nodeFlags.isRealNode();
    
    this.realNodeCheckBox.setSelected(isRealNode);
    this.actionPerformed(new ActionEvent(realNodeCheckBox, 0, this.realNodeCheckBox.getActionCommand()));
  }
  @Override
  public void load(Map map) {
    // Set during the import so that NODE_CHANGED events from panels being filled do not apply a
    // half-loaded state to the node, and so that setTitle is ignored.
    this.updating = true;
    
    importFromMap(map);
    
    this.updating = false;
  }
  private void importFromMap(Map map) {
    System.out.println("ProzessModell_Node_Edit_Dlg2.importData()");

    // A null map counts as empty. With no NODE entry the method returns after resetting the
    // fields, and the panels keep their earlier contents.
    Map data = (map != null ? map : new HashMap());
    
    this.node = (Node)MapUtil.getInstance(data, "NODE", Node.class, null);
    this.graphPane = (GraphPane)MapUtil.getInstance(data, "GRAPHPANE", GraphPane.class, null);
    this.origGraphBytes = (byte[])MapUtil.getInstance(data, "ORIG_GRAPH_BYTES", byte[].class, null); 
    Graph graph = (Graph)MapUtil.getInstance(data, "GRAPH", Graph.class, null);  // oft gesetzt!
    
    if (this.node == null) {
      return;
    }
    
    if (this.labelPanel != null) {
      labelPanel.load(data);
    }
    
    if (this.formatPanel != null) {
      this.formatPanel.load(data);
    }
    
    // The label, format and long-text panels read the whole map, while the symbol and reference
    // panels read the node's own properties. A node without properties gets an empty set.
    Properties props = (this.node != null ? this.node.getNodeProps() : null);
    if (props == null) {
      props = new Properties();
    }
    
    if (this.symbolPanel != null) {
      TsProperties symbolProps = new TsProperties();
      // This is the reverse of getProperties4: NODE.IMAGEPATH becomes IMAGEPATH, and the entries
      // parsed from NODE.IMAGEFLAGS are added next to it.
      symbolProps.setProperty("IMAGEPATH", props.getProperty("NODE.IMAGEPATH", ""));
      symbolProps.putAllParsed(props.getProperty("NODE.IMAGEFLAGS", null));
      this.symbolPanel.load(symbolProps.getProperties());
    }
    
    if (this.langtextPanel != null) {
      this.langtextPanel.load(data);
    }
    
    if (this.referencePanel != null) {
      this.referencePanel.load(props);
    }

    if (this.realNodeCheckBox != null && this.node != null) {
      boolean isRealNode = this.node.isRealNode();
      this.realNodeCheckBox.setSelected(isRealNode);
      // Sets the checkbox from the node, then sends the same event a click would send, so the tab
      // enabled states match it.
      this.actionPerformed(new ActionEvent(this.realNodeCheckBox, 0, this.realNodeCheckBox.getActionCommand()));
    }

    // Runs after the checkbox is set, so the targets tab's enabled state follows the loaded value.
    updateZielTabVisibility();

    // Targets are loaded only while the feature is on and the tab exists. NODE.ZIEL is parsed from
    // a map string, an empty one when missing, and the pane also gets the graph pane and, for a
    // Basic_Node, the node.
    if (Keza_Util.PM_KEZA_ENABLED && tabbedPane.indexOfTitle(this.zielTabIndex) > -1) {
      // load targets
      String s = props.getProperty("NODE.ZIEL", "");
      TsProperties zielProps = TsProperties.fromMapStringSimple(s);
      targetPanel.setProperties(zielProps.getProperties());
      targetPanel.graph = graphPane;
      if (this.node instanceof Basic_Node) {
        targetPanel.node = (Basic_Node)node;
      }
    }
    
  }
  
  public void updateNode(Node node) {
    System.out.println("ProzessModell_Node_Edit_Dlg2.updateNode()");

    // The node's properties are cleared and replaced by the output of getProperties4. Any key the
    // dialog does not produce is dropped from the node.
    if (node == null) {
      return;
    }
    Properties props = node.getNodeProps();
    if (props == null) {
      props = new Properties();
    }
    props.clear();
    Properties nodeProps = this.getProperties4();
    props.putAll(nodeProps);  // necessary for the flags

    node.setNodeProps(props);
    
    // update the text
    node.updateFromNodeProps();  // can update the label of an anchor!
    
    // formatPanel.schemeName holds the scheme from the previous apply, because it is set to the
    // node's scheme below. If it differs from the node's scheme after updateFromNodeProps, the
    // connector scheme has changed.
    String connectorSchemeName = this.formatPanel.schemeName;
    
    // edges must adapt their connect idx on their adjacentNcp of the node
    
    
    Graph graph1 = (this.graphPane != null ? this.graphPane.getGraph() : null);
    
    String connectorSchemeName2 = node.getNodeConnectorPointSchemeName();
    
    // check change of connector points
    if (graph1 != null && connectorSchemeName != null && !connectorSchemeName.equals(connectorSchemeName2)) {
      
      // Recorded first, so a later apply with the same scheme skips the remapping.
      this.formatPanel.schemeName = connectorSchemeName2;
      
      for (Edge edge : graph1.getEdges()) {
        if (! (edge instanceof ZigZag_Edge)) {
          continue;
        }
        
        ZigZag_Edge zze = (ZigZag_Edge)edge;
        Node start = zze.getStart();
        Node end = zze.getEnd();
        
        boolean start1 = false;
        int oldConnectIdx = 0;
        int oldDirection = 0;
        int newDirection = 0;
        
        // For an edge that starts and ends at this node, only the start index is re-evaluated,
        // because the end case is an else-if.
        if (node == start) {
          start1 = true; // note: may be equal to node == end

          boolean start2 = true;
          oldDirection = ZigZagUtil.findStartEndDirection(zze, start2);
          oldConnectIdx = zze.getStartConnectIdx();
          // evalConnectIdx is given the old index and the previous scheme name and returns the
          // index used from now on. The direction is measured before and after so the route can be
          // kept when it does not turn.
          zze.setStartConnectIdx(NCPScheme.Instance().evalConnectIdx(node, oldConnectIdx, connectorSchemeName));
          newDirection = ZigZagUtil.findStartEndDirection(zze, start2);
        } else if (node == end) {
          boolean start2 = false;
          oldDirection = ZigZagUtil.findStartEndDirection(zze, start2);
          oldConnectIdx = zze.getEndConnectIdx();
          zze.setEndConnectIdx(NCPScheme.Instance().evalConnectIdx(node, oldConnectIdx, connectorSchemeName));
          newDirection = ZigZagUtil.findStartEndDirection(zze, start2);
          
        } else {
          continue;
        }
        
        boolean didRecalc = false;
        ArrayList points = zze.getSavedPointsAsDeepCopy();
        
        ArrayList points2 = ZigZagUtil.createZigZagPoints(zze);
        // If the saved and the newly computed point lists have the same length (more than one
        // point) and the direction is unchanged, only the first and last points are replaced. For
        // example, with 4 points each, 0 and 3 are replaced and the bends at 1 and 2 stay.
        if (points != null && points2 != null && points.size() == points2.size() && points.size() > 1) {
          if (oldDirection == newDirection) {
            // only the end points move, keep the inner points
            points.set(0, points2.get(0));
            int ix = points.size() - 1;
            points.set(ix, points2.get(ix));
            zze.setSavedPointsFromDeepCopy(points);
            didRecalc = true;
          }
        }
        
        // In every other case the segment count is set again to its current value with the flag
        // true, instead of keeping the saved points.
        if (!didRecalc) {
          zze.setSegmentCount(zze.getSegmentCount(), true);
        }
      }
    
    }
    
    // --------------- check graph automatic resize - setProperty width / height
    // check grid setting
    String realWidth  = MapUtil.evalTo_String(nodeProps, "NODE.WIDTH", null);
    String realHeight = MapUtil.evalTo_String(nodeProps, "NODE.HEIGHT", null);
    // A missing or non-numeric width or height is passed to snapNode as -1. This runs whether or
    // not the scheme changed.
    int w = NumberUtil.convertTo_int(realWidth, -1);
    int h = NumberUtil.convertTo_int(realHeight, -1);
    GridSnapUtil.snapNode(graphPane, node, w, h);
  }
  
  @Override
  public Properties getProperties4() {
    // NODE.FLAGS is written first, then the label, format, symbol, long-text, reference and target
    // values. A later putAll overwrites an earlier entry with the same key.
    Properties importData = new Properties();
    
    importData.setProperty("NODE.FLAGS", buildFlags());  // node flags!
    
    if (this.labelPanel != null) {
      Properties labelProps = labelPanel.getProperties4();
      importData.putAll(labelProps);
    }
    
    if (this.formatPanel != null) {
      importData.putAll(formatPanel.getProperties4());
    }

    if (this.symbolPanel != null) {
      Properties props = symbolPanel.getProperties4();
      TsProperties symbolProps = new TsProperties(props);
      // IMAGEPATH is taken out of the symbol values and stored as NODE.IMAGEPATH, and the
      // remaining entries are packed into NODE.IMAGEFLAGS, matching the way load splits them.
      importData.setProperty("NODE.IMAGEPATH", symbolProps.removeKey((Object) "IMAGEPATH"));
      importData.setProperty("NODE.IMAGEFLAGS", symbolProps.mapString());
    }
    
    if (this.langtextPanel != null) {
      Properties langData = this.langtextPanel.getProperties4();
      if (langData != null) {
        importData.putAll(langData);
      }
    }
    
    if (this.referencePanel != null) {
      Properties refProps = referencePanel.getProperties4();
      // Only with GlobalProjectSettings.pmVerweisCleanup on: if the reference type code is
      // negative or the checkbox is unchecked (a missing checkbox counts as checked), NODE.PKOPEN
      // is replaced by the reference text whenever the two differ.
      if (refProps != null && GlobalProjectSettings.pmVerweisCleanup) {
        // cleanup of the reference depending on its type
        boolean isRealNode = (this.realNodeCheckBox != null ? this.realNodeCheckBox.isSelected() : true);
        int typeCode = ProzessModell_Util.getTypeCodeFromMap(refProps);
        if (typeCode < 0 || !isRealNode) {
          String pkOpen = refProps.getProperty("NODE.PKOPEN", null);
          String verweis = ProzessModell_Util.getPropertiesTextFromMap(refProps);
          if (verweis != null && !verweis.equals(pkOpen)) {
            refProps.setProperty("NODE.PKOPEN", verweis);
          }
        }
      }
      
      importData.putAll(refProps);
    }
    
    // target
    if (Keza_Util.PM_KEZA_ENABLED && tabbedPane.indexOfTitle(this.zielTabIndex) > -1) {
      String s = StringUtil.convertMapToMapString(targetPanel.getProperties(), null);
      if (s != null && s.length() > 0) {
        importData.setProperty("NODE.ZIEL", s);
      }
    }
    
    return importData;
  }
  
  @Override
  public TsProperties getProperties() {
    return super.getProperties();
  }

  @Override
  public void setProperties(TsProperties properties) {
    // Every incoming entry is added to the local settings before the base class receives them.
    this.settings.putAllFrom(properties);
    super.setProperties(properties);
  }

  @Override
  public String[] checkData() {
    System.out.println("ProzessModell_Node_Edit_Dlg2.checkData()");
    
    return null;
  }

  @Override
  public void importFromTableColumns(List columns) {
    System.out.println("ProzessModell_Node_Edit_Dlg2.importFromTableColumnVector()");
  }

  @Override
  public List exportToTableColumns() {
    System.out.println("ProzessModell_Node_Edit_Dlg2.exportToTableColumnVector()");
    
    return null;
  }

  // --------EventListener methods
  /* (non-Javadoc)
   * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
   */
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // NODE_CHANGED events sent by a JTextPane are ignored. Any other source triggers apply, unless
    // an update is already running. Setting updating around apply stops events raised during apply
    // from starting another one.
    if (evt == null) {
      return;
    }
    String propertyName = evt.getPropertyName();
    if ("NODE_CHANGED".equals(propertyName)) {
      if (evt.getSource() instanceof JTextPane) {
        return;
      }
      if (!this.updating) {
        this.updating = true;
        this.apply();
        this.updating = false;
      }
    }
  }
  // --------private methods
  public void reset() {
    // After a reset, apply and undo do nothing, since both require a node and a graph pane.
    this.node = null;
    this.graphPane = null;
    this.origGraphBytes = null;
  }
  public void apply() {
    System.out.println("ProzessModell_Node_Edit_Dlg2.apply()");
    
    // Needs a node, a pane and a graph. The node is updated, then the graph is laid out and
    // repainted so the change shows at once.
    if (this.node != null && this.graphPane != null && this.graphPane.getGraph() != null) {
      // update the changes into the node - node props AND everything that are part of the node!
      this.updateNode(this.node);
      if (this.graphPane.getGraph() != null) {
        this.graphPane.getGraph().layout();
      }
      this.graphPane.repaintMe();
    }
  }
  
  public void undo() {
    System.out.println("ProzessModell_Node_Edit_Dlg2.undo()");
    
    if (this.node != null && this.graphPane != null && this.graphPane.getGraph() != null) {
      // read the original graph - put into HashMap
      Map map = new HashMap();
      // The graph is rebuilt in the pane from the bytes taken at load time. Because this creates
      // new node objects, the edited node is looked up again under CURRENT_NODE. If that key is
      // missing, node becomes null and later applies do nothing.
      GraphExportUtil.Instance().importFromByteArray(this.graphPane, this.origGraphBytes, map);
      
      // retrieve the current node
      this.node = (Node)MapUtil.getInstance(map, "CURRENT_NODE", Node.class, null);

      if (this.graphPane.getGraph() != null) {
        this.graphPane.getGraph().layout();
      }
      this.graphPane.repaintMe();
    }
  }

  /**
   * validate text length entries - may be limited by props...
   */
  final boolean validateTextLengths() {
    JComponent comp = this.getPanel();

    System.out.println("-----ProzessModell_Node_Edit_Dlg2.willOkIt");

    TsProperties props = SelroTiaProps.Instance().getProjectProps();
    // A limit of -1, the value used when the project property is missing, means no check for that
    // kind of text.
    int maxLen_nodeText = TsProperties.getIntProperty(props, "NODE.TEXT.LENGTH", -1);
    int maxLen_nodeText2 = TsProperties.getIntProperty(props, "NODE.LANGTEXT.LENGTH", -1);
    int maxLen_nodeProps = TsProperties.getIntProperty(props, "NODEPROPS.TEXT.LENGTH", -1);

    // gather all keys/values
    Map map = new HashMap();
    
    // Only the label and long-text values are gathered, so the format, symbol and reference values
    // are never length-checked.
    if (this.labelPanel != null) {
      Properties props1 = labelPanel.getProperties4();
      map.putAll(props1);
    }
    
    if (this.langtextPanel != null) {
      Properties langData = this.langtextPanel.getProperties4();
      if (langData != null) {
        map.putAll(langData);
      }
    }
    
    // first remove entries that do not make sense in text length
    if (map != null) {
      // The process chain choice and the long text's style definition are not user text, so they
      // are left out of the check.
      map.remove("NODE.PROZESSKETTE.AUSWAHL");
      // Nor is the long text's style definition.
      map.remove("LT_RTFEDEF");
      
      Set keys = map.keySet();
      Iterator iter = keys.iterator();
      while (iter.hasNext()) {
        Object key = iter.next();
        Object val1 = map.get(key);
        String val = (val1 != null ? val1.toString() : null);
        // Null and empty values are skipped.
        if (val == null || val.length() <= 0) {
          continue;
        }
        // '|' separates the lines, each line is checked on its own
        String[] lines = StringUtil.split(val, "|");
        // Each '|'-separated line is checked on its own. For example, "abc|defghij" with a limit
        // of 5 gives lengths 3 and 7, and the 7 fails.
        int countLines = (lines != null ? lines.length : 0);
        int countChars = 0;
        for (int i = 0; i < countLines; ++i) {
          String line = lines[i];
          countChars =  (line != null ? line.length() : 0);
          // NODE.TEXT with its own limit set uses that limit. If that limit is -1, the key falls
          // through to the general limit. For example, with NODE.TEXT.LENGTH missing and
          // NODEPROPS.TEXT.LENGTH at 20, a 25-character NODE.TEXT line fails with the properties
          // message.
          if (maxLen_nodeText > -1 && StringUtil.equals((String)key, "NODE.TEXT", true)) {
            if (countChars > maxLen_nodeText) {
              String msg = SelroTiaMsg.Instance().Get("&error.Text_Anzahl_Zeichen");
              // The first line that is too long shows its message and ends the check with false.
              MessageDialogs.showInvalidInput(comp, new String[] { msg });
              return false;
            }
          } else if (maxLen_nodeText2 > -1 && StringUtil.equals((String)key, "NODE.LANGTEXT", true)) {
            if (countChars > maxLen_nodeText2) {
              String msg = SelroTiaMsg.Instance().Get("&error.Text_lang_Anzahl_Zeichen");
              MessageDialogs.showInvalidInput(comp, new String[] { msg });
              return false;
            }
          } else if (maxLen_nodeProps > -1) {
            if (countChars > maxLen_nodeProps) {
              String msg = SelroTiaMsg.Instance().Get("&error.Properties_Anzahl_Zeichen");
              MessageDialogs.showInvalidInput(comp, new String[] { msg });
              return false;
            }
          }
        }
      }
    }
    return true;
  }
}
