package ts.gui.window;

import javax.swing.JFrame;

/**
 * Invisible frame that owns dialogs which have no window of their own to belong to.
 */
class DefaultJFrame extends JFrame {
	DefaultJFrame() {
		super();
		// The close box does nothing, so this owner is not disposed from its close box.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	}
}
