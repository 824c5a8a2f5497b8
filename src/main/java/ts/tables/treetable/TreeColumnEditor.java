/*
 * Lets a JTree draw and receive clicks in a table's tree column without the table ever entering
 * edit mode. The editor component is always the shared tree. isCellEditable passes mouse events on
 * to that tree, shifted into its coordinates, and then refuses editing.
 */
package ts.tables.treetable;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;

import app.gui.TSGuiUtil;

public class TreeColumnEditor
    extends AbstractCellEditor
    implements TableCellEditor
{

    protected JTree tree;
    protected JTable table;

    public TreeColumnEditor(JTree tree, JTable table) {
        this.tree = tree;
        this.table = table;
    }
    
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column) {
        return tree;
    }
    
    /** The tree column holds no edited value. */
    public Object getCellEditorValue() {
        return null;
    }

    public boolean isCellEditable(EventObject e)
    {
	if (e instanceof MouseEvent)
	{
	    int colCount = table.getColumnCount();

	    // Scans from the last column down, so the rightmost column whose class is
	    // TreeTableModel.class gets the event; the loop stops at the first match.
	    for (int counter = colCount-1; counter >= 0; counter--) {
		if (table.getColumnClass(counter) == TreeTableModel.class) {
		    MouseEvent me = (MouseEvent)e;
		    // The x offset is the tree column's left edge: a click at table x 170 over a column
		    // starting at 150 reaches the tree at x 20.
		    MouseEvent newME = 
                        new MouseEvent(tree, 
				       me.getID(), 
				       me.getWhen(), 
				       me.getModifiersEx(),
				       me.getX() - table.getCellRect(0, counter, true).x, 
				       me.getY(), 
				       me.getClickCount(), 
				       TSGuiUtil.isPopupEvent(me));
		    tree.dispatchEvent(newME);
		    break;
		}
	    }
	} 
        // Returning false for every event keeps the table out of edit mode; the tree acts only on
        // the redispatched mouse event.
        return false;
    }

    
}
