/*
 * Deletes the selected filter once the user confirms. It shows a DeleteDialog over the
 * controller's dialog, removes the selected row from the filter table's model, and then selects a
 * neighbouring row.
 */
package ts.tables.tablerowfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

import ts.gui.window.DeleteDialog;

class DeleteListener implements ActionListener
{
  final RowFilterEditor controller;
  final RowListPanel panel;

  DeleteListener(RowListPanel panel, RowFilterEditor controller)
  {
    this.panel = panel;
    this.controller = controller;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    System.out.println("CascadingTableRowFilter_Editor2 Filter_loeschen");

    String mask = Messages.getInstance().Get("&Filter_loeschen?");
    String[] txtMsg = { mask };
    DeleteDialog confirmDlg = new DeleteDialog(panel.controller.dialog, txtMsg, RowFilterEditor.removeIcon);
    confirmDlg.pack();
    confirmDlg.setLocationRelativeTo( panel.controller.dialog );
    confirmDlg.setVisible(true);
    // If the user cancels, the table is left unchanged.
    if (confirmDlg.isCancelled()) return;

    JTable table = panel.controller.filterTablePanel.getTable();
    if (table == null) return;

    // The view selection is read before removal, because the next row to select is worked out from
    // this index.
    int rsel = table.getSelectedRow();

    // This index is the one passed to removeRow, and a negative value means nothing is selected.
    int row = panel.controller.filterTablePanel.getSelectedRowIndex();
    if(row < 0) return;
    panel.controller.filterTablePanel.getTableModel().removeRow(row);

    int count = table.getRowCount();
    // If the table is now empty, there is nothing left to select.
    if(count < 1) return;

    // Picks the row above the deleted one: deleting row 3 selects row 2, and deleting row 0 gives
    // -1, which wraps to the last row.
    int newrow = rsel-1;
    if(newrow < 0) newrow = count-1; //bei letzter Row
    if(newrow < 0) newrow = 0;

    table.getSelectionModel().setSelectionInterval(newrow, newrow);
  }
}
