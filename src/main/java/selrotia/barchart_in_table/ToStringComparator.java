package selrotia.barchart_in_table;

import java.util.Comparator;

/**
 * Compares any two values by their toString text.
 */
class ToStringComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		// Case-sensitive text order; a null argument throws NullPointerException.
		return o1.toString().compareTo(o2.toString());
	}
}
