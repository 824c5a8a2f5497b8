/*
 * Edit-menu action that calls selectAll on the current table handler; its keystroke is read from
 * the "EditOp.SelectAll" entry of owner.tableModel when it is constructed.
 */
package lorravan.gui.bpk2;

import java.awt.event.ActionEvent;

import app.gui.AbstractMenuAction;
import lorravan.gui.common.functable.TableActionHandler;

class SelectAllAction extends AbstractMenuAction {
	final EditorMenus owner;

	public SelectAllAction(EditorMenus owner) {
		super(); this.owner = owner;
		setActionName(Bpk2Messages.getInstance().Get("&Menu.Edit.SelectAll"));
		setSmallIcon(null);
		setMnemonicKey(-1);
		setLongDescription(Bpk2Messages.getInstance().Get("&Menu.Edit.SelectAll"));
		setAcceleratorKey(owner.tableModel.getKeyStroke("EditOp.SelectAll"));
	}

	public void actionPerformed(ActionEvent ev) {
		// Uses the host's table if a host is set, otherwise owner.functionTable; a null table
		// leaves the selection unchanged.
		final TableActionHandler tableHandler= (owner.handler != null)?
				owner.handler.getFunctionTable() : owner.functionTable;
		if (tableHandler != null) tableHandler.selectAll();
	}

}
