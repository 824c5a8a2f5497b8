package app.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.function.Consumer;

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
 * chooseFile lets the user pick a readable file in the chooser of the invoker's window and tells
 * through chooserApproved whether the chooser was closed with OK.
 */
public class ComponentUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private JFrame frame;

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/** Calls chooseFile on the event thread, as a button does, and answers the chooser. */
	private String choose(JButton invoker, Consumer<ActionDialog> answer) throws Exception {
		String[] chosen = new String[1];
		try (DialogAnswerer<ActionDialog> answerer = new DialogAnswerer<ActionDialog>(ActionDialog.class, answer)) {
			SwingUtilities.invokeAndWait(() -> chosen[0] = ComponentUtil.chooseFile(invoker, tmp.getRoot().getPath(), "Liste.txt", "keine"));
		}
		return chosen[0];
	}

	@Test
	public void chooseFileReturnsTheFileTakenWithOkAndTheDefaultWhenCancelled() throws Exception {
		File file = tmp.newFile("Liste.txt");
		JButton[] invoker = new JButton[1];
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame();
			invoker[0] = new JButton();
			frame.add(invoker[0]);
		});

		assertEquals(file.getPath(), choose(invoker[0], d -> d.getActionPane().getPrimaryButton().doClick()));
		assertTrue(ComponentUtil.chooserApproved);

		assertEquals("keine", choose(invoker[0], d -> d.getActionPane().getCancelButton().doClick()));
		assertFalse(ComponentUtil.chooserApproved);
	}
}
