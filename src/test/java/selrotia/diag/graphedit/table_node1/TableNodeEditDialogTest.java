/*
 * Loads a 100-wide table node into the dialog through a map under the key NODE, sets the width
 * spinner of its size pane to 240, and writes back with updateNode. All of it runs on the event
 * thread, and the width is copied out through an array for the check.
 */
package selrotia.diag.graphedit.table_node1;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Test;

import selrotia.diag.node.Table_Node;

/**
 * The table node dialog takes the node width from the width spinner of its second page.
 */
public class TableNodeEditDialogTest {

    @Test
    public void updateNodeTakesWidthFromSpinner() throws Exception {
        final double[] width = new double[1];
        SwingUtilities.invokeAndWait(() -> {
            Table_Node node = new Table_Node();
            node.getBoundsRef().setFrame(0, 0, 100, 60);
            TableNodeEditDialog dlg = new TableNodeEditDialog();
            dlg.createComponents();
            Map m = new HashMap();
            m.put("NODE", node);
            dlg.load(m);
            dlg.graphPanel.sizePane.widthSpinner.setValue(240);
            dlg.updateNode(node);
            width[0] = node.getBoundsRef().getWidth();
        });
        assertEquals(240.0, width[0], 0.0);
    }
}
