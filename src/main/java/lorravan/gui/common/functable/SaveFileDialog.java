package lorravan.gui.common.functable;

import javax.swing.JComponent;

/**
 * File chooser of the function table's save command.
 */
class SaveFileDialog extends OpenFileDialog {

	SaveFileDialog(FileOp owner, boolean mayReadOnly, JComponent parent) {
		super(owner, mayReadOnly);
		// The parent is set at once, so showDialog() needs no further setup.
		setParentComponent(parent);
	}
}
