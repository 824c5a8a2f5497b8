package lorravan.gui.common.functable.dialog;

import java.awt.Frame;

import ts.gui.window.SingleActionWindow;

/**
 * Window with a single close button that reports a finished export.
 */
class ExportSuccessDialog2 extends SingleActionWindow {

	final ExportSuccessDialog owner;

	ExportSuccessDialog2(ExportSuccessDialog owner, Frame frame) {
		// Unlike the OK/cancel windows of this package, this one is not set modal here.
		super(frame);
		this.owner = owner;
	}
}
