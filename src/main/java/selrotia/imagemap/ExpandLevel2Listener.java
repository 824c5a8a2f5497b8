/*
 * Collapses the tree below depth one from its root, then expands it to depth two and repaints; a
 * model without a root is left untouched.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.TreePath;

import app.gui.TreeUtil;

class ExpandLevel2Listener implements ActionListener {

final ImageMapCheckBoxPane pane;

ExpandLevel2Listener(ImageMapCheckBoxPane pane) {
	this.pane = pane;
}

public void actionPerformed(ActionEvent e) {
	System.out.println("expand_level2");
	Object rootObj = pane.tree.getModel().getRoot();
	if (rootObj == null) return;
	TreePath rootPath = new TreePath(rootObj);
	TreeUtil.setExpandedToDepth(pane.tree, rootPath, 1, false);
	TreeUtil.setExpandedToDepth(pane.tree, rootPath, 2, true);
	pane.tree.repaint();
}
}
