package ts.tables.treetable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * A TreeModel whose nodes also supply column values, so one model can drive both the tree column
 * and the other table columns.
 */
public interface TreeTableModel extends TreeModel
{
        /**
         * Column indexes here are the ones getValueAt and setValueAt take together with a node.
         */
        public int
            getColumnCount();
    
        public String
            getColumnName(int column);
    
        public Class
            getColumnClass(int column);
    
        public Object
            getValueAt(Object node, int column);
    
        public boolean
            isCellEditable(Object node, int column);
    
        public void
            setValueAt(Object aValue, Object node, int column);
    
        /** Replaces the root node. */
        void setRootNode(DefaultMutableTreeNode newRoot);
    
        /** Returns an array of TreeNodes that represent the path from
            the given node to the root node. */
        TreeNode[] getPathToRoot(TreeNode node);
    
        /**
        * Inserts rows under the given parent and updates all associated views.
        */
        void insertRows(Object parentNode,    Object[] timestamps,
                        int []  columns,
                        Object[] details);
    
        /**
        * Deletes rows under the given parent and updates all associated views.
        */
        void deleteRows(Object parentNode,
                        Object[] timestamps,
                        int []  columns,
                        Object[] details);
    
        /**
        * Moves rows under the given parent and updates all associated views.
        */
        void moveRows(Object parentNode,
                      Object[] timestamps,
                      int []  columns,
                      Object[] details);
    
        /**
        * Refreshes rows under the given parent and updates all associated views.
        */
        void refreshRows(Object parentPath,    Object[] timestamps,
                         int []  columns,
                         Object[] details);
    
    
}
