package lorravan.gui.common.functable.tabledlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action: sorts the table by its selected column, the other way round on each call.
 */
class SortActionListener implements ActionListener {
	final TableManager owner;

	SortActionListener(TableManager owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The direction flips on each call, so two calls restore the first order.
		owner.toggleSortColumn();
	}
}
