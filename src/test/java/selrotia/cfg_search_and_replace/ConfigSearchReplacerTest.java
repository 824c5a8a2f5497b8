/*
 * Tests configuration search and replace: the static match and first-replace rules, the zip backup
 * of the project's cfg files, and a replace-all over a diagram that is open in a desktop window.
 * The last test builds a small project and writes a process owner into its diagram. It then sets
 * up a main frame with a desktop and a process explorer through reflection and compares the
 * window's graph with the file on disk. Each test that changes the shared props or main frame puts
 * the old value back in a finally block.
 */
package selrotia.cfg_search_and_replace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.util.BooleanValue;
import selrotia.Main_Frame;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaProps;
import selrotia.SmallProject;
import selrotia.diag.GraphInternalFrame;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.ziptools.ZipUtil;

public class ConfigSearchReplacerTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void matchRules() {
    // caseMode is the ignore-case flag the search pane hands on
    assertTrue(ConfigSearchReplacer.matches("Abteilung Einkauf", "einkauf", false, true, false));
    assertFalse(ConfigSearchReplacer.matches("Abteilung Einkauf", "einkauf", false, false, false));
    // a match at position 0 counts, and startsWith rejects later matches
    assertTrue(ConfigSearchReplacer.matches("Einkauf", "Ein", true, false, false));
    // "Einkauf" begins at index 10 of "Abteilung Einkauf", not at 0, so setting the third flag
    // makes this false.
    assertFalse(ConfigSearchReplacer.matches("Abteilung Einkauf", "Einkauf", true, false, false));
    // negation inverts the result
    assertTrue(ConfigSearchReplacer.matches("Verkauf", "Einkauf", false, false, true));
  }

  @Test
  public void replacesOnlyFirstMatch() {
    // Only the X at index 1 is replaced; the one at index 3 stays.
    assertEquals("aYbX", ConfigSearchReplacer.replaceFirst("aXbX", "X", false, false, "Y"));
    // The ignore-case flag lets "LEITUNG" find the lowercase "leitung", and the replacement is
    // inserted exactly as given.
    assertEquals("Leitung Vertrieb", ConfigSearchReplacer.replaceFirst("leitung Vertrieb", "LEITUNG", false, true, "Leitung"));
    // With the third flag set, "aXbX" comes back unchanged even though it holds two X's.
    assertEquals("aXbX", ConfigSearchReplacer.replaceFirst("aXbX", "X", true, false, "Y"));
  }

  /** Before a replace the configuration files of the project are saved to a zip. */
  @Test
  public void backupOfConfigFiles() throws Exception {
    // This makes proj/cfg. The project directory is then set to its parent, proj, so the backup
    // looks for files in that project's cfg folder.
    File cfg = folder.newFolder("proj", "cfg");
    // One tab-separated line that the test expects to read back unchanged from the zip.
    Files.write(new File(cfg, "GRAPH.PROZESSOWNER.ini").toPath(), "1\tLeitung".getBytes(StandardCharsets.UTF_8));
    // The project directory is a process-wide setting, so the old value is kept here and restored
    // in finally for later tests.
    String old = SelroTiaProps.Instance().getProjectDir();
    SelroTiaProps.Instance().setProjectDir(cfg.getParent());
    try {
      String dest = new File(folder.getRoot(), "cfg_backup.zip").getPath();
      assertTrue(ConfigSearchReplacer.zipConfigFiles(dest));
      // The entry is looked up by the file name alone and must hold the written bytes unchanged.
      assertEquals("1\tLeitung", ZipUtil.readEntry(dest, "GRAPH.PROZESSOWNER.ini", false, null));
    } finally {
      SelroTiaProps.Instance().setProjectDir(old);
    }
  }

  /** Replace all changes an open file in its window and marks it modified; saving the window writes it. */
  @Test
  public void replaceAllChangesAnOpenFileInItsWindow() throws Exception {
    // MAINFRAME is shared state; the old value is restored in finally.
    Object oldMainFrame = SelroTiaProps.Instance().getRawValue("MAINFRAME");
    SmallProject project = new SmallProject(folder.getRoot());
    String path = project.process.getPath();
    Graph onDisk = GraphExportUtil.Instance().importGraph(path, true);
    // The owner is set to "Leitung" and written back, so the replace has a value to find in the
    // file.
    onDisk.getGraphProps().setProperty("GRAPH.PROZESSOWNER", "Leitung");
    assertTrue(GraphExportUtil.Instance().exportGraph(onDisk, path, 0));
    SelroTiaDesktopPane desktop = new SelroTiaDesktopPane();
    try {
      // The no-argument constructor is reached through reflection and made accessible before it is
      // called.
      Constructor<Main_Frame> c = Main_Frame.class.getDeclaredConstructor();
      c.setAccessible(true);
      Main_Frame app = c.newInstance();
      // The frame is registered under MAINFRAME so that code reading that entry reaches this
      // instance.
      SelroTiaProps.Instance().putValue("MAINFRAME", app);
      assertTrue(desktop.initDesktop());
      FileTreeTabbedPane pane = new FileTreeTabbedPane(null);
      pane.addExplorerTabs(true, true, true, true, true);
      pane.rebuildTrees(null);
      // The test waits for the tree scan to finish before the explorer is handed to the frame.
      pane.awaitScan();
      set(app, "desktop", desktop);
      set(app, "processExplorer", pane.getTree("PROZESSE"));
      // The diagram opens in a window, which findFrameForPath then returns for the same path.
      desktop.openFile(path, new HashMap());
      GraphInternalFrame frame = (GraphInternalFrame) desktop.findFrameForPath(path);

      // The replace must report success for the owner value that the test saved.
      assertTrue(new CfgSearchReplaceEngine(new BooleanValue()).replaceAll("Leitung", false, false, "Vorstand"));
      assertEquals("Vorstand", frame.getGraphPane().getGraph().getGraphProps().getProperty("GRAPH.PROZESSOWNER"));
      // The change is made in the window's graph, so the window is marked modified rather than the
      // file being rewritten.
      assertTrue(frame.isModified());
      // The file itself is written when the window is saved.
      assertEquals("Leitung", GraphExportUtil.Instance().importGraph(path, false).getGraphProps().getProperty("GRAPH.PROZESSOWNER"));
    } finally {
      // Windows are closed, the main frame entry is restored and the project is put back even when
      // an assertion fails.
      desktop.closeAllFrames(false);
      SelroTiaProps.Instance().putValue("MAINFRAME", oldMainFrame);
      project.restore();
    }
  }

  /**
   * Writes a private field of the frame by reflection; a wrong field name throws
   * NoSuchFieldException.
   */
  private static void set(Main_Frame app, String field, Object value) throws Exception {
    Field f = Main_Frame.class.getDeclaredField(field);
    f.setAccessible(true);
    f.set(app, value);
  }
}
