/*
 * Wraps a TreeTable in an always-scrolling pane inside a BorderLayout panel and presents it as an
 * AttributedTable. init must run first, since it sets the table, the model and the panel that the
 * other methods use. The mode value is a column index that getSelectedValue reads from the
 * selected row. loadTree and clearTree change the model's root content and then refresh the views.
 */
package ts.tables.treetable;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import ts.tables.AttributedTable;
import ts.tables.ColumnStateIO;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.table.TableUtils;
import app.util.TsProperties;

public class TreeTablePanel implements AttributedTable {

    private int columnIndex = -1;

    private JPanel panel;
    private JScrollPane scrollPane;

    private TreeTable treeTable;
    private TreeTableModel treeModel;

    public void init(final TreeTable treeTable, TreeTableModel treeModel) {

        this.treeTable = treeTable;
        this.treeModel = treeModel;

        panel = new JPanel(new BorderLayout());

        // Scrollpane for all components
        scrollPane = new JScrollPane(this.treeTable);
        scrollPane.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        panel.add(scrollPane, BorderLayout.CENTER);
    }

    public TreeTable getTreeTable() {
        return treeTable;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    public JComponent getComponent() {
       return panel;
    }

    /** index of the column whose value getSelectedValue returns; -1 if none */
    @Override
    public int getMode() {
        return columnIndex;
    }

    @Override
    public void setMode(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    @Override
    public JTable getTable() {
        return treeTable;
    }

    @Override
    public BasicTableAttributes getAttributes() {
        return treeTable != null ? treeTable.getAttributes() : null;
    }

    @Override
    public void setAttributes(BasicTableAttributes attributes) {
        if (treeTable != null) {
            treeTable.setAttributes(attributes);
        }
    }

    public void loadTree(Map tree) {
        if (treeTable == null) 
	    return;
        if (tree==null) 
	    return;
       	// The map's ROOT_NODE entry must be a DefaultMutableTreeNode; when it is absent, an empty
       	// root replaces the tree, which clears it.
       	DefaultMutableTreeNode rootNode
	    =(DefaultMutableTreeNode)tree.get("ROOT_NODE");
        if (rootNode == null) {
	    rootNode=new DefaultMutableTreeNode();
	}
        treeModel.setRootNode(rootNode);
        // The table's node model is refreshed after the root swap so its rows follow the new tree.
        treeTable.getNodeModel().refresh();
    }

    public Object getSelectedValue() {
        if (treeTable==null) {
	    return null;
	}
	int iTableRow=treeTable.getSelectedRow();
	if (iTableRow<0) {
	    return null;
	}
	// Row and column are view indexes, as JTable.getValueAt expects; a negative mode, as before
	// setMode is called, yields null.
	int iTableColumn=getMode();
	if (iTableColumn<0) {
	    return null;
	}
	return treeTable.getValueAt(iTableRow,iTableColumn);
    }

    public void clearTree() {
        if (treeModel==null) {
	    return;
	}
	// The root must be a DefaultMutableTreeNode; its children are removed, and refreshTree then
	// updates the views.
	DefaultMutableTreeNode rootNode
	    = (DefaultMutableTreeNode)treeModel.getRoot();
	rootNode.removeAllChildren();
	refreshTree();
    }

    @Override
    public void setTableName(String name) {
        // noop
    }

    /**
     * No name is stored, so setTableName has no effect and this returns null.
     */
    @Override
    public String getTableName() {
        return null;
    }

    public void attachMenu(JPopupMenu menu) {
        // Uses the scroll pane built by init, so init must be called first.
        TableUtils.addPopupMenu(treeTable, scrollPane, menu);
    }

    @Override
    public TsProperties getProperties(){
        // Column layout state is saved and restored through ColumnStateIO on the tree table.
        return ColumnStateIO.saveColumnState(treeTable);
    }

    @Override
    public void setProperties(TsProperties props){
        ColumnStateIO.restoreColumnState(props,treeTable);
    }

    public void refreshTree() {
	if (treeModel == null) {
	    return;
	}
        DefaultMutableTreeNode rootNode = 
            (DefaultMutableTreeNode)treeModel.getRoot();
	// refresh all rows of table just by refreshing the root
        TreeNode[] nodePath = treeModel.getPathToRoot(rootNode);
	treeModel.refreshRows(treeModel, nodePath, null, null);
    }
    
}
