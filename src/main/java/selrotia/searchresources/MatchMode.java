/*
 * Declares two plain constants, MATCH and INVERT, with no data.
 */
package selrotia.searchresources;

public enum MatchMode {
	MATCH, INVERT; 
	private static final MatchMode[] ALL = {MATCH, INVERT};
}
