package ts.gui.glasspane;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel that lays a glass component (usually a GlassCancelPanel) over its content. While busy the
 * glass component is shown on top and takes the mouse, so the content cannot be used until the
 * running task ends or is cancelled.
 */
public class GlassPane extends JPanel {
	private Component glass;
	private Component content;
	/**
	 * Volatile because setBusy may be called from a worker thread while the event thread reads the
	 * flag.
	 */
	private volatile boolean busy = false;

	public GlassPane() {
		// No layout manager; doLayout gives every child the full bounds.
		setLayout(null);
	}

	/**
	 * The component shown on top while busy.
	 */
	public void setGlassComponent(Component c) {
		if (glass != null)
			remove(glass);
		glass = c;
		if (c != null) {
			// A glass set while busy is shown at once.
			c.setVisible(busy);
			// the first child is painted on top
			add(c, 0);
		}
		revalidate();
	}

	public void setOverlay(Component c) {
		setGlassComponent(c);
	}

	public void setCancelPanel(Component c) {
		setGlassComponent(c);
	}

	/**
	 * The component under the glass.
	 */
	public void setMainComponent(Component c) {
		if (content != null)
			remove(content);
		content = c;
		// Added after the glass, which stays at index 0, so the content lies below it.
		if (c != null)
			add(c);
		revalidate();
	}

	public void setContent(Component c) {
		setMainComponent(c);
	}

	public void setContentComponent(Component c) {
		setMainComponent(c);
	}

	public void setContentPanel(Component c) {
		setMainComponent(c);
	}

	/**
	 * The first component added is the glass, the second the content.
	 */
	public void addComponent(Component c) {
		// Once a glass is set, every later call replaces the content.
		if (glass == null)
			setGlassComponent(c);
		else
			setMainComponent(c);
	}

	/**
	 * Shows or hides the glass; may be called from a worker thread.
	 */
	public void setBusy(boolean b) {
		busy = b;
		// Re-enables the cancel button for the new task. This runs on the calling thread, not on
		// the event thread.
		if (b && glass instanceof GlassCancelPanel)
			((GlassCancelPanel) glass).reset();
		Runnable r = new Runnable() {
			public void run() {
				// Reads busy when it runs, so when several calls are queued the last value wins.
				if (glass != null)
					glass.setVisible(busy);
				revalidate();
				repaint();
			}
		};
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}

	public void setBlocking(boolean b) {
		setBusy(b);
	}

	public void setActive(boolean b) {
		setBusy(b);
	}

	public boolean isBusy() {
		return busy;
	}

	public boolean isBlocking() {
		return isBusy();
	}

	public boolean isActive() {
		return isBusy();
	}

	public boolean isGlassActive() {
		return isBusy();
	}

	/**
	 * Makes the cancel panel usable again before a new task starts; the glass itself is shown by
	 * setBusy.
	 */
	public void reset() {
		if (glass instanceof GlassCancelPanel)
			((GlassCancelPanel) glass).reset();
	}

	public void activate() {
		reset();
	}

	/**
	 * Glass and content both fill the whole panel.
	 */
	@Override
	public void doLayout() {
		int n = getComponentCount();
		for (int i = 0; i < n; i++)
			getComponent(i).setBounds(0, 0, getWidth(), getHeight());
	}

	@Override
	public Dimension getPreferredSize() {
		// A size set explicitly wins. Otherwise the content alone decides the size; the glass
		// never does.
		if (isPreferredSizeSet() || content == null)
			return super.getPreferredSize();
		return content.getPreferredSize();
	}

	@Override
	public Dimension getMinimumSize() {
		if (isMinimumSizeSet() || content == null)
			return super.getMinimumSize();
		return content.getMinimumSize();
	}

	/**
	 * The glass lies over the content, so the children overlap.
	 */
	@Override
	public boolean isOptimizedDrawingEnabled() {
		return false;
	}
}
