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
	public void applyButtonLiesInsideTheWindowAtItsDefaultSize() {
		ProzessAnalyseTabPane pane = new ProzessAnalyseTabPane();
		pane.buildUi();
		pane.show(null);
		Window window = SwingUtilities.getWindowAncestor(pane);
		try {
			JButton apply = findApplyButton(pane);
			assertNotNull(apply);
			Rectangle visible = apply.getVisibleRect();
			assertTrue(apply.getWidth() > 0);
			assertEquals(apply.getWidth(), visible.width);
			assertEquals(apply.getHeight(), visible.height);
		} finally {
			window.dispose();
		}
	}
}
