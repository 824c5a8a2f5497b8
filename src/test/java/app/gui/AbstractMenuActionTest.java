/*
 * Checks on the event thread that a button built from an anonymous AbstractMenuAction is enabled
 * again after the action is disabled and then re-enabled.
 */
package app.gui;

import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A button bound to an action follows the action's disabled flag.
 */
public class AbstractMenuActionTest {

	@Test
	public void buttonIsEnabledAgainAfterSetDisabledFalse() throws Exception {
		AbstractMenuAction action = new AbstractMenuAction("Save") {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		};
		// A one-slot array carries the result out of the lambda, which can only capture
		// effectively final locals.
		boolean[] enabled = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			JButton button = new JButton(action);
			action.setDisabled(true);
			action.setDisabled(false);
			enabled[0] = button.isEnabled();
		});
		assertTrue(enabled[0]);
	}
}
