/*
 * Comparator that orders nodes by the x-coordinate of their bounds, ascending or, by swapping the
 * operands, descending; null elements sort after all non-null ones.
 */
package selrotia.diag.analyze;

import java.awt.geom.Rectangle2D;
import java.util.Comparator;

import selrotia.diag.node.Node;

class NodeXComparator implements Comparator {
	private boolean ascending = true;

	// Compare-Objekt auf-/absteigend
	public NodeXComparator(boolean ascending) {
		this.ascending = ascending;
	}

	//Die Compare-Methode
	@Override
	public int compare(Object o1, Object o2) {
		// NULL-Objekte
		if (o1 == null && o2 == null) {
			return 0;
		}
		// Null handling ignores the ascending flag, so nulls go last in both directions.
		if (o1 != null && o2 == null) {
			return -1;
		}
		if (o1 == null && o2 != null) {
			return +1;
		}
		return compareNodeX((Node) o1, (Node) o2);
	}

	// Eigentlicher Compare-Vorgang
	private int compareNodeX(Node e1, Node e2) {
		// Identisch?
		if (e1.equals(e2)) {
			return 0;
		}

		if (ascending == false) {
			Node etemp = e1;
			e1 = e2;
			e2 = etemp;
		}

		// x-Werte
		double x1 = 0;
		double x2 = 0;
		// Missing bounds count as x = 0; for example, a node at x 40 then sorts after one without
		// bounds when ascending.
		Rectangle2D bounds = e1.getBoundsRef();
		if (bounds != null) {
			x1 = bounds.getX();
		}
		bounds = e2.getBoundsRef();
		if (bounds != null) {
			x2 = bounds.getX();
		}

		// Normaler Vergleichsfall
		if (x1 < x2) {
			return -1;
		}
		if (x1 > x2) {
			return +1;
		}
		// Equal x for distinct nodes compares as equal.
		return 0;
	}
}
