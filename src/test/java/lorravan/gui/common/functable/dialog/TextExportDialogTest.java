package lorravan.gui.common.functable.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The memo editor's window counts the text as modified only when it is closed with its primary
 * button; Cancel leaves the text unmodified.
 */
public class TextExportDialogTest {

	@Test
	public void primaryButtonConfirmsAndCancelDoesNot() throws Exception {
		// Built and clicked on the event thread, as Swing components require.
		SwingUtilities.invokeAndWait(() -> {
			TextExportDialog dialog = new TextExportDialog(null, (Frame) null);
			// The dialog is never made visible. doClick still runs the button's action.
			dialog.getActionPane().getPrimaryButton().doClick();
			assertTrue(dialog.isModified());
			assertFalse(dialog.isVisible());

			// Cancel on the same dialog clears the flag that the primary button set.
			dialog.getActionPane().getCancelButton().doClick();
			assertFalse(dialog.isModified());
			assertFalse(dialog.isVisible());
			dialog.dispose();
		});
	}
}
