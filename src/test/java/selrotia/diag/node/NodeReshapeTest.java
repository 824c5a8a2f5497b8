package selrotia.diag.node;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Moving and resizing nodes: a parent carries its children along.
 */
public class NodeReshapeTest {

    @Test
    public void parentStoppedAtTheLeftEdgeMovesItsChildOnlyDownwards() {
        Node parent = new Basic_Node();
        parent.getBoundsRef().setFrame(10, 10, 100, 60);
        Node child = new Basic_Node();
        child.getBoundsRef().setFrame(20, 20, 40, 20);
        parent.addChild(0, child);

        parent.setLocation(-5, 30, true);

        assertEquals(10, parent.getBoundsRef().getX(), 0.0);
        assertEquals(30, parent.getBoundsRef().getY(), 0.0);
        assertEquals(20, child.getBoundsRef().getX(), 0.0);
        assertEquals(40, child.getBoundsRef().getY(), 0.0);
    }
}
