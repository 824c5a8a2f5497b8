/*
 * Forwards any action event to the owning BaseDialog2's onCancel handler; the event itself is not
 * read.
 */
package ts.gui.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BaseDialogCloseListener implements ActionListener {
	final BaseDialog2 owner;

	BaseDialogCloseListener(BaseDialog2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onCancel();
	}
}
