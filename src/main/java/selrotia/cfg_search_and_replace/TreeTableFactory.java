/*
 * Builds the tree table that shows search results. It starts from an empty model with a hidden
 * root, sets up three columns with their renderers and widths, and applies one font to both the
 * table and the tree.
 */
package selrotia.cfg_search_and_replace;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ts.tables.treetable.TreeTable;
import ts.tables.treetable.TreeTableTree;

/**
 * Factory-Klasse für die Darstellung von Suchergebnissen in einem Tabellen-Fenster mit Baum-Tabelle.<br>
 */
public class TreeTableFactory {
    /** Baum-Objekt. */
    TreeTableTree treeView;
    /** Tabellen-Objekt. */
    TreeTable table;
    /** Baum-Datenmodell zur Anbindung an die Tabelle. */
    ResultTreeModel model;
    /**
     * Defaultroutine zum Erzeugen von Objekten.
     * @return Tabelle.
     */
    public TreeTable createTable() {
        // The model starts with an empty list, so the table has no result rows at first.
        ArrayList myL = new ArrayList<>();
        RootNode myFirstObject = new RootNode("", "root");
        model = new ResultTreeModel(myFirstObject, myL);
        // The adapter receives this factory, so the model is created before the adapter.
        table = new TreeTableAdapter(this);
        // Registering with the tooltip manager lets the table show tooltips.
        ToolTipManager.sharedInstance().registerComponent(table);
        //Baum als treeTableModel wird der Tabelle hier übergeben.
        table.setTreeTableModel(model, null);

        // When the user drags a column border, only the column next to it gives or takes the
        // width.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        treeView = table.getTree();
        ResultCellRenderer myRenderer = new ResultCellRenderer();
        treeView.setCellRenderer(myRenderer);
        TableColumnModel myCM = table.getColumnModel();
        // Columns 0, 1 and 2 are read by index, so the model has to supply at least three columns.
        TableColumn myP = myCM.getColumn(0);
        myP.setPreferredWidth(200);
        myP = myCM.getColumn(1);
        // Columns 1 and 2 use the same renderer class, one built with false and one with true.
        myP.setCellRenderer(new HighlightCellRenderer(false));
        myP.setPreferredWidth(500);
        myP = myCM.getColumn(2);
        myP.setCellRenderer(new HighlightCellRenderer(true));
        myP.setPreferredWidth(500);
        Font mF = new Font("SansSerif", Font.PLAIN, 12);
        table.setFont(mF);
        // Adds 4 pixels to the current row height; a row 16 pixels high, for example, becomes 20.
        table.setRowHeight(table.getRowHeight() + 4);
        treeView.setFont(mF);
        // The renderer uses the same font as the table, so tree cells and table cells match.
        myRenderer.setFont(table.getFont());
        // With the root hidden, its children appear as the top-level rows.
        treeView.setRootVisible(false);
        return table;
    }

}
