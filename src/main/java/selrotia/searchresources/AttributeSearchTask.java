/*
 * Runs a chain of typed searches in the background for an attribute search pane, one pass per
 * parameter map, and hands the collected hits back through resetEntries. The pane's glass pane is
 * marked busy for the run. The pane's shared stopFlag array lets another thread end the loop
 * between passes. With AND logic each pass searches only the previous pass's hits and only the
 * last pass is reported; otherwise the hits of all passes are joined.
 */
package selrotia.searchresources;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.MapUtil;
import app.util.ThreadUtil;

class AttributeSearchTask implements Runnable {

	final int count;
	final List searchMaps;
	final boolean searchAttribs;
	final boolean searchElements;
	final boolean searchColumns;
	final boolean searchRefs;
	final SearchAttributesPane owner;
	
	AttributeSearchTask(SearchAttributesPane _owner, int _count, List _searchMaps, boolean searchM, boolean searchB, boolean searchS, boolean searchR) {
		owner = _owner;
		count = _count;
		searchMaps = _searchMaps;
    	searchAttribs = searchM;
    	searchElements = searchB;
    	searchColumns = searchS;
    	searchRefs = searchR;
	}
	
    public void run() {
    	if (owner.owner != null) {
    		owner.owner.glassPane.setBusy(true);
    	}
    	// Cleared before the loop so a stop request left over from an earlier run does not cancel
    	// this one.
    	owner.stopFlag[0] = false;
    	ThreadUtil.sleep(195);

        try {
    		Set lastResultSet = new HashSet();
        	int index = 0;

        	// The SearchUtil is created lazily and kept on the pane, so later runs reuse it after
        	// reset.
        	if (owner.cacheHandler == null) {
        		owner.cacheHandler = new SearchUtil(owner.stopFlag, owner.conditionPanel.countLabel);
        	}
        	owner.cacheHandler.reset(false, false);
        	
        	Map parms;
        	Collection scope = null;
			for (int j = 0; j < count  &&  !owner.stopFlag[0]; j++) {
				parms = (Map) searchMaps.get(j);
				String searchText = (String) parms.get("SEARCHTEXT");
				boolean ignoreCase = MapUtil.evalTo_boolean(parms, "IGNORECASE", true);
				FileSearchField sType = (FileSearchField) parms.get("SEARCHTYPE");
				MatchMode mode = (MatchMode) parms.get("SEARCHMATCHMODE");
				Collection elements = (Collection) parms.get("SEARCHELETYPES");
				Collection attribs = (Collection) parms.get("SEARCHATTRIBS");
				Collection columns = (Collection) parms.get("SEARCHCOLUMNS");
				String[] paths = SearchUtil.getSelectedProjectPaths(searchAttribs, searchElements, searchColumns, searchRefs);
				Collection thisResults = 
						owner.cacheHandler.runSearchTyped(paths, scope, searchText, ignoreCase, mode, sType, elements, attribs, columns);
				// Example with count 3 and AND logic: pass 0 searches everywhere, pass 1 only pass
				// 0's hits, pass 2 only pass 1's, and only pass 2's hits reach lastResultSet; if a
				// stop ends the loop earlier, lastResultSet stays empty.
				if (owner.isAndLogic()) {
					// baue Resultset auf fuer naechsten Durchlauf BZW fuer Ausgabe am Ende
					if (scope == null) {
    					scope = new HashSet();
					}
					scope.clear();
    				scope.addAll(thisResults);
					if (index == count-1) {
						lastResultSet.addAll(thisResults);
					}
				}
				else {
					lastResultSet.addAll(thisResults);
					scope = null;
				}
				index++;
				// Cleared only after its contents were copied into scope or lastResultSet.
				thisResults.clear();
				if (owner.stopFlag[0]) {
					break;
				}
			}
        	
			owner.resetEntries(lastResultSet);
        	System.out.println("SearchAttributes_Pane.run() DONE.");
        }
        catch (Throwable ex) {
        	ex.printStackTrace();
        }
    	// Reached after the catch as well, so the busy state and stop flag are reset even when a
    	// search throws.
    	ThreadUtil.sleep(195);
    	if (owner.owner != null) {
    		owner.owner.glassPane.setBusy(false);
    	}
    	owner.stopFlag[0] = false;
    }
}
