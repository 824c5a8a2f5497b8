/*
 * Sets the tree pane's model to CHECKED recursively from the root, then repaints the tree so the
 * new check icons become visible.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

class CheckAllListener implements ActionListener {
	final ImageMapCheckBoxPane treePane;
	
	CheckAllListener(ImageMapCheckBoxPane treepane) {
		this.treePane = treepane;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.treePane.treeModel.getRoot();
		treePane.treeModel.setCheckStateRecursive(root, CheckState.CHECKED);
		treePane.tree.repaint();
	}

}
