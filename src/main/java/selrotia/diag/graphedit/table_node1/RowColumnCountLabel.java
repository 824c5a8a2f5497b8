/*
 * Writes the table's data row count and data column count as "rows,columns" into the panel's count
 * field on each model change.
 */
package selrotia.diag.graphedit.table_node1;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

// ---------------------------------------------------------------------------------------

/**
 * Updates the rows and columns count label.
 */

class RowColumnCountLabel implements TableModelListener {

final TableNodeEditPanel owner;

RowColumnCountLabel(TableNodeEditPanel owner) {
   this.owner = owner;
}

@Override
public void tableChanged(final TableModelEvent e) {
   int rows = owner.table.table.getRowCount() - 1; // Without the top row.
   // With 11 rows, 7 columns and data columns starting at 3, the field shows 10,4.
   int columns = owner.table.table.getColumnCount() - owner.table.table.getDataColumnStart();
   owner.countField.setText(String.valueOf(rows) + "," + String.valueOf(columns));
}   // tableChanged

}
