/*
 * On any change event, fires a cell-updated event for row 1 of the first value column of the
 * dialog's edit table, so its model listeners and view pick up the change.
 */
package selrotia.diag.graphedit.table_node1;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// =======================================================================================

// --------------------------------------------------------------------------------------------

class TableStateChangeListener implements ChangeListener {

final TableNodeEditDialog owner;

TableStateChangeListener(TableNodeEditDialog owner) {
   this.owner = owner;
}

@Override
public void stateChanged(ChangeEvent e) {
   NodeEditTable table = owner.propsPanel.table.table;
   table.tableModel.fireTableCellUpdated(1, table.getFirstValueColumn());
}   // stateChanged

}
