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
    void refresh();

}
