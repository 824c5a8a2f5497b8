/*
 * Action dialog for the chooser cell editor with a relabelled primary button. OK marks it
 * confirmed and hides it, so the caller can read the confirmation afterwards.
 */
package lorravan.gui.common.functable.celleditor;

import java.awt.Dialog;
import java.awt.Frame;

import ts.gui.window.ActionDialog;

/**
 * Dialog of the chooser cell editor.
 */
class ChooseDialog extends ActionDialog {
	final ChooserCellEditor owner;

	ChooseDialog(ChooserCellEditor owner2, Frame parent) {
		super(parent);
		owner = owner2;
		initChooseLabel();
	}

	ChooseDialog(ChooserCellEditor owner2, Dialog parent) {
		super(parent);
		owner = owner2;
		initChooseLabel();
	}

	private void initChooseLabel() {
		this.getActionPane().getPrimaryButton().setText(">CHOOSE");
	}

	@Override
	public void onOk() {
		markConfirmed();
		setVisible(false);
	}
}
