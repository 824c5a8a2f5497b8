/*
 * Extends BusyIndicator with accessors for a host JFrame and JDialog.
 */
package ts.gui.window;

import javax.swing.JDialog;
import javax.swing.JFrame;

import app.gui.BusyIndicator;

public interface WindowHost extends BusyIndicator {
	public JFrame getFrame();
	public JDialog getDialog();
}
