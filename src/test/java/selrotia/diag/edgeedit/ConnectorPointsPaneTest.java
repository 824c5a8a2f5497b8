/*
 * Checks that text which does not parse as connector points leaves the table with only its single
 * placeholder row.
 */
package selrotia.diag.edgeedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Loading connector points into the pane's table.
 */
public class ConnectorPointsPaneTest {

    @Test
    public void unparsableTextLeavesThePlaceholderRow() {
        ConnectorPointsPane pane = new ConnectorPointsPane();

        pane.model.loadFromJson("dist=40");

        assertEquals(1, pane.model.getRowCount());
        assertTrue(pane.model.isPlaceholderRow());
    }
}
