/*
 * Declares three plain constants, EXIST, EXISTNOT and IGNORE, with no data.
 */
package selrotia.searchresources;

enum ExistenceOption {
	EXIST, EXISTNOT, IGNORE;
	private static final ExistenceOption[] ALL = {EXIST, EXISTNOT, IGNORE};
}
