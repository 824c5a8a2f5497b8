package ts.gui.window;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Consumes every key press it receives, so later listeners get the event already consumed.
 */
class ModalWindowKeyConsumer extends KeyAdapter {
	final ModalWindow owner;

	ModalWindowKeyConsumer(ModalWindow owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		e.consume();
	}
}
