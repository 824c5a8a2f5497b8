package ts.gui.window;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Finds the window that owns a dialog opened from a component: the JDialog the component sits in,
 * else its JFrame, else the default frame. The dialog is then built either on the frame or on the
 * dialog; the many getters are the names under which the callers ask for the same three things.
 */
public class DialogSpec {
	private final Window window;
	private final JFrame frame;
	private final JDialog dialog;
	private final boolean defaultOwner;

	public DialogSpec(Component c) {
		Window w = WindowUtil.getWindowOrDefault(c);
		if (w instanceof JDialog) {
			dialog = (JDialog) w;
			// frame and dialog are never both set; with a dialog owner hasFrame() is false.
			frame = null;
		}
		else {
			dialog = null;
			JFrame f = (w instanceof JFrame) ? (JFrame) w : WindowUtil.getParentJFrame(w);
			frame = (f != null) ? f : WindowUtil.getDefaultFrame();
			// Keeps window and frame the same object in this branch.
			w = frame;
		}
		window = w;
		// Compared by identity, so this is also true when the component's own window was the
		// default frame.
		defaultOwner = (window == WindowUtil.getDefaultFrame());
	}

	/**
	 * The owner window, a JFrame or a JDialog.
	 */
	public Window getWindow() {
		return window;
	}

	public Window getOwnerWindow() {
		return getWindow();
	}

	public Window getParentWindow() {
		return getWindow();
	}

	public Window getOwner() {
		return getWindow();
	}

	/**
	 * The owning frame; null when the owner is a dialog.
	 */
	public JFrame getFrame() {
		return frame;
	}

	public JFrame getOwnerFrame() {
		return getFrame();
	}

	public JFrame getFrameOwner() {
		return getFrame();
	}

	public JFrame getParentFrame() {
		return getFrame();
	}

	public JFrame getFrameParent() {
		return getFrame();
	}

	public JFrame getFrameWindow() {
		return getFrame();
	}

	/**
	 * The owning dialog; null when the owner is a frame.
	 */
	public JDialog getDialog() {
		return dialog;
	}

	public JDialog getOwnerDialog() {
		return getDialog();
	}

	public JDialog getDialogOwner() {
		return getDialog();
	}

	public JDialog getParentDialog() {
		return getDialog();
	}

	public JDialog getDialogParent() {
		return getDialog();
	}

	public JDialog getDialogWindow() {
		return getDialog();
	}

	/**
	 * True when the dialog is to be built on a frame, false when on a dialog.
	 */
	public boolean hasFrame() {
		return frame != null;
	}

	public boolean isFrame() {
		return hasFrame();
	}

	public boolean isFrameOwner() {
		return hasFrame();
	}

	public boolean hasFrameOwner() {
		return hasFrame();
	}

	public boolean hasFrameParent() {
		return hasFrame();
	}

	public boolean isParentFrameBased() {
		return hasFrame();
	}

	public boolean isDialog() {
		return !hasFrame();
	}

	/**
	 * Without an owner of its own (only the default frame) the bounds are kept as screen bounds,
	 * not as offsets from the owner.
	 */
	public boolean isRememberBounds() {
		return defaultOwner;
	}

	/**
	 * No bounds are known before the dialog was shown once: the placement then puts the dialog
	 * next to its owner.
	 */
	public String getBoundsString() {
		return null;
	}

	public String getBounds() {
		return getBoundsString();
	}

	/**
	 * The owner's location on the screen.
	 */
	public Point getPosition() {
		// getLocationOnScreen throws while the owner is not showing, so the plain location is used
		// then.
		return window.isShowing() ? window.getLocationOnScreen() : window.getLocation();
	}
}
