/*
 * Carries a changed flag and a label for one referenced-by pane.
 */
package selrotia.searchresources;

class SearchResultHolder {
	boolean changed;
	String label;
	final ReferencedByPane owner;
	SearchResultHolder(ReferencedByPane _owner) {
		super();
		owner = _owner;
	}
}
