/*
 * Runs CsvZielImporter as the command line would: a CSV is written, and -src and -dst are passed
 * through MainArgs. The column and remove-all settings are placed in Abstract_Update's properties.
 * setUp seeds two processes, P1 with Z1 and P2 with Z2, in mode 0. Each test then repeats the
 * import in mode 1 and reads GRAPH.ZIEL back from the process files. tearDown removes the keys and
 * clears the arguments.
 */
package selrotia.kennzahl.kennzahlio.initial_import;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.util.MainArgs;
import app.util.TsProperties;

import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.kennzahl.kennzahlio.Abstract_Update;

/**
 * The command-line import of goal ids (-csvupdateelement) into the processes of a project.
 */
public class CsvZielImporterTest {

  /**
   * The goal id column, process column and remove-all mode keys; all three are removed in
   * tearDown.
   */
  private static final String[] KEYS = {
    "zielkeza.update.csv.ziel.id.idx", "zielkeza.update.csv.prozess.idx", "zielkeza.update.csv.removeall" };

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File proj;
  private File p1;
  private File p2;

  @Before
  public void setUp() throws Exception {
    proj = tmp.newFolder("Projekt");
    new File(proj, "PROZESSE").mkdirs();
    p1 = writeProcess("P1");
    p2 = writeProcess("P2");
    TsProperties cfg = Abstract_Update.loadProperties();
    // Columns are zero-based: the goal id is in column 0 and the process name in column 1, as in
    // "Z1,P1".
    cfg.setProperty(KEYS[0], "0");
    cfg.setProperty(KEYS[1], "1");
    // mode 0: each process named in the CSV gets the listed ids
    assertTrue(runImport("Z1,P1\r\nZ2,P2\r\n", "0"));
    assertTrue(ziel(p1).contains("Z1"));
    assertTrue(ziel(p2).contains("Z2"));
  }

  @After
  public void tearDown() {
    TsProperties cfg = Abstract_Update.loadProperties();
    for (String k : KEYS) cfg.removeKey(k);
    MainArgs.Instance().setMainArgs(new String[0]);
    MainArgs.Instance().clearCaches();
  }

  @Test
  public void removeAllKeepsTheGoalsWhenTheCsvIsMissing() throws Exception {
    // Without a readable CSV, mode 1 reports failure and clears nothing.
    assertFalse(runImport(null, "1"));
    assertTrue(ziel(p1).contains("Z1"));
    assertTrue(ziel(p2).contains("Z2"));
  }

  @Test
  public void removeAllClearsTheProcessesOfTheGivenProjectThatTheCsvDoesNotName() throws Exception {
    // Only P1 is named, so it gets Z3 in place of Z1, and P2 is cleared to an empty value.
    assertTrue(runImport("Z3,P1\r\n", "1"));
    assertTrue(ziel(p1), ziel(p1).contains("Z3") && !ziel(p1).contains("Z1"));
    assertEquals("", ziel(p2));
  }

  private File writeProcess(String name) {
    Diagram_Graph graph = new Diagram_Graph();
    graph.setGraphType("P");
    graph.addNode(new Basic_Node(), new Point2D.Double(40, 40));
    File f = new File(proj, "PROZESSE/" + name + ".eyt");
    assertTrue(GraphExportUtil.Instance().exportGraph(graph, f.getPath(), 0));
    return f;
  }

  /**
   * importGraph is called with true here, and the goal ids are read from GRAPH.ZIEL, defaulting to
   * "".
   */
  private static String ziel(File f) {
    return GraphExportUtil.Instance().importGraph(f.getPath(), true).getGraphProps().getProperty("GRAPH.ZIEL", "");
  }

  /** csv null: -src names a file that does not exist. */
  private boolean runImport(String csv, String removeMode) throws Exception {
    // nanoTime gives each call its own file name. With csv null the file is never created, so -src
    // points at nothing.
    File src = new File(tmp.getRoot(), "ziele" + System.nanoTime() + ".csv");
    if (csv != null) {
      FileWriter w = new FileWriter(src);
      w.write(csv);
      w.close();
    }
    Abstract_Update.loadProperties().setProperty(KEYS[2], removeMode);
    MainArgs.Instance().setMainArgs(new String[] { "-src", src.getPath(), "-dst", proj.getPath() });
    // Caches are cleared right after the arguments change, so the import reads the new -src and
    // -dst.
    MainArgs.Instance().clearCaches();
    return new CsvZielImporter().runImport();
  }
}
