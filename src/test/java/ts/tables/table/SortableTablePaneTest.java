/*
 * Checks that a header click still sorts rows after initTable has run twice on one pane. The work
 * runs on the Swing event thread. The first visible value is copied into a one-element array
 * because the lambda cannot assign a local variable. It is asserted only after invokeAndWait
 * returns.
 */
package ts.tables.table;

import static org.junit.Assert.assertEquals;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.Test;

public class SortableTablePaneTest {

    @Test
    public void headerClickSortsAfterTheTableIsRebuilt() throws Exception {
        final Object[] first = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            SortableTablePane pane = new SortableTablePane(new Object[] {"Name"}, true);
            pane.initTable();
            // The second call rebuilds the table, and the click below goes to the header of the
            // table that getTable returns afterwards.
            pane.initTable();
            pane.getModel().setHeaderVisible(true);
            pane.getModel().addRow(new Object[] {"c"});
            pane.getModel().addRow(new Object[] {"a"});
            pane.getModel().addRow(new Object[] {"b"});
            JTableHeader header = pane.getTable().getTableHeader();
            // Gives the header its preferred size so that the click point (5, 5) lies inside it,
            // over the only column.
            header.setSize(header.getPreferredSize());
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
            first[0] = pane.getTable().getValueAt(0, 0);
        });
        // The rows were added as c, a, b, so a in row 0 shows that the single click sorted them
        // ascending.
        assertEquals("a", first[0]);
    }
}
