/*
 * Edit-menu action that calls search on the current table handler, with the keystroke from
 * "EditOp.Search"; SearchStepAction covers stepping to the next and previous result.
 */
package lorravan.gui.bpk2;

import java.awt.event.ActionEvent;

import app.gui.AbstractMenuAction;
import lorravan.gui.common.functable.TableActionHandler;

class SearchAction extends AbstractMenuAction {
	final EditorMenus owner;

	public SearchAction(EditorMenus owner) {
		super(); this.owner = owner;
		setActionName(Bpk2Messages.getInstance().Get("&Menu.Edit.Search") + "...");
		setSmallIcon(null);
		setMnemonicKey(-1);
		setLongDescription(Bpk2Messages.getInstance().Get("&Menu.Edit.Search"));
		setAcceleratorKey(owner.tableModel.getKeyStroke("EditOp.Search"));
	}

	public void actionPerformed(ActionEvent ev) {
		// Uses the host's table first and owner.functionTable otherwise; when both give null, the
		// click starts no search.
		final TableActionHandler tableHandler= (owner.handler != null)?
				owner.handler.getFunctionTable() : owner.functionTable;
		if (tableHandler != null) tableHandler.search();
	}

}
