/*
 * Opens two text frames on a live desktop shown in a JFrame, then selects the first one and closes
 * it. The frames are built and added in one invokeAndWait. Their state is read in a second
 * invokeAndWait, which runs only after the activators queued by the first one. The window is
 * disposed in finally.
 */
package selrotia.texteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import selrotia.SelroTiaDesktopPane;

/**
 * Selecting a text window on the desktop leaves it open, and closing it takes it off the desktop.
 */
public class TextFrameVetoListenerTest {

    /**
     * Builds a text frame with an empty editor and no file path, gives the desktop as its owner
     * and adds it to the desktop.
     */
    private static TextEditorInternalFrame open(SelroTiaDesktopPane desktop) {
        // SelroTiaDesktopPane.newTextEditor
        TextEditorInternalFrame frame = new TextEditorInternalFrame();
        frame.initEditor();
        frame.setOwner(desktop);
        frame.setFilePath((String) null);
        desktop.addInternalFrame(frame, null);
        return frame;
    }

    @Test
    public void selectedWindowIsNotIconified() throws Exception {
        final SelroTiaDesktopPane desktop = new SelroTiaDesktopPane();
        final JFrame window = new JFrame();
        final TextEditorInternalFrame[] frames = new TextEditorInternalFrame[2];
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // The desktop must be set up and its component placed in a visible window
                    // before frames are added, since selecting and iconifying need a showing
                    // desktop.
                    assertTrue(desktop.initDesktop());
                    window.add(desktop.getComponent());
                    window.setSize(800, 600);
                    window.setVisible(true);
                    frames[0] = open(desktop);
                    frames[1] = open(desktop);
                }
            });
            // the frames' activators, queued by addInternalFrame, have run once this returns
            final boolean[] state = new boolean[4];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // The frame added last must be the selected one and must not be iconified.
                    state[0] = frames[1].isSelected() && !frames[1].isIcon();
                    try {
                        // setSelected may throw a PropertyVetoException, which is rethrown
                        // unchecked so the Runnable can report it.
                        frames[0].setSelected(true);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    state[1] = frames[0].isSelected();
                    state[2] = frames[0].isIcon();
                    // closeFrame returns true when the frame was closed.
                    state[3] = desktop.closeFrame(frames[0]);
                }
            });
            assertTrue("the new window comes up selected and open", state[0]);
            assertTrue(state[1]);
            assertFalse("selected window iconified", state[2]);
            assertTrue(state[3]);
            // Two frames were added and one closed, so exactly one is left on the desktop.
            assertEquals(1, desktop.getAllFrames().length);
        } finally {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    window.dispose();
                }
            });
        }
    }
}
