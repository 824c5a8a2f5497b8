/*
 * Handles the move-down button, which RowListPanel stores in controller.clearButton. It logs the
 * click and asks the controller's filter table to move its selected row down.
 */
package ts.tables.tablerowfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveDownListener implements ActionListener
{
  final RowFilterEditor controller;
  final RowListPanel panel;

  MoveDownListener(RowListPanel panel, RowFilterEditor controller)
  {
    this.panel = panel;
    this.controller = controller;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    System.out.println("CascadingTableRowFilter_Editor2 moveDownSelectedRow");
    panel.controller.filterTablePanel.moveDownSelectedRow();
  }

}
