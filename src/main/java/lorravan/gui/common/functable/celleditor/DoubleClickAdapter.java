/*
 * Mouse listener that presses OK on the owner's chooser dialog for an event with a click count of
 * exactly 2. Null events and other click counts do nothing.
 */
package lorravan.gui.common.functable.celleditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Approves the chooser dialog on a double click.
 */
class DoubleClickAdapter extends MouseAdapter {
	final ChooserCellEditor owner;

	DoubleClickAdapter(ChooserCellEditor owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
		if (evt != null && evt.getClickCount() == 2) {
			owner.chooserDialog.onOk();
		}
	}

}
