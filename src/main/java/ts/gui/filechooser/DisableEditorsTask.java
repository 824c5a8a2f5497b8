/*
 * Runnable that looks up a JTable inside a DetailsFileChooser and removes its cell editors, so
 * that entries in the table cannot be edited in place.
 */
package ts.gui.filechooser;

import java.io.File;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

class DisableEditorsTask implements Runnable {
  final SelectionToggleListener toggleListener;

  DisableEditorsTask(SelectionToggleListener toggleListener) {
    this.toggleListener = toggleListener;
  }

  public void run() {
    Object comp = DetailsFileChooser.findComponent(toggleListener.owner, toggleListener.owner, JTable.class);
    JTable jtable = (JTable) comp;
    if (jtable != null) {
      // Every default editor for these column classes is removed, and below, the first column's
      // own editor is removed too, so that no editor is left to start on a click.
      jtable.setDefaultEditor(Object.class, null);
      jtable.setDefaultEditor(Number.class, null);
      jtable.setDefaultEditor(Boolean.class, null);
      jtable.setDefaultEditor(File.class, null);
      jtable.setDefaultEditor(String.class, null);
      // A table with no columns has no first column to clear.
      if (jtable.getColumnCount() > 0) {
        TableColumn tcol = jtable.getColumnModel().getColumn(0);
        if (tcol != null)
          tcol.setCellEditor(null);
      }
    }
  }
}
