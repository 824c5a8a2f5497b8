/*
 * Hosts a modal edit dialog for one zigzag edge, with tabs for format, start, middle and end
 * labels and connector points. The call order is open (which builds the tabs), then importData
 * with the edge, graph pane and graph byte image, then showDialog, which blocks until the dialog
 * is hidden. While the dialog is open, every EDGE_CHANGED event from a tab rebuilds the full
 * property set from all tabs and applies it to the live edge. Ok applies once more and records an
 * undo state. Cancel and undo reload the graph from the stored byte image.
 */
package selrotia.diag.edgeedit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.NamedTabbedPane;
import app.gui.PropertySetRegistry;
import ts.gui.window.WindowUtil;
import ts.gui.window.KeyDispatchWindow;
import ts.gui.window.actionpane.AbstractActionPane;
import app.util.MapUtil;
import app.util.PropertyStore;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.GraphPane;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;

/**
 * Edge property editor in detail version.
 * 
 */
public class EdgeEditDialog3 extends JPanel implements PropertyChangeListener, PropertyStore {

   /**
    * Holds the five edit pages; created once by initTabs, so it stays null until initTabs or open
    * has run.
    */
   private NamedTabbedPane tabbedPane;

   /**
    * Edit the connectors format
    */
   public ZigZagEdgeEditPane formatPane;

   /**
    * Edits the connector points. It is shown inside a scroll pane and adds its own exported data
    * to the property set.
    */
   public ConnectorPointsPane connectorPane;

   /**
    * Edit the start text
    */
   public EdgePositionPane startPane;

   /**
    * Edit the middle
    */
   public EdgePositionPane middlePane;

   /**
    * Edit the end
    */
   public EdgePositionPane endPane;

   /**
    * Bezug auf den Edge welcher bearbeitet wird
    */
   private ZigZag_Edge edge;

   /**
    * Graph pane holding the edge that will be edited
    */
   private GraphPane graphPane;

   /**
    * Changed before edit was started
    */
   private Boolean wasModified;

   /**
    * Original graph as byte image Store the original selrotia Graph here
    */
   private byte[] originalBytes;

   /**
    * Set by importData while the pages are being filled, so that EDGE_CHANGED events raised by
    * loading are not applied back to the edge.
    */
   private boolean importing;

   /**
    * Guard that makes initTabs build the pages only on its first call.
    */
   private boolean built;

   /**
    * Created by open; a second call to open returns early while this is set. Cancel and
    * applyAndClose use it without a null check, so they need open to have run first.
    */
   private JDialog dialog;

   /**
    * True if the edit was successfully finished with Ok
    */
   public boolean applied;

   /**
    * Act as edit from toolbar or as graph editor property
    * (EditorArea.ToolBar, EditorArea.GraphPane)
    */
   private EditorArea mode;

   /**
    * Name returned by the registry in setName2 and reported back by getName2.
    */
   private String persistentName;

   /**
    * Creates a new instance of EdgeEditDialog3
    */
   public EdgeEditDialog3() {
      // Uses BorderLayout so initTabs can put the tabbed pane in the centre; no pages exist until
      // initTabs runs.
      super(new BorderLayout());
   }

   public void initTabs() {
      if (built) {
         return;
      }
      // Set before anything is built, so a repeated call cannot add a second set of tabs.
      built = true;

      tabbedPane = new NamedTabbedPane();
      this.add(tabbedPane, BorderLayout.CENTER);
      // With scroll layout the five tabs stay in one row when the dialog is narrow.
      tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

      {
         Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
         tabbedPane.setFont(font);

         @SuppressWarnings(value = {"unused" })
         String s = SelroTiaMsg.Instance().Get("&Eigenschaften");

         formatPane = new ZigZagEdgeEditPane();
         formatPane.buildLayout();

         formatPane.addPropertyChangeListener("EDGE_CHANGED", this);

         s = SelroTiaMsg.Instance().Get("&Format");
         // Each title gets the 1-based tab position added, so the first page is titled from
         // "&Format" plus " 1", and the start page from "&Start" plus " 2".
         s = s + " " + (tabbedPane.getTabCount() + 1);
         Icon ico = null;
         Component page = formatPane;
         String tip = null;
         tabbedPane.addTab(s, ico, page, tip);
      }

      {
         startPane = new EdgePositionPane();
         startPane.initialize(0);
         startPane.addPropertyChangeListener("EDGE_CHANGED", this);
         // Only the start page also registers on its image pane, so image events from the start
         // position reach this dialog directly as well as through the pane.
         startPane.imagePane.addPropertyChangeListener("EDGE_CHANGED", this);

         String s = SelroTiaMsg.Instance().Get("&Start");
         s = s + " " + (tabbedPane.getTabCount() + 1);
         Icon ico = null;
         Component page = startPane;
         String tip = null;
         tabbedPane.addTab(s, ico, page, tip);
      }

      {
         middlePane = new EdgePositionPane();
         middlePane.initialize(1);
         middlePane.addPropertyChangeListener("EDGE_CHANGED", this);

         String s = SelroTiaMsg.Instance().Get("&Mitte");
         s = s + " " + (tabbedPane.getTabCount() + 1);
         Icon ico = null;
         Component page = middlePane;
         String tip = null;
         tabbedPane.addTab(s, ico, page, tip);
      }

      {
         endPane = new EdgePositionPane();
         endPane.initialize(2);
         endPane.addPropertyChangeListener("EDGE_CHANGED", this);

         String s = SelroTiaMsg.Instance().Get("&Ende");
         s = s + " " + (tabbedPane.getTabCount() + 1);
         Icon ico = null;
         Component page = endPane;
         String tip = null;
         tabbedPane.addTab(s, ico, page, tip);
      }

      {

         connectorPane = new ConnectorPointsPane();
         connectorPane.addPropertyChangeListener("EDGE_CHANGED", this);

         String s = SelroTiaMsg.Instance().Get("&Konnektorpunkte");
         s = s + " " + (tabbedPane.getTabCount() + 1);
         Icon ico = null;
         // The connector pane is wrapped in a scroll pane; the scroll pane, not the pane itself,
         // becomes the tab.
         JScrollPane page = new JScrollPane(connectorPane);
         String tip = null;
         tabbedPane.addTab(s, ico, page, tip);

      }

      // Runs after all tabs are added, so it can set mnemonics over the complete list of tabs.
      NamedTabbedPane.setMnemonics(tabbedPane);
   }

   /*
    * Handle changes on the pages we have
    */
   public void propertyChange(PropertyChangeEvent evt) {
      if (evt == null) {
         return;
      }

      String key = evt.getPropertyName();
      if (key == null) {
         return;
      }
      // Any EDGE_CHANGED event rebuilds the whole property set from every page and applies it, not
      // only the value that changed. Events with other names are ignored.
      if (key.equals("EDGE_CHANGED")) {
         if (importing == true) {
            return;
         }

         /**
          * Apply the changes to the graph
          */
         applyProperties(this.exportProperties());

         return;
      }

   }

   /**
    * Merges the properties of all pages into one set. From each position page only keys that start
    * with "T." (text) or "S." (symbol image) are kept. Those keys contain START, MIDDLE or END, so
    * the three pages do not overwrite each other. The pages must have been built by initTabs
    * first.
    */
   public TsProperties exportProperties() {
      TsProperties p = new TsProperties();

      p.putAll(formatPane.getValues());
      p.putAll(connectorPane.exportData());

      TsProperties tmpProps = startPane.exportProperties();
      p.putAll(tmpProps.subsetStartingWith("T.", false, false));
      p.putAll(tmpProps.subsetStartingWith("S.", false, false));

      tmpProps = middlePane.exportProperties();
      p.putAll(tmpProps.subsetStartingWith("T.", false, false));
      p.putAll(tmpProps.subsetStartingWith("S.", false, false));

      tmpProps = endPane.exportProperties();
      p.putAll(tmpProps.subsetStartingWith("T.", false, false));
      p.putAll(tmpProps.subsetStartingWith("S.", false, false));

      return p;
   }

   /**
    * Builds the dialog only once per instance. The mode controls the title suffix and the role of
    * the apply button.
    */
   public void open(Window mainWin, EditorArea mode) {
      if (dialog != null) {
         return;
      }

      this.mode = mode;

      String title = SelroTiaMsg.Instance().Get("&Verbindung_bearbeiten");
      if (mode == EditorArea.ToolBar) {
         // In toolbar mode the title is marked as editing default settings.
         title = title + " (" + SelroTiaMsg.Instance().Get("&Voreinstellung") + ")";
      }

      // Application-modal, so showDialog blocks the caller until the dialog is hidden.
      dialog = new JDialog(mainWin, JDialog.ModalityType.APPLICATION_MODAL);
      dialog.setTitle(title);

      this.initTabs();
      dialog.getContentPane().add(this, BorderLayout.CENTER);

      AbstractActionPane actionPane = AbstractActionPane.createActionPane(3);
      actionPane.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));

      dialog.getContentPane().add(actionPane, BorderLayout.SOUTH);
      // Share of the action pane width given to the buttons.
      actionPane.applyWidthRatio = 0.35;

      actionPane.getPrimaryButton().addActionListener(new OkActionListener(this));

      // On a graph pane the apply button is turned into an icon-only undo button, which reloads
      // the original graph.
      if (mode == EditorArea.GraphPane) {
         String s2 = GuiMessages.getInstance().Get("&Ausgangszustand");
         JButton btn = actionPane.getApplyButton();
         btn.setText("");
         btn.setToolTipText(s2);
         btn.setIcon(ImageMgr.Instance().getImageIcon("/selrotia/images/Undo.gif"));
         btn.addActionListener(new UndoActionListener(this));
      }

      if (mode == EditorArea.ToolBar) {
         // In toolbar mode there is nothing to undo, so the apply button is removed and only Ok
         // and Cancel stay.
         actionPane.remove(actionPane.getApplyButton());
      }

      actionPane.getCancelButton().addActionListener(new CancelActionListener(this));

      // Adds the dialog key handler to the dialog and its child components.
      KeyDispatchWindow.addListenersRecursive(null, new DialogKeyAdapter(this), dialog);
      dialog.pack();
      dialog.setLocationRelativeTo(mainWin);

      boolean doIt = false;

   }

   public void setTitle(String title) {
      if (dialog != null) {
         dialog.setTitle(title);
      }
   }

   /**
    * Show the dialog. Will return on close of the dialog.
    */
   public void showDialog() {
      // Reset before showing, so applied is true afterwards only if applyAndClose ran. If open was
      // never called, this returns at once and the value stays false.
      applied = false;
      if (dialog == null) {
         return;
      }
      dialog.setVisible(true);
   }

   /**
    * Import the edge data from the input map with the following
    * keys:<br>
    * - "EDGE" : main ZigZag_Edge<br>
    * - "GRAPHPANE" : GraphPane<br>
    * - "ORIG_GRAPH_BYTES" : byte[]<br>
    * 
    * @param data
    */
   public void importData(Map data) {

      // Set before the pages are loaded, so their EDGE_CHANGED events are ignored by
      // propertyChange until the end of this method.
      importing = true;
      System.out.println("ZigZag_Edge_Edit_PaneV3.importData()");

      this.clearData();

      edge = (ZigZag_Edge) MapUtil.getInstance(data, "EDGE", ZigZag_Edge.class, null);
      graphPane = (GraphPane) MapUtil.getInstance(data, "GRAPHPANE", GraphPane.class, null);
      // Keeps the graph image that cancel and undo restore. A missing entry leaves it null.
      originalBytes = (byte[]) MapUtil.getInstance(data, "ORIG_GRAPH_BYTES", byte[].class, null);

      // Stays null when there is no graph pane, so cancel only restores the modified flag if one
      // was recorded here.
      wasModified = null;
      if (graphPane != null) {
         wasModified = graphPane.isModified();
      }

      /**
       * Render data to the screen
       */

      formatPane.loadFromMap(data);
      // Every page reads its values from the same input map; the position pages each take the
      // "EDGE" entry.
      connectorPane.importData(data);

      startPane.loadEdge(data);
      middlePane.loadEdge(data);
      endPane.loadEdge(data);

      // No try/finally surrounds the loading, so an exception from a page leaves importing set and
      // blocks all later live updates.
      importing = false;
   }

   public void clearData() {
      this.edge = null;
      this.graphPane = null;
      this.wasModified = null;
      this.originalBytes = null;
   }

   /**
    * Apply the changes to the edge and close the dialog.
    */
   final void applyAndClose() {
      System.out.println("applyAndClose");
      // Writes the current page values to the edge again before closing, so the last edit is
      // applied even if it sent no event.
      this.applyProperties(this.exportProperties());
      if (graphPane != null) {
         // The undo state is saved only on Ok, so the live changes made while editing form a
         // single undo step.
         graphPane.saveUndoState();
         graphPane.setModified(true);
         graphPane.repaint();
      }
      dialog.setVisible(false);
      applied = true;
   }

   /**
    * Pushes a property set onto the edge and redraws. In graph-pane mode nothing is done without a
    * graph pane and a graph. In toolbar mode the edge is updated even when no graph pane is set.
    */
   private void applyProperties(TsProperties props) {
      boolean isOnGraphPane = (graphPane != null);
      Graph graph = null;
      if (graphPane != null) {
         graph = graphPane.getGraph();
      }

      if (mode == EditorArea.GraphPane) {
         if (isOnGraphPane == false || graph == null) {
            return;
         }
      }

      if (props == null) {
         return;
      }

      Properties edgeProps = props.getProperties();

      /**
       * Update the edge style
       */
      ZigZag_Edge.updateEdgeFromEdgeProps(this.edge, edgeProps, graphPane);

      if (graph instanceof Abstract_Graph) {
         Abstract_Graph g = (Abstract_Graph) graph;
         // After the edge update, the graph housekeeping runs: objects flagged for removal are
         // removed, node and edge ids are refreshed, and connector-point nodes without a
         // connection are dropped. This order precedes the layout below.
         g.removeAllToBeRemovedObjects();

         g.updateNodeEdgeIds();
         g.remove_Lost_ConnectorPoint_Nodes();
      }

      if (graph != null) {
         graphPane.getGraph().layout();
      }

      if (isOnGraphPane == true) {
         graphPane.repaintMe();
      }
   }

   /**
    * Close the dialog but don't apply changes.
    */
   final void cancel() {

      // Rebuilds the graph from the byte image taken at import, which discards every live change
      // made while the dialog was open.
      if (graphPane != null) {
         GraphExportUtil.Instance().importFromByteArray(graphPane, originalBytes, null);
         if (wasModified != null) {
            graphPane.setModified(wasModified.booleanValue());
         }

         graphPane.repaint();
      }
      dialog.setVisible(false);
      applied = false;
   }

   /**
    * Restore the original graph and reload the edge from it.
    */
   final void undo() {
      // Reimports the original graph into the pane. The edge is then looked up again under
      // "CURRENT_EDGE" in the output map, because the edge object held before no longer belongs to
      // the rebuilt graph.
      System.out.println("Basic_Node_Edit_GraphicalProperties_Dlg.undo()");
      if (graphPane != null && graphPane.getGraph() != null) {
         HashMap oMap = new HashMap();
         GraphExportUtil.Instance().importFromByteArray(graphPane, originalBytes, oMap);
         ZigZag_Edge zzEdge = (ZigZag_Edge) MapUtil.getInstance(oMap, "CURRENT_EDGE", ZigZag_Edge.class, null);
         oMap = new HashMap();
         oMap.put("EDGE", zzEdge);
         oMap.put("GRAPHPANE", graphPane);
         oMap.put("ORIG_GRAPH_BYTES", originalBytes);

         // Reloads all pages from the restored edge while keeping the same byte image, so undo can
         // be repeated.
         this.importData(oMap);
         if (graphPane.getGraph() != null) {
            graphPane.getGraph().layout();
         }

         graphPane.repaintMe();
      }
   }

   /*
    * @see app.util.PropertyStore#getProperties()
    */
   public TsProperties getProperties() {
      // Saves only the dialog bounds, as a rectangle string with ";" separators under "WinBounds".
      // Nothing is stored before open has created the dialog.
      TsProperties props = new TsProperties();
      if (dialog != null) {
         String sBounds = WindowUtil.rectangleToString(dialog.getBounds(), ";", null);
         props.setProperty("WinBounds", sBounds);
      }
      return props;
   }

   /*
    * @see app.util.PropertyStore#setProperties(app.util.TsProperties)
    */
   public void setProperties(TsProperties properties) {
      // A null argument is treated as an empty set, so the bounds lookup below gets null instead
      // of throwing.
      if (properties == null) {
         properties = new TsProperties();
      }

      if (dialog != null) {
         String sBounds = properties.getProperty("WinBounds", null);
         WindowUtil.restoreBounds(dialog, dialog.getParent(), sBounds, false, true);
      }
   }

   /*
    * @see app.util.PropertyStore#setName2(java.lang.String)
    */
   public void setName2(String instanceName) {
      // Registers this instance under the given name and keeps the name the registry returns.
      persistentName = PropertySetRegistry.getInstance().register(instanceName, this);
   }

   /*
    * @see app.util.PropertyStore#getName2()
    */
   public String getName2() {
      return persistentName;
   }

}
