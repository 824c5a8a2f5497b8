package selrotia.diag.analyze;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import selrotia.IdProperty_Mgr;
import selrotia.diag.EditUtil;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.Node;

/**
 * Groups diagram nodes by swimlane role, each group sorted by x.
 */
public final class NodeGroupBuilder {

	// Singleton-Objekt
	private static NodeGroupBuilder m_instance = null;

	// Holt/erzeugt die Singleton-Instanz
	public static NodeGroupBuilder getInstance() {
		if (m_instance == null) {
			m_instance = new NodeGroupBuilder();
		}

		return m_instance;
	}

	// Verhindert eine Instanziierung von außen
	private NodeGroupBuilder() {
	}

	// Gruppiert die Nodes nach Swimlane-Rollen
	public ArrayList groupNodes(Graph g, boolean onlyRealNodes) {
		// Each entry is Object[] {role text, node list}; an empty list is returned for non-diagram
		// graphs or graphs without nodes.
		ArrayList list = new ArrayList();

		// Variablen initialisieren
		Diagram_Graph graph = null;
		if (g instanceof Diagram_Graph) {
			graph = (Diagram_Graph) g;
		}
		if (graph == null) {
			return list;
		}

		// Geometandaten aus der GP holen...
		g.updateFromGraphProps();

		// Nodes bestimmen
		Collection<Node> nodes = g.getNodes();
		if ((nodes != null ? nodes.size() : 0) < 1) {
			return list;
		}

		if (onlyRealNodes) {
			// Nur Real-Nodes bearbeiten
			ArrayList<Node> nodes1 = new ArrayList<Node>();

			// Real-Node filtern
			Iterator<Node> iter = nodes.iterator();
			Node node = null;
			while (iter.hasNext()) {
				node = iter.next();
				if (node.isRealNode() == false) {
					continue;
				}
				nodes1.add(node);
			}

			// Nur die Real-Nodes behandeln
			nodes = nodes1;
		}
		if ((nodes != null ? nodes.size() : 0) < 1) {
			return list;
		}

		//### Rollenliste zum Gruppieren, Nodes im Diagramm bzgl. der Swimlanes verteilen und tooltips bestücken
		// Swimlane-Stringliste besorgen
		List<String> rolleList = graph.getRolleList();

		// KEINE Swimlane => ALLE Elemente als Swimlane-Nodes finden
		if ((rolleList != null ? rolleList.size() : 0) < 1) {
			// Without roles one entry with key "" holds all sorted nodes; the loops below then add
			// nothing more since the role count is 0.
			list = new ArrayList();

			// Die sortierte Im-Rahmen-Node-Liste besorgen...
			DiagAnalyze2 da = new DiagAnalyze2();
			List sortedNodeList = da.getSortedNodesList0(g);
			// ...und gesammelt zurückgeben
			list.add(new Object[] { "", sortedNodeList });
		}

		// Liste nach Swimlane-Rollen zusammenstellen
		HashMap hash = new HashMap();
		Iterator iter = nodes.iterator();
		Node node = null;
		String rolleKey = null;
		ArrayList rolleList1 = null;
		for (; iter.hasNext();) {
			node = (Node) iter.next();

			// Die Node gehört zu einer bestimmten Swimlane-Rolle
			Rectangle2D nodeRect = node.getBoundsRef();
			// Nodes are keyed by the role text found at their bounds; nodes outside every lane get
			// whatever key this returns.
			rolleKey = EditUtil
					.getSwimlaneRolleText(graph, nodeRect, true);

			rolleList1 = (ArrayList) hash.get(rolleKey);
			if (rolleList1 == null) {
				rolleList1 = new ArrayList<Node>();
				hash.put(rolleKey, rolleList1);
			}
			rolleList1.add(node);
		}

		// Elemente innerhalb der Rolle nach X sortieren
		NodeXComparator c = new NodeXComparator(true);
		iter = null;
		if (hash != null) {
			iter = hash.values().iterator();
		}
		for (; iter != null && iter.hasNext();) {
			rolleList1 = (ArrayList) iter.next();
			Collections.sort(rolleList1, c);
		}

		//### Nach Swimlane-Rollen untergliedert die Liste bestimmen...
		ArrayList rolleList2 = new ArrayList();

		// Der Rollentext
		List<Boolean> rolleIdList = null;
		rolleList = graph.getRolleList();
		rolleIdList = graph.getRolleIdList();

		int rolleCnt = (rolleList != null ? rolleList.size() : 0);
		String rolle = null;
		// The ID flag list is indexed in step with the role list, so both must have the same
		// length.
		for (int i = 0; i < rolleCnt; i++) {
			// Rollentext, kann ID sein
			rolle = rolleList.get(i);

			// Rollenwert als ID?
			if (rolleIdList.get(i).booleanValue()) {
				// Text der IDPROPERTY holen, der Rollenkey ändert sich somit...
				String rolle1 = IdProperty_Mgr.Instance().getDisplayTextForID(
						"IDPROPERTY.DISPLAY.GRAPH.TOOLTIP.TXT", true, "GRAPH.ROLLE", rolle);
				// If no display text exists the raw ID stays as key and may not match the grouping
				// keys.
				if (rolle1 != null) {
					rolle = rolle1;
				}
			}

			rolleList2.add(rolle);
		}
		rolle = null;

		// Werte aus der Rollenliste holen
		rolleCnt = rolleList2.size();
		for (int i = 0; i < rolleCnt; i++) {
			// Nodeliste der aktuellen Rolle
			rolle = (String) rolleList2.get(i);
			// A role with no nodes yields a null list in its entry.
			rolleList1 = (ArrayList) hash.get(rolle);

			// In Ergebnis-Liste aufnehmen
			// Die Rolle bleibt somit leer, wenn keine Nodes innerhalb der Grenzen gefunden wurden
			list.add(new Object[] { rolle, rolleList1 });
		}
		rolle = null;
		rolleList1 = null;

		return list;
	}
}
