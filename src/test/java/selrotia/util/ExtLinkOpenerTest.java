/*
 * Builds a Main_Frame by reflection with a plain ModelessWindow as its window and stores it in
 * SelroTiaProps under MAINFRAME. Then opens an EXT link to a file that does not exist. A
 * DialogAnswerer catches the error dialog, records its message and owner, and closes it. A latch
 * lets the test wait for the dialog after openExtLink returns. tearDown disposes the window on the
 * event thread and puts back the old MAINFRAME value.
 */
package selrotia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.DialogAnswerer;
import selrotia.Main_Frame;
import selrotia.SelroTiaProps;
import ts.gui.window.ModelessWindow;

/**
 * EXT link of a node (ProzessModell_Util.openExtLink): a document that cannot be opened is
 * reported in an error dialog over the main window.
 */
public class ExtLinkOpenerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Saved when the test instance is created, before the test replaces MAINFRAME, so tearDown can
     * restore it.
     */
    private Object oldMainFrame = SelroTiaProps.Instance().getRawValue("MAINFRAME");
    private JFrame mainWindow;

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (mainWindow != null) mainWindow.dispose();
        });
        SelroTiaProps.Instance().putValue("MAINFRAME", oldMainFrame);
    }

    @Test
    public void missingDocumentShowsTheOpenError() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                // The no-argument constructor is reached through getDeclaredConstructor and
                // setAccessible. The mainWindow field is set the same way, so the frame needs no
                // further setup.
                Constructor<Main_Frame> ctor = Main_Frame.class.getDeclaredConstructor();
                ctor.setAccessible(true);
                Main_Frame app = ctor.newInstance();
                mainWindow = new ModelessWindow();
                Field f = Main_Frame.class.getDeclaredField("mainWindow");
                f.setAccessible(true);
                f.set(app, mainWindow);
                // The dialog code finds the main window through this MAINFRAME entry.
                SelroTiaProps.Instance().putValue("MAINFRAME", app);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // fehlt.pdf is never created, so opening the document fails.
        String docPath = new File(tmp.getRoot(), "fehlt.pdf").getAbsolutePath();

        CountDownLatch shown = new CountDownLatch(1);
        Object[] message = new Object[1];
        JFrame[] owner = new JFrame[1];
        // The handler runs when a JDialog appears. It reads the message from the dialog's
        // JOptionPane and the dialog's owner, then disposes the dialog so the test does not block.
        // It counts the latch down last.
        try (DialogAnswerer<JDialog> answerer = new DialogAnswerer<>(JDialog.class, d -> {
            JOptionPane pane = (JOptionPane) d.getContentPane().getComponent(0);
            message[0] = pane.getMessage();
            owner[0] = (JFrame) d.getOwner();
            d.dispose();
            shown.countDown();
        })) {
            // The result for the missing document is -8, and the dialog is then awaited for up to
            // 60 seconds.
            assertEquals(-8, ProzessModell_Util.openExtLink(docPath));
            assertTrue(shown.await(60, TimeUnit.SECONDS));
        }
        // The message is a String array of two lines, the last of which is the full path of the
        // missing document.
        String[] lines = (String[]) message[0];
        assertEquals(docPath, lines[lines.length - 1]);
        assertEquals(2, lines.length);
        // An identity check: the dialog must be owned by the very window placed into Main_Frame
        // above.
        assertTrue(owner[0] == mainWindow);
    }
}
