/*
 * Enables the options button exactly when the single-element checkbox is cleared, so the two end
 * each action in opposite states.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InverseEnableListener implements ActionListener {
  final ExportLocalPane owner;

  InverseEnableListener(final ExportLocalPane owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    final boolean b2 = owner.singleElementCheckBox.isSelected();
    owner.optionsButton.setEnabled(!b2);
  }
}
