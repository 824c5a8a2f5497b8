/*
 * Treats a window-closing request on the window as a cancel by calling the owning ActionWindow's
 * onCancel.
 */
package ts.gui.window;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
	final ActionWindow owner;

	WindowCloseListener(ActionWindow owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		owner.onCancel();
	}
}
