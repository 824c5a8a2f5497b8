/*
 * Takes the newest queued input from the pane, runs the controller's search on the trimmed text,
 * and hands the rows to the pane. Older queued inputs are dropped. If inputs arrive during the
 * search, only the last one is kept and startSearch begins another run. Otherwise searchRunning is
 * cleared.
 */
package selrotia.search2;

import java.util.List;

import app.util.NumberUtil;
import app.util.StringUtil;

class SearchTask implements Runnable {
	final AbstractSearchPane owner;

	SearchTask(AbstractSearchPane owner) {
		this.owner = owner;
	}

	// responsible for calling SearchCache (store).search, and then for
	// updating the result pane

	public void run() {
		String input = null;
		int count = owner.inputParts.size();
		if (count>0) {
			synchronized (owner) {
				// Under the owner lock the newest input is taken and the rest are discarded; the
				// same lock guards requeueing at the end.
				input = owner.inputParts.remove(owner.inputParts.size()-1);
				owner.inputParts.clear();
			}
		}
		if (input==null) {
			return;
		}
		// Both stop flags are cleared, so a stop from an earlier search does not cut this load
		// short.
		owner.stopRequested[0] = false;
		owner.controller.stopped[0] = false;
		long u = System.nanoTime();
		owner.setBusyIcon(true);
		String trimmed = StringUtil.toString(input,true,"");
		// pattern keeps the input as typed, while the search gets the trimmed text.
		owner.pattern = input;
		List rows = owner.controller.search(trimmed);
		int entries = rows!=null ? rows.size() : 0;
		owner.updateResults(rows);
		long v = System.nanoTime();
		System.out.println("runSearch_done: "+NumberUtil.elapsedMillis(u,v)+" millis "+entries);
		owner.setBusyIcon(false);
		// if new requests are queued, only last one should be processed
		int numSearches = owner.inputParts.size();
		// If "a", "ab" and "abc" arrive during a search, only "abc" stays queued; searchRunning is
		// cleared before startSearch is called.
		if (numSearches>0) {
			synchronized (owner) {
				input = owner.inputParts.remove(owner.inputParts.size()-1);
				owner.inputParts.clear();
				owner.inputParts.add(input);
				owner.searchRunning = false;
				owner.startSearch();
			}
		} else{
			owner.searchRunning = false;
		}
	}
}
