/*
 * Drives the node layout dialog on the Swing event thread against a real desktop. Three nodes
 * linked by two edges are opened in an internal frame, and a Main_Frame built by reflection is
 * registered as the "MAINFRAME" property. The dialog's controls are then clicked as a user would:
 * find walks the component tree to reach them, and apply presses the button labelled with the
 * localized "&Apply" text. A first apply with every option switched off must leave the graph
 * untouched. A second apply, with grid layout and two columns, must move the real nodes onto grid
 * cells.
 */
package selrotia.graphlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import app.gui.GuiMessages;
import selrotia.Main_Frame;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaProps;
import selrotia.diag.GraphInternalFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;

/**
 * The node layout of "EXTRAS.Graph_NodesEdges_Layout": the options set in the dialog are applied
 * to the diagram in the selected window of the desktop.
 */
public class NodeOptionsPaneTest {

    /**
     * JUnit makes a new instance for each test method, so this captures the property as it stood
     * before the test, and tearDown writes it back.
     */
    private Object oldMainFrame = SelroTiaProps.Instance().getRawValue("MAINFRAME");
    private NodeOptionsPane options;
    private SelroTiaDesktopPane desktop;
    private JFrame mainWindow;

    /**
     * Disposal runs through invokeAndWait so every window is gone before the property is restored.
     * Each null check covers a test that failed before it created that object.
     */
    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (options != null && options.dialog != null) options.dialog.dispose();
            if (desktop != null) desktop.closeAllFrames(false);
            if (mainWindow != null) mainWindow.dispose();
        });
        SelroTiaProps.Instance().putValue("MAINFRAME", oldMainFrame);
    }

    /**
     * Depth-first: c itself is added before its children, and children follow getComponents order.
     * The index-based lookup in the test depends on that order. The list passed in is filled and
     * returned, so the call can build a new list inline.
     */
    private static <T> List<T> find(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) found.add(type.cast(c));
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) find(k, type, found);
        }
        return found;
    }

    /**
     * Every button whose text equals the localized "&Apply" label is clicked, and doClick runs its
     * listeners at once on the calling thread. If no label matches, nothing happens and the
     * assertions that follow fail.
     */
    private void apply() {
        for (AbstractButton button : find(options.dialog, AbstractButton.class, new ArrayList<AbstractButton>())) {
            if (GuiMessages.getInstance().Get("&Apply").equals(button.getText())) button.doClick();
        }
    }

    /**
     * Gives the top-left corner of the node's bounds as a Point2D.Double, whose equals and
     * hashCode compare coordinates. That lets assertEquals and the HashSet below compare positions
     * by value.
     */
    private static Point2D.Double at(Node n) {
        Rectangle2D r = n.getBoundsRef();
        return new Point2D.Double(r.getX(), r.getY());
    }

    /**
     * Two apply runs share one desktop and dialog: the first checks that nothing changes, the
     * second checks the grid positions.
     */
    @Test
    public void gridLayoutPlacesTheNodesInTheChosenColumns() throws Exception {
        Diagram_Graph graph = new Diagram_Graph();
        graph.setGraphType("P");
        Node a = new Basic_Node();
        Node b = new Basic_Node();
        Node c = new Basic_Node();
        // The start positions are scattered and lie off the expected grid, so any node the layout
        // skips shows up as a wrong position.
        graph.addNode(a, new Point2D.Double(400, 300));
        graph.addNode(b, new Point2D.Double(40, 500));
        graph.addNode(c, new Point2D.Double(250, 20));
        // connect is given the centre of each node's bounds, read after addNode has placed the
        // node.
        graph.connect(new ZigZag_Edge(), center(a), center(b));
        graph.connect(new ZigZag_Edge(), center(b), center(c));
        // Kept to show that the first apply, with all options off, leaves node b where it was.
        Point2D before = at(b);

        SwingUtilities.invokeAndWait(() -> {
            try {
                // The constructor and the "desktop" field are reached with setAccessible, so their
                // access level does not matter. The frame is wired to the test's desktop before it
                // is published as "MAINFRAME".
                Constructor<Main_Frame> ctor = Main_Frame.class.getDeclaredConstructor();
                ctor.setAccessible(true);
                Main_Frame app = ctor.newInstance();
                desktop = new SelroTiaDesktopPane();
                assertTrue(desktop.initDesktop());
                Field f = Main_Frame.class.getDeclaredField("desktop");
                f.setAccessible(true);
                f.set(app, desktop);
                SelroTiaProps.Instance().putValue("MAINFRAME", app);
            } catch (Exception e) {
                // Runnable cannot throw checked reflection exceptions. Wrapping them makes
                // invokeAndWait report them as an InvocationTargetException that fails the test.
                throw new RuntimeException(e);
            }
            // A visible 800 x 600 frame gives the desktop pane, and the internal frame added to
            // it, a real on-screen parent.
            mainWindow = new JFrame();
            mainWindow.setContentPane(desktop.getDesktopPane());
            mainWindow.setSize(800, 600);
            mainWindow.setVisible(true);
            desktop.addInternalFrame(new GraphInternalFrame(graph, desktop), new HashMap());
        });
        // the desktop selects the new window in a later event
        SwingUtilities.invokeAndWait(() -> {
            options = new NodeOptionsPane();
            options.buildLayout(1);
            options.showDialog(null);
            // with all options switched off there is no layout to apply
            options.allCheck.doClick();
            apply();
        });
        // Read after the second invokeAndWait has returned, so the desktop has already selected
        // the graph frame. The cast assumes that frame is a GraphInternalFrame.
        GraphPane pane = ((GraphInternalFrame) desktop.getSelectedFrame()).getGraphPane();
        assertFalse(pane.isModified());
        assertEquals(before, at(b));

        SwingUtilities.invokeAndWait(() -> {
            options.allCheck.doClick();
            // grid 100 x 60 with gaps 30 as preset, two columns, layout "layout-grid"
            List<JTextField> fields = find(options, JTextField.class, new ArrayList<JTextField>());
            fields.get(4).setText("2");
            // The layout combo box is recognised by its first item. If no box starts with
            // "layout-flipH", the layout stays as it was.
            for (JComboBox box : find(options, JComboBox.class, new ArrayList<JComboBox>())) {
                if ("layout-flipH".equals(box.getItemAt(0))) box.setSelectedItem("layout-grid");
            }
            apply();
        });

        assertTrue(pane.isModified());
        Set<Point2D.Double> placed = new HashSet<Point2D.Double>();
        // Nodes for which isRealNode is false are left out, so only the three placed nodes are
        // compared.
        for (Node n : pane.getGraph().getNodes()) {
            if (n.isRealNode()) placed.add(at(n));
        }
        // With cells 100 x 60, gaps 30 and two columns, x = 30 + col * 130 gives 30 and 160, and y
        // = 30 + row * 90 gives 30 and 120. Three nodes fill (0,0), (1,0) and (0,1). A set is used
        // because it does not matter which node lands in which cell.
        assertEquals(new HashSet<Point2D.Double>(Arrays.asList(new Point2D.Double(30, 30),
                new Point2D.Double(160, 30), new Point2D.Double(30, 120))), placed);
    }

    /**
     * Centre of the node's bounds, used as the point at which connect attaches each edge.
     */
    private static Point2D center(Node n) {
        Rectangle2D r = n.getBoundsRef();
        return new Point2D.Double(r.getCenterX(), r.getCenterY());
    }
}
