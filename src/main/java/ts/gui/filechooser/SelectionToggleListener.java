/*
 * Action listener for a toggle button of a DetailsFileChooser that queues a DisableEditorsTask on
 * the Swing event thread when the button becomes selected.
 */
package ts.gui.filechooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

class SelectionToggleListener implements ActionListener {
  final FileChooserBase dialog;

  SelectionToggleListener(DetailsFileChooser owner, FileChooserBase dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    // Doppelclick-Handle ignoriert Click
    if (!DetailsFileChooser.isIgnoreClick(owner) && ((JToggleButton) e.getSource()).isSelected()) {
      // The ignore-click flag is raised before queueing, so later selections skip the task while
      // the flag stays set.
      DetailsFileChooser.setIgnoreClick(owner, true);
      // Use Swing-Thread
      SwingUtilities.invokeLater(new DisableEditorsTask(this));
    }
  }

  final DetailsFileChooser owner;
}
