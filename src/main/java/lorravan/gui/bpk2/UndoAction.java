/*
 * Edit-menu and tool bar action that calls undo on the current table handler; its keystroke comes
 * from the "EditOp.Undo" entry of owner.tableModel.
 */
package lorravan.gui.bpk2;

import java.awt.event.ActionEvent;

import app.gui.ImageMgr;
import app.gui.AbstractMenuAction;
import lorravan.gui.common.functable.TableActionHandler;

class UndoAction extends AbstractMenuAction {
	final EditorMenus owner;

	public UndoAction(EditorMenus owner) {
		super(); this.owner = owner;
		setActionName(Bpk2Messages.getInstance().Get("&Menu.Edit.Undo"));
		setSmallIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Editor_Undo.gif"));
		setMnemonicKey(-1);
		setLongDescription(Bpk2Messages.getInstance().Get("&Menu.Edit.Undo"));
		setAcceleratorKey(owner.tableModel.getKeyStroke("EditOp.Undo"));
	}

	public void actionPerformed(ActionEvent ev) {
		// Looked up on each click so that it follows setTarget; with no host, owner.functionTable
		// is used, and a null table skips the undo.
		final TableActionHandler tableHandler= (owner.handler != null)?
				owner.handler.getFunctionTable() : owner.functionTable;
		if (tableHandler != null) tableHandler.undo();
	}

}
