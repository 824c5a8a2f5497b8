package lorravan.gui.common.functable.tabledlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Test menu action: prints the renderer and editor of the selected columns.
 */
class ReloadActionListener implements ActionListener {
	final TableManager owner;

	ReloadActionListener(TableManager owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The work is done by the controller's table actions on this table.
		owner.controller.getTableActions().printSelectionInfo(owner.table);
	}
}
