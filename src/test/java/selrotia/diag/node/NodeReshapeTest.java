/*
 * Each test builds its nodes directly and checks the rectangles from getBoundsRef after one move
 * or resize.
 */
package selrotia.diag.node;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.Test;

/**
 * Moving and resizing nodes: a parent carries its children along, and a table node resized from
 * properties leaves no resize state behind for the next table node.
 */
public class NodeReshapeTest {

    @Test
    public void parentStoppedAtTheLeftEdgeMovesItsChildOnlyDownwards() {
        Node parent = new Basic_Node();
        parent.getBoundsRef().setFrame(10, 10, 100, 60);
        Node child = new Basic_Node();
        child.getBoundsRef().setFrame(20, 20, 40, 20);
        parent.addChild(0, child);

        // Asked to go to x -5, the parent stays at x 10 while y goes from 10 to 30; the child
        // follows only that 20-point vertical shift, from y 20 to 40, and keeps x 20.
        parent.setLocation(-5, 30, true);

        assertEquals(10, parent.getBoundsRef().getX(), 0.0);
        assertEquals(30, parent.getBoundsRef().getY(), 0.0);
        assertEquals(20, child.getBoundsRef().getX(), 0.0);
        assertEquals(40, child.getBoundsRef().getY(), 0.0);
    }

    @Test
    public void tableNodeResizedAfterAnotherWasResizedFromProperties() {
        Table_Node small = new Table_Node();
        small.getNodeProps().setProperty("NODE.RC", "1,2");
        small.updateFromNodeProps();
        small.getBoundsRef().setFrame(0, 0, 100, 20);
        Properties size = new Properties();
        size.setProperty("NODE.WIDTH", "200");
        // The first node is sized from a NODE.WIDTH property of 200 first; the second node's later
        // reshape to width 160 must still give exactly 160.
        small.updateDimensionFromProps(size);

        Table_Node big = new Table_Node();
        big.getNodeProps().setProperty("NODE.RC", "4,2");
        big.updateFromNodeProps();
        double height = big.getBoundsRef().getHeight();
        big.reshape(50, 50, 160, height);

        assertEquals(160, big.getBoundsRef().getWidth(), 0.0);
    }
}
