/*
 * Runs one file search for a files pane and merges requests that arrive while a search is running.
 * If the pane is already searching, the request's text and options are only stored as pending and
 * the pane's stop is called. Otherwise it searches the paths, removes duplicates, sorts, and shows
 * the results. Afterwards it compares the pending values with what it searched and, if they
 * differ, starts a new search with them.
 */
package selrotia.searchresources;

import java.util.Collection;

import app.util.FileLogger;
import app.util.NumberUtil;

class SearchFilesTask implements Runnable {

	final String searchText;
	final boolean ignoreCase;
	final boolean exactMatch;
	final String[] searchPaths;
	final SearchFilesPane owner;
	
	SearchFilesTask(SearchFilesPane _owner, String _searchText, boolean _ignoreCase, boolean _exclude, String[] _paths) {
		owner = _owner;
		searchText = _searchText;
		ignoreCase = _ignoreCase;
		// The constructor's exclude argument becomes exactMatch, is handed to runSearch and is
		// stored as pendingExcludeDirs.
		exactMatch = _exclude;
		searchPaths = _paths;
	}
	
    public void run() {
    	if (owner.searchSuppressed) {
    		System.out.println("SearchFiles_Pane: "+FileLogger.timestamp()+": runSearch_ignored2: '"+searchText+"' ic: "+ignoreCase);
    		owner.pendingText = searchText;
        	owner.pendingExcludeDirs = exactMatch;
        	owner.pendingIgnoreCase = ignoreCase;
    		owner.stop();
    	}
    	else {
        	owner.stopFlag[0] = false;
    		long nanoTimeStart = System.nanoTime();
        	// While set, new requests take the first branch and only record themselves as pending
        	// instead of starting a second search.
        	owner.searchSuppressed = true;
        	owner.setBusy(true);
    		String text = searchText;
    		owner.pendingText = searchText;
        	owner.pendingExcludeDirs = exactMatch;
        	owner.pendingIgnoreCase = ignoreCase;
    		owner.lastStatus = "'"+searchText+"' ic:"+ignoreCase;
    		SearchUtil searchUtil = new SearchUtil(owner.stopFlag, null);
    		Collection resultsSet = searchUtil.runSearch(searchPaths, null, text, exactMatch, ignoreCase);
    		resultsSet = searchUtil.removeDuplicates(resultsSet);
    		searchUtil.sortResults(resultsSet);
    		owner.updateResults(resultsSet);
    		long nanoTimeEnd = System.nanoTime();
    		System.out.println("runSearch_done: "+NumberUtil.elapsedMillis(nanoTimeStart, nanoTimeEnd)+" millis, matches: "+searchUtil.matchCount);
    		// setze nach Durchlauf immer zurueck
    		owner.searchSuppressed = false;
    		owner.setBusy(false);
    		// wenn entweder der Text oder die Optionen anders sind als die zuletzt gesuchten,
    		// dann pruefe sofort nochmal
    		if (searchText != null &&
    			(!searchText.equals(owner.pendingText) ||
    				ignoreCase != owner.pendingIgnoreCase || exactMatch != owner.pendingExcludeDirs)) {
    			owner.runSearch(owner.pendingText, owner.pendingExcludeDirs, owner.pendingIgnoreCase);
    		}
    	}
    }
    
}
