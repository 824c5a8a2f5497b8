/*
 * Panel that shows a diagnostic text report for a diagram, with a result toolbar on top and a
 * read-only, word-wrapping text area below. A REFRESH command from the toolbar takes the graph of
 * the currently selected graph frame in the main desktop pane, remembers its file path and hands
 * the graph to showAnalysis. showAnalysis runs DiagAnalyze2 and appends a listing of nodes and
 * edges. The panel registers for project changes when constructed and clears its output and
 * remembered path when the project changes. buildUi must run before any action or project change
 * arrives, because it creates the toolbar and text area.
 */
package selrotia.diag.analyze;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.gui.ComponentUtil;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.ExploreIcons;
import selrotia.SelroTiaDesktopPane;
import selrotia.diag.GraphPane;
import selrotia.diag.GraphInternalFrame;
import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZagUtil;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.ConnectorPoint_Node;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.prozessanalyse.ProzessAnalyseTabPane;
import selrotia.searchresources.ResultToolBar;

public class DiagAnalyzePane extends JPanel
		implements
			ActionListener, ProjectChangeListener {

	// Kopfzeile mit Optionen und Buttons
	private ResultToolBar searchPanel;

	// Ausgabebereich
	private JTextArea outputArea;
	private ProzessAnalyseTabPane process = null;

	// Das aktuelle Diagramm
	private String filePath;

	/**
	 * Registration happens here, but projectChanged uses the components created in buildUi, so
	 * buildUi has to be called right after construction.
	 */
	public DiagAnalyzePane(ProzessAnalyseTabPane process) {
		super(new BorderLayout());
		this.process = process;

		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
	}

	public boolean buildUi() {
		JComponent comp = null;

		// Search-Panel bestücken
		searchPanel = new ResultToolBar();
		// This panel is passed as the action listener, so toolbar commands such as REFRESH arrive
		// in actionPerformed.
		searchPanel.configure(null, true, false, this);

		add(searchPanel, BorderLayout.NORTH);

		// Text-Area buinden
		comp = new JTextArea();
		((JTextArea) comp).setEditable(false);
		((JTextArea) comp).setLineWrap(true);
		((JTextArea) comp).setWrapStyleWord(true);

		ComponentUtil.installPopupMenu((JTextArea) comp);

		outputArea = (JTextArea) comp;

		// Unser Ausgabebereich
		comp = new JScrollPane(outputArea);
		add(comp, BorderLayout.CENTER);

		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		return true;
	}

	// REFRESH: die aktuell markierte Zeichnung analysieren
	@Override
	public void actionPerformed(ActionEvent evt) {
		if (evt == null) {
			return;
		}

		String cmd = evt.getActionCommand();
		System.out.println("DiagAnalyze_Pane.actionPerformed: " + cmd);

		if ("REFRESH".equals(cmd)) {
			// Die aktuell markierte Zeichnung holen
			Graph graph = null;
			// If there is no main panel, the selected frame is not a graph frame or it has no
			// graph pane, graph stays null and filePath keeps its previous value; showAnalysis
			// then only clears the view.
			SelroTiaDesktopPane dexplorer = SelroTiaProps.Instance().getMainPanel();
			if (dexplorer != null) {
				JInternalFrame frame = dexplorer.getSelectedFrame();
				if (frame instanceof GraphInternalFrame) {
					GraphPane graphPane = ((GraphInternalFrame) frame).getGraphPane();
					if (graphPane != null) {
						graph = graphPane.getGraph();
						filePath = ((GraphInternalFrame) frame).getFilePath();
					}
				}
			}

			// Ermittelte Zeichnung analysieren
			showAnalysis(graph);
			return;
		}
	}

	@Override
	public void projectChanged() {
		this.filePath = null;

		// Den Ausgabebereich leeren
		outputArea.setText("");
		outputArea.setCaretPosition(0);

		// Die Infos zur Quelle leeren
		searchPanel.setInfo("", null);
	}

	private void reloadFromFile() {
		// Re-imports the remembered file with recalculation enabled and shows the fresh result;
		// nothing happens without a remembered path.
		if (filePath == null) {
			return;
		}

		// Datei von der Platte neu einlesen
		GraphExportUtil exMgr = GraphExportUtil.Instance();
		boolean neuBerechnen = true;
		Graph graph = exMgr.importGraph(filePath, neuBerechnen);

		showAnalysis(graph);
	}

	/**
	 * Analysetext für das übergebene Diagramm bestücken.
	 */
	public void showAnalysis(Graph graph) {
		// Den Ausgabebereich leeren
		outputArea.setText("");
		outputArea.setCaretPosition(0);

		// Die Infos zur Quelle leeren
		searchPanel.setInfo("", null);

		// Clearing comes first, so a null graph leaves an empty view and empty source info.
		if (graph == null) {
			return;
		}

		// The text area is only filled at the very end, so on any exception it stays empty and
		// only the message is printed.
		try {

			// Das Debug-Flag setzen
			DiagAnalyze2.debugEnabled = true;

			// Die Diagrammwerte bzgl. ihrer Konsistenz becherchieren
			DiagAnalyze2 da = new DiagAnalyze2();
			da.analyzeNodeProperties(graph);

			// Ausgabe der Analyseinhalte
			String analysis = da.getLog();

			// Defaults to a process path and icon; only when the path is detected as a process
			// model are the label, path and icon replaced.
			int type = SelroTiaUtil.detectTypeFromPath(filePath);
			String msg = SelroTiaMsg.Instance().Get("&Prozess");
			String path = SelroTiaUtil.Instance()
					.buildProcessPath(filePath, msg);
			ImageIcon imgIcon = ExploreIcons.pIcon;
			if (type == SelroTiaUtil.typeProcessModel) {
				msg = SelroTiaMsg.Instance().Get("&Prozessmodell");
				path = SelroTiaUtil.Instance()
						.buildProcessModelPath(filePath, msg);
				imgIcon = ExploreIcons.pmIcon;
			}
			searchPanel.setInfo(path, imgIcon);

			// Den strukturierten Text bestücken
			String text = path + "\n" + analysis;

			// Nodes und Edges auflisten, Individuelle Informationen
			if (graph instanceof Abstract_Graph) {
				// Counter i runs across both loops, so with three nodes numbered 0 to 2 the first
				// listed edge is numbered 3.
				StringBuilder sb = new StringBuilder();

				// Infos zu den Node-Elementen
				Abstract_Graph aGraph = (Abstract_Graph) graph;

				Collection<Node> nodes = aGraph.getNodes();
				int i = 0;
				Iterator<Node> iter = nodes.iterator();
				for (; iter.hasNext();) {
					if (i > 0) {
						sb.append("\n");
					}

					Node node = iter.next();
					node.getNodeProps();
					String id = Node_Util.getNodeId(node, "?");
					sb.append("" + i + ": NODE.ID: " + id + ": " + node.getClass().getName());

					// Connector-point nodes also report the edge that owns them, or an error
					// marker when none is set.
					if (node.is_ConnectorPoint_Node()) {
						ConnectorPoint_Node cnode = (ConnectorPoint_Node) node;
						ZigZag_Edge ownerEdge = cnode.m_ownerEdge;
						if (ownerEdge == null) {
							sb.append(" ERR: ownerEdge == NULL");
						} else {
							id = ZigZagUtil.getEdgeId(ownerEdge, "?");
							sb.append(" ownerEdge: EDGE.ID: " + id);
						}
					}

					i++;
				}

				// Infos zu den Edge-Elementen
				Collection<Edge> edges = aGraph.getEdges();
				Iterator<Edge> tIter = edges.iterator();
				for (; tIter.hasNext();) {
					if (i > 0) {
						sb.append("\n");
					}

					Edge temp = tIter.next();
					// Only zigzag edges are listed, and skipped edges do not advance the counter.
					if (temp.isZigZagEdge() == false) {
						continue;
					}
					ZigZag_Edge edge = (ZigZag_Edge) temp;
					edge.getEdgeProps();

					String edgeId = ZigZagUtil.getEdgeId(edge, "?");
					sb.append("" + i + ": EDGE.ID: " + edgeId + ": " + edge.getClass().getName()
							+ " ");

					// Start/End
					Node start = edge.getStart();
					String id = Node_Util.getNodeId(start, "?");
					sb.append(" start: NODE.ID: " + id);

					if (start.is_ConnectorPoint_Node()) {
						ConnectorPoint_Node cnode = (ConnectorPoint_Node) start;
						// Flags an endpoint connector point whose owner edge has the same ID as
						// this edge, comparing IDs with "?" as the fallback.
						if (ZigZagUtil.getEdgeId(cnode.m_ownerEdge, "?").equals(edgeId)) {
							sb.append(" ERR: edge=ownerEdge");
						}
					}

					Node end = edge.getEnd();
					id = Node_Util.getNodeId(end, "?");
					sb.append(" end: NODE.ID: " + id);
					if (end.is_ConnectorPoint_Node()) {
						ConnectorPoint_Node cnode = (ConnectorPoint_Node) end;
						if (ZigZagUtil.getEdgeId(cnode.m_ownerEdge, "?").equals(edgeId)) {
							sb.append(" ERR: edge=ownerEdge");
						}
					}

					i++;
				}

				String gTxt = sb.toString();
				text += "\n" + gTxt;
			}

			// Text ausgeben
			outputArea.setText(text);
			outputArea.setCaretPosition(0);
		} catch (Throwable t) {
			System.out.println("ERR_141678960121: " + t);
		} finally {
			// Reset in finally so the static debug flag is on only while this analysis runs, even
			// when it throws.
			DiagAnalyze2.debugEnabled = false;
		}
	}
}
