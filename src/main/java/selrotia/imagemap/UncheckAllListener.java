/*
 * Sets the tree pane's model to UNCHECKED recursively from the root, then repaints the tree so the
 * cleared check icons become visible.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

class UncheckAllListener implements ActionListener {
	final ImageMapCheckBoxPane treePane;
	
	UncheckAllListener(ImageMapCheckBoxPane treepane) {
		this.treePane = treepane;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.treePane.treeModel.getRoot();
		treePane.treeModel.setCheckStateRecursive(root, CheckState.UNCHECKED);
		treePane.tree.repaint();
	}	

}
