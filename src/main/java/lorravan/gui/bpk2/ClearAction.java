/*
 * Edit-menu action that clears through the current table handler, with an icon and a keystroke
 * taken from the owner's SshEditOp under the key "EditOp.Clear".
 */
package lorravan.gui.bpk2;

import java.awt.event.ActionEvent;

import app.gui.AbstractMenuAction;
import app.gui.ImageMgr;
import lorravan.gui.common.functable.TableActionHandler;

class ClearAction extends AbstractMenuAction {
	final EditorMenus owner;

	public ClearAction(EditorMenus owner) {
		super(); this.owner = owner;
		setActionName(Bpk2Messages.getInstance().Get("&Menu.Edit.Clear"));
		setSmallIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Editor_Clear.gif"));
		setMnemonicKey(-1);
		setLongDescription(Bpk2Messages.getInstance().Get("&Menu.Edit.Clear"));
		setAcceleratorKey(owner.tableModel.getKeyStroke("EditOp.Clear"));
	}

	public void actionPerformed(ActionEvent ev) {
		// A set host takes precedence, even when its table is null; owner.functionTable is only
		// the fallback when there is no host, and a null table makes the click a no-op.
		final TableActionHandler tableHandler= (owner.handler != null)?
				owner.handler.getFunctionTable() : owner.functionTable;
		if (tableHandler != null) tableHandler.clear();
	}

}
