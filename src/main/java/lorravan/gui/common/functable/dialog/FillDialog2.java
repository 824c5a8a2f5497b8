/*
 * Modal action dialog owned by a FillDialog, built over a frame or a dialog.
 */
package lorravan.gui.common.functable.dialog;

import java.awt.Dialog;
import java.awt.Frame;

import ts.gui.window.ActionDialog;

/**
 * OK/cancel window of the fill value dialog.
 */
class FillDialog2 extends ActionDialog {

	final FillDialog owner;

	FillDialog2(FillDialog owner, Frame frame) {
		super(frame);
		this.owner = owner;
		// Modal, so showing it waits for the window to close.
		setModal(true);
	}

	FillDialog2(FillDialog owner, Dialog dialog) {
		super(dialog);
		this.owner = owner;
		setModal(true);
	}
}
