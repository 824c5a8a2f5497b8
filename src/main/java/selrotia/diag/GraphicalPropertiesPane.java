/*
 * Shows a modal dialog with three tabs for editing the node shape, node text font and edge
 * settings of items selected in a GraphPane, and applies each change to the graph at once.
 * showDialog builds the dialog a single time, and init must run before importData, because
 * importData loads data into the tab panels that init creates. importData stores the selection,
 * the graph pane, a serialized snapshot of the graph and the pane's modified flag, then fills
 * every tab. The control listeners get this pane, so the apply methods can write to each matching
 * selected item and then lay out and repaint the graph. Closing with OK records an undo state,
 * while cancel and undo rebuild the graph from the stored snapshot.
 */
package selrotia.diag;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;

import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.NamedTabbedPane;
import app.gui.TSGuiUtil;
import ts.gui.window.KeyDispatchWindow;
import ts.gui.window.MessageDialogs;
import ts.gui.window.actionpane.AbstractActionPane;
import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.edgeedit.EdgeEditDialog3;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graphedit.BasicNodeEditPane;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;
import selrotia.rtf.rtfeditor.RTF_Util;

public class GraphicalPropertiesPane extends JPanel implements PropertyChangeListener {

    private NamedTabbedPane tabPane;
    BasicNodeEditPane graphPropsPanel;
    FontPanel textPropsPanel;
    private EdgeEditDialog3 edgePropsPanel;

    /**
     * Set by importData and reset by clearState; selectedItems may hold nodes and edges mixed, and
     * the apply methods filter them by type.
     */
    private Node selectedNode;
    private ZigZag_Edge selectedEdge;
    private Collection selectedItems;
    private GraphPane graphPane;
    /**
     * A Boolean rather than a boolean so that null can mean no graph pane was present to capture a
     * flag from; cancel then leaves the flag alone.
     */
    private Boolean originalModified;
    /**
     * Serialized graph taken before editing; cancel and undo both rebuild the graph from it, so
     * any number of undos return to the same state.
     */
    private byte[] originalGraphBytes;
    /**
     * True only while importData is loading the tab panels, and false otherwise.
     */
    boolean importing;

    /**
     * Makes init idempotent; showDialog calls init, and init may also be called directly.
     */
    private boolean initialized;
    /**
     * Created lazily by showDialog; showDialogVisible, applyAndClose and cancel depend on it.
     */
    private JDialog dialog;

    public GraphicalPropertiesPane() {
        super(new BorderLayout());
    }


    /**
     * Builds the three panels before the tab pane so they exist when added, and sets mnemonics
     * only after every tab is in place.
     */
    public void init() {
        if (initialized) return;
        initialized = true;
        initGraphPropsPanel();
        initTextPropsPanel();
        initEdgePropsPanel();
        tabPane = new NamedTabbedPane();
        add(tabPane, BorderLayout.CENTER);
        tabPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
        tabPane.setFont(font);
        String msg = SelroTiaMsg.Instance().Get("&Eigenschaften");
        String title;
        // The tab count gives a running number, so the three tabs get titles ending in " 1", " 2"
        // and " 3" in the order they are added.
        title = msg + " " + (tabPane.getTabCount() + 1);
        tabPane.addTab(title, null, graphPropsPanel, null);
        title = msg + " " + (tabPane.getTabCount() + 1);
        tabPane.addTab(title, null, textPropsPanel, null);
        title = msg + " " + (tabPane.getTabCount() + 1);
        tabPane.addTab(title, null, edgePropsPanel, null);
        NamedTabbedPane.setMnemonics(tabPane);
    }

    private void initGraphPropsPanel() {
        graphPropsPanel = new BasicNodeEditPane();
        graphPropsPanel.buildForm(true, true, true, this);
        int i2 = 2;
        Border border;
        border = BorderFactory.createEmptyBorder(i2, i2, i2, i2);
        graphPropsPanel.setBorder(border);

        // Each control on the shape tab gets its own listener built with this pane as a back
        // reference, which routes edits to the pane's apply methods.
        graphPropsPanel.verticalTextCheckBox.addActionListener(new NodeTextVertListener(this));
        graphPropsPanel.textOffsetPane.hAlignCombo.addActionListener(new HorizAlignListener(this));
        graphPropsPanel.textOffsetPane.vAlignCombo.addActionListener(new VertAlignListener(this));

        graphPropsPanel.textOffsetPane.xOffsetModel.addChangeListener(new HorizOffsetListener(this));
        graphPropsPanel.textOffsetPane.yOffsetModel.addChangeListener(new VertOffsetListener(this));

        graphPropsPanel.sizePane.widthModel.addChangeListener(new WidthListener(this));
        graphPropsPanel.sizePane.heightModel.addChangeListener(new NodeHeightListener(this));

        graphPropsPanel.fillColorChooser.addActionListener(new FillColorListener(this));
        graphPropsPanel.transparencyModel.addChangeListener(new FillTransparencyListener(this));

        // The border width, style and color controls each get a listener, as the combos and
        // chooser of the shape tab do.
        graphPropsPanel.borderPane.widthComboBox.addActionListener(new FontNameListener(this));
        graphPropsPanel.borderPane.styleComboBox.addActionListener(new SizeIndexListener(this));
        graphPropsPanel.borderPane.colorChooser.addActionListener(new ColorChoiceListener(this));

        graphPropsPanel.connectorPointsCombo.addActionListener(new CpsListener(this));
        graphPropsPanel.connectorTypeCombo.addActionListener(new CtypeListener(this));
    }

    private void initTextPropsPanel() {
        textPropsPanel = new FontPanel();
        textPropsPanel.buildLayout(false);
        int i2 = 2;
        Border border;
        border = BorderFactory.createEmptyBorder(i2, i2, i2, i2);
        textPropsPanel.setBorder(border);

        textPropsPanel.fontTypeCombo.addActionListener(new FontTypeListener(this));
        textPropsPanel.fontSizeCombo.addActionListener(new FontSizeListener(this));
        // Each style check box gets a listener with the key string from its "KEY" client property,
        // or an empty string when that property is missing.
        for (JCheckBox styleCheck : textPropsPanel.styleChecks.values()) {
            String value = TSGuiUtil.getClientPropertyString(styleCheck, "KEY", "");
            styleCheck.addActionListener(new FontStyleListener(this, styleCheck, value));
        }
        textPropsPanel.alignCombo.addActionListener(new FontAlignListener(this));
        textPropsPanel.colorChooser.addActionListener(new FontColorListener(this));
    }

    private void initEdgePropsPanel() {
        // The edge tab is an EdgeEditChangeListener given this pane, and its tabs must be built
        // before it is added to the tab pane.
        edgePropsPanel = new EdgeEditChangeListener(this);
        edgePropsPanel.initTabs();
        int i2 = 2;
        Border border;
        // The bottom inset is three times the others, giving an empty border of 2, 2, 6 and 2
        // pixels.
        border = BorderFactory.createEmptyBorder(i2, i2, 3 * i2, i2);
        edgePropsPanel.setBorder(border);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt == null) return;
        String command = evt.getPropertyName();
        if (command == null) return;
        if (command.equals("NODE_SELECTED")) return;
        if (command.equals("EDGE_SELECTED")) return;
    }

    /**
     * Only the first call builds anything; later calls do nothing, even with another parent. The
     * dialog is not shown here, showDialogVisible does that.
     */
    public void showDialog(Window parent) {
        if (dialog == null) {
            String msg = SelroTiaMsg.Instance().Get("&Elemente_bearbeiten");
            dialog = new JDialog(parent, Dialog.ModalityType.APPLICATION_MODAL);
            dialog.setTitle(msg);
            // The window close button does nothing, so the dialog is closed only through the
            // action buttons and the Escape/Enter key adapter, which run the apply, cancel and
            // clear code.
            dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            init();
            dialog.getContentPane().add(this, BorderLayout.CENTER);
            // The action pane is created with 3 as its argument. Its apply button is turned into
            // an icon-only undo button whose tooltip text comes from the message bundle.
            AbstractActionPane pane = AbstractActionPane.createActionPane(3);
            int top = 8;
            Border border = BorderFactory.createEmptyBorder(top, 0, 0, 0);
            pane.setBorder(border);
            dialog.getContentPane().add(pane, BorderLayout.SOUTH);
            pane.applyWidthRatio = 0.35;
            pane.getPrimaryButton().addActionListener(new RefreshListener(this));
            JButton jb = pane.getApplyButton();
            String msg2 = GuiMessages.getInstance().Get("&Ausgangszustand");
            jb.setText("");
            jb.setToolTipText(msg2);
            ImageIcon icon;
            icon = app.gui.ImageMgr.Instance().getImageIcon("/selrotia/images/Undo.gif");
            jb.setIcon(icon);
            jb.addActionListener(new UndoListener(this));
            pane.getCancelButton().addActionListener(new CancelListener(this));
            KeyDispatchWindow.addListenersRecursive(null, new EscapeEnterKeyAdapter(this), dialog);
            dialog.pack();
            dialog.setLocationRelativeTo(parent);
        }

    }

    /**
     * As the dialog is application-modal, this call blocks until the dialog is hidden; it returns
     * at once if showDialog has not built the dialog yet.
     */
    public void showDialogVisible() {
        if (dialog == null) return;
        dialog.setVisible(true);
    }

    /**
     * Expected keys are ITEMS, NODE, EDGE, GRAPHPANE and ORIG_GRAPH_BYTES, and each missing key
     * stays null.
     */
    public void importData(Map map) {
        System.out.println("Edit_GraphicalProperties_Pane.importData()");
        // Clearing first keeps values from an earlier selection from surviving when the new map
        // lacks a key.
        clearState();
        importing = true;
        selectedItems = MapUtil.getCollection(map, "ITEMS", (Collection) null);
        selectedNode = (Node) MapUtil.getInstance(map, "NODE", Node.class, null);
        selectedEdge = (ZigZag_Edge) MapUtil.getInstance(map, "EDGE", ZigZag_Edge.class, null);
        graphPane = (GraphPane) MapUtil.getInstance(map, "GRAPHPANE", GraphPane.class, null);
        originalGraphBytes = (byte[]) MapUtil.getInstance(map, "ORIG_GRAPH_BYTES", byte[].class, null);
        originalModified = null;
        if (graphPane != null) {
            // Recorded before any edit so that cancel can put the flag back after the live changes
            // have marked the graph as modified.
            originalModified = graphPane.isModified();
        }

        graphPropsPanel.load(map);
        textPropsPanel.loadNode(map);
        edgePropsPanel.importData(map);
        importing = false;
    }

    /**
     * putAll overwrites the keys present in newProps and keeps the node's other keys. Items that
     * are not nodes, and nodes without properties, are skipped, and layout runs once after the
     * loop instead of once per node.
     */
    void applyToNodeItems(Properties newProps) {
        if (graphPane == null) return;
        if (graphPane.getGraph() == null) return;
        if (selectedItems == null) return;
        if (newProps == null) return;
        System.out.println("Edit_GraphicalProperties_Pane.applyToNodeItems() items: " + selectedItems.size());
        for (Object o : selectedItems) {
            if (o instanceof Node) {
                Node node = (Node) o;
                Properties nodeProps = node.getNodeProps();
                if (nodeProps == null) continue;
                nodeProps.putAll(newProps);
                node.updateFromNodeProps();
            }
        }
        if (graphPane.getGraph() != null) {
            graphPane.getGraph().layout();
        }
        graphPane.repaintMe();
    }

    /**
     * NODE.BORDER holds "thickness;dash;color", and a null argument keeps that part. For example,
     * an old value "2;1;RED" with applyBorder(null, null, "BLUE") becomes "2;1;BLUE".
     */
    final void applyBorder(String thick, String dash, String col) {
        if (graphPane == null) return;
        if (graphPane.getGraph() == null) return;
        if (selectedItems == null) return;
        for (Object o : selectedItems) {
            if (o instanceof Node) {
                Node node = (Node) o;
                Properties nodeProps = node.getNodeProps();
                if (nodeProps == null) continue;
                String sOld = nodeProps.getProperty("NODE.BORDER", null);
                // A node without a border value starts from "1;0;BLACK", so applyBorder("3", null,
                // null) gives "3;0;BLACK".
                if (sOld == null || sOld.length() < 1) sOld = "1;0;BLACK";
                String[] sA = StringUtil.split(sOld, ";");
                int len = (sA != null) ? sA.length : 0;
                // Values with fewer than three parts leave that node unchanged, while parts after
                // the third are copied back unchanged.
                if (len < 3) continue;
                if (thick != null) sA[0] = thick;
                if (dash  != null) sA[1] = dash;
                if (col   != null) sA[2] = col;
                StringBuilder sb = new StringBuilder();
                for (int i3 = 0; i3 < len; i3++) {
                    if (i3 > 0) sb.append(";");
                    String s = sA[i3];
                    // An empty part, including an empty argument, falls back to the default for
                    // its position: "1", "0" or "BLACK".
                    if (s == null || s.length() < 1) {
                        switch (i3) {
                            case 0: s = "1"; break;
                            case 1: s = "0"; break;
                            case 2: s = "BLACK"; break;
                        }
                    }
                    sb.append(s);
                }
                nodeProps.setProperty("NODE.BORDER", sb.toString());
                node.updateFromNodeProps();
            }
        }
        if (graphPane.getGraph() != null) {
            graphPane.getGraph().layout();
        }
        graphPane.repaintMe();
    }

    /**
     * checkData returns messages for invalid input. When it does, they are shown and no node is
     * changed, and only Basic_Node items are resized.
     */
    final void applyDimensions(Properties newProps) {
        if (graphPane == null) return;
        if (graphPane.getGraph() == null) return;
        if (selectedItems == null) return;
        if (newProps == null) return;
        String[] msg01;
        msg01 = graphPropsPanel.checkData();
        if (msg01 != null) {
            MessageDialogs.showMessage(this, msg01);
            return;
        }

        for (Object o : selectedItems) {
            if (o instanceof Node) {
                Node node = (Node) o;
                if (!(node instanceof Basic_Node)) continue;
                Basic_Node bnode = (Basic_Node) node;
                bnode.updateDimensionFromProps(newProps);
            }
        }
        if (graphPane.getGraph() != null) {
            graphPane.getGraph().layout();
        }
        graphPane.repaintMe();
    }

    /**
     * Plain node text is first converted to RTF so that textPropsPanel.applyProperties always gets
     * RTF. A null result leaves that node untouched, and the elapsed time of the whole pass is
     * printed.
     */
    final void applyNodeFont(Properties newProps) {
        if (graphPane == null) return;
        if (graphPane.getGraph() == null) return;
        if (selectedItems == null) return;
        if (newProps == null) return;
        long l1 = System.nanoTime();
        for (Object o : selectedItems) {
            if (o instanceof Node) {
                Node node = (Node) o;
                if (!(node instanceof Basic_Node)) continue;
                Basic_Node bnode = (Basic_Node) node;
                Properties nodeProps = bnode.getNodeProps();
                if (nodeProps == null) continue;
                String symbolName = "NODE.TEXT";
                String text = nodeProps.getProperty(symbolName, null);
                if (!RTF_Util.Instance().isRTFText(text)) {
                    text = RTF_Util.Instance().convertPlainTextToRTFText(text, false, text, 0);
                }
                String newText = textPropsPanel.applyProperties(text, newProps);
                if (newText != null) {
                    nodeProps.setProperty(symbolName, newText);
                    node.updateFromNodeProps();
                }
            }
        }
        if (graphPane.getGraph() != null) {
            graphPane.getGraph().layout();
        }
        graphPane.repaintMe();
        long l2 = System.nanoTime();
        System.out.println("Edit_GraphicalProperties_Pane.applyToNodeFont() items: "+selectedItems.size()+": "+NumberUtil.elapsedMillis(l1, l2)+" millis");
    }

    /**
     * Only ZigZag_Edge items are updated, each through the static updater that is also given the
     * graph pane.
     */
    final void applyEdgeProps(Properties newProps) {
        if (graphPane == null) return;
        if (graphPane.getGraph() == null) return;
        if (selectedItems == null) return;
        if (newProps == null) return;
        graphPane.getGraph();
        for (Object o : selectedItems) {
            if (o instanceof ZigZag_Edge) {
                ZigZag_Edge edge = (ZigZag_Edge) o;
                ZigZag_Edge.updateEdgeFromEdgeProps(edge, newProps, graphPane);
            }
        }
        if (graphPane.getGraph() != null) {
            graphPane.getGraph().layout();
        }
        graphPane.repaintMe();
    }

    /**
     * Only resets the selection and snapshot state, and leaves the dialog and the panel contents
     * as they are.
     */
    public void clearState() {
        selectedItems = null;
        selectedNode = null;
        selectedEdge = null;
        graphPane = null;
        originalModified = null;
        originalGraphBytes = null;
    }

    /**
     * Edits are already applied live, so OK only records an undo state, marks the graph modified
     * and hides the dialog. Selection state stays until the next importData clears it.
     */
    final void applyAndClose() {
        System.out.println("applyAndClose");
        if (graphPane != null) {
            graphPane.saveUndoState();
            graphPane.setModified(true);
            graphPane.repaint();
        }
        dialog.setVisible(false);
    }

    /**
     * Rebuilding from the snapshot drops every live edit made since importData. A null result map
     * is passed because nothing has to be reloaded into the panels before the state is cleared.
     */
    final void cancel() {
        if (graphPane != null) {
            GraphExportUtil.Instance().importFromByteArray(graphPane, originalGraphBytes, null);
            if (originalModified != null) {
                graphPane.setModified(originalModified.booleanValue());
            }
            graphPane.repaint();
        }
        clearState();
        dialog.setVisible(false);

    }

    /**
     * The dialog stays open. The graph is rebuilt from the snapshot, and the panels are then
     * reloaded through importData.
     */
    final void undo() {
        System.out.println("Basic_Node_Edit_GraphicalProperties_Dlg.undo()");
        if (graphPane == null) return;
        if (graphPane.getGraph() == null) return;
        Map map = new HashMap();
        GraphExportUtil.Instance().importFromByteArray(graphPane, originalGraphBytes, map);
        // The node and edge reported by the import in CURRENT_NODE and CURRENT_EDGE are used in
        // place of the ones held before. The selection is read again from the pane.
        Node node = (Node) MapUtil.getInstance(map, "CURRENT_NODE", Node.class, null);
        ZigZag_Edge edge = (ZigZag_Edge) MapUtil.getInstance(map, "CURRENT_EDGE", ZigZag_Edge.class, null);
        LinkedHashSet set = graphPane.getSelectedItemSet();
        map = new HashMap();
        map.put("NODE", node);
        map.put("EDGE", edge);
        map.put("ITEMS", set);
        map.put("GRAPHPANE", graphPane);
        // The same snapshot is passed on, so importData keeps it and later undo or cancel calls
        // still restore this state.
        map.put("ORIG_GRAPH_BYTES", originalGraphBytes);
        importData(map);
        if (graphPane.getGraph() != null) {
            graphPane.getGraph().layout();
        }
        graphPane.repaintMe();
    }

}
