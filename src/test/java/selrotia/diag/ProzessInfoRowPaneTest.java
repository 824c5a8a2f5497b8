/*
 * Builds a process frame with one node and an input attribute, shows it in a window, and opens the
 * info row's popup menu twice on the event thread. Each time it records the menu's component
 * count. The two counts must be equal, so a second opening adds no entries to those of the first.
 */
package selrotia.diag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.geom.Point2D;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.node.Basic_Node;

/**
 * The info row above a process diagram opens its menu of the process's attributes; each opening
 * lists them once.
 */
public class ProzessInfoRowPaneTest {

    @Test
    public void menuListsTheAttributesOnceOnEveryOpening() throws Exception {
        final Diagram_Graph graph = new Diagram_Graph();
        graph.addNode(new Basic_Node(), new Point2D.Double(40, 40));
        // Gives the process an attribute to list, which the counts[0] > 0 check needs.
        graph.getGraphProps().setProperty("GRAPH.INPUT", "Auftrag");
        final int[] counts = new int[2];
        final JFrame[] window = new JFrame[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                GraphInternalFrame frame = new GraphInternalFrame(graph, null);
                frame.setFilePath("Einkauf.eyt");
                JDesktopPane desktop = new JDesktopPane();
                // The frame sits in a plain JDesktopPane inside a visible window; JPopupMenu.show
                // needs its invoker on screen and throws IllegalComponentStateException otherwise.
                desktop.add(frame);
                frame.setBounds(0, 0, 400, 300);
                frame.setVisible(true);
                window[0] = new JFrame();
                window[0].setContentPane(desktop);
                window[0].setSize(500, 400);
                window[0].setVisible(true);
                ProzessInfoRowPane row = frame.toolBar;
                for (int i = 0; i < 2; i++) {
                    row.showPopupMenu(new Point(5, 5));
                    counts[i] = row.popupMenu.getComponentCount();
                    // The menu is hidden before the next pass, so each opening starts from a
                    // closed menu.
                    row.popupMenu.setVisible(false);
                }
                window[0].dispose();
            }
        });
        assertTrue(counts[0] > 0);
        assertEquals(counts[0], counts[1]);
    }
}
