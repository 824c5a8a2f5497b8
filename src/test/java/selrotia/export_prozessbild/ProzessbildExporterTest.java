/*
 * Each test calls ProzessbildExporter.exportImage into a fresh temporary folder and reads the
 * written file back with ImageIO. Two tests export a diagram of two nodes joined by a zigzag edge,
 * and one exports a TextEditor loaded from a text file. ExportResult reports success and the name
 * of the written file, and pixels are counted to show the image is not blank.
 */
package selrotia.export_prozessbild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;
import selrotia.texteditor.TextEditor;

/**
 * A process diagram exports as a PNG image of its nodes, a text as a PNG image of its text.
 */
public class ProzessbildExporterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Diagram_Graph twoNodes() {
        Diagram_Graph graph = new Diagram_Graph();
        Node a = new Basic_Node();
        Node b = new Basic_Node();
        graph.addNode(a, new Point2D.Double(40, 40));
        graph.addNode(b, new Point2D.Double(300, 140));
        Rectangle2D ra = a.getBoundsRef();
        Rectangle2D rb = b.getBoundsRef();
        // The edge runs from the center of the first node to the center of the second, and
        // connect's true result is checked so a failed join stops the test here.
        assertTrue(graph.connect(new ZigZag_Edge(), new Point2D.Double(ra.getCenterX(), ra.getCenterY()),
                new Point2D.Double(rb.getCenterX(), rb.getCenterY())));
        return graph;
    }

    @Test
    public void diagramExportsAsPngImage() throws Exception {
        Diagram_Graph graph = twoNodes();
        List<Node> nodes = new ArrayList<>(graph.getNodes());
        Rectangle2D ra = nodes.get(0).getBoundsRef();
        Rectangle2D rb = nodes.get(1).getBoundsRef();

        File dir = tmp.newFolder("out");
        // The name prozess.P has a dot but no png suffix, so the exporter is expected to append
        // .png, giving prozess.P.png as result.path.
        ExportResult result = ProzessbildExporter.getInstance().exportImage(null, dir.getPath(), "prozess.P",
                graph, "PNG", false, false, 1);

        assertTrue(result.success);
        assertEquals("prozess.P.png", result.path);
        BufferedImage img = ImageIO.read(new File(dir, "prozess.P.png"));
        assertNotNull(img);
        // the image spans both nodes
        assertTrue(img.getWidth() >= rb.getMaxX() - ra.getMinX());
        assertTrue(img.getHeight() >= rb.getMaxY() - ra.getMinY());
        int ink = 0;
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if ((img.getRGB(x, y) & 0xffffff) != 0xffffff) ink++;
        assertTrue(ink > 0);
    }

    @Test
    public void formatSuffixIsAddedOnlyWhenMissing() throws Exception {
        File dir = tmp.newFolder("out");
        // The name bild.PNG already ends in the format, with the case differing from the png
        // argument, and must be kept unchanged.
        ExportResult result = ProzessbildExporter.getInstance().exportImage(null, dir.getPath(), "bild.PNG",
                twoNodes(), "png", false, false, 1);

        assertTrue(result.success);
        assertEquals("bild.PNG", result.path);
        assertNotNull(ImageIO.read(new File(dir, "bild.PNG")));
    }

    @Test
    public void textExportsAsPngImage() throws Exception {
        File dir = tmp.newFolder("TEXTE");
        File txt = tmp.newFile("Hinweis.txt");
        Files.write(txt.toPath(), "Bitte vor Freigabe pruefen".getBytes());
        Map<String, Object> params = new HashMap<String, Object>();
        // These keys follow doImportDatei: INI.PATH names the document file Text1.eyt in the
        // output folder, and TXT.PATH names the text file read in.
        params.put("INI.PATH", new File(dir, "Text1.eyt").getPath());
        params.put("TXT.PATH", txt.getPath());
        // SelroTiaDesktopPane.doImportDatei: the text file becomes a text document
        TextEditor editor = new TextEditor();
        editor.setUpEditor();
        assertTrue(editor.load(params, false));

        ExportResult result = ProzessbildExporter.getInstance().exportImage(null, dir.getPath(), "Text1",
                editor, "png", false, false, 1);

        assertTrue(result.success);
        BufferedImage img = ImageIO.read(new File(dir, "Text1.png"));
        assertNotNull(img);
        assertTrue(img.getWidth() > 0 && img.getHeight() > 0);
        int ink = 0;
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if ((img.getRGB(x, y) & 0xff) < 0x80) ink++;
        assertTrue(ink > 0);
    }
}
