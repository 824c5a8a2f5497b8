package ts.gui.window;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Window placement: a dialog that re-applies its own bounds, as the export and column dialogs do
 * when they open, stays where it is.
 */
public class WindowUtilTest {

	/**
	 * Written on the event thread and read after invokeAndWait returns, so the test thread sees
	 * the value.
	 */
	private Rectangle bounds;

	@Test
	public void restoreWindowBoundsKeepsAnOwnedDialogInPlace() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JFrame owner = new JFrame();
			owner.setBounds(100, 80, 300, 200);
			JDialog dialog = new JDialog(owner);
			// The dialog already lies inside its owner at (100, 80, 300, 200), so the call must
			// neither move nor resize it.
			dialog.setBounds(120, 100, 150, 100);
			WindowUtil.restoreWindowBounds(dialog, owner);
			bounds = dialog.getBounds();
			dialog.dispose();
			owner.dispose();
		});
		assertEquals(new Rectangle(120, 100, 150, 100), bounds);
	}
}
