package ts.gui.window;

import java.awt.event.MouseAdapter;

/**
 * Adds no handlers of its own, so every mouse callback stays empty.
 */
class ModalWindowMouseBlocker extends MouseAdapter {
	final ModalWindow owner;

	ModalWindowMouseBlocker(ModalWindow owner) {
		super();
		this.owner = owner;
	}
}
