/*
 * Forwards any action event, such as a button press, to the owning DialogWithHelp's confirm
 * method.
 */
package ts.gui.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogWithHelpConfirmListener implements ActionListener {
	final DialogWithHelp owner;

	DialogWithHelpConfirmListener(DialogWithHelp owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.confirm();
	}
}
