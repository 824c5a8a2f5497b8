/*
 * Exercises GraphPane on a Diagram_Graph of two Basic_Nodes joined by a ZigZag_Edge, rebuilt
 * before each test with the pane sized 500 by 200. The tests call the pane's mouse handlers and
 * commands directly instead of generating real input. They cover painting into an image and
 * counting pixels that are not white, selection by click and shift-click, a connection drag fed by
 * a stub ToolProvider, tooltips under the static EditUtil.tooltipsEnabled switch, stepping through
 * items by position, undo and redo, and zoom-to-fit.
 */
package selrotia.diag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;

import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;

/**
 * The drawing surface of a diagram: it draws nodes and edges, selects with the mouse and
 * undoes changes through its history.
 */
public class GraphPaneTest {

    private Diagram_Graph graph;
    private GraphPane pane;
    private Node a;
    private Node b;
    private Edge edge;

    /**
     * Centre of a node's bounds; clicks and edge end points use it so that they land inside the
     * node whatever its size.
     */
    private static Point2D center(Node n) {
        Rectangle2D r = n.getBoundsRef();
        return new Point2D.Double(r.getCenterX(), r.getCenterY());
    }

    @Before
    public void setUp() {
        graph = new Diagram_Graph();
        a = new Basic_Node();
        b = new Basic_Node();
        assertTrue(graph.addNode(a, new Point2D.Double(40, 40)));
        assertTrue(graph.addNode(b, new Point2D.Double(300, 40)));
        edge = new ZigZag_Edge();
        // The edge is connected by the two node centres; later tests treat it as running from a to
        // b.
        assertTrue(graph.connect(edge, center(a), center(b)));
        pane = new GraphPane();
        pane.setSize(500, 200);
        pane.setGraph(graph, true);
    }

    /**
     * A click here is a press and a release at the same point with button 1; mouseClicked is not
     * called.
     */
    private void click(double x, double y, int modifiers) {
        pane.mousePressed(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, modifiers, (int) x, (int) y, 1, false, MouseEvent.BUTTON1));
        pane.mouseReleased(new MouseEvent(pane, MouseEvent.MOUSE_RELEASED, 0, modifiers, (int) x, (int) y, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * Counts the pixels in r, both bounds inclusive, whose colour is anything but white; masking
     * to the low 24 bits ignores the alpha byte.
     */
    private static int inkIn(BufferedImage img, Rectangle2D r) {
        int n = 0;
        for (int x = (int) r.getMinX(); x <= r.getMaxX(); x++) {
            for (int y = (int) r.getMinY(); y <= r.getMaxY(); y++) {
                if ((img.getRGB(x, y) & 0xffffff) != 0xffffff) n++;
            }
        }
        return n;
    }

    @Test
    public void paintsNodesAndTheEdgeBetweenThem() {
        BufferedImage img = new BufferedImage(500, 200, BufferedImage.TYPE_INT_RGB);
        pane.paint(img.getGraphics());

        assertTrue(inkIn(img, a.getBoundsRef()) > 0);
        assertTrue(inkIn(img, b.getBoundsRef()) > 0);
        // the edge is drawn halfway between its two connection points, in the gap between the nodes
        Line2D l = edge.getConnectionPoints();
        // For example, connection points at x 100 and 300 give mx 200, which must lie between a's
        // right edge and b's left edge.
        double mx = (l.getX1() + l.getX2()) / 2;
        double my = (l.getY1() + l.getY2()) / 2;
        assertTrue(mx > a.getBoundsRef().getMaxX() && mx < b.getBoundsRef().getMinX());
        // A small box around the midpoint is checked rather than one pixel, which leaves room for
        // rounding and line width.
        assertTrue(inkIn(img, new Rectangle2D.Double(mx - 2, my - 2, 4, 4)) > 0);
    }

    @Test
    public void mouseSelectsClickedNodesShiftAddsEmptyClickClears() {
        click(center(a).getX(), center(a).getY(), 0);
        // A plain click replaces the selection with the node under the point.
        assertEquals(Arrays.asList(a), pane.getSelectedNodes());

        click(center(b).getX(), center(b).getY(), InputEvent.SHIFT_DOWN_MASK);
        // SHIFT_DOWN_MASK adds b to the selection; comparing as sets ignores the order of the
        // selected nodes.
        assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>(pane.getSelectedNodes()));

        // (250, 180) is taken as empty space near the bottom of the pane; clicking there clears
        // the whole selection.
        click(250, 180, 0);
        assertTrue(pane.getSelectedItems().isEmpty());
    }

    @Test
    public void connectionStartedByKeyRunsFromTheSelectedNodeToTheClickedOne() {
        Node c = new Basic_Node();
        assertTrue(graph.addNode(c, new Point2D.Double(160, 120)));
        // a is selected first, because the new connection starts from the selected node.
        click(center(a).getX(), center(a).getY(), 0);
        final Edge tool = new ZigZag_Edge();
        // Stub provider whose selected item is the edge used as the tool; selectEdgeButton reports
        // true and the other actions do nothing.
        pane.setToolProvider(new ToolProvider() {
            public boolean isEnabled() { return true; }
            public int getItemCount() { return 1; }
            public Object getSelectedItem() { return tool; }
            public void selectGrabber() {}
            public boolean selectButton(int index) { return false; }
            public boolean selectEdgeButton() { return true; }
            public void editItem(GraphPane p, Object item) {}
            public void editGraph(GraphPane p) {}
        });

        // startConnectDrag begins a connection from the selection, and the next click, on c, ends
        // it.
        pane.startConnectDrag();
        click(center(c).getX(), center(c).getY(), 0);

        assertEquals(2, graph.getEdges().size());
        // The new edge is second in the list, after the edge created in setUp.
        Edge made = graph.getEdges().get(1);
        assertEquals(a, made.getStart());
        assertEquals(c, made.getEnd());
    }

    private String tooltipAt(double x, double y) {
        // A MOUSE_MOVED event at the point, with no button, is all that getToolTipText is given.
        return pane.getToolTipText(new MouseEvent(pane, MouseEvent.MOUSE_MOVED, 0, 0, (int) x, (int) y, 0, false));
    }

    @Test
    public void tooltipShowsTheMouseOverTextOfTheNodeUnderTheMouse() {
        // tooltipsEnabled is a static flag shared by all panes, so the test sets it here and puts
        // it back to true in the finally block.
        EditUtil.tooltipsEnabled = true;
        a.getNodeProps().setProperty("NODE.TEXT", "Pruefen");
        a.getNodeProps().setProperty("NODE.VWZ_VAL", "10");
        a.getNodeProps().setProperty("NODE.VWZ_UNIT", "MINS");

        String text = tooltipAt(center(a).getX(), center(a).getY());
        // The text must contain 10, the NODE.VWZ_VAL value; its exact wording is whatever
        // EditUtil.getNodeTooltip builds for the node.
        assertTrue(text, text != null && text.contains("10"));
        assertEquals(EditUtil.getNodeTooltip(graph, a), text);
        // Empty space gives no tooltip at all.
        assertNull(tooltipAt(250, 180));

        EditUtil.tooltipsEnabled = false;
        try {
            assertNull(tooltipAt(center(a).getX(), center(a).getY()));
        } finally {
            EditUtil.tooltipsEnabled = true;
        }
    }

    @Test
    public void nextAndPreviousElementGoByPositionFromTopLeft() {
        // c lies above the others although it is added last; the edge starts at the top of a
        Node c = new Basic_Node();
        assertTrue(graph.addNode(c, new Point2D.Double(160, 0)));

        // The fifth step comes back to c, so stepping forward past the last item wraps around to
        // the first.
        Object[] expected = { c, a, edge, b, c };
        for (Object item : expected) {
            pane.runCommand(1);
            assertEquals(Arrays.asList(item), new ArrayList<>(pane.getSelectedItems()));
        }
        // Stepping back once from c lands on b, so backward stepping wraps too.
        pane.runCommand(-1);
        assertEquals(Arrays.asList(b), new ArrayList<>(pane.getSelectedItems()));
    }

    @Test
    public void undoAndRedoRestoreTheGraph() {
        // saveUndoState records the graph before the change; itemChanged then marks the pane as
        // modified.
        pane.saveUndoState();
        graph.removeNode(b);
        pane.itemChanged();
        assertEquals(1, pane.getGraph().getNodes().size());
        assertTrue(pane.isModified());

        // Undo restores b together with its edge and clears the modified flag.
        pane.refreshUndoState();
        assertEquals(2, pane.getGraph().getNodes().size());
        assertFalse(pane.isModified());
        assertEquals(1, pane.getGraph().getEdges().size());

        // Redo applies the removal again, leaving one node and no edge.
        pane.refreshRedoState();
        assertEquals(1, pane.getGraph().getNodes().size());
        assertEquals(0, pane.getGraph().getEdges().size());
    }

    @Test
    public void fitToAWidthKeepsThePreferredSizeWithinIt() {
        // With 200 as the first size argument, the zoom must drop below 1 so that a graph whose
        // second node starts at x 300 fits the preferred width within 200.
        GraphPaneHelper.zoomToFit(pane, 200, 1000, true);
        assertTrue(pane.getZoom() < 1.0);
        assertTrue(pane.getPreferredSize().toString(), pane.getPreferredSize().width <= 200);
    }
}
