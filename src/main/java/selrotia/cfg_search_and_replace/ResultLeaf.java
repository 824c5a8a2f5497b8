/*
 * Leaf of the result tree, holding a key plus the match before and after replacement.
 */
package selrotia.cfg_search_and_replace;

/**
 * Endknoten der Suche.
 */
public class ResultLeaf extends ResultNode {
	
	private String key;
	
	/**
	 * The tree model returns oldMatch for column 1 and newMatch for column 2. Neither has a
	 * setter, so package code assigns them directly.
	 */
	protected SearchMatch oldMatch;
	
	protected SearchMatch newMatch;
	
	public ResultLeaf(String name, String description, String key) {
		super(name, description);
		this.key = key;
	} // ResultLeaf

	public String getKey() {
		return key;
	} // getKey

	public void setKey(String key) {
		this.key = key;
	} // setKey

	@Override
	public boolean isLeaf() {
		return true;
	}

	@Override
	public boolean isRoot() {
		return false;
	}
	
} // ResultLeaf
