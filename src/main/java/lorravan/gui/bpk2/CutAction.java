/*
 * Edit-menu action that cuts through the table handler; its keystroke comes from owner.tableModel,
 * so the owner's tableModel must already be initialized when this is constructed.
 */
package lorravan.gui.bpk2;

import java.awt.event.ActionEvent;

import app.gui.ImageMgr;
import app.gui.AbstractMenuAction;
import lorravan.gui.common.functable.TableActionHandler;

class CutAction extends AbstractMenuAction {
	final EditorMenus owner;

	public CutAction(EditorMenus owner) {
		super(); this.owner = owner;
		setActionName(Bpk2Messages.getInstance().Get("&Menu.Edit.Cut"));
		setSmallIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Editor_Cut.gif"));
		setMnemonicKey(-1);
		setLongDescription(Bpk2Messages.getInstance().Get("&Menu.Edit.Cut"));
		setAcceleratorKey(owner.tableModel.getKeyStroke("EditOp.Cut"));
   }

	public void actionPerformed(ActionEvent ev) {
		// Uses the host's table first and owner.functionTable when there is no host; a null result
		// skips the cut silently.
		final TableActionHandler tableHandler= (owner.handler != null)?
				owner.handler.getFunctionTable() : owner.functionTable;
		if (tableHandler != null) tableHandler.cut();
	}

}
