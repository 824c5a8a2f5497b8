/*
 * setUp builds a small project in a temporary folder and adds a folder Teil under PROZESSE holding
 * a copy of the project's process as Prozess2.eyt. It then creates the explorer tabs, rebuilds the
 * trees and calls awaitScan before any tree is read. The tests find each tab's tree by its
 * subdirectory name and compare the nodes' user objects, made canonical, with the project's files.
 * tearDown restores the project whenever setUp got as far as creating it.
 */
package selrotia.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.SmallProject;
import selrotia.filetreewalk.FileTreeTabbedPane;

/**
 * The explorer lists a project: each tab's tree holds the project's files under their names, and
 * FileLister collects the files and folders below a node the way the explorer's commands do.
 */
public class FileListerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SmallProject project;
    private FileTreeTabbedPane pane;
    private File part;
    private File process2;

    @Before
    public void setUp() throws Exception {
        project = new SmallProject(tmp.getRoot());
        part = new File(project.dir, "PROZESSE/Teil");
        assertTrue(part.mkdir());
        process2 = new File(part, "Prozess2.eyt");
        // After this copy, PROZESSE holds one process file at its top level and one inside a
        // folder, the shape both tests rely on.
        Files.copy(project.process.toPath(), process2.toPath());

        pane = new FileTreeTabbedPane(null);
        pane.addExplorerTabs(true, true, true, true, true);
        // rebuildTrees with null must report 1, and the trees are read only after awaitScan
        // returns.
        assertEquals(1, pane.rebuildTrees(null));
        pane.awaitScan();
    }

    @After
    public void tearDown() throws Exception {
        if (project != null) {
            project.restore();
        }
    }

    /**
     * Walks the leaves in tree order and keeps those that do not allow children; the root, which
     * is its own first leaf when the tree is empty, and leaves that allow children are skipped.
     */
    private List<ExplorerTreeNode> leaves(String subDir) {
        List<ExplorerTreeNode> result = new ArrayList<ExplorerTreeNode>();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) pane.getTree(subDir).getModel().getRoot();
        for (DefaultMutableTreeNode n = root.getFirstLeaf(); n != null; n = n.getNextLeaf()) {
            if (n != root && !n.getAllowsChildren()) {
                result.add((ExplorerTreeNode) n);
            }
        }
        return result;
    }

    private static File file(ExplorerTreeNode node) throws Exception {
        // The canonical form makes the comparison independent of how the path was spelled, for
        // example through a symbolic link to the temporary folder.
        return ((File) node.getUserObject()).getCanonicalFile();
    }

    @Test
    public void listsTheProjectsFilesInTheirTabs() throws Exception {
        assertEquals(project.model, file(leaves("PROZESSMODELLE").get(0)));
        assertEquals("Modell1", leaves("PROZESSMODELLE").get(0).getLabel());
        assertEquals(project.chain, file(leaves("PROZESSKETTEN").get(0)));
        assertEquals(project.text, file(leaves("TEXTE").get(0)));
        assertEquals(project.image, file(leaves("BILDER").get(0)));
        assertEquals("Bild1", leaves("BILDER").get(0).getLabel());

        // The processes: folders come first, each holding its own files.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) pane.getTree("PROZESSE").getModel().getRoot();
        assertEquals(2, root.getChildCount());
        ExplorerTreeNode folder = (ExplorerTreeNode) root.getChildAt(0);
        assertEquals(part.getCanonicalFile(), file(folder));
        assertEquals("Teil", folder.getLabel());
        assertEquals(process2.getCanonicalFile(), file((ExplorerTreeNode) folder.getChildAt(0)));
        assertEquals(project.process, file((ExplorerTreeNode) root.getChildAt(1)));
    }

    @Test
    public void collectsFilesAndFoldersBelowANode() throws Exception {
        JTree tree = pane.getTree("PROZESSE");
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();

        // The whole subtree gives both process files, the top-level one and the one in Teil, while
        // getChildEytFiles looks only at the root's direct children and finds just the top-level
        // one.
        List<File> all = FileLister.getSubTreeEytFiles(tree, "PROZESSE", root, false);
        assertEquals(2, all.size());
        assertTrue(all.contains(new File(project.process.getPath())));
        assertEquals(1, FileLister.getChildEytFiles(tree, "PROZESSE", root).size());
        assertEquals(project.process, FileLister.getChildEytFiles(tree, "PROZESSE", root).get(0).getCanonicalFile());

        List<File> dirs = FileLister.getSubTreeDirectories(tree, "PROZESSE", root, false);
        assertTrue(dirs.toString(), dirs.contains(part.getCanonicalFile()));
        // List.equals compares element by element, so the pane's listing must match FileLister's
        // in order as well as content.
        assertEquals(all, pane.listAllFilesFromSubDir("PROZESSE", null, false));
    }
}
