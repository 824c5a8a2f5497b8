package ts.gui.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The color picker: the color chosen in the dialog counts once its OK button is pressed.
 */
public class ColorChooserWindowTest {

	@Test
	public void okConfirmsTheChosenColor() throws Exception {
		ColorChooserWindow chooser = new ColorChooserWindow();
		SwingUtilities.invokeAndWait(() -> {
			chooser.createChooser();
			chooser.setSelectedColor(Color.BLUE);
			chooser.openWindow(null);
		});
		// the modal dialog runs its own event loop, in which the click below is handled
		SwingUtilities.invokeLater(() -> chooser.showDialog());
		SwingUtilities.invokeAndWait(() -> {
			chooser.getChooser().setColor(Color.RED);
			for (Window w : Window.getWindows()) {
				if (w instanceof ColorDialog && ((ColorDialog) w).owner == chooser && w.isVisible()) {
					((ColorDialog) w).getActionPane().getPrimaryButton().doClick();
					w.dispose();
				}
			}
		});
		assertTrue(chooser.wasConfirmed());
		assertFalse(chooser.wasCancelled());
		assertEquals(Color.RED, chooser.getColor());
	}
}
