/*
 * Declares two plain constants, GRAPH and NODE, with no data.
 */
package selrotia.searchresources;

public enum SearchScope {
	GRAPH, NODE; 
	private static final SearchScope[] ALL = {GRAPH, NODE};
}
