package lorravan.gui.common.functable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * The button in the upper left corner of the table pane selects all cells of the table.
 */
class CornerButtonListener implements ActionListener {
  final JButton button;
  final DependentCellsTable table;

  CornerButtonListener(JButton button, DependentCellsTable table) {
    this.button = button;
    this.table = table;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    if (this.table != null) {
      this.table.selectAll();
      // Focus moves back to the table so that keyboard commands act on the new selection, not on
      // the button.
      this.table.requestFocusInWindow();
    }
  }
}
