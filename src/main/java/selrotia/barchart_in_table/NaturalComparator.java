package selrotia.barchart_in_table;

import java.util.Comparator;

/**
 * Compares Comparable values by their natural ordering.
 */
class NaturalComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		// o1 must be Comparable, or a ClassCastException is thrown. A null o1 throws
		// NullPointerException.
		return ((Comparable)o1).compareTo(o2);
	}
}
