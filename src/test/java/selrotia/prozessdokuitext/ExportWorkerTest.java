/*
 * Runs ExportWorker on processes saved in a freshly created project and reads the resulting PDF
 * text back with iText. Each test that needs a project makes it the current one in SelroTiaProps,
 * and the previous setting is put back after every test. The worker reports through its results
 * list. Its last entry tells whether the export succeeded, and a process file that does not exist
 * yields a single failed result and no PDF.
 */
package selrotia.prozessdokuitext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import selrotia.SelroTiaProps;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.projectnew.ProjectCreator;

/**
 * The process documentation of one process, run by the worker with the options that
 * ProzessDokuExport.runExport hands it: one table row for each step that has a text.
 */
public class ExportWorkerTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Read when the test instance is built, before any test changes it, so restoreProject can put it
   * back.
   */
  private String oldProject = SelroTiaProps.Instance().getProjectDir();

  @After
  public void restoreProject() {
    SelroTiaProps.Instance().setProjectDir(oldProject);
  }

  /**
   * Sets the worker's fields directly and starts it. get blocks until the worker ends and rethrows
   * anything it threw, wrapped in an ExecutionException, so results are complete when this
   * returns.
   */
  private static ExportWorker run(String path, File target, Map<String, Object> exportProps) throws Exception {
    ExportWorker worker = new ExportWorker();
    worker.mode = 200;
    worker.path = path;
    worker.exportDir = target.getPath();
    worker.options = exportProps;
    worker.execute();
    worker.get();
    return worker;
  }

  @Test
  public void processDocumentationOfSavedProcessIsWrittenAsPdf() throws Exception {
    ProjectCreator creator = new ProjectCreator();
    assertTrue(creator.createProject(tmp.getRoot().getPath(), "Projekt", null, 0));
    // Makes the new project the current one; restoreProject undoes this after the test.
    SelroTiaProps.Instance().setProjectDir(creator.getProjectPath());

    Diagram_Graph graph = new Diagram_Graph();
    // A clone of the first prototype, unlike the bare Basic_Node of the next test.
    // updateFromNodeProps applies the texts set on its properties to the node.
    Basic_Node step = (Basic_Node) graph.getBasicNodePrototypes()[0].clone();
    step.getNodeProps().setProperty("NODE.TEXT", "Ware pruefen");
    step.getNodeProps().setProperty("NODE.LANGTEXT", "Menge und Zustand vergleichen");
    step.updateFromNodeProps();
    graph.addNode(step, new Point2D.Double(40, 40));
    String path = creator.getProjectPath() + "/PROZESSE/Einkauf.eyt";
    assertTrue(GraphExportUtil.Instance().exportGraph(graph, path, 0));

    // Switches are given either as T or F strings or as Booleans. Front page, extra texts and the
    // remark column are all off, and the test expects page 1 to hold the process name, step text
    // and long text.
    Map<String, Object> exportProps = new HashMap<String, Object>();
    exportProps.put("PAGE_SIZE", "A4");
    exportProps.put("MAKE_FOOTER", "F");
    exportProps.put("CREATE_TOC", "T");
    exportProps.put("FRONT_PAGE", false);
    exportProps.put("EXPORTVPROZESSETEXT", false);
    exportProps.put("BEMERKCOLENABLED", false);
    File target = new File(tmp.getRoot(), "Einkauf.P.pdf");

    ExportWorker worker = run(path, target, exportProps);

    // The last result carries the outcome of the run, and its message is shown if the assertion
    // fails.
    ExportResult last = worker.results.get(worker.results.size() - 1);
    assertTrue(last.message, last.success);
    assertTrue(target.isFile());
    PdfReader reader = new PdfReader(target.getPath());
    String text = PdfTextExtractor.getTextFromPage(reader, 1);
    reader.close();
    assertTrue(text, text.contains("Einkauf"));
    assertTrue(text, text.contains("Ware pruefen"));
    assertTrue(text, text.contains("Menge und Zustand vergleichen"));
  }

  @Test
  public void stepWithoutNodeTypeGetsRowWithEmptyIconCell() throws Exception {
    ProjectCreator creator = new ProjectCreator();
    assertTrue(creator.createProject(tmp.getRoot().getPath(), "Projekt", null, 0));
    SelroTiaProps.Instance().setProjectDir(creator.getProjectPath());

    // a step that has no NODE.CTYPE, so the node icon map has no icon for it
    Diagram_Graph graph = new Diagram_Graph();
    Basic_Node step = new Basic_Node();
    step.getNodeProps().setProperty("NODE.TEXT", "Rechnung buchen");
    step.updateFromNodeProps();
    graph.addNode(step, new Point2D.Double(40, 40));
    String path = creator.getProjectPath() + "/PROZESSE/Buchung.eyt";
    assertTrue(GraphExportUtil.Instance().exportGraph(graph, path, 0));

    // Only page size and table of contents are set; every other option is left out of the map.
    Map<String, Object> exportProps = new HashMap<String, Object>();
    exportProps.put("PAGE_SIZE", "A4");
    exportProps.put("CREATE_TOC", "T");
    File target = new File(tmp.getRoot(), "Buchung.P.pdf");

    ExportWorker worker = run(path, target, exportProps);

    ExportResult last = worker.results.get(worker.results.size() - 1);
    assertTrue(last.message, last.success);
    PdfReader reader = new PdfReader(target.getPath());
    String text = PdfTextExtractor.getTextFromPage(reader, 1);
    reader.close();
    assertTrue(text, text.contains("Rechnung buchen"));
  }

  @Test
  public void missingProcessGivesFailedResultAndNoFile() throws Exception {
    File target = new File(tmp.getRoot(), "Fehlt.P.pdf");
    Map<String, Object> exportProps = new HashMap<String, Object>();
    exportProps.put("PAGE_SIZE", "A4");

    // No project is created in this test, and the path names a file that was never written.
    ExportWorker worker = run(new File(tmp.getRoot(), "Fehlt.eyt").getPath(), target, exportProps);

    assertEquals(1, worker.results.size());
    assertFalse(worker.results.get(0).success);
    assertFalse(target.exists());
  }
}
