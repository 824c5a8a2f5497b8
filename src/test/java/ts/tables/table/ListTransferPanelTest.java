/*
 * Loads the three column names of an empty JTable into the panel, moves one with "ADD" and then
 * all with "ADDALL", and checks the chosen indices after each step.
 */
package ts.tables.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.Test;

/**
 * "Add all" moves every column into the chosen list, also the ones chosen before.
 */
public class ListTransferPanelTest {
    @Test
    public void addAllKeepsTheColumnsChosenBefore() {
        JTable table = new JTable(new Object[0][3], new Object[] { "A", "B", "C" });
        ListTransferPanel panel = new ListTransferPanel();
        panel.loadColumns(table);

        // The source list is reached as the view of the panel's first child scroll pane, so this
        // depends on the order in which the panel adds its components.
        ListTransferTable source = (ListTransferTable) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
        source.setRowSelectionInterval(1, 1);
        panel.handleAction("ADD", null);
        assertArrayEquals(new int[] { 1 }, panel.getTargetIndices());

        panel.handleAction("ADDALL", null);
        assertArrayEquals(new int[] { 0, 1, 2 }, panel.getTargetIndices());
        assertEquals(0, source.getRowCount());
    }
}
