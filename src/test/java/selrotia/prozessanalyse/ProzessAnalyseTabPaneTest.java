/*
 * Opens the analysis window on the event thread, as the menu action does, and checks that the
 * apply button lies fully inside the window at its default size. The button is found by its APPLY
 * action command through a depth-first walk of the component tree, after the shown window has been
 * laid out.
 */
package selrotia.prozessanalyse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The analysis window (Projekt > Analyse...) opens with every control of its tab inside it. */
public class ProzessAnalyseTabPaneTest {

	/**
	 * Searches depth first and returns the first button whose action command is APPLY, or null
	 * when no descendant has it.
	 */
	private static JButton findApplyButton(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && "APPLY".equals(((JButton) child).getActionCommand())) {
				return (JButton) child;
			}
			if (child instanceof Container) {
				JButton found = findApplyButton((Container) child);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void applyButtonLiesInsideTheWindowAtItsDefaultSize() throws Exception {
		ProzessAnalyseTabPane pane = new ProzessAnalyseTabPane();
		// as the menu action does, on the event thread
		SwingUtilities.invokeAndWait(() -> {
			pane.buildUi();
			pane.show(null);
		});
		Window window = SwingUtilities.getWindowAncestor(pane);
		final JButton[] apply = new JButton[1];
		final Rectangle[] visible = new Rectangle[1];
		try {
			// once the shown window is laid out
			SwingUtilities.invokeAndWait(() -> {
				// validate lays the window out first. A visible rectangle as wide and as high as
				// the button means no part of it is clipped.
				window.validate();
				apply[0] = findApplyButton(pane);
				visible[0] = apply[0] != null ? apply[0].getVisibleRect() : null;
			});
			assertNotNull(apply[0]);
			assertTrue(apply[0].getWidth() > 0);
			assertEquals(apply[0].getWidth(), visible[0].width);
			assertEquals(apply[0].getHeight(), visible[0].height);
		} finally {
			// Disposing the window in finally means a failed assertion leaves no window open.
			SwingUtilities.invokeAndWait(window::dispose);
		}
	}
}
