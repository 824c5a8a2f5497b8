/*
 * Runs the search with the current text of the search field.
 */
package selrotia.cfg_search_and_replace;

import app.util.ThreadUtil;

class ReplaceAllTask implements Runnable{
final CfgSearchReplacePane pane;
ReplaceAllTask(CfgSearchReplacePane thePane){pane = thePane;}
@Override
public void run(){
  if (pane.applyButton != null){
  	pane.applyButton.setEnabled(false);
  }
	// The apply button is disabled and the glass pane is active while the search runs; both are
	// restored afterwards.
	pane.glassPane.setActive(true);
  ThreadUtil.sleep(108);
		String mySearchTerm = pane.searchForm.searchField.getText();
  pane.applySearch(mySearchTerm);
  pane.glassPane.setActive(false);
  if (pane.applyButton != null){
  	pane.applyButton.setEnabled(true);
  }
}
}
