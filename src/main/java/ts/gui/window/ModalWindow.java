package ts.gui.window;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog that can block its own input while busy: a glass pane then takes every key and
 * mouse event and shows the wait cursor.
 */
public class ModalWindow extends JDialog {
	/**
	 * volatile so that isBusy() called off the event thread sees the latest value.
	 */
	private volatile boolean busy = false;
	private final JPanel blocker = new JPanel();

	public ModalWindow(Frame owner) {
		super(owner, true);
		init();
	}

	public ModalWindow(Dialog owner) {
		super(owner, true);
		init();
	}

	private void init() {
		blocker.setOpaque(false);
		blocker.addMouseListener(new ModalWindowMouseBlocker(this));
		blocker.addKeyListener(new ModalWindowKeyConsumer(this));
		blocker.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setGlassPane(blocker);
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
		blocker.setVisible(busy);
		// The glass pane takes the focus so key events reach its consumer instead of the field
		// below it.
		if (busy)
			blocker.requestFocusInWindow();
	}
}
