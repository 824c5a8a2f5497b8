/*
 * Menu action that passes a click to toggleSort of the current table, which sorts by the selected
 * column.
 */
package lorravan.gui.bpk2;

import java.awt.event.ActionEvent;

import app.gui.AbstractMenuAction;
import lorravan.gui.common.functable.TableActionHandler;

/**
 * Sorts the table by its selected column; a second call reverses the order.
 */
class TableSortAction extends AbstractMenuAction {
	final EditorMenus owner;

	public TableSortAction(EditorMenus owner) {
		super(); this.owner = owner;
		setActionName(Bpk2Messages.getInstance().Get("&Menu.Extras.Sort"));
		setSmallIcon(null);
		setMnemonicKey(-1);
		setLongDescription(Bpk2Messages.getInstance().Get("&Menu.Extras.Sort"));
	}

	public void actionPerformed(ActionEvent ev) {
		// The table comes from owner.handler when there is one, even if that yields null; only
		// without a handler does owner.functionTable serve.
		final TableActionHandler tableHandler= (owner.handler != null)?
				owner.handler.getFunctionTable() : owner.functionTable;
		// A null table leaves the click without effect.
		if (tableHandler != null) tableHandler.toggleSort();
	}

}
