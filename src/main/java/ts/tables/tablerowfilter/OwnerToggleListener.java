/*
 * Action listener on the filter toggle button that switches the owning panel between quick filter
 * and cascade filter according to the toggle's selected state.
 */
package ts.tables.tablerowfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerToggleListener implements ActionListener {
  final QuickCascadeFilterPanel owner;

  OwnerToggleListener(QuickCascadeFilterPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.setCascadeMode(owner.filterToggle.isSelected());
  }
}
