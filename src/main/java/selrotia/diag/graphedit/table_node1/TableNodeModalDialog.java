/*
 * Action dialog for a TableNodeWindow whose two constructors differ only in the parent type. OK is
 * refused with a locked message in read-only mode, and otherwise closes the dialog as confirmed
 * only when the owner's state is 0, leaving it open for any other state. Cancel closes it without
 * confirming, so isModified is true only after a successful OK.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.Dialog;
import java.awt.Frame;

import ts.gui.window.ActionDialog;

import selrotia.MessageDialogs;
import selrotia.SelroTia_Version_Mgr;

class TableNodeModalDialog extends ActionDialog {
	final TableNodeWindow owner;
	TableNodeModalDialog(TableNodeWindow owner,Frame owner1) {
		super(owner1);
		this.owner=owner;
		initialize();
	}
	
	TableNodeModalDialog(TableNodeWindow owner,Dialog owner1) {
		super(owner1);
		this.owner=owner;
		initialize();
	}
	
	/**
	 * Initialisierung.
	 */
	private final void initialize() {
		registerKeyBindings();
	}

	
	/**
	 * Action bei OK bzw. Button 1.
	 */
	@Override
	public void onOk(){
		if (SelroTia_Version_Mgr.Instance().isReadOnly()) {
			MessageDialogs.showLockedMessage(this);
			return;
		}
		if(owner.getState()==0){
			markConfirmed();
			setVisible(false);
		}
	}

	
	@Override
	public void onCancel() {//Cancel
		cancel();
		setVisible(false);
		
	}

	/** OK nur im Editor. */
	public void setEditable(boolean editable) {
		getActionPane().getPrimaryButton().setEnabled(editable);
	}

	/** Mit OK geschlossen. */
	public boolean isModified() {
		return isConfirmed();
	}
}
