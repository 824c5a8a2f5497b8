/*
 * File-menu action, bound to Ctrl+I, that calls importFile on the current table handler; unlike
 * export, no view in EditorMenus disables it.
 */
package lorravan.gui.bpk2;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import app.gui.ImageMgr;
import app.gui.AbstractMenuAction;
import lorravan.gui.common.functable.TableActionHandler;

class ImportAction extends AbstractMenuAction {
	final EditorMenus owner;

	public ImportAction(EditorMenus owner) {
		super(); this.owner = owner;
		setActionName(Bpk2Messages.getInstance().Get("&Menu.File.Import"));
        setSmallIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Editor_Import.gif"));
        setMnemonicKey(-1);
        setLongDescription(Bpk2Messages.getInstance().Get("&Menu.File.Import"));
        setAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK, false));
	}

	public void actionPerformed(ActionEvent ev) {
		// Takes the host's table whenever a host is set, even if that table is null;
		// owner.functionTable is consulted only when there is no host.
		TableActionHandler tableHandler= (owner.handler != null)?
				owner.handler.getFunctionTable() : owner.functionTable;
		if (tableHandler != null) tableHandler.importFile();
	}

}
