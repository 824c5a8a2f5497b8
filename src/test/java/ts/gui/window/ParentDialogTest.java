package ts.gui.window;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

import org.junit.Test;

import app.util.TsProperties;

/**
 * The date picker dialog keeps its place: the state it gives out puts a new dialog at the same
 * bounds.
 */
public class ParentDialogTest {

	@Test
	public void stateRestoresTheBounds() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ParentDialog first = new ParentDialog((Frame) null);
			first.pack();
			first.setBounds(120, 80, first.getWidth() + 40, first.getHeight() + 30);
			TsProperties state = first.getState();
			first.dispose();

			ParentDialog second = new ParentDialog((Frame) null);
			second.pack();
			second.setState(state);
			Rectangle expected = new Rectangle(120, 80, first.getWidth(), first.getHeight());
			assertEquals(expected, second.getBounds());
			second.dispose();
		});
	}
}
