/*
 * Passes a button's selected state to the controller's setRowEnabled, together with the column
 * index fixed at construction.
 */
package ts.tables.tablerowfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class ToggleListener implements ActionListener
{
  private int columnIndex;

  final RowFilterEditor controller;
  public ToggleListener(RowFilterEditor controller, int columnIndex)
  {
    this.controller = controller;
    this.columnIndex = columnIndex;
  }
  @Override
  public void actionPerformed(ActionEvent e)
  {
    // A null event is ignored; otherwise the event source must be an AbstractButton for the cast
    // to work.
    if(e == null) return;
    AbstractButton check = (AbstractButton)e.getSource();
    boolean disabled = check.isSelected();
    controller.setRowEnabled(disabled, columnIndex);
  }
}
