package ts.tables.treetable;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;

/**
 * The tree that a {@link TreeTable} shows in its tree column. It is one component as high as the
 * table; for each row it is painted moved up so that the row's node shows in the cell.
 */
public class TreeTableTree extends JTree implements TableCellRenderer
{
    protected TreeTable treeTable;
    /** the table row being painted */
    protected int visibleRow;

    public TreeTableTree() {
        // The cast picks the TreeModel constructor, since a bare null would fit several JTree
        // constructors.
        super((javax.swing.tree.TreeModel)null);
    }

    public void setTreeTable(TreeTable treeTable) {
        this.treeTable = treeTable;
    }

    public TreeTable getTreeTable() {
        return treeTable;
    }

    /** Keeps the row height of the table equal to the tree's. */
    @Override
    public void setRowHeight(int rowHeight) {
        // Zero and negative heights are ignored, so the table never receives them.
        if (rowHeight > 0) {
            super.setRowHeight(rowHeight);
            // The height is passed on only when the table's differs, so repeated calls with the
            // same height stop here.
            if (treeTable != null && treeTable.getRowHeight() != rowHeight) {
                treeTable.setRowHeight(getRowHeight());
            }
        }
    }

    /** The tree is always as high as the table. */
    @Override
    public void setBounds(int x, int y, int w, int h) {
        // The y position stays 0 and the height follows the table, so every row can be reached by
        // translating in paint.
        super.setBounds(x, 0, w, treeTable != null ? treeTable.getHeight() : h);
    }

    @Override
    public void paint(Graphics g) {
        // This shifts the whole tree up so the painted row's node lands in the cell; for example,
        // row 3 at height 16 moves it up 48 pixels.
        g.translate(0, -visibleRow * getRowHeight());
        super.paint(g);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        // This is remembered for the next paint call, which uses it for the shift.
        visibleRow = row;
        return this;
    }
}
