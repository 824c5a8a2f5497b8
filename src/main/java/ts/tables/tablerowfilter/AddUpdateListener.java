/*
 * Handles the Add/Update button that ButtonPanel builds: it logs the click and then calls
 * applyEdit on the owner of the panel's editor.
 */
package ts.tables.tablerowfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddUpdateListener implements ActionListener
{
  final FilterRowsPanel editor;
  final ButtonPanel panel;
  AddUpdateListener(ButtonPanel panel, FilterRowsPanel editor)
  {
    this.panel = panel;
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    System.out.println("CascadingTableRowFilter_Editor2.add_update");
    panel.editor.owner.applyEdit();
  }
}
