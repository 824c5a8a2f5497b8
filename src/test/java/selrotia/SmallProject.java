/*
 * Creates a project named Projekt under the given folder with ProjectCreator and makes it the
 * current project dir. It fills the project through the program's writers: a process model graph,
 * a process graph, a process chain over the process, a text reference and an image reference. The
 * field initializers snapshot the project dir, the FileTreeTabbedPane instance and a copy of its
 * cache map before the constructor changes anything. restore puts all three back, so a test that
 * builds a SmallProject calls restore when done.
 */
package selrotia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import selrotia.bildeditor.ImagePanel;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.filetreewalk.CacheEntry;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.projectnew.ProjectCreator;
import selrotia.texteditor.TextEditor;
import selrotia.util.PathPair;
import selrotia.util.ProcessChainUtil;

/**
 * Test helper: a project with one process model, process, process chain, text and image, written
 * into a temp dir by the program's own writers and made the current project until restore().
 */
public final class SmallProject {

    public final File dir;
    public final File model;
    public final File process;
    public final File chain;
    public final File text;
    public final File image;

    /**
     * Field initializers run before the constructor body, so these record the state before
     * createProject and setProjectDir change it.
     */
    private final String oldProjectDir = SelroTiaProps.Instance().getProjectDir();
    private final FileTreeTabbedPane oldExplorer = FileTreeTabbedPane.getInstance();
    /**
     * A copy, since restore clears the shared map and refills it from this one.
     */
    private final Map<String, Map<String, CacheEntry>> oldCaches =
            new HashMap<String, Map<String, CacheEntry>>(FileTreeTabbedPane.mMapOfMaps);

    public SmallProject(File parent) throws Exception {
        assertTrue(new ProjectCreator().createProject(parent.getPath(), "Projekt", null, 0));
        // dir is canonical, and model, process, text and image are built from it, so they share
        // its canonical prefix.
        dir = new File(parent, "Projekt").getCanonicalFile();
        // Set before any writer runs; the chain writer below is passed null where other calls pass
        // a path.
        SelroTiaProps.Instance().setProjectDir(dir.getPath());

        model = new File(dir, "PROZESSMODELLE/Modell1.eyt");
        writeGraph("PM", model);
        process = new File(dir, "PROZESSE/Prozess1.eyt");
        writeGraph("P", process);

        PathPair pair = new PathPair();
        pair.source = process.getPath();
        List<PathPair> pairs = new ArrayList<PathPair>();
        pairs.add(pair);
        // The chain file's location comes from the writer rather than from the test, hence the
        // null check and the canonical copy.
        File chainFile = ProcessChainUtil.rewriteChainFile(null, "Kette1", pairs, null, false);
        assertNotNull(chainFile);
        chain = chainFile.getCanonicalFile();

        // The source text lies outside the project; TextEditor.load gets both the text path and
        // the TEXTE reference path.
        File txt = new File(parent, "text1.txt");
        Files.write(txt.toPath(), "Hallo Welt".getBytes(StandardCharsets.UTF_8));
        text = new File(dir, "TEXTE/Text1.eyt");
        TextEditor editor = new TextEditor();
        editor.setUpEditor();
        Map params = new HashMap();
        params.put("TXT.PATH", txt.getPath());
        params.put("INI.PATH", text.getPath());
        assertTrue(editor.load(params, true));

        // A 30-by-20 PNG is written first, because the reference loaded next names bild1.png.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "BILDER/bild1.png"));
        image = new File(dir, "BILDER/Bild1.eyt");
        ImagePanel panel = new ImagePanel();
        panel.setImageName("bild1.png");
        Map values = new HashMap();
        values.put("INI.PATH", image.getPath());
        values.put("SAVEREFFILE", Boolean.FALSE);
        assertTrue(panel.load(values));
    }

    /**
     * Each graph holds one Basic_Node at (40, 40); the type string, PM or P, is passed as given.
     */
    private static void writeGraph(String type, File file) {
        Diagram_Graph graph = new Diagram_Graph();
        graph.setGraphType(type);
        graph.addNode(new Basic_Node(), new Point2D.Double(40, 40));
        assertTrue(GraphExportUtil.Instance().exportGraph(graph, file.getPath(), 0));
    }

    /** Puts back the project dir and the explorer that stood before, dropping a pane made since. */
    public void restore() throws Exception {
        // A pane created while this project was current is unregistered from ProjectChangeMgr, so
        // it gets no more project change calls once replaced.
        FileTreeTabbedPane pane = FileTreeTabbedPane.getInstance();
        if (pane != oldExplorer) {
            ProjectChangeMgr.Instance().unregisterProjectChangeListener(pane);
        }
        // mTheInstance is private, so reflection is used to put the old instance back.
        Field f = FileTreeTabbedPane.class.getDeclaredField("mTheInstance");
        f.setAccessible(true);
        f.set(null, oldExplorer);
        // Clear then putAll restores the cache contents in the same map object that
        // FileTreeTabbedPane holds.
        FileTreeTabbedPane.mMapOfMaps.clear();
        FileTreeTabbedPane.mMapOfMaps.putAll(oldCaches);
        SelroTiaProps.Instance().setProjectDir(oldProjectDir);
    }
}
