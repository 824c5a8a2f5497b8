package lorravan.gui.common.functable.tabledlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action: shows the info view below the table.
 */
class NodeActionListener implements ActionListener {
	final TableManager owner;

	NodeActionListener(TableManager owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// This only shows the view; nothing here hides it again.
		owner.windowPane.setInfoVisible(true);
	}
}
