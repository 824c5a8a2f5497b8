/*
 * Runnable that selects a given node in a file tree view: it builds the path from the model root
 * down to the node, sets it as the selection and repaints.
 */
package selrotia.diag.graphedit;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import selrotia.filetreewalk.FileTreeView;

class TreePathSelector implements Runnable {
	final DefaultTreeModel treeModel;
	final DefaultMutableTreeNode node;
	final FileTreeView tree;
	final FileSelectPane owner;

	TreePathSelector(FileSelectPane owner, DefaultTreeModel treeModel,
			DefaultMutableTreeNode node, FileTreeView tree) {
		this.owner = owner;
		this.treeModel = treeModel;
		this.node = node;
		this.tree = tree;
	}

	public void run() {
		TreeNode[] nodes = treeModel.getPathToRoot(node);
		int len = (nodes != null ? nodes.length : 0);
		// A null or empty path, as for a null node, leaves the selection unchanged.
		if (len > 0) {
			TreePath tp = new TreePath(nodes);
			tree.setSelectionPath(tp);
			tree.repaint();
		}
	}
}
