package selrotia.filetreewalk;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * Bundles a root name with the tree and model built for it.
 */
class LoadResult {
	String rootName;
	JTree tree;
	DefaultTreeModel treeModel;
}
