/*
 * Checks that ProjectRenameTool.getIniFiles gives the same list on two calls. It must also leave
 * the static ini-name lists of Diagram_Graph and Basic_Node equal to copies taken beforehand.
 */
package selrotia.project_export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.node.Basic_Node;

/**
 * ProjectRenameTool lists the cfg ini files whose reference paths it rewrites.
 */
public class ProjectRenameToolTest {

  @Test
  public void listingIniFilesLeavesTheSharedNameListsAsTheyAre() {
    // Copies taken first, so any change getIniFiles makes to the shared lists shows up as a
    // difference.
    List<String> graphNames = Diagram_Graph.get_GRAPH_PROP_INI_NAMES_copy();
    List<String> nodeNames = Basic_Node.get_NODE_PROP_INI_NAMES_copy();

    List first = new ProjectRenameTool().getIniFiles();
    List second = new ProjectRenameTool().getIniFiles();

    assertEquals(first, second);
    assertEquals(graphNames, Diagram_Graph.GRAPH_PROP_INI_NAMES);
    assertEquals(nodeNames, Basic_Node.NODE_PROP_INI_NAMES);
    assertTrue(Diagram_Graph.GRAPH_PROP_INI_NAMES.contains("GRAPH.VPROZESS"));
  }
}
