/*
 * Abstract base that shows a window at remembered bounds and stores those bounds as a string.
 * Through PropertyStore the string is saved and loaded under the key "WinBounds", and setName2
 * registers the object with PropertySetRegistry. show applies the stored bounds, makes the window
 * visible and then saves or clears the bounds. The window field, not show's argument, decides what
 * happens after showing and what getProperties writes.
 */
package ts.gui.window;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

import app.gui.PropertySetRegistry;
import app.gui.ToolTipUtil;
import app.util.PropertyStore;
import app.util.TsProperties;

public abstract class WindowPlacement implements PropertyStore {
	protected Window window;
	private String helpKey;
	private String boundsString;
	private boolean rememberBounds;
	private Window savedWindow;
	protected Component component;

	public void setRememberBounds(boolean rememberBounds) {
		this.rememberBounds = rememberBounds;
	}

	public void setWindow(Window window) {
		this.window = window;
	}

	public Window getWindow() {
		return window;
	}

	public void show(Window window) {
		if (window != null) {
			if (window instanceof JDialog) {
				JDialog d = (JDialog) window;
				// A modeless dialog that is already on screen is only brought to the front, so its
				// current position and size are kept.
				if (d.getModalityType() == Dialog.ModalityType.MODELESS && d.isVisible() && d.isShowing()) {
					d.toFront();
					return;
				}
			}
			applyBounds(window);
			ToolTipUtil.resetToolTips();
			window.setVisible(true);
			if (this.window instanceof JFrame)
				WindowUtil.bringToFront((JFrame) this.window);
			// These checks use the field, not the parameter. Bounds are saved when the field holds
			// a JDialog or is null; for any other window the stored string is cleared.
			boolean dialog = this.window instanceof JDialog;
			boolean noParent = this.window == null ? true : false;
			if (!dialog && !noParent)
				boundsString = null;
			else
				saveBounds(window);
		}
	}

	public void applyBounds(Window window) {
		if (window != null) {
			// The stored string is first clamped against the window and only then restored
			// relative to its owner.
			boundsString = WindowUtil.clampBoundsString(window, boundsString);
			WindowUtil.restoreBounds(window, window != null ? window.getOwner() : null, boundsString, rememberBounds, true);
		}
	}

	public void saveBounds(Window window) {
		if (window != null) {
			window.getBounds();
			boundsString = WindowUtil.getBoundsString(window, rememberBounds);
		}
	}

	@Override
	public TsProperties getProperties() {
		TsProperties props = new TsProperties();

		// A modeless dialog can move while it stays open, so its bounds are saved again before
		// they are written out.
		if (window instanceof JDialog && ((JDialog) window).getModalityType() == Dialog.ModalityType.MODELESS)
			saveBounds(window);

		String bounds = boundsString;
		// windows other than dialogs store their current bounds
		if (window != null && !(window instanceof JDialog))
			bounds = WindowUtil.getBoundsString(window, rememberBounds);
		// With a null window, the last stored string, possibly null, is written.
		props.setValue("WinBounds", bounds);
		return props;
	}

	@Override
	public void setProperties(TsProperties props) {
		// A null props object leaves the bounds unchanged; a props object without "WinBounds" sets
		// them to null.
		if (props != null)
			boundsString = props.getProperty("WinBounds", null);
	}

	@Override
	public String getName2() {
		return helpKey;
	}

	@Override
	public void setName2(String s) {
		PropertySetRegistry gm = PropertySetRegistry.getInstance();
		// Stores whatever name register returns, and getName2 hands that name back.
		helpKey = gm.register(s, this);
	}

	public String getBoundsString() {
		return boundsString;
	}

	public void setBoundsString(String boundsString) {
		this.boundsString = boundsString;
	}

	public Window getSavedWindow() {
		return savedWindow;
	}

	public void setSavedWindow(Window savedWindow) {
		this.savedWindow = savedWindow;
	}

	/**
	 * Tells whether the window counts as modal; without a window it does.
	 */
	public boolean isModalContext() {
		if (window == null)
			return true;
		if (window instanceof JFrame)
			return false;
		if (window instanceof JDialog)
			return ((JDialog) window).isModal();
		// Any other window type, such as a bare Window, is treated as non-modal.
		return false;
	}
}
