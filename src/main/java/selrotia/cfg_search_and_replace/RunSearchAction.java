/*
 * Action that starts a search on the pane whenever any attached control fires.
 */
package selrotia.cfg_search_and_replace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunSearchAction extends AbstractAction {
	final CfgSearchReplacePane pane;

	RunSearchAction(CfgSearchReplacePane pane) {
		this.pane = pane;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		pane.runSearch();
	}
}
