/*
 * Public Edit-menu action that copies through the current table handler; EditorMenus returns this
 * instance from getCopyAction and also places it on the tool bar.
 */
package lorravan.gui.bpk2;

import java.awt.event.ActionEvent;

import app.gui.ImageMgr;
import app.gui.AbstractMenuAction;
import lorravan.gui.common.functable.TableActionHandler;

public class CopyAction extends AbstractMenuAction {
	final EditorMenus owner;

	public CopyAction(EditorMenus owner) {
		super(); this.owner = owner;
		setActionName(Bpk2Messages.getInstance().Get("&Menu.Edit.Copy"));
		setSmallIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Editor_Copy.gif"));
		setMnemonicKey(-1);
		setLongDescription(Bpk2Messages.getInstance().Get("&Menu.Edit.Copy"));
		setAcceleratorKey(owner.tableModel.getKeyStroke("EditOp.Copy"));
	}

	public void actionPerformed(ActionEvent ev) {
			// Resolves the table at click time rather than in the constructor, so a host set
			// through setTarget takes effect at once; when no table is found, nothing is copied.
			TableActionHandler tableHandler= (owner.handler != null)?
				owner.handler.getFunctionTable() : owner.functionTable;
				if (tableHandler != null) tableHandler.copy();
	} // actionPerformed

}
