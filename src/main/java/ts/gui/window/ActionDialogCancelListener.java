/*
 * Forwards any action event, such as a button press, to the owning ActionDialog's cancel method.
 */
package ts.gui.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDialogCancelListener implements ActionListener {
	final ActionDialog owner;

	ActionDialogCancelListener(ActionDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.cancel();
	}
}
