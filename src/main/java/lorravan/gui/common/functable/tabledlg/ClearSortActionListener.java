package lorravan.gui.common.functable.tabledlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action: shows the rows in their original order again.
 */
class ClearSortActionListener implements ActionListener {
	final TableManager owner;

	ClearSortActionListener(TableManager owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// All the work is done by TableManager.resetSorting; this listener holds no state.
		owner.resetSorting();
	}
}
