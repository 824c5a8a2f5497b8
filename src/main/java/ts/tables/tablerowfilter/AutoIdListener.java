/*
 * Handles the identifier button. It builds a filter from the editor's current state, asks that
 * filter for an identifier over the owner's column boxes, and writes the result into the name
 * field of the name panel.
 */
package ts.tables.tablerowfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoIdListener implements ActionListener
{
  final FilterRowsPanel editor;
  final ButtonPanel panel;
  AutoIdListener(ButtonPanel panel, FilterRowsPanel editor)
  {
    this.panel = panel;
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    System.out.println("CascadingTableRowFilter_Editor2.auto_bez");

    TableRowFilter f = panel.editor.owner.buildFilter(false);
    String id = f.createIdentifier(panel.editor.owner.columnBoxes);
    FilterNamePanel.getNameField(panel.editor.owner.namePanel).setText(id);
  }
}
