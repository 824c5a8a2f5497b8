package selrotia.wwmatrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.DialogAnswerer;
import selrotia.SmallProject;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;
import selrotia.filetreewalk.FileTreeTabbedPane;

/** "WWMatrix als Prozess" builds a process diagram of the interactions from the built-in template. */
public class WWMatrixCreatorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SmallProject small;

	@After
	public void tearDown() throws Exception {
		if (small != null) small.restore();
	}

	private static void writeProcess(String project, String name, String vprozess) {
		Diagram_Graph graph = new Diagram_Graph();
		Basic_Node n = new Basic_Node();
		if (vprozess != null) n.getNodeProps().setProperty("NODE.VPROZESS", vprozess);
		graph.addNode(n, new Point2D.Double(40, 40));
		assertTrue(GraphExportUtil.Instance().exportGraph(graph, project + "/PROZESSE/" + name + ".eyt", 0));
	}

	@Test
	public void buildsTheDiagramFromTheBuiltInTemplate() throws Exception {
		small = new SmallProject(folder.getRoot());
		String project = small.dir.getPath();
		writeProcess(project, "A", "P:B");
		writeProcess(project, "B", null);
		writeProcess(project, "C", "P:B|P:A");

		FileTreeTabbedPane explorer = new FileTreeTabbedPane(null);
		explorer.addExplorerTabs(true, true, true, true, true);
		explorer.rebuildTrees(null);
		explorer.awaitScan();

		// the dialog's panels with their preset options (all processes, no own template)
		WwMatrixDialog dialog = new WwMatrixDialog();
		dialog.listPanel = new ScopeSelectionPanel();
		dialog.processPanel = new InteractionSettingsPanel();
		dialog.processPanel.buildLayout();
		dialog.templatePanel = new TemplateExportPanel();
		dialog.templatePanel.buildLayout();

		WWMatrixCreator creator = new WWMatrixCreator();
		AtomicInteger messages = new AtomicInteger();
		try (DialogAnswerer<JDialog> answerer = new DialogAnswerer<JDialog>(JDialog.class, d -> {
			messages.incrementAndGet();
			d.dispose();
		})) {
			creator.generateMatrix(dialog, dialog.templatePanel.buildProperties());
		}

		assertEquals(0, messages.get());
		assertNotNull(creator.diagram);
		int real = 0;
		for (Node n : creator.diagram.getNodes()) {
			if (n.isRealNode()) real++;
		}
		// a node for each of A, B and C, and the title node
		assertEquals(3, real);
		assertEquals(4, creator.diagram.getNodes().size());
		// A -> B, C -> B, C -> A
		assertEquals(3, creator.diagram.getEdges().size());
	}
}
