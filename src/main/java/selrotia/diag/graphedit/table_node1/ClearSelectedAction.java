/*
 * Passes the current row and column selection of the panel's edit table to that table's
 * editCellProperties method.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// =======================================================================================

class ClearSelectedAction implements ActionListener {

final TableNodeEditPanel owner;

ClearSelectedAction(TableNodeEditPanel owner) { this.owner = owner; }

@Override
public void actionPerformed(ActionEvent evt) {
   // Does nothing while the panel has no table.
   if(owner.table == null) return;
   int[] rows = owner.table.table.getSelectedRows();
   int[] cols = owner.table.table.getSelectedColumns();
   owner.table.table.editCellProperties(rows, cols);
}
        
}   // class ClearSelectedAction
