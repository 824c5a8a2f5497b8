/*
 * Refreshes the panel's width label from the dialog's width spinner whenever the table model
 * changes in an even data column or as a whole.
 */
package selrotia.diag.graphedit.table_node1;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import app.util.NumberUtil;

// =======================================================================================

/**
 * Update the widthLabel.
 */

class NumericLabelUpdater implements TableModelListener {

final TableNodeEditPanel owner;

NumericLabelUpdater(TableNodeEditPanel owner) {
   this.owner = owner;
}   // constructor

@Override
public void tableChanged(TableModelEvent evt) {
   // Without a dialog there is no spinner to read.
   if(owner.dialog == null) return;
   int modelColumn = 2;
   int mcol = evt.getColumn();
   if(mcol >= 0)
      modelColumn = mcol;
   // A negative event column stands for all columns and always updates; otherwise only even data
   // columns do.
   if(mcol >= 0  
   && !owner.table.table.isEvenDataColumn(modelColumn))
      return;
   // A spinner value that NumberUtil can't turn into a Double leaves the label unchanged.
   Double D = NumberUtil.toDouble(owner.dialog.graphPanel.sizePane.widthSpinner.getValue(), (Double) null);
   if(D == null) return;
   String txt = owner.table.table.formatRestText(D);
   owner.widthLabel.setText(txt);
}   // tableChanged

}   // class NumericLabelUpdater
