/*
 * Builds a SortableTablePane with a popup menu inside a visible frame, dispatches a right-button
 * press and release to its table, and checks that the menu is showing. Every Swing step runs
 * through invokeAndWait, so the test thread waits for each step to finish before the next one
 * starts.
 */
package ts.tables.table;

import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * A right click on a table whose menu SortableTablePane installed shows the menu, also where the
 * platform (Linux) makes the press the popup trigger and the release not.
 */
public class PopupShowListenerTest {

    /**
     * Kept as a field so that tearDown can dispose of the window even when the test fails.
     */
    private JFrame frame;

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (frame != null) {
                frame.dispose();
            }
        });
    }

    @Test
    public void rightClickShowsTheTableMenu() throws Exception {
        final JPopupMenu menu = new JPopupMenu();
        // One-element arrays carry results out of the lambdas, which can only capture effectively
        // final locals.
        final JTable[] table = new JTable[1];
        SwingUtilities.invokeAndWait(() -> {
            SortableTablePane pane = new SortableTablePane(new Object[] {"Name"}, true);
            pane.initTable();
            menu.add("Alle markieren");
            pane.setPopupMenu(menu);
            table[0] = pane.getTable();
            frame = new JFrame();
            frame.getContentPane().add(pane);
            frame.setSize(300, 200);
            // The frame is made visible because a popup menu can only be shown over a component
            // that is on screen.
            frame.setVisible(true);
        });

        final long when = System.currentTimeMillis();
        SwingUtilities.invokeAndWait(() -> {
            // The press is flagged as the popup trigger and the release is not, so the menu has to
            // open from the press alone.
            table[0].dispatchEvent(new MouseEvent(table[0], MouseEvent.MOUSE_PRESSED, when,
                    InputEvent.BUTTON3_DOWN_MASK, 10, 5, 1, true, MouseEvent.BUTTON3));
            table[0].dispatchEvent(new MouseEvent(table[0], MouseEvent.MOUSE_RELEASED, when + 1,
                    0, 10, 5, 1, false, MouseEvent.BUTTON3));
        });

        // The flag is read on the event thread, after the dispatch task has completed.
        final boolean[] showing = new boolean[1];
        SwingUtilities.invokeAndWait(() -> showing[0] = menu.isShowing());
        assertTrue(showing[0]);
    }
}
