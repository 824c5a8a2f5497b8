/*
 * Five document categories; priorityOf maps an exact constant name to its SelroTiaUtil type
 * constant.
 */
package selrotia;

public enum ProcessCategory {

	PROZESSMODELLE,
	PROZESSKETTEN,
	PROZESSE,
	TEXTE,
	BILDER; 
	
	
	/* 
	 * Prioritaet der Kategorie mit dem Namen name0; -1 bei unbekanntem Namen
	 */
    public static int priorityOf(String name0) {
    	// Matching uses String.equals, so "prozesse", "" or null give -1; the result is a type
    	// constant, not ordinal().
    	int prio = -1; 
        if (PROZESSE.name().equals(name0)) {
        	prio = SelroTiaUtil.typeProcess; 
        } else if ( PROZESSKETTEN.name().equals(name0)) {
        	prio = SelroTiaUtil.typeProcessChain; 
        } else if ( PROZESSMODELLE.name().equals(name0)) {
        	prio = SelroTiaUtil.typeProcessModel; 
        } else if (TEXTE.name().equals(name0)) { 
        	prio = SelroTiaUtil.typeText; 
        } else if (BILDER.name().equals(name0)) {
        	prio = SelroTiaUtil.typeImage; 
        } 
        return prio; 
    }

}
