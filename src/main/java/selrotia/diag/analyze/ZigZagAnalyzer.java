package selrotia.diag.analyze;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import app.util.StringUtil;

import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZagUtil;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.Node;
import selrotia.diag.style.ArrowHead_Style;

/**
 * Stateless helper that orders nodes and yes/no edges by their distance from the origin; one
 * shared instance from getInstance.
 */
public final class ZigZagAnalyzer {

	// Singleton-Objekt
	private static ZigZagAnalyzer m_instance = null;

	// Holt/erzeugt die Singleton-Instanz
	public static ZigZagAnalyzer getInstance() {
		// Lazy creation is unsynchronized, so two threads calling this at the same time could each
		// construct an instance.
		if (m_instance == null) {
			m_instance = new ZigZagAnalyzer();
		}

		return m_instance;
	}

	// Verhindert eine Instanziierung von außen
	private ZigZagAnalyzer() {
	}

	/**
	 * Sortiert die Nodes nach den aufsteigenden Distanzen (vom Ursprung aus).
	 */
	LinkedHashSet<Node> sortNodesByDistance(Collection<Node> nodeSet) {
		LinkedHashSet<Node> nodeListSorted = new LinkedHashSet<Node>();
		if ((nodeSet != null ? nodeSet.size() : 0) > 0) {

			// Aufteilen nach Distanzen
			TreeMap<Double, Set<Node>> nodePos2Node = new TreeMap<Double, Set<Node>>();
			// Sentinel only; every node overwrites it before it is used as a key.
			double distance = Double.MAX_VALUE;
			Set<Node> nodeSet1 = null;
			Iterator<Node> iter = nodeSet.iterator();
			while (iter.hasNext()) {
				Node node = iter.next();
				// Uses the top-left corner of the bounds, so a node at (3|4) gets distance 5
				// whatever its size.
				distance = boundsDistance(node.getBoundsRef());

				// Nodes at exactly the same distance share one bucket and keep their iteration
				// order from the input.
				nodeSet1 = nodePos2Node.get(distance);
				if (nodeSet1 == null) {
					nodeSet1 = new LinkedHashSet<Node>();
					nodePos2Node.put(distance, nodeSet1);
				}
				nodeSet1.add(node);
			}

			// Aufbau Nodeliste/sortiert
			Collection<Double> keyColl = nodePos2Node.keySet();

			Double key = null;
			Iterator<Double> keyIter = keyColl.iterator();
			// TreeMap keys iterate in ascending order, which produces the sorting; empty buckets
			// are skipped.
			while (keyIter.hasNext()) {
				key = keyIter.next();
				nodeSet1 = nodePos2Node.get(key);
				if ((nodeSet1 != null ? nodeSet1.size() : 0) < 1) {
					continue;
				}

				// Nun werden die Nodes aufgereiht
				Iterator<Node> iter2 = nodeSet1.iterator();
				while (iter2.hasNext()) {
					nodeListSorted.add(iter2.next());
				}
			}
		}

		// Empty for null or empty input; duplicate nodes appear once because the result is a set.
		return nodeListSorted;
	}

	//### Hilfsmethoden, Basis Positionsermittlung: Absolutdistance vom Ursprung aus berechnen
	// Abstand zum Ursprung (0|0)
	private double pointDistance(Point2D p) {
		double dist = distance(p.getX(), p.getY());
		return dist;
	}

	// Abstand zum Ursprung (0|0)
	private double boundsDistance(Rectangle2D boundsRef) {
		double dist = distance(boundsRef.getMinX(), boundsRef.getMinY());
		return dist;
	}

	// Abstand zum Ursprung (0|0)
	private double distance(double x2, double y2) {
		final double ZERO_X = 0;
		final double ZERO_Y = 0;

		// Square root of the squared distance, e.g. (6|8) gives sqrt(100) = 10.
		double dist = Math.sqrt(Point2D.distanceSq(ZERO_X, ZERO_Y, x2, y2));
		return dist;
	}

	// Liefert zurück, ob in einem übergebenen Graph nur Bleistiftlinien enthalten sind.
	public boolean isZigZagOnly(Graph graph) {
		// True when the graph is not a Diagram_Graph or has no edges, so an empty diagram counts
		// as zigzag-only.
		boolean isZigZag = true;

		if (graph instanceof Diagram_Graph) {
			Diagram_Graph g = (Diagram_Graph) graph;
			Collection<Edge> elemColl = g.getEdges();
			if ((elemColl != null ? elemColl.size() : 0) > 0) {
				Iterator<Edge> iterEdge = elemColl.iterator();
				while (iterEdge.hasNext()) {
					Object obj = iterEdge.next();
					if (obj instanceof ZigZag_Edge == false) {
						isZigZag = false;
						break;
					}
				}
			}
		}

		return isZigZag;
	}

	// Liefert den Node-Anfang der Bleistiftlinie;
	public Node getPlainEndNode(ZigZag_Edge zigZagEdge) {
		Node ret = null;

		if (zigZagEdge == null) {
			return ret;
		}

		// Quelle und Ziel der Bleistiftlinie
		Node start = zigZagEdge.getStart();
		Node end = zigZagEdge.getEnd();

		ArrowHead_Style ahsStart = zigZagEdge.getStartArrowHead();
		ArrowHead_Style ahsEnd = zigZagEdge.getEndArrowHead();

		// Beide Enden sind ohne Pfeil!
		if (ahsStart == ArrowHead_Style.NONE && ahsEnd == ArrowHead_Style.NONE) {
			return ret;
		}

		// Start ist Beginn
		if (ahsStart == ArrowHead_Style.NONE && ahsEnd != ArrowHead_Style.NONE) {
			ret = start;
			return ret;
		}

		// End ist Anfang
		if (ahsStart != ArrowHead_Style.NONE && ahsEnd == ArrowHead_Style.NONE) {
			ret = end;
			return ret;
		}

		// Both ends with arrow heads also gives null.
		return ret;
	}

	// Liefert das Node-Ende (Pfeilseite) der Bleistiftlinie;
	public Node getArrowEndNode(ZigZag_Edge zigZagEdge) {
		Node ret = null;

		if (zigZagEdge == null) {
			return ret;
		}

		// Quelle und Ziel der Bleistiftlinie
		Node start = zigZagEdge.getStart();
		Node end = zigZagEdge.getEnd();

		ArrowHead_Style ahsStart = zigZagEdge.getStartArrowHead();
		ArrowHead_Style ahsEnd = zigZagEdge.getEndArrowHead();

		// Beide Enden sind ohne Pfeil!
		if (ahsStart == ArrowHead_Style.NONE && ahsEnd == ArrowHead_Style.NONE) {
			return ret;
		}

		// Start ist Beginn
		if (ahsStart == ArrowHead_Style.NONE && ahsEnd != ArrowHead_Style.NONE) {
			ret = end;
			return ret;
		}

		// End ist Anfang
		if (ahsStart != ArrowHead_Style.NONE && ahsEnd == ArrowHead_Style.NONE) {
			ret = start;
			return ret;
		}

		return ret;
	}

	// Liefert zurück, ob die Antwort JA oder NEIN war
	BranchType getAnswerState(ZigZag_Edge zigZagEdge) {
		BranchType answerState = BranchType.UNDEF;

		String[] edgeTextArr = ZigZagUtil.getEdgeTextArr(zigZagEdge);
		int textCnt = (edgeTextArr != null ? edgeTextArr.length : 0);
		String text = null;
		// The first edge text that starts with JA or NEIN decides; later texts are ignored.
		// Matching is case-insensitive, so "ja, weiter" counts as JA.
		for (int i = 0; i < textCnt; i++) {
			// Ja-Edge muss auf "JA" beginnen
			text = StringUtil.toString(edgeTextArr[i], true, "");
			// JA is tested before NEIN, so a text beginning with both cannot occur but JA would
			// win.
			if (StringUtil.startsWithOptionalCase(text, "JA", true)) {
				answerState = BranchType.JA;
				break;
			}

			// Nein-Edge muss auf "NEIN" beginnen
			if (StringUtil.startsWithOptionalCase(text, "NEIN", true)) {
				answerState = BranchType.NEIN;
				break;
			}
		}

		// UNDEF when the edge has no texts or none matches.
		return answerState;
	}

	// Meldet zurück, ob es sich bei der Edge um den Ja-Zweig handelt.
	public boolean isAnswerYes(ZigZag_Edge zigZagEdge) {
		BranchType answerState = getAnswerState(zigZagEdge);
		return (answerState == BranchType.JA);
	}

	//### Hilfsmethoden Edge-Sortierung
	// Sortiert die Edges: zuerst JA, dann undefiniert, zuletzt NEIN
	public List<ZigZag_Edge> sortEdges(Set<ZigZag_Edge> zigZagEdgeSet) {
		// Result order: all JA edges, then UNDEF, then NEIN, each group sorted by distance of its
		// second connection point.
		List<ZigZag_Edge> zigZagEdgeList = new ArrayList<ZigZag_Edge>();

		if ((zigZagEdgeSet != null ? zigZagEdgeSet.size() : 0) < 1) {
			return zigZagEdgeList;
		}

		// Edges nach JA/NEIN splitten
		Iterator<ZigZag_Edge> iter = zigZagEdgeSet.iterator();

		HashSet<ZigZag_Edge> yesEdgeSet = new HashSet<ZigZag_Edge>();
		HashSet<ZigZag_Edge> undefEdgeSet = new HashSet<ZigZag_Edge>();
		HashSet<ZigZag_Edge> noEdgeSet = new HashSet<ZigZag_Edge>();

		ZigZag_Edge zigZagEdge = null;
		BranchType answerState;
		while (iter.hasNext()) {
			// Die aktuelle Edge bestimmen und hinsichtlich der Ja/Nein-Position klassifizieren
			zigZagEdge = iter.next();
			answerState = getAnswerState(zigZagEdge);

			if (answerState == BranchType.JA) {
				yesEdgeSet.add(zigZagEdge);
				continue;
			}

			if (answerState == BranchType.NEIN) {
				noEdgeSet.add(zigZagEdge);
				continue;
			}

			undefEdgeSet.add(zigZagEdge);
		}

		// Jede Gruppe nach Distanz vom Ursprung sortieren
		List<ZigZag_Edge> list = null;

		// Each group is sorted separately so the JA/UNDEF/NEIN order is never mixed by distance.
		list = sortEdgesByPoint(yesEdgeSet);
		zigZagEdgeList.addAll(list);

		list = sortEdgesByPoint(undefEdgeSet);
		zigZagEdgeList.addAll(list);

		list = sortEdgesByPoint(noEdgeSet);
		zigZagEdgeList.addAll(list);

		return zigZagEdgeList;
	}

	// Sortiert die Edges nach Distanz der Endpunkte vom Ursprung.
	private ArrayList<ZigZag_Edge> sortEdgesByPoint(HashSet<ZigZag_Edge> edgeSet) {
		ArrayList<ZigZag_Edge> zigZagEdgeList = new ArrayList<ZigZag_Edge>();

		if (edgeSet.size() > 0) {

			// Aufteilen nach Distanzen
			TreeMap<Double, Set<ZigZag_Edge>> nodePos2ZigZagEdge = new TreeMap<Double, Set<ZigZag_Edge>>();
			double distance = Double.MAX_VALUE;
			Set<ZigZag_Edge> edgeSet1 = null;
			Iterator<ZigZag_Edge> iter = edgeSet.iterator();
			ZigZag_Edge edge = null;
			while (iter.hasNext()) {
				edge = iter.next();

				// Only the connection point P2 decides the order; P1 is ignored.
				Point2D p2 = edge.getConnectionPoints().getP2();
				distance = pointDistance(p2);

				// Equal distances share a bucket; within it order follows HashSet iteration and is
				// not stable between runs.
				edgeSet1 = nodePos2ZigZagEdge.get(distance);
				if (edgeSet1 == null) {
					edgeSet1 = new LinkedHashSet<ZigZag_Edge>();
					nodePos2ZigZagEdge.put(distance, edgeSet1);
				}
				edgeSet1.add(edge);
			}

			// Aufbau Edgeliste/sortiert
			Collection<Double> keyColl = nodePos2ZigZagEdge.keySet();

			Double key = null;
			Iterator<Double> keyIter = keyColl.iterator();
			while (keyIter.hasNext()) {
				key = keyIter.next();
				edgeSet1 = nodePos2ZigZagEdge.get(key);
				if ((edgeSet1 != null ? edgeSet1.size() : 0) < 1) {
					continue;
				}

				// Nun werden die Edges aufgereiht
				Iterator<ZigZag_Edge> iter2 = edgeSet1.iterator();
				while (iter2.hasNext()) {
					zigZagEdgeList.add(iter2.next());
				}
			}
		}

		return zigZagEdgeList;
	}
}
