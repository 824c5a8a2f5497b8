/*
 * Sets the tree pane's model to UNKNOWN recursively from the root, then repaints the tree so every
 * box shows the unknown icon.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

class UnknownAllListener implements ActionListener {
	final ImageMapCheckBoxPane treePane;
	
	UnknownAllListener(ImageMapCheckBoxPane treepane) {
		this.treePane = treepane;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.treePane.treeModel.getRoot();
		treePane.treeModel.setCheckStateRecursive(root, CheckState.UNKNOWN);
		treePane.tree.repaint();
	}	

}
