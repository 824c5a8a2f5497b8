/*
 * Forwards any action event to the owning SingleActionWindow's onCancel handler; the event itself
 * is not read.
 */
package ts.gui.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleActionWindowCloseListener implements ActionListener {
	final SingleActionWindow owner;

	SingleActionWindowCloseListener(SingleActionWindow owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onCancel();
	}
}
