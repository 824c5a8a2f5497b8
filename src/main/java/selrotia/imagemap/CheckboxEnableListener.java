/*
 * Keeps the ExportLocalPane start-page controls in step with the start-page checkbox, and sets the
 * options button from both the start-page and the single-element checkboxes.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckboxEnableListener implements ActionListener {
  final ExportLocalPane owner;

  CheckboxEnableListener(final ExportLocalPane owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    final boolean b1 = owner.startPageCheckBox.isSelected();
    if (!b1)
      owner.optionsButton.setEnabled(true);
    owner.startPageButton.setEnabled(b1);
    owner.startPageField.setEnabled(b1);
    if (owner.singleElementCheckBox != null) {
      owner.singleElementCheckBox.setEnabled(b1);
      final boolean b2 = owner.singleElementCheckBox.isSelected();
      // If both are checked, options is disabled. If only the start page is checked, options keeps
      // its current state.
      if (b1 && b2)
        owner.optionsButton.setEnabled(false);
      else
        if (!b1 && !b2)
          owner.optionsButton.setEnabled(true);
    }
  }
}
