/*
 * Moves the selection of a DisabledItemComboBox down to the next enabled item; the combo box binds
 * this action to the down-arrow key.
 */
package ts.gui.disablecbb;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectNextAction extends AbstractAction {

  SelectNextAction(DisabledItemComboBox disabledSet) {
    combo = disabledSet;
  }

  public void actionPerformed(ActionEvent e) {
    int i = combo.getSelectedIndex();
    int n = combo.getModel().getSize();
    // If no later item is enabled, the selection stays unchanged.
    for (i++; i < n; i++) {
      if (!combo.disabledIndices.contains(new Integer(i))) {
        combo.setSelectedIndex(i);
        break;
      }
    }
  }

  final DisabledItemComboBox combo;

}
