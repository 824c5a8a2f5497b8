/*
 * Action dialog hosting the file cell editor's chooser with a relabelled primary button. OK marks
 * the dialog confirmed and hides it, so the editor can read the result afterwards.
 */
package lorravan.gui.common.functable.celleditor;

import java.awt.Dialog;
import java.awt.Frame;

import ts.gui.window.ActionDialog;

/**
 * Dialog hosting the file chooser of the file cell editor.
 */
class OpenDialog extends ActionDialog {
	final FileChooserCellEditor owner;

	OpenDialog(FileChooserCellEditor owner2, Frame parent) {
		super(parent);
		owner = owner2;
		initOpenLabel();
	}

	OpenDialog(FileChooserCellEditor owner2, Dialog parent) {
		super(parent);
		owner = owner2;
		initOpenLabel();
	}

	private void initOpenLabel() {
		this.getActionPane().getPrimaryButton().setText(">OPEN");
	}

	@Override
	public void onOk() {
		markConfirmed();
		setVisible(false);
	}
}
