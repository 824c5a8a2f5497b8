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
    	int prio = -1; 
        if (PROZESSE.name().equals(name0)) {
        	prio = 200; 
        } else if ( PROZESSKETTEN.name().equals(name0)) {
        	prio = 100; 
        } else if ( PROZESSMODELLE.name().equals(name0)) {
        	prio = 500; 
        } else if (TEXTE.name().equals(name0)) { 
        	prio = 300; 
        } else if (BILDER.name().equals(name0)) {
        	prio = 400; 
        } 
        return prio; 
    }

}
