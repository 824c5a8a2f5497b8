package ts.gui.window;

import java.awt.Cursor;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Frame that can block its own input: while the flag is set (a file is being opened, a graph
 * refreshed), a glass pane takes every key and mouse event and shows the wait cursor, and isBusy()
 * tells the command dispatch to ignore commands.
 */
public class ModelessWindow extends JFrame implements WindowHost {
	/**
	 * volatile so that isBusy() called off the event thread sees the latest value.
	 */
	private volatile boolean flag = false;
	private final JPanel blocker = new JPanel();

	public ModelessWindow() {
		super();
		blocker.setOpaque(false);
		blocker.addMouseListener(new ModelessWindowMouseBlocker(this));
		blocker.addKeyListener(new ModelessWindowKeyConsumer(this));
		blocker.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setGlassPane(blocker);
	}

	/**
	 * Blocks (true) or frees (false) the input of the frame.
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
		blocker.setVisible(flag);
		// The glass pane takes the focus so key events reach its consumer instead of the component
		// below it.
		if (flag)
			blocker.requestFocusInWindow();
	}

	/**
	 * True while the input is blocked.
	 */
	public boolean isBusy() {
		return flag;
	}

	public void setBusy(boolean busy) {
		setFlag(busy);
	}

	public JFrame getFrame() {
		return this;
	}

	public JDialog getDialog() {
		// A frame has no owning dialog, so this is always null.
		return null;
	}
}
