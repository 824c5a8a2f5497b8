/*
 * File-menu action, bound to Ctrl+E, that runs export on the current table handler; EditorMenus
 * disables it in the AGK view when the EAGK setting is false.
 */
package lorravan.gui.bpk2;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import app.gui.ImageMgr;
import app.gui.AbstractMenuAction;
import lorravan.gui.common.functable.TableActionHandler;

class ExportAction extends AbstractMenuAction {
	final EditorMenus owner;

	public ExportAction(EditorMenus owner)
	{
		super(); this.owner = owner;
		setActionName(Bpk2Messages.getInstance().Get("&Menu.File.Export"));
      setSmallIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Editor_Export.gif"));
      setMnemonicKey(-1);
      setLongDescription(Bpk2Messages.getInstance().Get("&Menu.File.Export"));
      setAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK, false));
	}

	public void actionPerformed(ActionEvent ev) {
		// Uses the host's table if a host is set, else owner.functionTable; a null table makes the
		// click a no-op, so no export is started.
		final TableActionHandler tableHandler= (owner.handler != null)?
				owner.handler.getFunctionTable() : owner.functionTable;
		if (tableHandler != null) tableHandler.export();
	}

}
