/*
 * Popup-menu action that asks the shared table actions to print the renderer and editor of the
 * info table's currently selected column.
 */
package lorravan.gui.common.functable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnInfoListener implements ActionListener {
  final InfoTablePanel owner;
  
  ColumnInfoListener(InfoTablePanel ownerArg) {
    this.owner = ownerArg;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.tableOperations.getTableActions().printRendererAndEditor(this.owner.table, this.owner.table.getSelectedColumn());
  }
}
