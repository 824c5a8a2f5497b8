/*
 * Forwards any action event, such as a button press, to the owning DialogWithHelp's showHelp
 * method.
 */
package ts.gui.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogWithHelpHelpListener implements ActionListener {
	final DialogWithHelp owner;

	DialogWithHelpHelpListener(DialogWithHelp owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.showHelp();
	}
}
