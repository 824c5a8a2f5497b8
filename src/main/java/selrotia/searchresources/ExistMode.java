/*
 * Enumerates three states and keeps all three constants in a private array.
 */
package selrotia.searchresources;

enum ExistMode {
	EXIST,
	EXISTNOT,
	IGNORE,
	;
	
	private static final ExistMode[] ALL = new ExistMode[] { EXIST, EXISTNOT, IGNORE };
}
