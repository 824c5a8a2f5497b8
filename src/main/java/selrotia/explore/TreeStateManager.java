package selrotia.explore;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import app.gui.TreeUtil;

/**
 * <pre>
 * Saves the expand state and selection of a <code>JTree</code> and allows reload.
 * </pre>
 */
public class TreeStateManager {

    /** View whos state shall be memorized */
    private JTree tree;
    /** Expanded tree node objects */
    public Map<Object, Object> expandedNodes = new ConcurrentHashMap<>();
    /** Expanded tree node paths */
    public Set<TreePath> expandedPaths = new HashSet<>();
    /** Selected object */
    public Object selectedObject;
    /** Selected path */
    public TreePath selectedPath;


    /**
     * Captures the user objects of all expanded nodes and the selected object of the tree.
     * @param tree      tree which expansion shall be captured
     * @param selObj    optional, if != null this object will be selected on restore.
     */
    public void capture(final JTree tree, Object selObj) {

        // On a null tree the old state is kept, and restore does nothing.
        this.tree = tree;
        if (this.tree == null) return;
        this.expandedNodes.clear();
        this.expandedPaths.clear();
        this.selectedObject = selObj;
        this.selectedPath = null;

        TreePath selPath = this.tree.getSelectionPath();
        if (selPath != null) {
            // Assumes the selected node is a DefaultMutableTreeNode; any other node type throws
            // ClassCastException.
            Object obj = ((DefaultMutableTreeNode) selPath.getLastPathComponent()).getUserObject();
            if ( obj != null) {
                // An explicit selObj wins over the current selection.
                if (this.selectedObject == null) {
                    this.selectedObject = obj;
                }
            }
        }

        TreeModel treeModel = tree.getModel();
        if (treeModel == null) return;
        Object obj = treeModel.getRoot();
        if (obj instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) obj;
            TreePath startPath = new TreePath(node);
            Enumeration nodes = tree.getExpandedDescendants(startPath);
            if (nodes != null) {
                while (nodes.hasMoreElements()) {
                    node = (DefaultMutableTreeNode) ((TreePath)nodes.nextElement()).getLastPathComponent();
                    Object userObject = node.getUserObject();
                    // ConcurrentHashMap rejects null keys.
                    if (userObject != null) {
                    	// Keyed by user object, so expansion survives rebuilding the model if the
                    	// new nodes carry equal user objects. Equal objects collapse to one entry.
                    	expandedNodes.put(userObject, userObject);
                    }
                }
            }
        }
    }


    /**
     * Inserts an expand state for the specified node object.
     * @param node  the node that's expansion state shall be inserted
     */
    public void collect(DefaultMutableTreeNode node) {

        if (node == null) return;
        Object nodeValue = node.getUserObject(); // system defined userObject identifyers
        // nodeValue must not be null: ConcurrentHashMap.get throws on a null key.
        if (expandedNodes.get(nodeValue) != null) {
            TreeNode [] t = node.getPath();
            TreePath np = new TreePath(t);
            expandedPaths.add(np);
        }
        if (selectedObject != null) {
            if (selectedObject.equals(nodeValue)) {
                TreeNode [] t = node.getPath();
                TreePath np = new TreePath(t);
                this.selectedPath = np;
            }
        }
    }


    /**
     * Restores the specific view (tree) by expanding all nodes as specified by the captured expansion state.
     */
    public void restore() {

        // expandedPaths is not used here; expansion is matched by user object in the current
        // model.
        if (tree == null) return;

        Map map = TreeUtil.mapByUserObject(tree.getModel());

        if (expandedNodes.size() > 0 ) {
            Iterator it = expandedNodes.keySet().iterator();
            while (it.hasNext()) {
                Object nodeValue = it.next();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) map.get(nodeValue);
                if (node != null) {
                    TreeNode [] t = node.getPath();
                    TreePath np = new TreePath(t);
                    // expandPath also expands ancestors, so iteration order does not matter.
                    tree.expandPath(np);
                }
            }
        }

        // Set only by collect, so nothing is selected unless collect saw a node holding
        // selectedObject.
        if (selectedPath != null) {
            tree.setSelectionPath(selectedPath);
        }

    }



}
