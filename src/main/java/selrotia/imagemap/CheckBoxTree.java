/*
 * Tree for the check box pane that uses the shared tree icons, refuses to collapse its root, and
 * can force a model change notification.
 */
package selrotia.imagemap;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import app.gui.TreeUtil;

class CheckBoxTree extends JTree {
	
	public CheckBoxTree(TreeModel model) {
		super(model);
		TreeUtil.setTreeIcons(this);
	}
	
	@Override
	protected void setExpandedState(TreePath path, boolean state) {
		if (state == true) {
			int dummy = 0;
		}
		super.setExpandedState(path, state);
	}
	
	@Override
	public	void collapsePath(TreePath path) {
		// the root node is never collapsed
		if (path != null) {
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) path.getLastPathComponent();
			// The root is matched by identity with the model's root; any other path, and a null
			// one, is handed to the superclass.
			if (getModel().getRoot() == parent) {
				return;
			}
		}
		super.collapsePath(path);
	}
	
	/**
	 * Because the old value is null, the property change always fires, even when the same model
	 * object is passed again.
	 */
	void fireModelChanged(TreeModel model) {
		firePropertyChange("model", null, model);
	}
}
