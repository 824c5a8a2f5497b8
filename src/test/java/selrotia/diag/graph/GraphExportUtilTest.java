/*
 * Round-trips diagrams through GraphExportUtil's byte-array export and import. Node bounds and the
 * edge's endpoints must survive the trip. A backup taken for an edit must leave no selection
 * markers in a later export. An XML file that names a class outside diagrams must give null
 * without that class ever being built. Foreign's static flag records whether its constructor ran.
 */
package selrotia.diag.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import selrotia.diag.GraphPane;
import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;

/**
 * A diagram saved through the persistence delegates reads back with its nodes where they were
 * and its edge joining the same two nodes.
 */
public class GraphExportUtilTest {

    @Test
    public void savedDiagramLoadsWithNodesAndEdge() {
        Diagram_Graph graph = new Diagram_Graph();
        Node a = new Basic_Node();
        Node b = new Basic_Node();
        graph.addNode(a, new Point2D.Double(40, 40));
        graph.addNode(b, new Point2D.Double(300, 140));
        Rectangle2D ra = a.getBoundsRef();
        Rectangle2D rb = b.getBoundsRef();
        // The edge is connected between the two node centres, so it joins a and b.
        assertTrue(graph.connect(new ZigZag_Edge(), new Point2D.Double(ra.getCenterX(), ra.getCenterY()),
                new Point2D.Double(rb.getCenterX(), rb.getCenterY())));

        byte[] xml = GraphExportUtil.Instance().exportGraph(graph, 0);
        assertNotNull(xml);
        Graph read = GraphExportUtil.Instance().importGraph(xml);
        assertNotNull(read);

        // The read nodes are expected in the order they were added; Rectangle2D equality compares
        // their coordinates.
        List<Node> nodes = new ArrayList<>(read.getNodes());
        assertEquals(2, nodes.size());
        assertEquals(ra, nodes.get(0).getBoundsRef());
        assertEquals(rb, nodes.get(1).getBoundsRef());
        assertEquals(1, read.getEdges().size());
        Edge e = read.getEdges().get(0);
        // assertSame checks that the edge's ends are the very node objects that were read back.
        assertSame(nodes.get(0), e.getStart());
        assertSame(nodes.get(1), e.getEnd());
    }

    @Test
    public void backupForAnEditLeavesNoSelectionMarksInTheSavedDiagram() {
        Diagram_Graph graph = new Diagram_Graph();
        Node a = new Basic_Node();
        graph.addNode(a, new Point2D.Double(40, 40));
        GraphPane pane = new GraphPane();
        pane.setGraph(graph, false);
        // Node a is selected in the pane before the backup is taken.
        pane.getSelectedItemSet().add(a);

        // as the node edit dialog takes its backup copy
        assertNotNull(GraphExportUtil.Instance().exportToByteArray(pane, a, null, 0));

        String saved = new String(GraphExportUtil.Instance().exportGraph(graph, 0));
        // The graph is exported again after the backup, so any selection or current-node marker
        // the backup left behind would show up in this text.
        assertFalse(saved, saved.contains("$IS_SELECTED$") || saved.contains("$CURRENT_NODE$"));
    }

    /** A class that no diagram holds; it notes whether a file made one. */
    public static class Foreign {
        /**
         * This flag is static, so it keeps its value after the refused import and stays false
         * unless the constructor runs.
         */
        static boolean made;

        public Foreign() {
            made = true;
        }
    }

    @Test
    public void fileNamingAClassThatNoDiagramHoldsIsRefusedBeforeAnythingIsMade() {
        // Decoder XML that puts a Foreign object into the graph's properties under GRAPH.TEXT.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<java version=\"17\" class=\"java.beans.XMLDecoder\">\n"
                + " <object class=\"selrotia.diag.graph.Diagram_Graph\">\n  <void property=\"graphProps\">\n   <void method=\"put\">\n"
                + "    <string>GRAPH.TEXT</string>\n    <object class=\"" + Foreign.class.getName() + "\"/>\n"
                + "   </void>\n  </void>\n </object>\n</java>\n";

        assertNull(GraphExportUtil.Instance().importGraph(xml.getBytes()));
        assertFalse(Foreign.made);
    }
}
