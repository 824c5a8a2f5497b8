package lorravan.gui.common.functable.dialog;

import java.awt.Frame;

import ts.gui.window.ActionDialog;

/**
 * OK/cancel window of the export dialog; OK can be switched off while the form is incomplete.
 */
class ExportDialog2 extends ActionDialog {

	final ExportDialog owner;

	ExportDialog2(ExportDialog owner, Frame frame) {
		super(frame);
		this.owner = owner;
		setModal(true);
	}

	public boolean isWindowEnabled() {
		// The window counts as enabled exactly when its primary button is; the other buttons are
		// not touched.
		return getActionPane().getPrimaryButton().isEnabled();
	}

	public void setWindowEnabled(boolean enabled) {
		getActionPane().getPrimaryButton().setEnabled(enabled);
	}
}
