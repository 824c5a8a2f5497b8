/*
 * Forwards any action event, such as a button press, to the owning DialogWithHelp's cancel method.
 */
package ts.gui.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogWithHelpCancelListener implements ActionListener {
	final DialogWithHelp owner;

	DialogWithHelpCancelListener(DialogWithHelp owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.cancel();
	}
}
