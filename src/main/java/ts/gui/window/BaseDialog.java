package ts.gui.window;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Dialog that can be marked busy: while busy it shows the wait cursor, and the key handling of
 * its subclasses swallows every key.
 */
public class BaseDialog extends JDialog {
	/**
	 * A new dialog starts idle, with the default cursor.
	 */
	private boolean busy = false;

	public BaseDialog() {
		super();
	}
	public BaseDialog(Frame owner) {
		super(owner);
	}
	public BaseDialog(Frame owner, boolean modal) {
		super(owner, modal);
	}
	public BaseDialog(Frame owner, String title) {
		super(owner, title);
	}
	public BaseDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}
	public BaseDialog(Dialog owner) {
		super(owner);
	}
	public BaseDialog(Dialog owner, boolean modal) {
		super(owner, modal);
	}
	public BaseDialog(Dialog owner, String title) {
		super(owner, title);
	}
	public BaseDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
		// Only the flag and the cursor change here; this method blocks no input by itself, so key
		// handling has to check isBusy().
		setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
	}
}
