package selrotia.explore;

import javax.swing.Icon;

/**
 * <pre>
 * Holds properties for a <code>DefaultMutableTreeNode</code> representing a file.
 * </pre>
 */
public class NodeInfo {

    /** Icon for this <code>DefaultMutableTreeNode</code>. */
    public Icon icon = null;

    /** Smaller icon for this <code>DefaultMutableTreeNode</code>. */
    public Icon smallIcon = null;

    /** Label describing the node (maybe different from the displayed file name). */
    public String label;

}
