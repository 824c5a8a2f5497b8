/*
 * Tests that the turtle model export copies a template graph into the model folder of a fresh
 * project and fills the template's process-link node from a process. The test creates a project,
 * makes it the current project in SelroTiaProps and exports one process with a text and one node.
 * It then saves a template outside the project whose single node carries a NODE.VPROZESS
 * placeholder. It runs exportMatching and reads the single created file back. The project
 * directory in effect before the test is captured when the test instance is made and put back in
 * @After.
 */
package selrotia.turtlemodell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;
import selrotia.projectnew.ProjectCreator;

/**
 * The turtle model export of a process: the template graph is copied into the model folder and
 * its nodes are filled from the process.
 */
public class TurtleModelExporterTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The field initializer runs when the test instance is created, before the test switches the
   * project directory.
   */
  private String oldProject = SelroTiaProps.Instance().getProjectDir();

  @After
  public void restoreProject() {
    SelroTiaProps.Instance().setProjectDir(oldProject);
  }

  @Test
  public void processLinkNodeGetsTheProcessText() throws Exception {
    ProjectCreator creator = new ProjectCreator();
    assertTrue(creator.createProject(tmp.getRoot().getPath(), "Projekt", null, 0));
    String project = creator.getProjectPath();
    // From here on the new project is the current one, for both the export below and the exporter.
    SelroTiaProps.Instance().setProjectDir(project);
    Diagram_Graph process = new Diagram_Graph();
    process.getGraphProps().setProperty("GRAPH.TEXT", "Ware annehmen und pruefen");
    process.addNode(new Basic_Node(), new Point2D.Double(40, 40));
    String processPath = project + "/PROZESSE/Einkauf.eyt";
    assertTrue(GraphExportUtil.Instance().exportGraph(process, processPath, 0));
    Diagram_Graph template = new Diagram_Graph();
    Basic_Node link = new Basic_Node();
    // The template node's value "SRC-VPROZESS" is expected to be replaced by the export.
    link.getNodeProps().setProperty("NODE.VPROZESS", "SRC-VPROZESS");
    template.addNode(link, new Point2D.Double(40, 40));
    // The template lives in the temporary root, outside the new project.
    File templateFile = tmp.newFile("Vorlage.eyt");
    assertTrue(GraphExportUtil.Instance().exportGraph(template, templateFile.getPath(), 0));

    String modelDir = project + "/PROZESSE/turtlemodell";
    TurtlemodellResult result = new TurtleModelExporter().exportMatching(processPath,
        SelroTiaUtil.typeProcess, true, templateFile.getPath(), "", modelDir, null);

    // One matching process gives exactly one created model file.
    assertEquals(1, result.createdFiles.size());
    Graph model = GraphExportUtil.Instance().importGraph(result.createdFiles.get(0).getPath(), true);
    Node node = (Node) model.getNodes().iterator().next();
    // The link value is "P:" followed by the process file name without its extension, here Einkauf
    // from Einkauf.eyt.
    assertEquals("P:Einkauf", node.getNodeProps().getProperty("NODE.VPROZESS"));
    // The process's GRAPH.TEXT ends up in the node's NODE.LANGTEXT.
    assertEquals("Ware annehmen und pruefen", node.getNodeProps().getProperty("NODE.LANGTEXT"));
  }
}
