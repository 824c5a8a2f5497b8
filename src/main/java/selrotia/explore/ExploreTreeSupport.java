package selrotia.explore;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import app.gui.TreeUtil;

/**
 * <pre>
 * Shared behaviour of the explorer trees: shows an object, refreshes nodes and keeps the
 * expansion state across a change of the model.
 * </pre>
 */
public class ExploreTreeSupport {

    /** Tree last handed in. */
    private JTree tree;
    /** Expansion and selection of the tree. */
    private TreeStateManager stateManager = new TreeStateManager();


    /**
     * Selects and scrolls to the node holding the given user object; null clears the selection.
     */
    public void showObject(JTree tree, Object value) {
        // The tree is kept even when it is null. showNode and refreshView then do nothing until a
        // tree is handed in again.
        this.tree = tree;
        if (tree == null) return;
        if (value == null) {
            tree.clearSelection();
            return;
        }
        // When no node holds the value, the selection stays as it was.
        DefaultMutableTreeNode node = TreeUtil.mapByUserObject(tree.getModel()).get(value);
        if (node != null) {
            TreePath path = new TreePath(node.getPath());
            tree.setSelectionPath(path);
            tree.scrollPathToVisible(path);
        }
    }


    /** Refreshes the node, when it belongs to the model the tree shows. */
    public void showNode(DefaultMutableTreeNode node) {
        if (tree == null || node == null) return;
        TreeModel model = tree.getModel();
        // nodeChanged exists only on DefaultTreeModel. The root check skips a node that belongs to
        // a model the tree no longer shows.
        if (model instanceof DefaultTreeModel && node.getRoot() == model.getRoot()) {
            ((DefaultTreeModel) model).nodeChanged(node);
        }
    }


    /** Repaints the tree. */
    public void refreshView() {
        if (tree == null) return;
        tree.revalidate();
        tree.repaint();
    }


    /**
     * This also sets the tree that showNode and refreshView work on.
     */
    public void storeState(JTree tree, Object selectedObject) {
        this.tree = tree;
        stateManager.capture(tree, selectedObject);
    }


    public void storeNodeState(DefaultMutableTreeNode node) {
        stateManager.collect(node);
    }


    public void restoreState() {
        stateManager.restore();
    }
}
