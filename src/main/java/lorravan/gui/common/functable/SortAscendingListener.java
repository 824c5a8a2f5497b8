/*
 * Popup-menu action that sorts the info table's rows by its currently selected column in ascending
 * order, using the shared table actions.
 */
package lorravan.gui.common.functable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SortAscendingListener implements ActionListener {
  final InfoTablePanel owner;
  
  SortAscendingListener(InfoTablePanel ownerArg) {
    this.owner = ownerArg;
  }
  
  @Override
  public void actionPerformed(ActionEvent evt) {
    this.owner.tableOperations.getTableActions().sortRowsByColumn(this.owner.table, this.owner.table.getSelectedColumn(), true);
  }
}
