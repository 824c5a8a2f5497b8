/*
 * Forwards any action event, such as a button press, to the owning BaseDialog2's cancel method.
 */
package ts.gui.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BaseDialogCancelListener implements ActionListener {
	final BaseDialog2 owner;

	BaseDialogCancelListener(BaseDialog2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.cancel();
	}
}
