package selrotia.cfg_search_and_replace;

import java.util.List;

/** Datenhaltung fuer eine Eigenschaft als ersatz fuer komplexere zugriffe ...
 *
 */
public class SearchResult {
    
    /**
     * Property name the hits belong to, as given by listIniPropertyNames.
     */
    String  propName;
    List<SearchMatch>  hits;
}
