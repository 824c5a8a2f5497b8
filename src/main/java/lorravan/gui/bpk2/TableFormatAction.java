/*
 * Menu action that asks the current table to refresh, drawing it again with its formats.
 */
package lorravan.gui.bpk2;

import java.awt.event.ActionEvent;

import app.gui.AbstractMenuAction;
import lorravan.gui.common.functable.TableActionHandler;

/**
 * Draws the table again with its current formats.
 */
class TableFormatAction extends AbstractMenuAction {
	final EditorMenus owner;

	public TableFormatAction(EditorMenus owner) {
		super(); this.owner = owner;
		setActionName(Bpk2Messages.getInstance().Get("&Menu.Extras.Format"));
		setSmallIcon(null);
		setMnemonicKey(-1);
		setLongDescription(Bpk2Messages.getInstance().Get("&Menu.Extras.Format"));
	}

	public void actionPerformed(ActionEvent ev) {
		// A set handler decides the table, even when it gives null; the menus' own functionTable
		// counts only when owner.handler is null.
		final TableActionHandler tableHandler= (owner.handler != null)?
				owner.handler.getFunctionTable() : owner.functionTable;
		// No table means no refresh and no error.
		if (tableHandler != null) tableHandler.refresh();
	}

}
