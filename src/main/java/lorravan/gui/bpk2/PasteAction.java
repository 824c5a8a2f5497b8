/*
 * Public Edit-menu action that pastes through the current table handler; EditorMenus hands out
 * this instance from getPasteAction and also places it on the tool bar.
 */
package lorravan.gui.bpk2;

import java.awt.event.ActionEvent;

import app.gui.ImageMgr;
import app.gui.AbstractMenuAction;
import lorravan.gui.common.functable.TableActionHandler;

public class PasteAction extends AbstractMenuAction {
	final EditorMenus owner;

	public PasteAction(EditorMenus owner) {
		super(); this.owner = owner;
		setActionName(Bpk2Messages.getInstance().Get("&Menu.Edit.Paste"));
		setSmallIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Editor_Paste.gif"));
		setMnemonicKey(-1);
		setLongDescription(Bpk2Messages.getInstance().Get("&Menu.Edit.Paste"));
		setAcceleratorKey(owner.tableModel.getKeyStroke("EditOp.Paste"));
	} // constructor

	public void actionPerformed(ActionEvent ev) {
		// The target table is looked up on every click, so setTarget takes effect without
		// rebuilding the action; a null table skips the paste.
		final TableActionHandler tableHandler= (owner.handler != null)?
			owner.handler.getFunctionTable() : owner.functionTable;
		if (tableHandler != null) tableHandler.paste();
	} // actionPerformed

}
