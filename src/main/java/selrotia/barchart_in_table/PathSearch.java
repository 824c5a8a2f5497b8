package selrotia.barchart_in_table;

import java.util.ArrayList;
import java.util.List;

/**
 * Sucht den Pfad mit dem größten (oder kleinsten) Gewicht zwischen zwei Knoten. Es werden nur
 * einfache Pfade betrachtet: kein Knoten kommt zweimal vor, so dass Zyklen die Suche nicht
 * aufhalten. Die Suche endet vorzeitig, wenn TimeConversion.cancelled gesetzt wird.
 */
class PathSearch {
	private Vertex[] vertices = new Vertex[0];
	/**
	 * Outgoing edges per vertex index; setGraph drops edges with an endpoint out of range.
	 */
	private List<Edge2>[] outgoing;

	/** Gewicht des besten gefundenen Pfades */
	double bestWeight;
	/** Knoten-Indizes des besten Pfades vom Start bis zum Ende; null ohne Pfad */
	int[] bestPath;

	private int end;
	private int sign;
	private boolean[] onPath;
	private int[] path;

	void setGraph(Vertex[] vertices, Edge2[] edges) {
		this.vertices = vertices;
		outgoing = new List[vertices.length];
		for (int i = 0; i < vertices.length; i++) outgoing[i] = new ArrayList<Edge2>();
		for (Edge2 e : edges) {
			if (e.from >= 0 && e.from < vertices.length && e.to >= 0 && e.to < vertices.length)
				outgoing[e.from].add(e);
		}
	}

	/**
	 * @param start Index des Startknotens
	 * @param end Index des Endknotens
	 * @param direction 1 sucht den längsten Pfad, -1 den kürzesten
	 * @return ob ein Pfad gefunden wurde
	 */
	boolean search(int start, int end, int direction) {
		bestWeight = 0.0;
		bestPath = null;
		// Before setGraph there are no vertices, so every search returns false.
		if (start < 0 || start >= vertices.length || end < 0 || end >= vertices.length)
			return false;
		this.end = end;
		// Multiplying by sign lets one greater-than test serve both directions; a direction of 0
		// counts as longest.
		this.sign = direction < 0 ? -1 : 1;
		onPath = new boolean[vertices.length];
		// A simple path holds each vertex at most once, so vertices.length slots are enough.
		path = new int[vertices.length];
		visit(start, 0, 0.0);
		return bestPath != null;
	}

	private void visit(int v, int depth, double weight) {
		// On cancel, bestPath keeps the best path found so far.
		if (TimeConversion.cancelled) return;
		onPath[v] = true;
		path[depth] = v;
		// Reaching end stops the branch, so no path ever runs through end.
		if (v == end) {
			// The first path is always taken, later ones only when strictly better, so ties keep
			// the earlier path.
			if (bestPath == null || sign * weight > sign * bestWeight) {
				bestWeight = weight;
				bestPath = new int[depth + 1];
				System.arraycopy(path, 0, bestPath, 0, depth + 1);
			}
		} else {
			for (Edge2 e : outgoing[v]) {
				if (!onPath[e.to]) visit(e.to, depth + 1, weight + e.weight);
			}
		}
		// Clearing the mark lets other branches pass this vertex again; only the current path is
		// excluded.
		onPath[v] = false;
	}

	@Override
	public String toString() {
		if (bestPath == null) return "-";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bestPath.length; i++) {
			if (i > 0) sb.append(" -> ");
			sb.append(vertices[bestPath[i]]);
		}
		sb.append(" : ").append(bestWeight);
		return sb.toString();
	}
}
