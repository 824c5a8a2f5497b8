package ts.gui.progressmonitor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The progress dialog of the process documentation export: with a status line it shows a note
 * line even when it starts without a note, so later notes can appear.
 */
public class ReflectiveProgressMonitorTest {

	@Test
	public void statusLineIsShownWithoutANote() throws Exception {
		ReflectiveProgressMonitor monitor = new ReflectiveProgressMonitor(null, "Export", null, 0, 100);
		monitor.hasStatusLine = true;
		monitor.wrapLongNote = true;
		SwingUtilities.invokeAndWait(() -> monitor.showDialog(10));
		try {
			assertNotNull(monitor.noteLabel);
			assertTrue(monitor.noteLabel.getText().startsWith("<html>"));
		}
		finally {
			SwingUtilities.invokeAndWait(() -> monitor.close());
		}
	}

	@Test
	public void noNoteLineWithoutStatusLine() throws Exception {
		ReflectiveProgressMonitor monitor = new ReflectiveProgressMonitor(null, "Export", null, 0, 100);
		SwingUtilities.invokeAndWait(() -> monitor.showDialog(10));
		try {
			assertNull(monitor.noteLabel);
		}
		finally {
			SwingUtilities.invokeAndWait(() -> monitor.close());
		}
	}
}
