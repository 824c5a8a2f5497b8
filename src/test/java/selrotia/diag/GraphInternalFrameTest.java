package selrotia.diag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;

/**
 * A process model saved to a file with the program's writer opens again in a diagram window,
 * the way SelroTiaDesktopPane saves and opens a ".PM" file.
 */
public class GraphInternalFrameTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savedProcessModelOpensInDiagramWindow() throws Exception {
        Diagram_Graph graph = new Diagram_Graph();
        // The read graph must report the same type, and the type decides which header parts the
        // frame builds.
        graph.setGraphType("PM");
        Node a = new Basic_Node();
        Node b = new Basic_Node();
        assertTrue(graph.addNode(a, new Point2D.Double(40, 40)));
        assertTrue(graph.addNode(b, new Point2D.Double(300, 140)));
        Rectangle2D ra = a.getBoundsRef();
        Rectangle2D rb = b.getBoundsRef();
        // Both ends are node centres, so the edge attaches to a and to b.
        assertTrue(graph.connect(new ZigZag_Edge(), new Point2D.Double(ra.getCenterX(), ra.getCenterY()),
                new Point2D.Double(rb.getCenterX(), rb.getCenterY())));

        String path = new File(tmp.getRoot(), "modell.eyt").getPath();
        assertTrue(GraphExportUtil.Instance().exportGraph(graph, path, 1));
        // read the file itself, not the graph the writer left in the cache
        GraphExportUtil.Instance().clearFileCache();
        Graph read = GraphExportUtil.Instance().importGraph(path, true);
        assertNotNull(read);
        // A new object, so everything checked below comes from the file.
        assertTrue(read != graph);
        assertEquals("PM", read.getGraphType(0));

        // No desktop pane is needed to build the frame.
        GraphInternalFrame frame = new GraphInternalFrame(read, null);
        frame.setFilePath(path);
        GraphPane pane = frame.getGraphPane();
        assertSame(read, pane.getGraph());
        assertEquals(path, frame.getFilePath());
        // a process model has no role header and no info row
        assertNull(frame.toolBar);
        assertNull(frame.getRowHeaderView());

        List<Node> nodes = new ArrayList<>(pane.getGraph().getNodes());
        assertEquals(2, nodes.size());
        // Bounds are compared by value because the read nodes are new objects, in the order they
        // were added.
        assertEquals(ra, nodes.get(0).getBoundsRef());
        assertEquals(rb, nodes.get(1).getBoundsRef());
        assertEquals(1, pane.getGraph().getEdges().size());
        Edge e = pane.getGraph().getEdges().get(0);
        // The edge must point at the very node objects of the read graph, not at copies.
        assertSame(nodes.get(0), e.getStart());
        assertSame(nodes.get(1), e.getEnd());
        // A freshly opened file counts as unmodified.
        assertTrue(!pane.isModified());
    }

    @Test
    public void fileWithoutDiagramGivesNoGraph() throws Exception {
        File f = tmp.newFile("kaputt.eyt");
        java.nio.file.Files.write(f.toPath(), "<java><string>kein Graph</string></java>".getBytes("UTF-8"));
        // A well-formed file that holds no diagram gives null rather than an exception.
        assertNull(GraphExportUtil.Instance().importGraph(f.getPath(), true));
        // the failed read is not served from the cache as a graph
        assertNull(GraphExportUtil.Instance().importGraph(f.getPath(), true));
    }
}
