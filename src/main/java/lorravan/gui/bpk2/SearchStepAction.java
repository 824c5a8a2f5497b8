/*
 * Edit-menu action that steps through search results in one fixed direction; EditorMenus builds
 * two instances, forward for next and backward for previous.
 */
package lorravan.gui.bpk2;

import java.awt.event.ActionEvent;

import app.gui.AbstractMenuAction;
import lorravan.gui.common.functable.TableActionHandler;

class SearchStepAction extends AbstractMenuAction {
	/**
	 * Fixed at construction; true selects the SearchNext label and keystroke, and the value is
	 * passed to searchStep on each click.
	 */
	private boolean iForward;
	final EditorMenus owner;

	public SearchStepAction(EditorMenus owner, boolean forward) {
		super(); this.owner = owner;
		iForward = forward;
		if (iForward) {
			setActionName(Bpk2Messages.getInstance().Get("&Menu.Edit.SearchNext"));
        setSmallIcon(null);
        setMnemonicKey(-1);
        setLongDescription(Bpk2Messages.getInstance().Get("&Menu.Edit.SearchNext"));
        setAcceleratorKey(owner.tableModel.getKeyStroke("EditOp.SearchNext"));
		} else {
			setActionName(Bpk2Messages.getInstance().Get("&Menu.Edit.SearchPrevious"));
        setSmallIcon(null);
        setMnemonicKey(-1);
        setLongDescription(Bpk2Messages.getInstance().Get("&Menu.Edit.SearchPrevious"));
        setAcceleratorKey(owner.tableModel.getKeyStroke("EditOp.SearchPrevious"));
      }
   }

	public void actionPerformed(ActionEvent ev) {
		// Resolves the host's table, or owner.functionTable when there is no host, and does
		// nothing when that is null.
		TableActionHandler tableHandler= (owner.handler != null)?
				owner.handler.getFunctionTable() : owner.functionTable;
		if (tableHandler != null) tableHandler.searchStep(iForward);
	}

}
