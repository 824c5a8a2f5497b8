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
		buildDialog();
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
			acceptInput();
			setVisible(false);
		}
	}

	
	@Override
	protected void onCancel() {//Cancel
		owner.panel.editTask.cancel();
		
	}	
}
