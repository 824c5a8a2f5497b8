/*
 * Searches keywords in the background for a keywords pane, one pass per selected record over the
 * given paths, and stores the hits on the pane through setRecords. Every pass is fixed to
 * attribute search at process level (GRAPH scope), SCHLAGWORT elements and the REF, TXT, KTXT and
 * FREITXT columns; only the text and match mode come from the record. With useScope each pass
 * narrows the previous pass's hits and only the last pass is kept; otherwise hits are joined. Busy
 * state and stopFlag are set around the run.
 */
package selrotia.searchresources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.util.ThreadUtil;

class KeywordSearchTask implements Runnable {

	final int count;
	final String[] searchPaths;
	final SearchKeywordsPane owner;
	
	KeywordSearchTask(SearchKeywordsPane _owner, int _count, String[] _paths) {
		owner = _owner;
		count = _count;
    	searchPaths = _paths;
	}
	
    public void run() {
    	if (owner.dialog != null) {
    		owner.dialog.glassPane.setBusy(true);
    	}
    	owner.stopFlag[0] = false;
    	ThreadUtil.sleep(30+5);

        try {
    		Set lastResultSet = new HashSet();
        	int index = 0;

        	if (owner.searchCache == null) {
        		owner.searchCache = new SearchUtil(owner.stopFlag, owner.scopePanel.countLabel);
        	}
        	owner.searchCache.reset(false, false);
        	
        	// Case is ignored on every pass; no record field controls it.
        	boolean ignoreCase = true;

        	Collection scope = null;
			Map parms;
			for (int j = 0; j < count  &&  !owner.stopFlag[0]; j++) {
				parms = (Map) owner.selectedRecords.get(j);
				String searchText = (String) parms.get("SEARCHTEXT");
				// ======================  BUILD SEARCH ===============================
				FileSearchField SEARCHTYPE = FileSearchField.ATTRIBS;
				MatchMode searchMatchMode = (MatchMode) parms.get("SEARCHMATCHMODE");
				Collection searchScopes = new ArrayList();
				searchScopes.add(SearchScope.GRAPH);
				Collection searchElementTypes = new ArrayList();
				// Schlagworte nur auf Prozessebene suchen
				searchElementTypes.add(ProcessElementType.SCHLAGWORT);
				Collection searchColumns = new ArrayList();
				searchColumns.add(TextSearchType.REF);
				searchColumns.add(TextSearchType.TXT);
				searchColumns.add(TextSearchType.KTXT);
				searchColumns.add(TextSearchType.FREITXT);
				
				Collection thisResults = 
						owner.searchCache.runSearchTyped(searchPaths, scope, searchText, ignoreCase, searchMatchMode, SEARCHTYPE, searchScopes, searchElementTypes, searchColumns);
				if (owner.useScope) {
					// baue Resultset auf fuer naechsten Durchlauf BZW fuer Ausgabe am Ende
					if (scope == null) {
    					scope = new HashSet();
					}
					scope.clear();
    				scope.addAll(thisResults);
					// Example with count 2 and useScope: pass 0's hits {A, B, C} become the scope,
					// pass 1 searches only those, and only pass 1's hits are stored.
					if (j == count-1) {
						lastResultSet.addAll(thisResults);
					}
				}
				else {
					lastResultSet.addAll(thisResults);
					scope = null;
				}
				thisResults.clear();
				if (owner.stopFlag[0]) {
					break;
				}
			}
        	
			owner.setRecords(lastResultSet);
        	System.out.println("SearchKeywords_Pane.run() DONE.");
        }
        catch (Throwable ex) {
        	ex.printStackTrace();
        }
    	ThreadUtil.sleep(195);
    	if (owner.dialog != null) {
    		owner.dialog.glassPane.setBusy(false);
    	}
    	owner.stopFlag[0] = false;
    }
}
