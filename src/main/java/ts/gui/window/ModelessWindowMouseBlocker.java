package ts.gui.window;

import java.awt.event.MouseAdapter;

/**
 * Adds no handlers of its own, so every mouse callback stays empty.
 */
class ModelessWindowMouseBlocker extends MouseAdapter {
	final ModelessWindow owner;

	ModelessWindowMouseBlocker(ModelessWindow owner) {
		super();
		this.owner = owner;
	}
}
