package app.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.function.Function;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.DialogAnswerer;
import ts.gui.window.ActionDialog;

/**
 * ComponentUtil.chooseFile and ComponentValueUtil.chooseDocument let the user pick a readable file
 * in the chooser of the invoker's window and tell through their approved flag whether the chooser
 * was closed with OK.
 */
public class ComponentUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private JFrame frame;

	private JButton invoker;

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/** Calls the chooser method on the event thread, as a button does, and presses OK or cancel. */
	private String choose(Function<JButton, String> chooser, boolean ok) throws Exception {
		if (invoker == null) {
			SwingUtilities.invokeAndWait(() -> {
				frame = new JFrame();
				invoker = new JButton();
				frame.add(invoker);
			});
		}
		String[] chosen = new String[1];
		try (DialogAnswerer<ActionDialog> answerer = new DialogAnswerer<ActionDialog>(ActionDialog.class,
				d -> (ok ? d.getActionPane().getPrimaryButton() : d.getActionPane().getCancelButton()).doClick())) {
			SwingUtilities.invokeAndWait(() -> chosen[0] = chooser.apply(invoker));
		}
		return chosen[0];
	}

	@Test
	public void chooseFileReturnsTheFileTakenWithOkAndTheDefaultWhenCancelled() throws Exception {
		File file = tmp.newFile("Liste.txt");
		Function<JButton, String> chooser = b -> ComponentUtil.chooseFile(b, tmp.getRoot().getPath(), "Liste.txt", "keine");

		assertEquals(file.getPath(), choose(chooser, true));
		assertTrue(ComponentUtil.chooserApproved);

		assertEquals("keine", choose(chooser, false));
		assertFalse(ComponentUtil.chooserApproved);
	}

	@Test
	public void chooseDocumentReturnsTheFileTakenWithOkAndTheDefaultWhenCancelled() throws Exception {
		File file = tmp.newFile("Liste.txt");
		Function<JButton, String> chooser = b -> ComponentValueUtil.chooseDocument(b, tmp.getRoot().getPath(), "Liste.txt", "keine");

		assertEquals(file.getPath(), choose(chooser, true));
		assertTrue(ComponentValueUtil.approved);

		assertEquals("keine", choose(chooser, false));
		assertFalse(ComponentValueUtil.approved);
	}
}
