/*
 * Moves the selection of a DisabledItemComboBox up to the nearest enabled item before it; the
 * combo box binds this action to the up-arrow key.
 */
package ts.gui.disablecbb;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectPreviousAction extends AbstractAction {
  SelectPreviousAction(DisabledItemComboBox disabledSet) {
    combo = disabledSet;
  }

  public void actionPerformed(ActionEvent e) {
    // At index 0 or with no selection, the loop does not run.
    for (int i = combo.getSelectedIndex() - 1; i >= 0; i--) {
      if (!combo.disabledIndices.contains(new Integer(i))) {
        combo.setSelectedIndex(i);
        break;
      }
    }
  }

  final DisabledItemComboBox combo;

}
