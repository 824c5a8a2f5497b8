/*
 * Edits a Table_Node of a graph diagram in a dialog with two tabs: the table properties of a
 * TableNodeEditPanel and the general node settings of a BasicNodeEditPane. The expected order is
 * createComponents, then showDialog to build the PreviewDialog around the content, then load with
 * a map holding the node, graph pane and saved graph bytes, then openDialog. A NODE_CHANGED event
 * calls apply, which writes both panels into the node's properties, remaps edge connectors when
 * the connector scheme changed, snaps the node and lays out the graph. undo restores the graph
 * from the saved bytes, and the updating flag keeps load and apply from triggering one another.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;

import app.gui.GuiMessages;
import app.gui.PropertySetRegistry;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.DialogSpec;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import ts.gui.window.WindowUtil;
import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.EditUtil;
import selrotia.diag.GraphPane;
import selrotia.diag.GridSnapUtil;
import selrotia.diag.edge.ZigZagUtil;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graphedit.BasicNodeEditPane;
import selrotia.diag.graphedit.TableEditable;
import selrotia.diag.node.NCPScheme;
import selrotia.diag.node.Node;
import selrotia.diag.node.Table_Node;

public class TableNodeEditDialog extends WindowPlacement implements
		TableEditable, PropertyChangeListener {
	static boolean verbose = false;
	private PreviewDialog editorDialog;

	TableNodeEditPanel propsPanel;
	BasicNodeEditPane graphPanel;

	private JPanel contentPanel;
	JTabbedPane tabs;
	public Table_Node tableNode;
	private GraphPane graphPane;
	private String originalName;
	/**
	 * Serialized graph taken from the ORIG_GRAPH_BYTES map entry; undo re-imports it.
	 */
	private byte[] originalGraphBytes;
	/**
	 * Set while load or apply runs, so a change event raised meanwhile does not start another
	 * apply.
	 */
	private boolean updating;
	/**
	 * Accumulates every property set passed to setProperties.
	 */
	private TsProperties props = new TsProperties();

	public TableNodeEditDialog() {
		super();
		setName2("selrotia.Table_Node_Edit_Dlg");
	}

	public boolean createComponents() {
		contentPanel = new JPanel(null);
		TableLayout tableLayout = new TableLayout();
		double[] columns = { -1.0, };
		double[] rows = { -2.0, -1.0 };
		tableLayout.setVGap(0);
		tableLayout.setHGap(
				0);
		tableLayout.setSizes(columns, rows);
		contentPanel.setLayout(tableLayout);

		tabs = new JTabbedPane();
		tabs.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		Font f = SelroTiaProps.Instance()
				.getFont("TEXTFIELD.FONT", null);
		tabs.setFont(f);
		TableLayout.add(contentPanel, 0, 1, null, tabs);
		String title;
		String label;
		int idx = 0;
		int margin = 2;
		title = SelroTiaMsg.Instance().Get("&Eigenschaften");
		idx = 0;
		propsPanel = new TableNodeEditPanel();
		propsPanel.dialog = this;
		if (true) {
			propsPanel
					.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin+margin, margin));
			// idx was reset to 0, so the two tabs are labelled "<title> 1" and "<title> 2".
			label = title + " " + ++idx;
			tabs
					.addTab(label, null, propsPanel,
							null);
		}

		graphPanel = new BasicNodeEditPane();
		graphPanel.buildForm(false, true, false, this);
		graphPanel.setBorder(BorderFactory.createEmptyBorder(margin,margin, margin+margin, margin));
		graphPanel.sizePane.widthSpinner
				.addChangeListener(new TableStateChangeListener(this));

		label = title + " " + ++idx;
		tabs.addTab(label, null, graphPanel,
				null);
		// The content asks for half the screen width and 30 % of its height, e.g. 960 x 324 on a
		// 1920 x 1080 screen.
		Dimension sc = WindowUtil.getScreenSize();
		double factor1 = 0.5;
		double factor2 = 0.3;
		double wd = factor1 * sc.width;
		double ht = factor2 * sc.height;
		contentPanel.setPreferredSize(new Dimension((int) wd, (int) ht));
		return true;
	}

	/**
	 * Liefert die Komponente des Dialogs.
	 */
	public JComponent getContentComponent() {
		return contentPanel;
	}

	/**
	 * Öffnen des Dialogs.
	 */
	public void showDialog(Component theOwner) {
		// Does nothing unless createComponents has built the content; the PreviewDialog gets the
		// owner's frame or dialog as parent, whichever DialogSpec reports.
		DialogSpec spec = new DialogSpec(theOwner);
		setSavedWindow(spec.getOwner());
		if (getContentComponent() != null) {
			if (spec.isFrameOwner()) {
				editorDialog = new PreviewDialog(this, spec.getFrame());
			} else {
				editorDialog = new PreviewDialog(this, spec.getDialog());
			}
			String title = GuiMessages.getInstance().Get("&Bearbeiten");
			title = SelroTiaMsg.Instance().Get("&Tabelle_bearbeiten");
			editorDialog.setTitle(title);
			editorDialog.getContentPane().add(getContentComponent(),
					BorderLayout.CENTER);
			editorDialog.pack();
			PropertySetRegistry.getInstance().attachProperties(this);
		}
	}

	/**
	 * Needs showDialog first, otherwise a view error is shown instead; in read-only mode the
	 * dialog gets setEditable(false).
	 */
	public void openDialog() {
		if (getContentComponent() != null && editorDialog != null) {
			boolean r = SelroTia_Version_Mgr.Instance().isReadOnly();
			editorDialog.setEditable(!r);
			show(editorDialog);
		} else {
			MessageDialogs.showViewError(getSavedWindow());
		}
	}

	public void setDialogTitle(String title) {
		if (editorDialog != null) {
			editorDialog.setTitle(title);
		}
	}

	public String getDialogTitle() {
		return (editorDialog != null ? editorDialog.getTitle() : "");
	}

	/**
	 * enabled-Status des OK-Buttons.
	 */
	public boolean isOkEnabled() {
		return (editorDialog != null ? editorDialog.isOkEnabled() : false);
	}

	/**
	 * enabled-Status des Dialogs.
	 */
	public void setEnabledState(boolean b) {
		if (editorDialog != null) {
			editorDialog.setDialogEnabled(b);
		}
	}

	public void setReadOnly(boolean b) {
		if (editorDialog != null) {
			editorDialog.setReadOnly(b);
		}
	}

	/**
	 * Laden der Daten in die Eingabefelder.
	 */
	public void load(Map m) {
		// Raised before applyMap so that NODE_CHANGED events fired while the panels are being
		// filled do not call apply.
		updating = true;
		applyMap(m);
		updating = false;
	}

	/**
	 * A null map acts as empty. The node, graph pane and saved bytes are all replaced from the
	 * NODE, GRAPHPANE and ORIG_GRAPH_BYTES entries, fetched with null as default.
	 */
	private void applyMap(Map m) {
		Map mx = (m != null ? m : new HashMap(0));
		Graph graph;
		tableNode = (Table_Node) MapUtil.getInstance(mx, "NODE",
				Table_Node.class, null);
		graphPane = (GraphPane) MapUtil.getInstance(mx, "GRAPHPANE",
				GraphPane.class, null);
		originalGraphBytes = (byte[]) MapUtil.getInstance(mx,
				"ORIG_GRAPH_BYTES", byte[].class, null);
		graph = (Graph) MapUtil.getInstance(mx, "GRAPH", Graph.class, null);
		// Without a node the panels keep their old content, although graphPane and the saved bytes
		// were already replaced above.
		if (tableNode == null) {
			return;
		}
		graph = (graph != null ? graph : (graphPane != null ? graphPane
				.getGraph() : null));
		if (propsPanel != null) {
			propsPanel.setNode(tableNode);
		}
		if (graphPanel != null) {
			graphPanel.load(mx);
		}
	}

	/**
	 * Writes both panels' values into the node's properties and rebuilds the node from them, then
	 * remaps the connectors of attached edges if the connector scheme changed, and finally snaps
	 * the node to the grid using the stored width and height.
	 */
	public void updateNode(Node node) {
		System.out.println("-----Table_Node_Edit_Dlg.updateNode");
		if (node == null) {
			return;
		}
		int pos;
		Map sortedMap = new TreeMap();
		HashMap myMap = new HashMap();
		
		if (propsPanel != null) {
			MapUtil.putAllFrom(myMap, propsPanel.getTableMap());
		}
		if (graphPanel != null) {
			MapUtil.putAllFrom(myMap, graphPanel.getProperties4());

		}

		Properties nodeProps = node.getNodeProps();
		nodeProps = (nodeProps != null ? nodeProps : new Properties());
		// The existing properties object is cleared and reused, so keys no longer produced by the
		// panels are dropped.
		nodeProps.clear();
		int y;
		// NODE.HEIGHT starts as the current bounds height truncated to int; the panel values may
		// replace it, and it is written again after updateFromNodeProps.
		y = (int) node.getBoundsRef().getHeight();
		nodeProps.setProperty("NODE.HEIGHT", "" + y);
		EditUtil.putMapIntoProperties(myMap, nodeProps, true);
		// Set after the panel values, so it overrides any value they carry.
		nodeProps.setProperty("NODE.SEPPOSPIXEL", "T");

		node.setNodeProps(nodeProps);
		node.updateFromNodeProps();
		if (node instanceof Table_Node) {
			Table_Node tnode = (Table_Node) node;
			// Gesamte Höhe eines Tabellenobjekts.
			y = NumberUtil.roundToInteger(tnode.calcTotalHeight());
		}
		// Written only after updateFromNodeProps, so the node was rebuilt with the earlier height
		// and only the stored property gets the table's total height; for other node types the
		// bounds height read before the update is stored.
		nodeProps.setProperty("NODE.HEIGHT", "" + y);

		String schema;
		String schemaxx;
		Graph graph;
		ZigZag_Edge e;
		Node node1;
		Node node2;
		int endpos1, endpos2,abspos1,abspos2;
		// Knoten kann geändert worden sein, darum muss der alte hervorgeholt werden.
		schemaxx = graphPanel.schemeName;
		graph = (graphPane != null ? graphPane.getGraph() : null);
		schema = node.getNodeConnectorPointSchemeName();
		// Edges are touched only when the node's scheme name differs from the one kept in the
		// graph panel, which then takes the new name so the next apply sees no change. Each
		// ZigZag_Edge starting or ending at this node has its connector index passed to
		// evalConnectIdx together with the old scheme name.
		if (graph != null && schemaxx != null && !schemaxx.equals(schema)) {
			graphPanel.schemeName=schema;
			for (Object ex : graph.getEdges()) {
				if (ex instanceof ZigZag_Edge) {
					e = (ZigZag_Edge) ex;
					node1 = e.getStart();
					node2 = e.getEnd();
					endpos1 = abspos1 = abspos2 = endpos2 = -1;
					boolean look4NewSeg = false;
					// A node that is both start and end of an edge has only its start side
					// remapped, because of the else-if.
					if (node == node1) {
						look4NewSeg = true;
						boolean calcStart = true;
						// abspos1 is the direction at this end before the index changes and
						// abspos2 the direction after it.
						abspos1 = ZigZagUtil.findStartEndDirection(
								e,
								calcStart);
						endpos1 = e.getStartConnectIdx();
						endpos2 = NCPScheme.Instance().evalConnectIdx(node,
								(endpos1), schemaxx);
						e.setStartConnectIdx(endpos2);
						abspos2 = ZigZagUtil.findStartEndDirection(
								e,
								calcStart);
					} else if (node == node2) {
						look4NewSeg = true;
						boolean calcStart = false;
						abspos1 = ZigZagUtil.findStartEndDirection(
								e,
								calcStart);
						endpos1 = e.getEndConnectIdx();
						endpos2 = NCPScheme.Instance().evalConnectIdx(node,
								(endpos1), schemaxx);
						e.setEndConnectIdx(endpos2);
						abspos2 = ZigZagUtil.findStartEndDirection(
								e,
								calcStart);
					}
					if (look4NewSeg == true) {
						// Anschlusspunkt geändert: bei gleicher Richtung nur die
						// Endpunkte übernehmen, sonst Segmente neu berechnen.
						boolean repair=false;
						ArrayList a1,a2;
						a1=e.getSavedPointsAsDeepCopy();
						a2=ZigZagUtil.createZigZagPoints(e);
						// Repair needs the saved and the freshly computed points to have the same
						// count, at least two, and an unchanged direction; e.g. with 4 points
						// each, points 0 and 3 come from the new list and the inner bends 1 and 2
						// stay. Otherwise setSegmentCount with the current count rebuilds the
						// segments.
						if(a1!=null && a2!=null){
							if(a1.size()==a2.size() && a1.size()>1 && abspos1==abspos2){
								// Endpunkte
								a1.set(0,a2.get(0));
								pos=a1.size()-1;
								a1.set(pos,a2.get(pos));
								e.setSavedPointsFromDeepCopy(a1);
								repair=true;								
							}
						}
						if(repair==false){
							e.setSegmentCount(
									e.getSegmentCount(), true);
						}
					}
				}
			}
		}

		node.getBoundsRef();
		// Aufgrund der Daten zurückrechnen, wenn geändert.
		String str1, str2;
		int w0, h0;
		// Width and height are read back from the rebuilt properties as ints, with -1 as default,
		// and handed to snapNode.
		str1 = MapUtil.evalTo_String(nodeProps, "NODE.WIDTH", null);
		str2 = MapUtil.evalTo_String(nodeProps, "NODE.HEIGHT", null);
		w0 = NumberUtil.convertTo_int(str1, -1);
		h0 = NumberUtil.convertTo_int(str2, -1);
		GridSnapUtil.snapNode(graphPane, node, w0, h0);
		node.getBoundsRef();

	}

	/**
	 * Liefert die Daten aus den Eingabefeldern.
	 */
	public Properties getProperties4() {
		Properties p = new Properties();
		Map m = null;
		if (propsPanel != null) {
			EditUtil.putMapIntoProperties(propsPanel.getTableMap(), p, true);
		}

		if (graphPanel != null) {
			m = graphPanel.getProperties4();
			p.putAll(m);
		}
		return p;
	}

	/**
	 * Auswertung und Prüfung der Daten. Liefert den Text mit der Fehlermeldung
	 * oder null.
	 */
	public String[] checkData() {
		System.out.println("Table_Node_Edit_Dlg.checkData()");
		return null;
	}

	public void importFromTableColumns(List v) {
		System.out.println("Table_Node_Edit_Dlg.importFromTableColumnVector()");
	}

	public List exportToTableColumns() {
		System.out.println("Table_Node_Edit_Dlg.exportToTableColumnVector()");
		return null;
	}

	/**
	 * Only NODE_CHANGED leads to apply; such events from a JTextPane are ignored, as are all that
	 * arrive while updating is set, which also blocks nested calls during apply.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt == null) {
			return;
		}
		if ("NODE_CHANGED".equals(evt
				.getPropertyName())) {
			if (evt.getSource() instanceof JTextPane) {
				return;
			}
			if (updating == false) {
				updating = true;
				apply();
				updating = false;
			}
			return;
		}

	}

	/**
	 * Afterwards apply and undo do nothing until load supplies a node and pane again.
	 */
	public void clearReferences() {
		tableNode = null;
		graphPane = null;
		originalGraphBytes = null;
	}

	/**
	 * Runs only with node, pane and graph present; after updateNode the graph is laid out again
	 * and the pane repainted.
	 */
	final void apply() {
		System.out.println("Table_Node_Edit_Dlg.apply()");
		if (tableNode != null && graphPane != null
				&& graphPane.getGraph() != null) {
			updateNode(tableNode);
			if (graphPane.getGraph() != null) {
				graphPane.getGraph().layout();
			}
			graphPane.repaintMe();
		}
	}

	/**
	 * Re-imports the graph from originalGraphBytes into the pane; if the import reports a
	 * CURRENT_NODE, it becomes tableNode, so later applies edit the restored node and not the
	 * replaced object.
	 */
	public void undo() {
		System.out.println("Table_Node_Edit_Dlg.undo()");
		if (tableNode != null && graphPane != null
				&& graphPane.getGraph() != null) {
			Map mx = new HashMap();
			GraphExportUtil.Instance().importFromByteArray(graphPane,
					originalGraphBytes, mx);
			Table_Node n = (Table_Node) MapUtil.getInstance(mx, "CURRENT_NODE",
					Table_Node.class, null);
			if (n != null) {
				tableNode = n;
			}
			// Nötig für Verbindungskanten.
			if (graphPane.getGraph() != null) {
				graphPane.getGraph().layout();
			}
			graphPane.repaintMe();
		}
	}

	/**
	 * Returns 0 once both panels were created, otherwise -100.
	 */
	public int canConfirm() {
		int result = -100;
		if(propsPanel!=null && graphPanel!=null){
			System.out.println("-----Table_Node_Edit_Dlg.willOkIt");
			result = 0;
		}
		else{
			result=-100;
		}
		return result;
	}

	@Override
	public TsProperties getProperties() {
		return super.getProperties();
	}

	@Override
	public void setProperties(TsProperties props1) {
		props.putAll(props1);
		super.setProperties(props1);
	}
}
