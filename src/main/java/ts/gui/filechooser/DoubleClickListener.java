/*
 * Mouse listener that queues an OpenSelectedFileTask on a plain left double click, so the owning
 * dialog can be confirmed.
 */
package ts.gui.filechooser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class DoubleClickListener extends MouseAdapter {
  final FileChooserBase fileDialog;

  DoubleClickListener(DetailsFileChooser owner, FileChooserBase fileDialog) {
    this.owner = owner;
    this.fileDialog = fileDialog;
  }

  public void mouseClicked(MouseEvent e) {
    if (e == null)
      return;
    // Any held modifier key, such as Shift or Ctrl, makes getModifiersEx non-zero, and the click
    // is then ignored.
    if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && e.getModifiersEx() == 0) { // Use
                                                                               // Swing-Thread
      SwingUtilities.invokeLater(new OpenSelectedFileTask(this));
    }
  }

  final DetailsFileChooser owner;
}
