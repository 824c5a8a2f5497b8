/*
 * Forwards any action event, such as a button press, to the owning BaseDialog2's confirm method.
 */
package ts.gui.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BaseDialogConfirmListener implements ActionListener {
	final BaseDialog2 owner;

	BaseDialogConfirmListener(BaseDialog2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.confirm();
	}
}
