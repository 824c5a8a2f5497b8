/*
 * Holds one match: file, line, column, matched text and section, plus case and whole-word flags
 * and a tag set; toString gives "line:column:text", e.g. "12:4:foo".
 */
package selrotia.cfg_search_and_replace;

import java.util.HashSet;
import java.util.Set;

public class SearchMatch {
	public boolean caseSensitive;
	public boolean wholeWord;

	public Set<String> tags = new HashSet<String>();
	@Override
	public String toString() {
		return "" + this.line + ":" + this.column + ":" + this.matchText;
	}
	String fileName;
	int line;
	int column;
	String matchText;
	String section;
}
