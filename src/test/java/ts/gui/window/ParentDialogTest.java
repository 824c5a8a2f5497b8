package ts.gui.window;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The date dialog of the date range pane: its primary button takes the chosen date, which the
 * pane reads through isConfirmed.
 */
public class ParentDialogTest {

	private ParentDialog dialog;

	@Before
	public void setUp() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			dialog = new ParentDialog((Frame) null);
			// Modeless, so setVisible(true) does not block the event thread inside invokeAndWait.
			dialog.setModal(false);
			dialog.pack();
			dialog.setVisible(true);
		});
	}

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> dialog.dispose());
	}

	@Test
	public void okConfirmsAndCloses() throws Exception {
		// The primary button confirms, does not cancel, and hides the dialog.
		SwingUtilities.invokeAndWait(() -> dialog.getActionPane().getPrimaryButton().doClick());
		assertTrue(dialog.isConfirmed());
		assertFalse(dialog.isCancelled());
		assertFalse(dialog.isVisible());
	}
}
