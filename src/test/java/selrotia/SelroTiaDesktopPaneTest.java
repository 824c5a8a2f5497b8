/*
 * Drives the main frame against a small project in a temporary folder: the explorer open command,
 * a tree double click, the new-model command and a chain rename, checking which internal frame
 * each one opens and which item the window menu marks. setUp creates a Main_Frame by reflection,
 * registers it as MAINFRAME in the shared properties and wires explorer trees and desktop into it;
 * tearDown closes the frames and puts the old MAINFRAME value back. Tests that select windows
 * first show the main window on the event thread.
 */
package selrotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.bildeditor.ImageInternalFrame;
import selrotia.diag.GraphInternalFrame;
import selrotia.diag.MultiLineString;
import selrotia.diag.node.Node;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.filetreewalk.FileTreeView;
import selrotia.pservice.ExplorerChangeManager;
import selrotia.texteditor.TextEditorInternalFrame;
import selrotia.turtle.TurtleProcessFrame;
import ts.gui.filechooser.FileChooserBase;
import ts.gui.window.ActionDialog;

/**
 * The explorer's open command (Main_Frame "EXPLORER.OEFFNEN") opens each document type of a
 * project in a window of its kind on the desktop.
 */
public class SelroTiaDesktopPaneTest {

    /**
     * Each test gets a fresh root for its SmallProject, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The MAINFRAME value held before the test, put back in tearDown so later tests find the
     * shared state unchanged.
     */
    private Object oldMainFrame;
    private Main_Frame app;
    private SmallProject project;

    /** Joins the main frame's parts the way Main_Frame.init does in the viewer, up to its end. */
    @Before
    public void setUp() throws Exception {
        // Read before this test replaces it with its own frame.
        oldMainFrame = SelroTiaProps.Instance().getRawValue("MAINFRAME");
        project = new SmallProject(tmp.getRoot());

        // getDeclaredConstructor with setAccessible reaches the no-argument constructor whatever
        // its access modifier.
        Constructor<Main_Frame> c = Main_Frame.class.getDeclaredConstructor();
        c.setAccessible(true);
        app = c.newInstance();
        // The frame is registered before the explorer and the desktop are created and initialised.
        SelroTiaProps.Instance().putValue("MAINFRAME", app);
        app.mainWindow = new MaxBoundsWindow();
        app.explorerPane = new FileTreeTabbedPane(null);
        app.explorerPane.addExplorerTabs(true, true, true, true, true);
        // Each private tree field of Main_Frame gets the explorer tree of the matching project
        // subfolder.
        setTree("fileTreeView", "PROZESSMODELLE");
        setTree("processChainExplorer", "PROZESSKETTEN");
        setTree("processExplorer", "PROZESSE");
        setTree("textExplorer", "TEXTE");
        setTree("imageExplorer", "BILDER");
        SelroTiaDesktopPane ntb = new SelroTiaDesktopPane();
        // The desktop is handed to the frame only after initDesktop reports success.
        assertTrue(ntb.initDesktop());
        app.desktop = ntb;
    }

    /**
     * Sets a private Main_Frame field by name; a wrong name throws NoSuchFieldException and fails
     * setUp.
     */
    private void setTree(String field, String subDir) throws Exception {
        Field f = Main_Frame.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(app, app.explorerPane.getTree(subDir));
    }

    @After
    public void tearDown() throws Exception {
        // If setUp stopped before the desktop was set, there are no frames to close and the window
        // is left alone.
        if (app != null && app.desktop != null) {
            app.desktop.closeAllFrames(false);
            app.mainWindow.dispose();
        }
        // Done even after a partial setUp, so MAINFRAME is always restored.
        SelroTiaProps.Instance().putValue("MAINFRAME", oldMainFrame);
        if (project != null) {
            project.restore();
        }
    }

    /**
     * Sends the open command as the explorer would, with the path under FILE.PATH, and returns the
     * frame the desktop holds for that path, or null.
     */
    private JInternalFrame open(File file) {
        Map args = new HashMap();
        args.put("FILE.PATH", file.getPath());
        // A false result fails here rather than later on a null frame.
        assertTrue(app.check("EXPLORER.OEFFNEN", args));
        return (JInternalFrame) app.desktop.findFrameForPath(file.getPath());
    }

    @Test
    public void opensEachDocumentTypeOnTheDesktop() {
        // Models and processes both open in a GraphInternalFrame; graph type "PM" or "P" at index
        // 0 tells them apart.
        JInternalFrame pm = open(project.model);
        assertTrue(pm instanceof GraphInternalFrame);
        assertEquals("PM", ((GraphInternalFrame) pm).getGraphPane().getGraph().getGraphType(0));

        JInternalFrame pk = open(project.chain);
        assertTrue(pk instanceof TurtleProcessFrame);

        JInternalFrame p = open(project.process);
        assertTrue(p instanceof GraphInternalFrame);
        assertEquals("P", ((GraphInternalFrame) p).getGraphPane().getGraph().getGraphType(0));

        JInternalFrame t = open(project.text);
        assertTrue(t instanceof TextEditorInternalFrame);
        assertTrue(((TextEditorInternalFrame) t).getEditor().getPlainText().contains("Hallo Welt"));

        JInternalFrame b = open(project.image);
        assertTrue(b instanceof ImageInternalFrame);
        // The icon width shows the picture was loaded, not only that a frame was created.
        assertEquals(30, ((ImageInternalFrame) b).getIcon().getIconWidth());

        // Five opens, five frames: one per document and none extra.
        assertEquals(5, app.desktop.getAllFrames().length);
        // Opening a file that is already shown brings its window back instead of a second one.
        assertTrue(open(project.model) == pm);
        assertEquals(5, app.desktop.getAllFrames().length);
    }

    /** A double click on a file in the explorer opens it. */
    @Test
    public void explorerDoubleClickOpensTheSelectedFile() throws Exception {
        // Swaps in a MainFrameTreeWalk built on the app; its trees are filled by a scan, and
        // awaitScan waits for it so the process node exists before the search below.
        app.explorerPane = new MainFrameTreeWalk(app, null);
        app.explorerPane.addExplorerTabs(true, true, true, true, true);
        app.explorerPane.rebuildTrees(null);
        app.explorerPane.awaitScan();
        SwingUtilities.invokeAndWait(() -> {
            app.explorerPane.selectTab("PROZESSE");
            FileTreeView tree = app.explorerPane.getTree("PROZESSE");
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
            // Depth-first search selects the node whose user object equals the process file; if
            // none matches, nothing is selected and the final assertion fails.
            for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
                if (project.process.equals(node.getUserObject()))
                    tree.setSelectionPath(new TreePath(node.getPath()));
            }
            // A release at (5,5) with click count 2, the double click, fed straight to the tree's
            // listener method instead of through the event queue.
            tree.mouseReleased(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 2, false));
        });
        assertTrue(app.desktop.findFrameForPath(project.process.getPath()) instanceof GraphInternalFrame);
    }

    @Test
    public void unreadableFilesOpenNoWindow() throws Exception {
        // One file in each document folder and in cfg, each holding plain text that is no valid
        // document.
        String[] paths = { "PROZESSMODELLE/Kaputt.eyt", "PROZESSKETTEN/Kaputt.eyt", "PROZESSE/Kaputt.eyt",
                "TEXTE/Kaputt.eyt", "BILDER/Kaputt.eyt", "cfg/Kaputt.eyt" };
        for (String path : paths) {
            File f = new File(project.dir, path);
            Files.write(f.toPath(), "kein Inhalt".getBytes(StandardCharsets.UTF_8));
            // The path is the assertion message, so a failure names the folder whose type misread
            // the file.
            assertEquals(path, ResultCode.FAIL, app.desktop.openFile(f.getPath(), null));
            assertNull(path, app.desktop.findFrameForPath(f.getPath()));
        }
        // No frame may remain from any of the files.
        assertEquals(0, app.desktop.getAllFrames().length);
    }

    /** Builds the menu bar and shows the desktop, then opens the files in windows. */
    private JInternalFrame[] showAndOpen(File... files) throws Exception {
        MainMenuFactory menuBar = new MainMenuFactory();
        menuBar.buildMenu();
        Field f = Main_Frame.class.getDeclaredField("menuBar");
        f.setAccessible(true);
        f.set(app, menuBar);
        // Filled inside the lambda and returned from it.
        final JInternalFrame[] frames = new JInternalFrame[files.length];
        SwingUtilities.invokeAndWait(() -> {
            // a window is selected only while it is showing
            app.mainWindow.getContentPane().add(app.desktop.getComponent());
            // The window gets a real size so the internal frames have room on the desktop.
            app.mainWindow.setSize(800, 600);
            app.mainWindow.setVisible(true);
            // Opened on the event thread, after the window is showing, in argument order.
            for (int i = 0; i < files.length; i++)
                frames[i] = open(files[i]);
        });
        return frames;
    }

    /** The Fenster menu marks the window that is selected, a chain window as well as a diagram. */
    @Test
    public void selectedWindowIsMarkedInTheFensterMenu() throws Exception {
        final JInternalFrame[] frames = showAndOpen(project.model, project.chain);
        final String[] marked = new String[2];
        // after the frames' activators, queued by addInternalFrame
        SwingUtilities.invokeAndWait(() -> {
            try {
                // Each mark is read right after its own setSelected on the event thread, before a
                // later selection can move it.
                frames[0].setSelected(true);
                marked[0] = markedItem();
                frames[1].setSelected(true);
                marked[1] = markedItem();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The menu items carry the document names, Modell1 for the model and Kette1 for the chain.
        assertEquals("Modell1", marked[0]);
        assertEquals("Kette1", marked[1]);
    }

    /** After a window is closed, the windows behind it keep the mark of their own menu item. */
    @Test
    public void closedWindowLeavesTheOthersMarkedRight() throws Exception {
        final JInternalFrame[] frames = showAndOpen(project.model, project.text, project.chain);
        final String[] marked = new String[1];
        // after the frames' activators, queued by addInternalFrame
        SwingUtilities.invokeAndWait(() -> {
            try {
                // The text window is selected first, so the window closed next is not the selected
                // one.
                frames[1].setSelected(true);
                // closeFrame must report that it closed the model window.
                assertTrue(app.desktop.closeFrame(frames[0]));
                frames[2].setSelected(true);
                marked[0] = markedItem();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // After the close, selecting the chain must mark the chain's own item.
        assertEquals("Kette1", marked[0]);
    }

    /** Datei > Neu > Prozessmodell writes the empty model template under the chosen name and opens it. */
    @Test
    public void newProcessModelIsCreatedFromItsTemplate() throws Exception {
        // The private chooser is read inside the answerer, once the dialog is open.
        Field f = Main_Frame.class.getDeclaredField("fileChooser");
        f.setAccessible(true);
        // When the ActionDialog opens, the answerer types "Neu" as the file name and presses OK
        // through onOk; closing the resource stops it answering.
        try (DialogAnswerer<ActionDialog> chooser = new DialogAnswerer<>(ActionDialog.class, d -> {
            try {
                ((FileChooserBase) f.get(app)).setFileNameText("Neu");
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            d.onOk();
        })) {
            SwingUtilities.invokeAndWait(() -> app.check("PROZESSMODELL.NEU", new HashMap()));
        }
        // The name "Neu" becomes Neu.eyt in the PROZESSMODELLE folder.
        File model = new File(project.dir, "PROZESSMODELLE/Neu.eyt");
        GraphInternalFrame frame = (GraphInternalFrame) app.desktop.findFrameForPath(model.getPath());
        assertNotNull("model created and opened", frame);
        assertEquals("PM", frame.getGraphPane().getGraph().getGraphType(0));
    }

    /** Renaming a process chain rewrites its name in an open model on the event thread, which paints the model. */
    @Test
    public void chainRenameUpdatesOpenModelOnTheEventThread() throws Exception {
        GraphInternalFrame pm = (GraphInternalFrame) open(project.model);
        // The first node of the opened model is given the chain's name, so the rename has a
        // reference to rewrite.
        Node node = (Node) pm.getGraphPane().getGraph().getNodes().iterator().next();
        node.getNodeProps().setProperty("NODE.TEXT", "Kette1");
        // Pushes the changed NODE.TEXT property into the node's multi-line string.
        node.updateFromNodeProps();
        // The private m_textPane is reached by reflection to listen on the document the rename
        // writes into.
        Field f = MultiLineString.class.getDeclaredField("m_textPane");
        f.setAccessible(true);
        // One entry per document change, true when that change ran on the event thread.
        final List<Boolean> onEventThread = new ArrayList<Boolean>();
        ((JTextPane) f.get(node.getMultiLineStringRef())).getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { onEventThread.add(SwingUtilities.isEventDispatchThread()); }
            public void removeUpdate(DocumentEvent e) { onEventThread.add(SwingUtilities.isEventDispatchThread()); }
            public void changedUpdate(DocumentEvent e) { onEventThread.add(SwingUtilities.isEventDispatchThread()); }
        });
        // The rename is described by OLD.NAME and NEW.NAME.
        final Map<String, String> rename = new HashMap<String, String>();
        rename.put("OLD.NAME", "Kette1");
        rename.put("NEW.NAME", "Kette2");

        // as Main_Frame does it: the call returns when the worker has closed its progress dialog
        SwingUtilities.invokeAndWait(() -> {
            ExplorerChangeManager.getInstance().showUpdateDialog("Kette1");
            ExplorerChangeManager.getInstance().updatePmPkReferences(rename, new boolean[1]);
        });

        // The plain text is trimmed before it is compared with the new name.
        assertEquals("Kette2", node.getMultiLineStringRef().exportAsPlainText(false).trim());
        // A non-empty list proves the document changed, so the next check does not pass on no
        // events.
        assertTrue(!onEventThread.isEmpty());
        // The list is the message, showing the thread of each change on failure.
        assertTrue(onEventThread.toString(), !onEventThread.contains(Boolean.FALSE));
    }

    /**
     * Returns the text of the selected item with action command Wiederherstellen_Fenster, or null
     * when no such item is selected.
     */
    private static String markedItem() {
        JMenu menu = SelroTiaProps.Instance().getWindowMenu();
        for (int i = 0; i < menu.getItemCount(); i++) {
            // getItem returns null for entries that are not menu items, such as separators, so
            // those are skipped.
            JMenuItem item = menu.getItem(i);
            if (item != null && "Wiederherstellen_Fenster".equals(item.getActionCommand()) && item.isSelected()) {
                return item.getText();
            }
        }
        return null;
    }
}
