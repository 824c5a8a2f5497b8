/*
 * Map key whose equality and hash depend only on the primary and secondary strings, never on node.
 * Keys for different nodes with the same strings therefore count as one key.
 */
package selrotia.barchart_in_table;

import selrotia.diag.node.Node;

public class NodeKey {

	public Node node;
	public String primary;
	public String secondary;

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		// Two keys are equal when primary and secondary are each unset on both sides or equal.
		if (obj instanceof NodeKey) {
			NodeKey nk = (NodeKey) obj;
			if ( (primary == null && nk.primary == null) && (secondary == null && nk.secondary == null)) {
				return true;
			}
			if ( (primary != null && primary.equals(nk.primary)) && (secondary == null && nk.secondary == null)) {
				return true;
			}
			if ( (primary == null && nk.primary == null) && (secondary != null && secondary.equals(nk.secondary))) {
				return true;
			}
			if ( (primary != null && primary.equals(nk.primary)) && (secondary != null && secondary.equals(nk.secondary))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Null parts are appended as the text "null". For example, primary A with secondary unset
		// hashes as "A*null", and equal keys always build the same string.
		final StringBuilder builder = new StringBuilder();
		builder.append(primary).append("*").append(secondary);
		return builder.toString().hashCode();
	}
}
