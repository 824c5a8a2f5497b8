/*
 * Expands every node of the pane's result tree when its action fires.
 */
package selrotia.cfg_search_and_replace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.gui.TreeUtil;

class ExpandAllListener implements ActionListener{
final CfgSearchReplacePane pane;
ExpandAllListener(CfgSearchReplacePane thePane){pane = thePane;}
@Override
public void actionPerformed(ActionEvent e){
	// Acts on the tree view of the result display.
	TreeUtil.expandAll(pane.resultView.treeView);
}
}
