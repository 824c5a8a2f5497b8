/*
 * Builds a project in a temporary folder with process files, a text and a process chain that lists
 * them by paths relative to the project. The test points the SelroTiaProps singleton's project
 * directory at that project, and @After restores the old value. On the event thread it opens the
 * chain in a TurtleViewPane in the same order the desktop uses. It then selects elements and reads
 * what the view panel shows, checked after invokeAndWait returns.
 */
package selrotia.turtle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.io.File;
import java.util.Arrays;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.SelroTiaProps;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.xmlio.ProzessKetteIO;
import selrotia.xmlio.TextIO;

/**
 * A process chain is opened in its view as the desktop opens it: one column per element, and the
 * selected element is shown below the chain.
 */
public class TurtleViewPaneTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit creates a new instance for each test, so this saves the project directory as it was
     * before each test sets its own.
     */
    private String oldProjectDir = SelroTiaProps.Instance().getProjectDir();

    @After
    public void restoreProjectDir() {
        SelroTiaProps.Instance().setProjectDir(oldProjectDir);
    }

    @Test
    public void chainShowsItsElementsAndTheSelectedOne() throws Exception {
        File project = tmp.newFolder("PROJEKT");
        new File(project, "PROZESSE").mkdir();
        new File(project, "TEXTE").mkdir();
        // The chain names its elements by paths under these folders, so the folders must exist
        // before files are exported into them.
        new File(project, "PROZESSKETTEN").mkdir();

        Diagram_Graph graph = new Diagram_Graph();
        graph.addNode(new Basic_Node(), new Point2D.Double(40, 40));
        assertTrue(GraphExportUtil.Instance().exportGraph(graph,
            new File(project, "PROZESSE/Einkauf.eyt").getPath(), 0));
        TextIO text = new TextIO();
        text.setText("Bitte beachten");
        assertTrue(text.exportXMLObj(new File(project, "TEXTE/Hinweis.eyt").getPath(), 0));
        ProzessKetteIO chain = new ProzessKetteIO();
        // The element paths are relative and are resolved against the project directory set below,
        // before the chain is loaded.
        chain.setElementList(Arrays.asList("PROZESSE/Einkauf.eyt", "TEXTE/Hinweis.eyt"));
        final String chainPath = new File(project, "PROZESSKETTEN/Kette.eyt").getPath();
        assertTrue(chain.exportXMLObj(chainPath, 0));
        // This must happen before loadChain on the event thread, because the relative element
        // paths depend on it.
        SelroTiaProps.Instance().setProjectDir(project.getPath());

        final TurtleViewPane[] pane = new TurtleViewPane[1];
        final boolean[] ok = new boolean[3];
        final String[] shown = new String[4];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // SelroTiaDesktopPane.openFile for a process chain
                TurtleViewPane panel = new TurtleViewPane();
                panel.setCurrentFile(chainPath);
                panel.initLayout();
                ok[0] = panel.loadChain(chainPath);
                // The process frame is created with the panel and given the chain's path, but is
                // not kept by the test.
                new TurtleProcessFrame(panel, null).setFilePath(chainPath);
                // Selecting item 0 shows the process Einkauf, so the view panel reports type P and
                // that file's path.
                ok[1] = panel.selectItem(0);
                shown[0] = panel.getViewPanel().getCurrentType();
                shown[1] = panel.getViewPanel().getCurrentPath();
                ok[2] = panel.selectItem(1);
                shown[2] = panel.getViewPanel().getCurrentType();
                // After item 1 is selected, the pane's selected file is the text Hinweis.eyt.
                shown[3] = panel.getSelectedFile();
                pane[0] = panel;
            }
        });
        assertTrue("chain loaded", ok[0]);
        TurtlePane chainPane = pane[0].getKettePanel();
        // One column per chain element: the process under PROZESSE has TYPE P and the text under
        // TEXTE has TYPE T.
        assertEquals(2, chainPane.getColumnCount());
        assertEquals("P", chainPane.getColumnMap(0).get("TYPE"));
        assertEquals("T", chainPane.getColumnMap(1).get("TYPE"));
        assertNotNull(pane[0].getProzessKette());

        assertTrue(ok[1]);
        assertEquals("P", shown[0]);
        // Backslashes are turned into slashes so the suffix check works on Windows paths too.
        assertTrue(shown[1], shown[1].replace('\\', '/').endsWith("PROZESSE/Einkauf.eyt"));
        assertTrue(ok[2]);
        assertEquals("T", shown[2]);
        assertTrue(shown[3], shown[3].replace('\\', '/').endsWith("TEXTE/Hinweis.eyt"));
    }

    @Test
    public void navigationShowsEachProcessWithItsPositionInTheTitle() throws Exception {
        File project = tmp.newFolder("PROJEKT");
        new File(project, "PROZESSE").mkdir();
        new File(project, "PROZESSKETTEN").mkdir();
        for (String name : new String[] { "Einkauf", "Versand" }) {
            Diagram_Graph graph = new Diagram_Graph();
            graph.addNode(new Basic_Node(), new Point2D.Double(40, 40));
            // Each process gets its own GRAPH.INPUT value, so the two processes differ in their
            // attribute rows.
            graph.getGraphProps().setProperty("GRAPH.INPUT", "Auftrag " + name);
            assertTrue(GraphExportUtil.Instance().exportGraph(graph,
                new File(project, "PROZESSE/" + name + ".eyt").getPath(), 0));
        }
        ProzessKetteIO chain = new ProzessKetteIO();
        chain.setElementList(Arrays.asList("PROZESSE/Einkauf.eyt", "PROZESSE/Versand.eyt"));
        final String chainPath = new File(project, "PROZESSKETTEN/Kette.eyt").getPath();
        assertTrue(chain.exportXMLObj(chainPath, 0));
        SelroTiaProps.Instance().setProjectDir(project.getPath());

        final String[] shown = new String[4];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                TurtleViewPane panel = new TurtleViewPane();
                panel.setCurrentFile(chainPath);
                panel.initLayout();
                panel.loadChain(chainPath);
                new TurtleProcessFrame(panel, null).setFilePath(chainPath);
                // start, next, previous: each step refills the attribute rows
                for (int i : new int[] { 0, 1, 0, 1 }) {
                    // The last selection is item 1, so the view ends on Versand, the second of the
                    // two elements.
                    panel.selectItem(i);
                }
                shown[0] = panel.getViewPanel().getCurrentPath();
                shown[1] = labelTexts(panel.getViewPanel());
            }
        });
        assertTrue(shown[0], shown[0].replace('\\', '/').endsWith("PROZESSE/Versand.eyt"));
        // labelTexts puts a bar before every label text, so |2/2 means a label that starts with
        // the position 2/2. No label may start with 2/1.
        assertTrue(shown[1], shown[1].contains("|2/2 "));
        assertFalse(shown[1], shown[1].contains("|2/1 "));
    }

    /**
     * Walks the component tree depth first and appends a bar and the text for every JLabel. Every
     * Container child is also searched, JLabels included, since JLabel is a Container. For a panel
     * holding labels A and B, the result is |A|B.
     */
    private static String labelTexts(Container c) {
        StringBuilder sb = new StringBuilder();
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel) sb.append('|').append(((JLabel) child).getText());
            if (child instanceof Container) sb.append(labelTexts((Container) child));
        }
        return sb.toString();
    }
}
