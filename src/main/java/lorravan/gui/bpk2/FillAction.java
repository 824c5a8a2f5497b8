/*
 * Edit-menu action that calls fill on the current table handler, with its keystroke read from the
 * "EditOp.Fill" entry of owner.tableModel.
 */
package lorravan.gui.bpk2;

import java.awt.event.ActionEvent;

import app.gui.AbstractMenuAction;
import lorravan.gui.common.functable.TableActionHandler;

class FillAction extends AbstractMenuAction {
	final EditorMenus owner;

	public FillAction(EditorMenus owner) {
		super(); this.owner = owner;
		setActionName(Bpk2Messages.getInstance().Get("&Menu.Edit.Fill")+ "..."); // Auszuf\u00fcllen
		setSmallIcon(null);
		setMnemonicKey(-1);
		setLongDescription(Bpk2Messages.getInstance().Get("&Menu.Edit.Fill")); // Ausf\u00fcllen Dialog
		setAcceleratorKey(owner.tableModel.getKeyStroke("EditOp.Fill"));
	}

	public void actionPerformed(ActionEvent ev) {
		// Resolved at click time: the host's table if a host exists, otherwise
		// owner.functionTable; null means nothing happens.
		final TableActionHandler tableHandler= (owner.handler != null)?
				owner.handler.getFunctionTable() : owner.functionTable;
		if (tableHandler != null) tableHandler.fill();
	}

}
