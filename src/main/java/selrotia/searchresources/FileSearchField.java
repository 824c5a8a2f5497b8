/*
 * Declares two plain constants, ATTRIBS and FILENAME, with no data.
 */
package selrotia.searchresources;

public enum FileSearchField {
	ATTRIBS, FILENAME;
	private static final FileSearchField[] ALL = {ATTRIBS, FILENAME};
}
