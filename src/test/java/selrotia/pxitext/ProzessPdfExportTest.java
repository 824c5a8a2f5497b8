/*
 * Runs ProzessPdfExport.startTurtleExport with hand-built parameter maps and checks the PDFs it
 * writes. The first test saves two processes, lists them in a process chain file, loads the chain
 * into a TurtlePane and exports the whole chain into one PDF. The second test exports a single
 * process and expects a file named after that process in the target folder, whatever PDF_PATH
 * says. Each test creates a fresh project and makes it current, and the previous project setting
 * is put back afterwards.
 */
package selrotia.pxitext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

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
import selrotia.turtle.TurtlePane;
import selrotia.xmlio.ProzessKetteIO;

/**
 * The turtle export of a process chain, started with the parameters that the desktop's turtle
 * export command hands over: the processes of the chain end up in one PDF.
 */
public class ProzessPdfExportTest {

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
   * The timeout ends the test if the export never returns.
   */
  @Test(timeout = 180000)
  public void processChainIsExportedIntoOnePdf() throws Exception {
    ProjectCreator creator = new ProjectCreator();
    assertTrue(creator.createProject(tmp.getRoot().getPath(), "Projekt", null, 0));
    String project = creator.getProjectPath();
    SelroTiaProps.Instance().setProjectDir(project);

    // Each process gets one step whose text contains the process name, so the combined PDF can be
    // searched for both.
    for (String name : new String[] { "Einkauf", "Versand" }) {
      Diagram_Graph graph = new Diagram_Graph();
      Basic_Node step = (Basic_Node) graph.getBasicNodePrototypes()[0].clone();
      step.getNodeProps().setProperty("NODE.TEXT", name + " pruefen");
      step.updateFromNodeProps();
      graph.addNode(step, new Point2D.Double(40, 40));
      assertTrue(GraphExportUtil.Instance().exportGraph(graph, project + "/PROZESSE/" + name + ".eyt", 0));
    }
    String chainPath = project + "/PROZESSKETTEN/Ablauf.eyt";
    ProzessKetteIO chain = new ProzessKetteIO();
    // Chain entries are paths relative to the project folder.
    chain.setElementList(Arrays.asList("PROZESSE/Einkauf.eyt", "PROZESSE/Versand.eyt"));
    assertTrue(chain.exportXMLObj(chainPath, 0));
    // The export receives this loaded TurtlePane through the PKP entry below.
    TurtlePane kettenTabs = new TurtlePane();
    assertTrue(kettenTabs.loadChain(chainPath, null));

    File outDir = tmp.newFolder("out");
    File pdf = new File(outDir, "Ablauf.pdf");
    // A raw map, because the values mix Strings, Booleans, an Integer, a pane and a component.
    // GRAPH is null for a chain.
    Map params = new HashMap();
    params.put("CONCATENATE", Boolean.TRUE);
    params.put("DIR", outDir.getPath());
    params.put("FRONT", Boolean.FALSE);
    params.put("NODE.SORTMODE", 0);
    params.put("PAGE_SIZE", "A4");
    params.put("PDF_PATH", pdf.getPath());
    params.put("TYPE", ".PK");
    params.put("PATH", chainPath);
    params.put("GRAPH", null);
    params.put("PKP", kettenTabs);
    // JCOMP only needs some component, and the frame it comes from is never made visible.
    params.put("JCOMP", new JFrame().getContentPane());
    params.put("TITLE", "Turtle");

    TextResult result = new ProzessPdfExport(0).startTurtleExport(params, 0);

    assertEquals(0, result.index);
    assertFalse(result.complete);
    assertTrue(pdf.isFile());
    PdfReader reader = new PdfReader(pdf.getPath());
    StringBuilder text = new StringBuilder();
    // PdfReader numbers pages from 1, so the loop runs from 1 up to getNumberOfPages inclusive.
    for (int p = 1; p <= reader.getNumberOfPages(); p++) {
      text.append(PdfTextExtractor.getTextFromPage(reader, p));
    }
    reader.close();
    // the table of contents names both processes, their pages show the steps of their images
    assertTrue(text.toString(), text.indexOf("Einkauf") > -1 && text.indexOf("Versand") > -1);
    assertTrue(text.toString(), text.indexOf("Einkauf pruefen") > -1 && text.indexOf("Versand pruefen") > -1);
  }

  @Test(timeout = 180000)
  public void singleProcessIsExportedIntoTheDirectoryUnderItsName() throws Exception {
    ProjectCreator creator = new ProjectCreator();
    assertTrue(creator.createProject(tmp.getRoot().getPath(), "Projekt", null, 0));
    String project = creator.getProjectPath();
    SelroTiaProps.Instance().setProjectDir(project);
    Diagram_Graph graph = new Diagram_Graph();
    Basic_Node step = (Basic_Node) graph.getBasicNodePrototypes()[0].clone();
    step.getNodeProps().setProperty("NODE.TEXT", "Ware pruefen");
    step.updateFromNodeProps();
    graph.addNode(step, new Point2D.Double(40, 40));
    String path = project + "/PROZESSE/Einkauf.eyt";
    assertTrue(GraphExportUtil.Instance().exportGraph(graph, path, 0));

    File outDir = tmp.newFolder("out");
    Map params = new HashMap();
    // a single process is never concatenated, whatever the dialog says
    params.put("CONCATENATE", Boolean.TRUE);
    params.put("DIR", outDir.getPath());
    params.put("PAGE_SIZE", "A4");
    // This path must stay unused, because the single process is written under its own name in DIR
    // instead.
    params.put("PDF_PATH", new File(outDir, "unused.pdf").getPath());
    params.put("TYPE", ".P");
    params.put("PATH", path);
    // Unlike the chain export, the process graph itself is handed in.
    params.put("GRAPH", graph);
    params.put("JCOMP", new JFrame().getContentPane());

    TextResult result = new ProzessPdfExport(0).startTurtleExport(params, 0);

    assertEquals(0, result.index);
    assertFalse(new File(outDir, "unused.pdf").exists());
    File pdf = new File(outDir, "Einkauf.pdf");
    assertTrue(pdf.isFile());
    PdfReader reader = new PdfReader(pdf.getPath());
    String text = PdfTextExtractor.getTextFromPage(reader, 1);
    reader.close();
    assertTrue(text, text.contains("Ware pruefen"));
  }
}
