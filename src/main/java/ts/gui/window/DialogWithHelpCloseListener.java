/*
 * Forwards any action event to the owning DialogWithHelp's onCancel handler; the event itself is
 * not read.
 */
package ts.gui.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogWithHelpCloseListener implements ActionListener {
	final DialogWithHelp owner;

	DialogWithHelpCloseListener(DialogWithHelp owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onCancel();
	}
}
