/*
 * Shows the sum of the selected values, formatted with one decimal, in the panel's height label
 * after changes to a value column or to the whole model.
 */
package selrotia.diag.graphedit.table_node1;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import app.util.NumberUtil2;

// =======================================================================================

/**
 * Update the heightLabel.
 */

class ValueLabelUpdater implements TableModelListener {

final TableNodeEditPanel owner;

ValueLabelUpdater(TableNodeEditPanel owner) {
   this.owner = owner;
}

@Override
public void tableChanged(TableModelEvent evt) {
   int modelColumn = 1;
   int mcol = evt.getColumn();
   if(mcol >= 0)
      modelColumn = mcol;
   // Events for a single non-value column are ignored; a negative column stands for all columns.
   if(mcol >= 0  
   && !owner.table.table.isValueColumn(modelColumn))
      return;
   double sum = owner.table.table.sumSelectedValues();
   String txt = NumberUtil2.formatNumber(TableNodeRowPane.oneDecimalFormat, sum, "");
   owner.heightLabel.setText(txt);
}   //  tableChanged

}
