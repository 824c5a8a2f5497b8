/*
 * File-menu action that asks the editor host to exit; with no host set on EditorMenus the click is
 * ignored, and unlike the table actions it has no fallback to owner.functionTable.
 */
package lorravan.gui.bpk2;

import java.awt.event.ActionEvent;

import app.gui.ImageMgr;
import app.gui.AbstractMenuAction;

class ExitAction extends AbstractMenuAction {
	final EditorMenus owner;

	public ExitAction(EditorMenus owner) {
		super(); this.owner = owner;
		setActionName(Bpk2Messages.getInstance().Get("&Menu.File.Exit"));
		setSmallIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Editor_Exit.gif"));
		setMnemonicKey(-1);
		setLongDescription(Bpk2Messages.getInstance().Get("&Menu.File.Exit"));
	}

	public void actionPerformed(ActionEvent ev) {
		if (owner.handler != null) owner.handler.exit();
	}

}
