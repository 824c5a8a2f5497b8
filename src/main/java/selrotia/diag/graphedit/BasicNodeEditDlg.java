/*
 * Hosts the dialog that edits one diagram node and writes its edits back into the graph. The
 * caller runs createPanel, then showIn to build the dialog around the edit panel, then
 * updateEnabled to show it. load takes the node, the graph pane and a byte snapshot of the graph
 * from a parameter map. Property-change events from the designation panel then call apply, which
 * copies the panel's properties into the node. If the node's connector scheme changed, updateNode
 * also reworks the attached zig-zag edges, snaps the node to the grid and repaints. undo
 * re-imports the byte snapshot.
 */
package selrotia.diag.graphedit;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import app.gui.GuiMessages;
import app.gui.PropertySetRegistry;
import ts.gui.window.DialogSpec;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.TsProperties;

import selrotia.MainFrameUtil;
import selrotia.SelroTiaMsg;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.GraphPane;
import selrotia.diag.GridSnapUtil;
import selrotia.diag.analyze.DiagAnalyze2;
import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZagUtil;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.NCPScheme;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;

public class BasicNodeEditDlg  extends WindowPlacement
  implements PropertyChangeListener
  {

  /**
   * Receives a copy of every property set handed to setProperties, in addition to the copy the
   * superclass keeps.
   */
  private TsProperties extraProps = new TsProperties();

  BasicNodeEditPanel editPanel;
  private Node node;
  private GraphPane graphPane;
  private byte origGraphBytes[];
  public boolean mapLoaded;
  /**
   * Re-entry guard for updateNode, so a change fired while a node is being updated does not start
   * a nested update.
   */
  boolean updating;

  private RefreshPreviewDialog dialog;

  public BasicNodeEditDlg()
    {
    setName2("selrotia.Basic_Node_Edit_Dlg");
    }

  /**
   * Must run before showIn, because getPanel returns this panel and showIn builds no dialog while
   * it is null. The dialog listens at three levels of the designation panel so a change event from
   * any of them reaches propertyChange.
   */
  public boolean createPanel()
    {
    editPanel = new BasicNodeEditPanel();

    editPanel.initialize(this);
    editPanel.extraPanel = this;
    editPanel.designationPanel.addPropertyChangeListener(this);
    editPanel.designationPanel.textPane.addPropertyChangeListener(this);
    editPanel.designationPanel.textPane.getTextPane().addPropertyChangeListener(this);

    return true;
    }

  public JComponent getPanel()
    {
    return editPanel;
    }

  public void showIn(Component owner)
    {
    // The dialog is placed by the bounds the owner spec supplies, and is owned by the owner's
    // frame if it has one, otherwise by its dialog.
    DialogSpec location = new DialogSpec(owner);
    setBoundsString(location.getBoundsString());

    if (getPanel()!=null)
      {
      dialog = location.hasFrame()
               ? new RefreshPreviewDialog(this,location.getFrame())
               : new RefreshPreviewDialog(this,location.getDialog())
               ;

      {
      String nodeTitle = GuiMessages.getInstance().Get("&Bearbeiten") + " " 
        + SelroTiaMsg.Instance().Get("&Prozessschritt_bearbeiten");
      nodeTitle = SelroTiaMsg.Instance().Get("&Element_bearbeiten");

      dialog.setTitle(nodeTitle);

      dialog.getContentPane().add(getPanel(),"Center");
      dialog.pack();
      // Runs after pack so the stored window properties are attached to a dialog that already has
      // its packed size.
      PropertySetRegistry.getInstance().attachProperties(this);
      }

      }
    }

  /**
   * Shows the dialog, editable unless the version manager reports read-only mode; with no panel or
   * dialog it reports a view error instead.
   */
  public void updateEnabled()
    {
    if (getPanel()!=null && dialog!=null)
      {
      boolean readOnly = SelroTia_Version_Mgr.Instance().isReadOnly();

      dialog.setEditable(!readOnly);
      show(dialog);
      }
    else
      {
      MessageDialogs.showViewError(getSavedWindow());
      }
    }

  /**
   * This and the delegating methods below do nothing, or return an empty title or false, while no
   * dialog has been built.
   */
  public void setDialogTitle(String title)
    {
    if (dialog!=null) dialog.setTitle(title);
    }

  public String getDialogTitle()
    {
    return dialog!=null ? dialog.getTitle() : "";
    }

  public boolean isChanged()
    {
    return dialog!=null ? dialog.isChanged() : false;
    }

  public void setEnabledState(boolean isEnabled)
    {
    if (dialog!=null) dialog.setEnabledState(isEnabled);
    }

  public void setReadOnly(boolean readOnly)
    {
    if (dialog!=null) dialog.setReadOnly(readOnly);
    }

  /**
   * Each of the three map entries falls back to null when it is absent. mapLoaded is set here, so
   * propertyChange ignores change events until it is false again.
   */
  public void load(Map params)
    {
    MainFrameUtil.setMainFrameFlag(true);

    mapLoaded = true;
    node = (Node)MapUtil.getInstance(params,"NODE",Node.class,null);
    graphPane = (GraphPane)MapUtil.getInstance(params,"GRAPHPANE",GraphPane.class,null);
    origGraphBytes = (byte[])MapUtil.getInstance(params,"ORIG_GRAPH_BYTES",byte[].class,null);

    // The parameters are applied later on the Swing event thread, after the current event has been
    // handled.
    SwingUtilities.invokeLater( new DeferredApplyTask(this,params) );
    }

  public Properties getProperties3()
    {

    Properties nodeProps = editPanel.getProperties4();

    return nodeProps;
    }

  /**
   * Copies the panel's properties into the node, then brings the attached edges, the grid
   * position, the layout and the view in line with them. The node id is read first because the
   * property object is cleared and refilled below.
   */
  public void updateNode(Node node)
    {
    String nodeId = Node_Util.getNodeId(node,null);
    System.out.println("-----Basic_Node_Edit_Dlg5.updateNode: NodeId="+nodeId+": "+updating);

    if (node==null) return;

    if (updating) return;
    updating = true;


    Properties origProps = node.getNodeProps();
    Properties origNodeProps = origProps!=null ? origProps : new Properties();

    Properties nodeProps = origNodeProps;
    // The node's own Properties object is reused: it is emptied and refilled in place, so every
    // key the panel does not return is dropped.
    nodeProps.clear();
    nodeProps.putAll(this.getProperties3());

    String text = nodeProps.getProperty("NODE.TEXT","");
    node.setNodeProps(nodeProps);
    node.updateFromNodeProps();


    Graph graph = graphPane!=null ? graphPane.getGraph() : null;
    // The scheme name stored in the format panel is the one in force before this update; it is
    // replaced only when the scheme actually changed.
    String oldSchemeName = editPanel.formatPanel.schemeName;
    String newSchemeName = node.getNodeConnectorPointSchemeName();
    // connector scheme changed: re-evaluate the connect indices of the zig-zag edges attached to this node
    if (graph!=null && oldSchemeName!=null && !oldSchemeName.equals(newSchemeName))
      {
      editPanel.formatPanel.schemeName = newSchemeName;

      List edges = graph.getEdges();
      // Every edge in the graph is checked, and only zig-zag edges whose start or end is this node
      // are changed.
      for (Iterator it = edges.iterator(); it.hasNext(); )
        {
        Edge nodeEdge = (Edge)it.next();
        if (nodeEdge instanceof ZigZag_Edge)
          {
          ZigZag_Edge edge = (ZigZag_Edge)nodeEdge;
          Node n1 = edge.getStart();
          Node n2 = edge.getEnd();

          boolean found = false;
          boolean startEnd = false;
          // Each end's direction is taken before and after its connect index is re-evaluated
          // against the old scheme, so the code can tell whether the edge still leaves the node
          // the same way.
          int oldDirection = 0;
          int newDirection = 0;
          if (node==n1)
            {
            found = true;
            startEnd = true;

            oldDirection = ZigZagUtil.findStartEndDirection(edge,startEnd);
            {
            int startConnectIdx = edge.getStartConnectIdx();
            int checkedConnectIdx = NCPScheme.Instance().evalConnectIdx(node,startConnectIdx,oldSchemeName);

            edge.setStartConnectIdx(checkedConnectIdx);
            }
            newDirection = ZigZagUtil.findStartEndDirection(edge,startEnd);
            }
          else if (node==n2)
            {
            found = true;

            // startEnd is still false on this branch, so the direction and connect index are taken
            // at the edge's end.
            oldDirection = ZigZagUtil.findStartEndDirection(edge,startEnd);
            {
            int endConnectIdx = edge.getEndConnectIdx();
            int checkedConnectIdx = NCPScheme.Instance().evalConnectIdx(node,endConnectIdx,oldSchemeName);
            edge.setEndConnectIdx(checkedConnectIdx);
            }
            newDirection = ZigZagUtil.findStartEndDirection(edge,startEnd);
            }
          if (found)
            {
            boolean setMiddleSegments = false;

            ArrayList oldPts = edge.getSavedPointsAsDeepCopy();
            ArrayList newPts = ZigZagUtil.createZigZagPoints(edge);
            // When the old and new point lists have the same length above one and the direction is
            // unchanged, only the two end points are replaced and the user's middle bends are
            // kept. For example, with four old and four new points, indices 0 and 3 come from the
            // new list.
            if (oldPts!=null && newPts!=null && oldPts.size() == newPts.size() && oldPts.size()>1 && oldDirection == newDirection)
              {
              oldPts.set(0,newPts.get(0));
              int ln = oldPts.size();
              oldPts.set(ln-1,newPts.get(ln-1));

              edge.setSavedPointsFromDeepCopy(oldPts);
              setMiddleSegments = true;
              }

            // Otherwise the edge is rebuilt from its current segment count, which discards the old
            // middle points.
            if (!setMiddleSegments)
              {
              int segments = 5;
              segments = edge.getSegmentCount();
              edge.setSegmentCount(segments,true);
              }
            }
          }
        }
      }

    String nodeWidth = MapUtil.evalTo_String(nodeProps,"NODE.WIDTH",null);
    String nodeHeight = MapUtil.evalTo_String(nodeProps,"NODE.HEIGHT",null);
    // A width or height that is missing or does not parse is passed on as -1.
    int w = NumberUtil.convertTo_int(nodeWidth,-1);
    int h = NumberUtil.convertTo_int(nodeHeight,-1);
    GridSnapUtil.snapNode(graphPane,node,w,h);


    if (GraphExportUtil.UPDATE_NODE_NUM)
      {
      new DiagAnalyze2().getSortedNodesList0(graph);
      }

    if (graphPane!=null)
      {
      if (graphPane.getGraph()!=null) graphPane.getGraph().layout();

      graphPane.repaintMe();
      }

    // The id read before the properties were replaced is written back into the node's property
    // object.
    if (nodeId!=null)
      {
      nodeProps.setProperty("NODE.ID",nodeId);
      }

    updating = false;
    }

  /**
   * Drops the references to the node, the pane and the snapshot.
   */
  public void clearState()
    {
    node = null;
    graphPane = null;
    origGraphBytes = null;
    }

  @Override
  public void propertyChange(PropertyChangeEvent ev)
    {
    if (ev==null) return;
    String pName = ev.getPropertyName();

    // Only NODE_CHANGED is handled, and not when its source is a text pane. mapLoaded stays true
    // during apply, so change events that apply itself fires are ignored.
    if ("NODE_CHANGED".equals(pName))
      {
      if (ev.getSource() instanceof JTextPane) return;

      if (!mapLoaded)
        {
        mapLoaded = true;
        apply();
        mapLoaded = false;
        }

      return;
      }

    }

  public void apply()
    {

    System.out.println("Basic_Node_Edit_Dlg5.apply()");
    updateNode(node);
    }

  /**
   * Re-imports the original graph bytes into the pane, which replaces the node objects. The node
   * is then looked up again under CURRENT_NODE and reloaded together with the same snapshot, so a
   * later undo goes back to the same state.
   */
  public void undo()
    {
    System.out.println("Basic_Node_Edit_Dlg5.undo()");

    if (node!=null && graphPane!=null && graphPane.getGraph()!=null)
      {
      HashMap params = new HashMap();
      GraphExportUtil.Instance().importFromByteArray(graphPane,origGraphBytes,params);
      Node newNode = (Node) MapUtil.getInstance(params,"CURRENT_NODE",Node.class,null);

      HashMap initParam = new HashMap();
      initParam.put("GRAPHPANE",graphPane);
      initParam.put("NODE",newNode);
      initParam.put("ORIG_GRAPH_BYTES",origGraphBytes);
      this.load(initParam);

      if (graphPane.getGraph()!=null) graphPane.getGraph().layout();
      graphPane.repaintMe();
      }
    }

  /**
   * Shows the messages from checkData and returns true only when it returned none.
   */
  final boolean validate()
    {
    String msg[] = editPanel.checkData();

    if (msg!=null)
      {
      MessageDialogs.showMessage(getPanel(),msg);
      }

    return msg==null;
    }

  @Override
  public TsProperties getProperties() 
    {
    return super.getProperties(); 
    }

  @Override
  public void setProperties( TsProperties props ) 
    {
    // Copied before super so extraProps holds every key passed in, even when later calls pass
    // other sets.
    extraProps.putAll( props );
    super.setProperties( props ); 
    }

  }
