/*
 * Clears the searcher's text store and then reruns the search through the owner's pane.
 */
package selrotia.cfg_search_and_replace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultsResetListener implements ActionListener{
final CfgSearchReplacePane pane;
final SearchOptionsPanel owner;
ResultsResetListener(SearchOptionsPanel theOwner, CfgSearchReplacePane thePane){
	owner = theOwner;
	pane = thePane;
}
@Override
public void actionPerformed(ActionEvent e){
  // The reset comes first, so the following search does not reuse the stored results.
  owner.pane.searcher.textStore.reset();
  owner.pane.runSearch();
}
}
