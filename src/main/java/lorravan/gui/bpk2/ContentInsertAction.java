package lorravan.gui.bpk2;

import java.awt.event.ActionEvent;

import app.gui.AbstractMenuAction;
import lorravan.gui.common.functable.TableActionHandler;
import lorravan.gui.common.functable.dialog.EditContentInsertDialog;

/**
 * The dialog window is built only on the first invocation; close() shows it modally on every
 * call, and each showing starts with a fresh result.
 */
class ContentInsertAction extends AbstractMenuAction {
	private EditContentInsertDialog iDialog; // Dialog instance
	final EditorMenus owner;

	public ContentInsertAction(EditorMenus owner) {
		super(); this.owner = owner;
		setActionName(Bpk2Messages.getInstance().Get("&Menu.Edit.ContentInsert")+ "...");
		setSmallIcon(null);
		setMnemonicKey(-1);
		setLongDescription(Bpk2Messages.getInstance().Get("&Menu.Edit.ContentInsert"));
		setAcceleratorKey(owner.tableModel.getKeyStroke("EditOp.ContentInsert"));
	}

	public void actionPerformed(ActionEvent ev) {
		// Unlike the other table actions, this one has no fallback to EditorMenus.functionTable.
		if (owner.handler == null) return;
		TableActionHandler tableHandler= owner.handler.getFunctionTable();
		if (tableHandler == null) return;
		if (iDialog == null) {
			// Initial dialog setup
			iDialog = new EditContentInsertDialog();
			iDialog.show(owner.handler.getParentComponent());
		}
		iDialog.close();
		// Inserts only if the dialog was confirmed. The flag tells insertContent whether to insert
		// above the selection.
		if (iDialog.isConfirmed()) {
			tableHandler.insertContent(iDialog.isAboveSelected());
		}
	}

}
