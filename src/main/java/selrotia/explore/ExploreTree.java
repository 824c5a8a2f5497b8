package selrotia.explore;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <pre>
 * Abstraction of a <code>JTree</code>.
 * </pre>
 */
public interface ExploreTree {

    /** Notification function invoked when a treenode is selected. */
    void nodeSelected(final Object userObject);

    /** Refreshes the specified node. */
    void nodeChanged(DefaultMutableTreeNode parent);

    /**
     * Takes no node, so callers cannot limit the refresh to part of the tree.
     */
    void refreshView();

    /** Captures expansion and selection before the model is replaced. */
    void storeState(Object selectedObject);

    /** Adds the expansion state of one node to the captured state. */
    void storeNodeState(DefaultMutableTreeNode node);

    /** Applies the captured state to the current model. */
    void restoreState();

}
