/*
 * Passes the current row and column selection of the panel's edit table to that table's
 * editRtfFontProperties method.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// =======================================================================================

class DeleteSelectedAction implements ActionListener {

final TableNodeEditPanel owner;

DeleteSelectedAction(TableNodeEditPanel owner) { this.owner = owner; }

@Override
public void actionPerformed(ActionEvent evt) {
   // Does nothing while the panel has no table.
   if(owner.table == null) return;
   int[] rows = owner.table.table.getSelectedRows();
   int[] cols = owner.table.table.getSelectedColumns();
   owner.table.table.editRtfFontProperties(rows, cols);
}
        
}   // class DeleteSelectedAction
