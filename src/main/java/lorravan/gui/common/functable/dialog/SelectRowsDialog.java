/*
 * Modal action dialog that a NewTableDialog owns, with a frame or a dialog as parent.
 */
package lorravan.gui.common.functable.dialog;

import java.awt.Dialog;
import java.awt.Frame;

import ts.gui.window.ActionDialog;

/**
 * OK/cancel window of the new table dialog.
 */
class SelectRowsDialog extends ActionDialog {

	final NewTableDialog owner;

	SelectRowsDialog(NewTableDialog owner, Frame frame) {
		super(frame);
		this.owner = owner;
		// Modal, so the caller waits until the window closes.
		setModal(true);
	}

	SelectRowsDialog(NewTableDialog owner, Dialog dialog) {
		super(dialog);
		this.owner = owner;
		setModal(true);
	}
}
