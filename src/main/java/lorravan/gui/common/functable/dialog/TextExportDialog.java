package lorravan.gui.common.functable.dialog;

import java.awt.Dialog;
import java.awt.Frame;

import ts.gui.window.ActionDialog;

/**
 * Modal OK/cancel window that hosts the memo editor. The text counts as modified when the window
 * was closed with OK.
 */
class TextExportDialog extends ActionDialog {

	final MemoEditor owner;

	TextExportDialog(MemoEditor owner, Frame frame) {
		super(frame);
		this.owner = owner;
		setModal(true);
	}

	TextExportDialog(MemoEditor owner, Dialog dialog) {
		super(dialog);
		this.owner = owner;
		setModal(true);
	}

	public boolean isModified() {
		// Modified means confirmed: closing with OK counts as a change even when the text was left
		// as it was.
		return isConfirmed();
	}

	public boolean isCloseAllowed() {
		return !isBusy();
	}
}
