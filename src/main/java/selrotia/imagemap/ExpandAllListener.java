/*
 * Expands every node of the tree pane's tree through TreeUtil when its button fires, logging the
 * action first.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.gui.TreeUtil;

class ExpandAllListener implements ActionListener {
	final ImageMapCheckBoxPane treePane;
	
	ExpandAllListener(ImageMapCheckBoxPane treepane) {
		this.treePane = treepane;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		System.out.println("expand_all");
		TreeUtil.expandAll(treePane.tree);
	}	
}
