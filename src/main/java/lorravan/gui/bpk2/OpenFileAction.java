/*
 * File-menu action, bound to Ctrl+O, that calls openFile on the current table handler; EditorMenus
 * re-enables it on every view change, and no view disables it.
 */
package lorravan.gui.bpk2;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import app.gui.ImageMgr;
import app.gui.AbstractMenuAction;
import lorravan.gui.common.functable.TableActionHandler;

class OpenFileAction extends AbstractMenuAction {
	final EditorMenus owner;

	public OpenFileAction(EditorMenus owner) {
		super(); this.owner = owner;
		setActionName(Bpk2Messages.getInstance().Get("&Menu.File.OpenFile") + "...");
		setSmallIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Editor_OpenFile.gif"));
		setMnemonicKey(-1);
		setLongDescription(Bpk2Messages.getInstance().Get("&Menu.File.OpenFile"));
		setAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK, false));
	}

	public void actionPerformed(ActionEvent ev) {
		// Looks to the host first and then to owner.functionTable; when neither yields a table the
		// click does nothing and no file dialog is reached.
		final TableActionHandler tableHandler= (owner.handler != null)?
				owner.handler.getFunctionTable() : owner.functionTable;
		if (tableHandler != null) tableHandler.openFile();
	}

}
