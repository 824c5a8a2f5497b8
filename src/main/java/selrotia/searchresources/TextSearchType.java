/*
 * Declares five plain constants, ID, REF, KTXT, TXT and FREITXT, with no data.
 */
package selrotia.searchresources;

public enum TextSearchType {
	ID, REF, KTXT, TXT, FREITXT;
	private static final TextSearchType ALL[] = {ID, REF, KTXT, TXT, FREITXT};
		
}
