/*
 * Holds one cached item's kind, marked flag and explorer tree node.
 */
package selrotia.filetreewalk;

import selrotia.explore.ExplorerTreeNode;

public class CacheEntry {
	public CachedItem kind;
	public boolean marked;
	public ExplorerTreeNode exploreNode;
}
