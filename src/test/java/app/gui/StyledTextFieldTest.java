package app.gui;

import static org.junit.Assert.assertEquals;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Enter in a StyledTextField: a field with an action listener swallows it, a plain field hands it
 * on to the dialog's default button, as in the rename dialog.
 */
public class StyledTextFieldTest {

	private JDialog dialog;
	private StyledTextField field;
	/**
	 * Written from the button's listener on the event thread and read on the test thread, hence
	 * atomic.
	 */
	private final AtomicInteger okClicks = new AtomicInteger();

	@Before
	public void setUp() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			dialog = new JDialog();
			field = new StyledTextField(10);
			JButton ok = new JButton("OK");
			ok.addActionListener(e -> okClicks.incrementAndGet());
			dialog.getContentPane().add(field, "North");
			dialog.getContentPane().add(ok, "South");
			dialog.getRootPane().setDefaultButton(ok);
			dialog.pack();
			// Shown, like the rename dialog, so that key handling runs through a live window and
			// its default button.
			dialog.setVisible(true);
		});
	}

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> dialog.dispose());
	}

	/** Enter in the field while it holds the focus, as when the user has just typed in it. */
	private void pressEnter() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The field is sent a focus gain directly. The keys are then handled as if it held the
			// focus, whether or not the window has it.
			field.dispatchEvent(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
			long now = System.currentTimeMillis();
			// Press and release share one timestamp and carry no modifiers. Enter is given both as
			// key code and as char.
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, now, 0, KeyEvent.VK_ENTER, '\n'));
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, now, 0, KeyEvent.VK_ENTER, '\n'));
		});
	}

	@Test
	public void enterDoesNotFireTheFieldsAction() throws Exception {
		AtomicInteger fieldActions = new AtomicInteger();
		// The listener is added on the event thread, like every other change to the field.
		SwingUtilities.invokeAndWait(() -> field.addActionListener(e -> fieldActions.incrementAndGet()));
		pressEnter();
		// Even a field with its own listener must swallow Enter without firing it.
		assertEquals(0, fieldActions.get());
	}

	@Test
	public void enterInAPlainFieldPressesTheDefaultButton() throws Exception {
		pressEnter();
		// Exactly one click is expected. The key must reach the default button once, not once for
		// the press and again for the release.
		assertEquals(1, okClicks.get());
	}
}
