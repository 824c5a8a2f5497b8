/*
 * Sends the Duplicate button's action to duplicateFilter, reaching the controller through the
 * panel. RowListPanel gives both the panel and this listener the same controller.
 */
package ts.tables.tablerowfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DuplicateListener implements ActionListener
{
  final RowFilterEditor controller;
  final RowListPanel panel;

  DuplicateListener(RowListPanel panel, RowFilterEditor controller)
  {
    this.panel = panel;
    this.controller = controller;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    panel.controller.duplicateFilter();
  }
}
