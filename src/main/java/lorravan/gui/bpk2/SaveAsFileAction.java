/*
 * File-menu action, bound to Ctrl+S, that calls saveAsFile on the current table handler;
 * EditorMenus re-enables it whenever a view is selected.
 */
package lorravan.gui.bpk2;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import app.gui.ImageMgr;
import app.gui.AbstractMenuAction;
import lorravan.gui.common.functable.TableActionHandler;

class SaveAsFileAction extends AbstractMenuAction {
	final EditorMenus owner;

	public SaveAsFileAction(EditorMenus owner) {
		super(); this.owner = owner;
		setActionName(Bpk2Messages.getInstance().Get("&Menu.File.SaveAsFile") + "...");
		setSmallIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Editor_SaveAsFile.gif"));
		setMnemonicKey(-1);
		setLongDescription(Bpk2Messages.getInstance().Get("&Menu.File.SaveAsFile"));
		setAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK, false));
	}

	public void actionPerformed(ActionEvent ev) {
		// Falls back to owner.functionTable only when EditorMenus has no host; a host whose
		// getFunctionTable returns null makes the click a no-op.
		final TableActionHandler tableHandler= (owner.handler != null)?
				owner.handler.getFunctionTable() : owner.functionTable;
		if (tableHandler != null) tableHandler.saveAsFile();
	}

}
