/*
 * Checks that each button of a DialogWithHelp calls the matching hook of a subclass, and what
 * state the dialog reports afterwards. Probe counts the calls and runs the same steps the dialog's
 * own code offers: commit and hide on OK, apply or clear the preview on the other buttons. Each
 * test clicks on the event thread and asserts afterwards.
 */
package ts.gui.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The buttons of a DialogWithHelp reach the hooks of the subclass, as in the RTF preview dialog.
 */
public class DialogWithHelpTest {

	static class Probe extends DialogWithHelp {
		int oks;
		int applies;
		int resets;

		Probe() {
			super((Frame) null);
			// Not modal, so setVisible(true) in setUp returns instead of blocking the event thread
			// inside invokeAndWait.
			setModalMode(false);
		}

		@Override
		public void onOk() {
			oks++;
			// commitChanges comes before hiding, so hasChanges and isCompleted are both true once
			// OK has run.
			commitChanges();
			setVisible(false);
		}

		@Override
		public void onApply() {
			applies++;
			applyPreview();
		}

		@Override
		public void onReset() {
			resets++;
			// After apply sets hasChanges, clearPreview turns it back to false while the dialog
			// stays visible.
			clearPreview();
		}
	}

	private Probe dialog;

	@Before
	public void setUp() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			dialog = new Probe();
			dialog.pack();
			dialog.setVisible(true);
		});
	}

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> dialog.dispose());
	}

	@Test
	public void okCommitsTheChangesAndCloses() throws Exception {
		SwingUtilities.invokeAndWait(() -> dialog.getButtonPanel().getOkButton().doClick());
		assertEquals(1, dialog.oks);
		assertTrue(dialog.hasChanges());
		assertTrue(dialog.isCompleted());
		assertFalse(dialog.isVisible());
	}

	@Test
	public void applyAndResetKeepTheDialogOpen() throws Exception {
		SwingUtilities.invokeAndWait(() -> dialog.getButtonPanel().getApplyButton().doClick());
		assertEquals(1, dialog.applies);
		assertTrue(dialog.hasChanges());
		assertFalse(dialog.isCompleted());
		SwingUtilities.invokeAndWait(() -> dialog.getButtonPanel().getResetButton().doClick());
		assertEquals(1, dialog.resets);
		assertFalse(dialog.hasChanges());
		assertTrue(dialog.isVisible());
	}

	@Test
	public void cancelClosesWithoutChanges() throws Exception {
		SwingUtilities.invokeAndWait(() -> dialog.getButtonPanel().getCancelButton().doClick());
		assertTrue(dialog.isCancelled());
		assertFalse(dialog.hasChanges());
		assertFalse(dialog.isVisible());
		assertEquals(0, dialog.oks);
	}
}
