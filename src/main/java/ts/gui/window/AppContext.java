package ts.gui.window;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

/**
 * Watches an ActionWindow: tells it when it was shown, and once it is hidden, focus goes back to the component that had it before,
 * after the pending events are done.
 */
class AppContext extends ComponentAdapter {
	final ActionWindow window;

	AppContext(ActionWindow window) {
		this.window = window;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		window.onShown();
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		if (window.restoreFocusOnHide) {
			// The task runs after the events already queued; nothing is scheduled while
			// restoreFocusOnHide is off.
			SwingUtilities.invokeLater(new DeferredTask(this));
		}
	}
}
