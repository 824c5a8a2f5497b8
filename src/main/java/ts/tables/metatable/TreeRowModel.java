/*
 * Tree table model whose nodes are DefaultMutableTreeNodes carrying TreeRowData; a cell is the
 * element at the column index of the node's row vector.
 */
package ts.tables.metatable;

import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import ts.tables.treetable.TreeTableModelBase;

public class TreeRowModel extends TreeTableModelBase {

    public TreeRowModel(Object nTablerry, List hdrx, List clazz) {
        super(nTablerry, hdrx, clazz);
    }

    public TreeRowModel(Object nTablerry, String[] hdrx, Class[] clazz) {
        super(nTablerry, hdrx, clazz);
    }
    
	@Override
	public Object getCellValue(Object ro, int columnIndex) {
		Object colud = null;
		if (ro != null) {

			Vector cols = ((TreeRowData) ((DefaultMutableTreeNode) ro).getUserObject()).getValues();
			colud = cols != null ? cols.get(columnIndex) : null;
		}
		return colud;
	}

}
