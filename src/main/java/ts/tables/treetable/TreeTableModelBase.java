package ts.tables.treetable;

import java.util.Arrays;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Base of the tree table models: a tree of nodes with named, typed columns. Nodes are
 * DefaultMutableTreeNodes unless a subclass walks its own nodes; subclasses supply the column
 * values by {@link #getCellValue(Object, int)} or by overriding getValueAt.
 */
public class TreeTableModelBase implements TreeTableModel
{
    protected Object root;
    protected List columnTitles;
    protected List columnClasses;
    protected EventListenerList listenerList = new EventListenerList();

    public TreeTableModelBase(Object root, List columnTitles, List columnClasses) {
        this.root = root;
        this.columnTitles = columnTitles;
        this.columnClasses = columnClasses;
    }

    public TreeTableModelBase(Object root, String[] columnTitles, Class[] columnClasses) {
        this(root, Arrays.asList(columnTitles), Arrays.asList(columnClasses));
    }

    // ----- columns

    public int getColumnCount() {
        return columnTitles != null ? columnTitles.size() : 0;
    }

    public String getColumnName(int column) {
        Object title = columnTitles.get(column);
        return title != null ? title.toString() : "";
    }

    public Class getColumnClass(int column) {
        Object clazz = (columnClasses != null && column < columnClasses.size()) ? columnClasses.get(column) : null;
        return clazz instanceof Class ? (Class)clazz : Object.class;
    }

    /**
     * The value of a column of a node; the node itself in the first column.
     */
    public Object getCellValue(Object node, int column) {
        return column == 0 ? node : null;
    }

    public Object getValueAt(Object node, int column) {
        return getCellValue(node, column);
    }

    public boolean isCellEditable(Object node, int column) {
        return false;
    }

    public void setValueAt(Object aValue, Object node, int column) {
    }

    // ----- tree

    public Object getRoot() {
        return root;
    }

    public void setRootNode(DefaultMutableTreeNode newRoot) {
        this.root = newRoot;
        fireTreeStructureChanged(this, new Object[] { newRoot }, null, null);
    }

    public TreeNode[] getPathToRoot(TreeNode node) {
        return (node instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode)node).getPath() : new TreeNode[] { node };
    }

    public boolean isLeaf(Object node) {
        return getChildCount(node) == 0;
    }

    public int getChildCount(Object parent) {
        return (parent instanceof TreeNode) ? ((TreeNode)parent).getChildCount() : 0;
    }

    public Object getChild(Object parent, int index) {
        return (parent instanceof TreeNode) ? ((TreeNode)parent).getChildAt(index) : null;
    }

    public int getIndexOfChild(Object parent, Object child) {
        return (parent instanceof TreeNode && child instanceof TreeNode) ? ((TreeNode)parent).getIndex((TreeNode)child) : -1;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(TreeModelListener.class, l);
    }

    // ----- changes: the rows of a tree table are the visible nodes

    public void insertRows(Object source, Object[] path, int[] childIndices, Object[] children) {
        fireTreeNodesInserted(source, path, childIndices, children);
    }

    public void deleteRows(Object source, Object[] path, int[] childIndices, Object[] children) {
        fireTreeNodesRemoved(source, path, childIndices, children);
    }

    public void moveRows(Object source, Object[] path, int[] childIndices, Object[] children) {
        fireTreeStructureChanged(source, path, childIndices, children);
    }

    public void refreshRows(Object source, Object[] path, int[] childIndices, Object[] children) {
        fireTreeStructureChanged(source, path, childIndices, children);
    }

    protected void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
        TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
        for (TreeModelListener l : listenerList.getListeners(TreeModelListener.class)) {
            l.treeNodesChanged(e);
        }
    }

    protected void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children) {
        TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
        for (TreeModelListener l : listenerList.getListeners(TreeModelListener.class)) {
            l.treeNodesInserted(e);
        }
    }

    protected void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices, Object[] children) {
        TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
        for (TreeModelListener l : listenerList.getListeners(TreeModelListener.class)) {
            l.treeNodesRemoved(e);
        }
    }

    protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
        TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
        for (TreeModelListener l : listenerList.getListeners(TreeModelListener.class)) {
            l.treeStructureChanged(e);
        }
    }
}
