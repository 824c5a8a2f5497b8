package selrotia.filetreewalk;

import javax.swing.JTree;

/**
 * associates a scan path with the corresponding tree
 *
 */
class ScanEntry {
	/**
	 * Resolved against the project directory; null gives an empty tree.
	 */
	String path;
	JTree tree;
}
