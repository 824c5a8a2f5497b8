/*
 * Declares three plain constants, EXIST, EXISTNOT and IGNORE, with no data.
 */
package selrotia.searchresources;

enum ExistenceFilter {
	EXIST, EXISTNOT, IGNORE;
	private static final ExistenceFilter[] ALL = {EXIST, EXISTNOT, IGNORE};
}
