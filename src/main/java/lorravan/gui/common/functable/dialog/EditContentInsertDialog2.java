/*
 * Modal action dialog owned by an EditContentInsertDialog, which can be built over a frame or over
 * another dialog.
 */
package lorravan.gui.common.functable.dialog;

import java.awt.Dialog;
import java.awt.Frame;

import ts.gui.window.ActionDialog;

/**
 * OK/cancel window of the content insert dialog.
 */
class EditContentInsertDialog2 extends ActionDialog {

	final EditContentInsertDialog owner;

	EditContentInsertDialog2(EditContentInsertDialog owner, Frame frame) {
		super(frame);
		this.owner = owner;
		// Modal, so showing it blocks the caller until the window closes.
		setModal(true);
	}

	EditContentInsertDialog2(EditContentInsertDialog owner, Dialog dialog) {
		super(dialog);
		this.owner = owner;
		setModal(true);
	}
}
