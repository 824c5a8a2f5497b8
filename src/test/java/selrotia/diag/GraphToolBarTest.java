/*
 * Opens the edit dialogs of a diagram window and inspects them while they are modal. setUp runs on
 * the event thread: it stores the GRAPH.TOOLBAR value of the SelroTiaProps singleton and puts a
 * new GraphToolBar in its place, builds a type "P" graph with a text, an input list and two nodes
 * joined by an edge, and shows the graph in a GraphInternalFrame on a desktop in a visible JFrame.
 * tearDown restores the old value and disposes every window. whileModal runs an opening call,
 * finds the modal dialog with a polling Swing Timer and runs the checks inside it, which must
 * close it; each test then verifies the graph is unchanged.
 */
package selrotia.diag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ts.gui.window.actionpane.AbstractActionPane;

import selrotia.DialogAnswerer;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.catedittable.CategoryEditTable;
import selrotia.diag.catedittable.CellData;
import selrotia.diag.catedittable.GraphCategoryEditTable;
import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.edgeedit.ZigZagEdgeEditPane;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;

/**
 * The edit dialogs of a diagram window, opened the way the program opens them: the graph
 * properties through GraphPane.editGraph, a node or an edge by a double click; all through the
 * GraphToolBar that the editor tool bar registers as "GRAPH.TOOLBAR". The viewer build locks the
 * primary button of each dialog, so each is closed with Cancel and leaves the diagram unchanged.
 */
public class GraphToolBarTest {

    /**
     * Value of GRAPH.TOOLBAR before setUp, put back in tearDown so that the shared properties
     * singleton is left as it was found.
     */
    private Object oldToolBar;
    private JFrame mainFrame;
    private GraphPane pane;
    private Diagram_Graph graph;
    private Node a;
    private Edge edge;

    @Before
    public void setUp() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            oldToolBar = SelroTiaProps.Instance().getRawValue("GRAPH.TOOLBAR");
            // For the length of each test the key holds a new GraphToolBar instance.
            SelroTiaProps.Instance().putValue("GRAPH.TOOLBAR", new GraphToolBar());

            graph = new Diagram_Graph();
            graph.setGraphType("P");
            graph.getGraphProps().setProperty("GRAPH.TEXT", "Einkauf");
            // Two inputs separated by |; the graph dialog test expects this exact string in the
            // category table's properties.
            graph.getGraphProps().setProperty("GRAPH.INPUT", "Bestellung|Lieferschein");
            a = new Basic_Node();
            a.getNodeProps().setProperty("NODE.TEXT", "Ware pruefen");
            // updateFromNodeProps is called after NODE.TEXT is set, and the node dialog later has
            // to show this text.
            a.updateFromNodeProps();
            Node b = new Basic_Node();
            graph.addNode(a, new Point2D.Double(40, 40));
            graph.addNode(b, new Point2D.Double(300, 40));
            edge = new ZigZag_Edge();
            graph.connect(edge, center(a), center(b));

            // The frame is shown on a desktop pane that fills a visible 700 by 400 JFrame.
            GraphInternalFrame frame = new GraphInternalFrame(graph, null);
            pane = frame.getGraphPane();
            JDesktopPane desktop = new JDesktopPane();
            desktop.add(frame);
            frame.setBounds(0, 0, 600, 300);
            frame.setVisible(true);
            mainFrame = new JFrame();
            mainFrame.setContentPane(desktop);
            mainFrame.setSize(700, 400);
            mainFrame.setVisible(true);
        });
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SelroTiaProps.Instance().putValue("GRAPH.TOOLBAR", oldToolBar);
            // Every window is disposed, including any dialog that a failed test left open.
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    private static Point2D center(Node n) {
        Rectangle2D r = n.getBoundsRef();
        return new Point2D.Double(r.getCenterX(), r.getCenterY());
    }

    /**
     * Depth-first walk that appends c and each descendant that is an instance of type to found, in
     * component order, and returns that same list.
     */
    static <T> List<T> find(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) found.add(type.cast(c));
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) find(k, type, found);
        }
        return found;
    }

    /**
     * Returns the first button, in walk order, whose text equals text exactly; the tests pass
     * labels from SelroTiaMsg so they match the program's message strings.
     */
    static AbstractButton button(Container c, String text) {
        for (AbstractButton b : find(c, AbstractButton.class, new ArrayList<AbstractButton>())) {
            if (text.equals(b.getText())) return b;
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Looks for the substring in the whole document text of each text component in the tree.
     */
    private static boolean hasText(Container c, String text) throws BadLocationException {
        for (JTextComponent t : find(c, JTextComponent.class, new ArrayList<JTextComponent>())) {
            if (t.getDocument().getText(0, t.getDocument().getLength()).contains(text)) return true;
        }
        return false;
    }

    /**
     * Works like a consumer of a JDialog, but may throw checked exceptions such as the
     * BadLocationException of hasText.
     */
    interface Shown {
        void accept(JDialog d) throws Exception;
    }

    /**
     * Runs the opening call on the event thread; the modal dialog it shows is handed to
     * whileShown, which must close it. Fails when no dialog came up.
     */
    static void whileModal(Runnable open, Shown whileShown) throws Exception {
        // One-element arrays hand the dialog found and any failure out of the timer and lambdas.
        final JDialog[] seen = new JDialog[1];
        final Throwable[] fault = new Throwable[1];
        // A 100 ms Swing timer polls the window list; its actions run on the event thread, which
        // keeps dispatching events while the modal dialog's show call blocks inside open.run().
        final Timer timer = new Timer(100, null);
        timer.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                // The first visible modal JDialog found is taken as the one the call opened;
                // stopping the timer at once makes whileShown run a single time.
                if (w instanceof JDialog && w.isVisible() && ((JDialog) w).isModal()) {
                    timer.stop();
                    seen[0] = (JDialog) w;
                    // after the tasks that the opening call queued before showing
                    SwingUtilities.invokeLater(() -> {
                        try {
                            whileShown.accept(seen[0]);
                        } catch (Throwable t) {
                            // On failure the dialog is hidden so that the blocked opening call
                            // returns and the failure can be rethrown on the test thread.
                            fault[0] = t;
                            w.setVisible(false);
                        }
                    });
                    return;
                }
            }
        });
        // Because the timer starts in the same event-thread task as the opening call, it is
        // running before the modal show blocks; invokeAndWait returns only once the dialog has
        // closed.
        SwingUtilities.invokeAndWait(() -> {
            timer.start();
            open.run();
        });
        // Stops the timer when no modal dialog ever appeared, so it does not keep polling.
        SwingUtilities.invokeAndWait(timer::stop);
        // Errors such as AssertionError are rethrown unchanged; any other throwable is wrapped so
        // the test fails with it as the cause.
        if (fault[0] instanceof Error) throw (Error) fault[0];
        if (fault[0] != null) throw new AssertionError(fault[0]);
        // The dialog must have come up and must have been closed by whileShown.
        assertNotNull("no dialog was shown", seen[0]);
        assertFalse(seen[0].isVisible());
    }

    /**
     * Press and release select the item under p, then a MOUSE_CLICKED with a click count of 2
     * follows at the same point.
     */
    private void doubleClick(Point2D p) {
        int x = (int) p.getX();
        int y = (int) p.getY();
        pane.mousePressed(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
        pane.mouseReleased(new MouseEvent(pane, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
        pane.mouseClicked(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 2, false, MouseEvent.BUTTON1));
    }

    @Test
    public void graphPropertiesDialogShowsTheCategoryTablesAndIsLockedInTheViewer() throws Exception {
        // The clone is a snapshot of the graph properties for comparing after Cancel.
        Properties before = (Properties) graph.getGraphProps().clone();
        whileModal(() -> pane.editGraph(), d -> {
            // Exactly one GraphCategoryEditTable is expected in the dialog, and it holds
            // GRAPH.INPUT.
            List<GraphCategoryEditTable> tables = find(d, GraphCategoryEditTable.class, new ArrayList<GraphCategoryEditTable>());
            assertEquals(1, tables.size());
            assertEquals("Bestellung|Lieferschein", tables.get(0).getTableProperties().getProperty("GRAPH.INPUT"));
            assertTrue(hasText(d, "Einkauf"));

            AbstractButton ok = button(d, SelroTiaMsg.Instance().Get("&OK"));
            // OK is disabled, so doClick does nothing and the dialog stays visible.
            assertFalse(ok.isEnabled());
            ok.doClick();
            assertTrue(d.isVisible());
            button(d, SelroTiaMsg.Instance().Get("&Abbrechen")).doClick();
        });
        // Properties equality compares every entry, so any change made through the dialog fails
        // here; assertSame checks that the pane still holds the same graph object.
        assertEquals(before, graph.getGraphProps());
        assertSame(graph, pane.getGraph());
    }

    @Test
    public void doubleClickOnNodeOpensTheNodeDialog() throws Exception {
        // The double click at a's centre opens the node dialog, which must show the node text set
        // in setUp.
        whileModal(() -> doubleClick(center(a)), d -> {
            assertTrue(hasText(d, "Ware pruefen"));
            assertFalse(button(d, SelroTiaMsg.Instance().Get("&OK")).isEnabled());
            button(d, SelroTiaMsg.Instance().Get("&Abbrechen")).doClick();
        });
        // After Cancel the pane is unmodified and the node text is unchanged.
        assertFalse(pane.isModified());
        assertEquals("Ware pruefen", pane.getGraph().getNodes().iterator().next().getNodeProps().getProperty("NODE.TEXT"));
    }

    @Test
    public void doubleClickOnEdgeOpensTheEdgeDialog() throws Exception {
        // Thickness before the dialog opens; after Cancel the edge must have it again.
        int thickness = ((ZigZag_Edge) edge).getLineThickness();
        // Midpoint of the edge's connection points, so the double click lands on the edge.
        Point2D mid = new Point2D.Double((edge.getConnectionPoints().getX1() + edge.getConnectionPoints().getX2()) / 2,
                (edge.getConnectionPoints().getY1() + edge.getConnectionPoints().getY2()) / 2);
        whileModal(() -> doubleClick(mid), d -> {
            assertTrue(d.getTitle().equals(SelroTiaMsg.Instance().Get("&Verbindung_bearbeiten")));
            // a change is shown on the diagram at once; Cancel takes it back
            JComboBox box = find(d, ZigZagEdgeEditPane.class, new ArrayList<ZigZagEdgeEditPane>()).get(0).lineThicknessBox;
            // Switches between indexes 0 and 1, so the selection changes whatever the current
            // index is.
            box.setSelectedIndex(box.getSelectedIndex() == 0 ? 1 : 0);
            // The selected item's text is parsed and compared with the int thickness of the edge
            // in the pane's current graph.
            assertEquals(Integer.parseInt(String.valueOf(box.getSelectedItem())), ((ZigZag_Edge) pane.getGraph().getEdges().get(0)).getLineThickness());
            // undo reads the diagram back and keeps editing the same edge in it
            AbstractActionPane actions = find(d, AbstractActionPane.class, new ArrayList<AbstractActionPane>()).get(0);
            // After the action pane's apply button, the edge is back at the starting thickness.
            actions.getApplyButton().doClick();
            assertEquals(thickness, ((ZigZag_Edge) pane.getGraph().getEdges().get(0)).getLineThickness());
            // A second change, made after undo, must still reach the edge in the pane's graph.
            box.setSelectedIndex(box.getSelectedIndex() == 0 ? 1 : 0);
            assertEquals(Integer.parseInt(String.valueOf(box.getSelectedItem())), ((ZigZag_Edge) pane.getGraph().getEdges().get(0)).getLineThickness());
            // Cancel closes the dialog; the checks after whileModal show that the second change is
            // taken back too.
            actions.getCancelButton().doClick();
        });
        assertFalse(pane.isModified());
        assertEquals(1, pane.getGraph().getEdges().size());
        assertEquals(thickness, ((ZigZag_Edge) pane.getGraph().getEdges().get(0)).getLineThickness());
    }

    @Test
    public void idChooserOfACategoryCellKeepsTheIdWhenCancelled() throws Exception {
        // Collects each id chooser seen, so the test can check that exactly one was opened.
        final List<JDialog> choosers = new ArrayList<JDialog>();
        whileModal(() -> pane.editGraph(), d -> {
            CategoryEditTable input = null;
            for (CategoryEditTable t : find(d, CategoryEditTable.class, new ArrayList<CategoryEditTable>())) {
                if ("GRAPH.INPUT".equals(t.getPropertyName())) input = t;
            }
            assertNotNull(input);
            // Row 0, column 2 holds a CellData; the test marks it as an id cell and sets values[1]
            // so it can check that the value survives the cancelled chooser.
            CellData data = (CellData) input.getValueAt(0, 2);
            data.isId = true;
            data.values[1] = "Einkaeufer";
            // the chooser has no button row; its close box cancels it
            try (DialogAnswerer<JDialog> answerer = new DialogAnswerer<JDialog>(JDialog.class, w -> {
                // Other dialogs are left alone; a window whose class has the simple name
                // IdPropertyDialog is recorded and sent WINDOW_CLOSING.
                if (!"IdPropertyDialog".equals(w.getClass().getSimpleName())) return;
                choosers.add(w);
                w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
            })) {
                // the browse button of the row opens the id chooser, as a click on it does
                input.changeSelection(0, 3, false, false);
                // Selecting and editing cell (0, 3) makes the browse button the editor component,
                // which is then clicked directly.
                input.editCellAt(0, 3);
                ((AbstractButton) input.getEditorComponent()).doClick();
            }
            // The chooser opened once, was closed by the WINDOW_CLOSING event, and the id value
            // stayed as it was set.
            assertEquals(1, choosers.size());
            assertFalse(choosers.get(0).isVisible());
            assertEquals("Einkaeufer", data.values[1]);
            button(d, SelroTiaMsg.Instance().Get("&Abbrechen")).doClick();
        });
    }
}
