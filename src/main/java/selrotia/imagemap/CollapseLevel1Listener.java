/*
 * Collapses the tree from its root to depth one through TreeUtil and repaints it; does nothing
 * when the model has no root.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.TreePath;

import app.gui.TreeUtil;

class CollapseLevel1Listener implements ActionListener {

final ImageMapCheckBoxPane pane;

CollapseLevel1Listener(ImageMapCheckBoxPane pane) {
	this.pane = pane;
}

public void actionPerformed(ActionEvent e) {
	System.out.println("collapse_level1");
	Object rootObj = pane.tree.getModel().getRoot();
	if (rootObj == null) return;
	TreePath rootPath = new TreePath(rootObj);
	TreeUtil.setExpandedToDepth(pane.tree, rootPath, 1, false);
	pane.tree.repaint();
}
}
