/*
 * Handles the Cancel button: it logs the owner's savedRow, clears the filter table's selection,
 * and turns off the owner's close button.
 */
package ts.tables.tablerowfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
{
  final FilterRowsPanel editor;
  final ButtonPanel panel;
  CancelListener(ButtonPanel panel, FilterRowsPanel editor)
  {
    this.panel = panel;
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    System.out.println("-----Cancel "+panel.editor.owner.savedRow);
    panel.editor.owner.filterTablePanel.getTable().clearSelection();
    panel.editor.owner.setEnableCloseButton(false);
  }
}
