/*
 * Runnable that saves the pane's search and replace settings while the apply button is disabled
 * and the glass pane is active.
 */
package selrotia.cfg_search_and_replace;

import app.util.ThreadUtil;

class ReplaceTask implements Runnable{
final CfgSearchReplacePane pane;
/**
 * Only the first element is used, so the array must hold at least one dialog.
 */
final SearchReplaceQueryDialog[] targets;
final boolean startWith;
final boolean wholeWord;
final boolean ignoreCase;
final String searchTerm;
final String replaceTerm;
final String filterText;
/**
 * The parameter order differs from the field order: search and replace terms come before
 * ignore-case and whole-word, and theStyleName is stored as filterText.
 */
ReplaceTask(CfgSearchReplacePane thePane, SearchReplaceQueryDialog[] theTargets, boolean theStartWith
, String theSearchTerm, String theReplaceTerm, boolean theIgnoreCase, boolean theWhole, String theStyleName){
  pane = thePane;
  targets = theTargets;
  startWith = theStartWith;
  searchTerm = theSearchTerm;
  replaceTerm = theReplaceTerm;
  ignoreCase = theIgnoreCase;
  wholeWord = theWhole;
  filterText = theStyleName;	
}
@Override
public void run(){
  if (pane.applyButton != null){
  	pane.applyButton.setEnabled(false);
  }
	pane.glassPane.setActive(true);
  ThreadUtil.sleep(108);
	  // Saves using targets[0] together with the values stored at construction.
	  pane.saveSettings(targets[0], startWith, searchTerm, replaceTerm, ignoreCase, wholeWord, filterText);
  pane.glassPane.setActive(false);
  if (pane.applyButton != null){
  	pane.applyButton.setEnabled(true);
  }
}
}
