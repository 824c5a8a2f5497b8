/*
 * Modal action dialog owned by a TableInsertEmptyRowsDialog, with a frame or a dialog as parent.
 */
package lorravan.gui.common.functable.dialog;

import java.awt.Dialog;
import java.awt.Frame;

import ts.gui.window.ActionDialog;

/**
 * OK/cancel window of the insert empty rows dialog.
 */
class TableInsertEmptyRowsDialog2 extends ActionDialog {

	final TableInsertEmptyRowsDialog owner;

	TableInsertEmptyRowsDialog2(TableInsertEmptyRowsDialog owner, Frame frame) {
		super(frame);
		this.owner = owner;
		// Modal, so showing it blocks until OK or cancel closes the window.
		setModal(true);
	}

	TableInsertEmptyRowsDialog2(TableInsertEmptyRowsDialog owner, Dialog dialog) {
		super(dialog);
		this.owner = owner;
		setModal(true);
	}
}
