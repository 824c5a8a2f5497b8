/*
 * Declares four plain constants, PROZESSMODELL, PROZESSKETTE, PROZESS and TEXT, with no data.
 */
package selrotia.searchresources;

public enum ObjectType {
	PROZESSMODELL, PROZESSKETTE, PROZESS, TEXT; 
	private static final ObjectType[] ALL = {PROZESSMODELL, PROZESSKETTE, PROZESS, TEXT}; 
}
