package ts.gui.ipp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import ts.gui.window.DialogSpec;

/**
 * Modal dialog that shows an InfiniteProgressPane while a worker thread runs. setVisible(true)
 * blocks until the worker hides the dialog again; closing it or pressing Escape hides it too and
 * marks it cancelled, which the caller then hands on to the worker.
 * <p>
 * The settings are a map with the keys of InfiniteProgressPane.configure (TEXT, SIZE, BARSCOUNT,
 * SHIELD, FPS, RAMPDELAY, TICKERTYPE, KREISDURCHMESSER); the callers ask for the default map and
 * hand it back under several names.
 */
public class ProgressDialog extends JDialog {
	private final InfiniteProgressPane pane = new InfiniteProgressPane();
	private Map settings;
	/**
	 * Volatile: set by cancel on the event thread and read by the caller, which passes it on to
	 * the worker.
	 */
	private volatile boolean cancelled = false;

	public ProgressDialog(Frame owner) {
		// True makes the dialog modal, so setVisible(true) blocks the caller until the dialog is
		// hidden.
		super(owner, true);
		setup();
	}

	public ProgressDialog(Dialog owner) {
		super(owner, true);
		setup();
	}

	/**
	 * Builds the dialog on the frame or dialog that holds the component.
	 */
	public static ProgressDialog create(Component c) {
		DialogSpec spec = new DialogSpec(c);
		// The frame is used when there is one, else the dialog.
		return spec.hasFrame() ? new ProgressDialog(spec.getFrame()) : new ProgressDialog(spec.getDialog());
	}

	public static ProgressDialog createDialog(Component c) {
		return create(c);
	}

	/**
	 * A new map with the default settings; the caller adds TEXT.
	 */
	public static Map<String, Object> getDefaultMap() {
		// A fresh map on each call, so a caller can add TEXT without changing the map of other
		// callers.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("SIZE", Integer.valueOf(120));
		map.put("BARSCOUNT", Integer.valueOf(14));
		map.put("SHIELD", Float.valueOf(.7f));
		map.put("FPS", Float.valueOf(10f));
		map.put("RAMPDELAY", Integer.valueOf(300));
		map.put("TICKERTYPE", Integer.valueOf(1));
		return map;
	}

	public static Map<String, Object> getDefaultValues() { return getDefaultMap(); }
	public static Map<String, Object> createDefaultProps() { return getDefaultMap(); }
	public static Map<String, Object> createDefaultProperties() { return getDefaultMap(); }
	public static Map<String, Object> createDefaultParams() { return getDefaultMap(); }
	public static Map<String, Object> createParams() { return getDefaultMap(); }
	public static Map<String, Object> createOptions() { return getDefaultMap(); }
	public static Map<String, Object> getParams() { return getDefaultMap(); }
	public static Map<String, Object> getVariables() { return getDefaultMap(); }

	private void setup() {
		setUndecorated(false);
		setResizable(false);
		// Closing does not hide the dialog by itself; windowClosing goes through cancel, so the
		// flag is set first.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});
		// Escape anywhere in the dialog cancels, the same as closing the window.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		getRootPane().getActionMap().put("cancel", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		getContentPane().add(pane, BorderLayout.CENTER);
	}

	/**
	 * Settings used by the next initDialog.
	 */
	public void setProperties(Map settings) {
		// Kept by reference and applied only by the next initDialog.
		this.settings = settings;
	}

	public void setValues(Map m) { setProperties(m); }
	public void setDialogProps(Map m) { setProperties(m); }
	public void setParams(Map m) { setProperties(m); }
	public void setOptions(Map m) { setProperties(m); }
	public void applyParams(Map m) { setProperties(m); }
	public void applyOptions(Map m) { setProperties(m); }
	public void setVariables(Map m) { setProperties(m); }

	/**
	 * Configures the progress pane from the settings.
	 */
	public void initDialog() {
		pane.configure(settings);
		// Each init clears a cancel from an earlier run.
		cancelled = false;
	}

	public void initialize() { initDialog(); }
	public void init() { initDialog(); }
	public void buildContent() { initDialog(); }
	public void initComponents() { initDialog(); }
	public void initContent() { initDialog(); }
	public void updateFromVariables() { initDialog(); }

	public void setText(String text) {
		pane.setText(text);
	}

	/**
	 * Makes a dialog that was shown before ready to be shown again.
	 */
	public void refresh() {
		cancelled = false;
		// Fits the dialog to the pane again after its text or settings changed.
		pack();
	}

	public void reset() {
		refresh();
	}

	/**
	 * Starts the animation on show and stops it on hide. Hiding may come from the worker thread.
	 */
	@Override
	public void setVisible(boolean b) {
		if (b) {
			// Centered on the owner on every show.
			setLocationRelativeTo(getOwner());
			pane.start();
		}
		else if (isVisible()) {
			pane.stop();
		}
		super.setVisible(b);
	}

	private void cancel() {
		// The flag is set before hiding, so the caller returning from setVisible(true) already
		// sees it.
		cancelled = true;
		setVisible(false);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public boolean isCanceled() {
		return isCancelled();
	}

	public boolean isAborted() {
		return isCancelled();
	}
}
