/*
 * Menu listener that sends the info window's table and its selected cell to the registered table
 * actions, which print the cell's attributes.
 */
package lorravan.gui.common.functable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action "cell info": prints the attributes of the selected cell.
 */
class CellInfoListener implements ActionListener {
  final InfoTableWindow owner;

  CellInfoListener(InfoTableWindow owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    // The table is read on each click, so a table swapped in later is used; null does nothing.
    DependentCellsTable table = this.owner.table;
    if (table != null)
      ServiceRegistry.getInstance().getTableActions().printCellInfo(table,
          table.getSelectedRow(), table.getSelectedColumn());
  }
}
