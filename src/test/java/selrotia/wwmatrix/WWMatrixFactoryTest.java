package selrotia.wwmatrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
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

/**
 * The interaction matrix counts the related-process references between the project's processes,
 * as a table or as a process diagram.
 */
public class WWMatrixFactoryTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SmallProject small;

	@After
	public void tearDown() throws Exception {
		if (small != null) small.restore();
	}

	/**
	 * With a null vprozess the node gets no NODE.VPROZESS property, so the process refers to
	 * nothing.
	 */
	private static void writeProcess(String project, String name, String vprozess) {
		Diagram_Graph graph = new Diagram_Graph();
		Basic_Node n = new Basic_Node();
		if (vprozess != null) n.getNodeProps().setProperty("NODE.VPROZESS", vprozess);
		graph.addNode(n, new Point2D.Double(40, 40));
		assertTrue(GraphExportUtil.Instance().exportGraph(graph, project + "/PROZESSE/" + name + ".eyt", 0));
	}

	/** A uses B, C uses what refsOfC names; the explorer has scanned the project. */
	private void scanProject(String refsOfC) throws Exception {
		small = new SmallProject(folder.getRoot());
		String project = small.dir.getPath();
		writeProcess(project, "A", "P:B");
		writeProcess(project, "B", null);
		writeProcess(project, "C", refsOfC);

		FileTreeTabbedPane explorer = new FileTreeTabbedPane(null);
		explorer.addExplorerTabs(true, true, true, true, true);
		explorer.rebuildTrees(null);
		explorer.awaitScan();
	}

	@Test
	public void countsReferencesBetweenProcessesAndExportsThem() throws Exception {
		// C refers to B, to A and to "Fehlt", which has no file. Only the three existing processes
		// become keys.
		scanProject("P:B|P:A|P:Fehlt");

		// settings as the matrix dialog passes them for "all processes"
		WWMatrixFactory wm = new WWMatrixFactory();
		wm.skipGraphRecursion = true;
		wm.sourceType = -1;
		wm.csvPath = new File(folder.getRoot(), "ww.csv").getPath();
		WWMatrix_TableModel tm = (WWMatrix_TableModel) wm.createTableModel(new boolean[1]);

		assertEquals(Arrays.asList("A", "B", "C"), Arrays.asList(tm.getKeys()));
		assertEquals(1, tm.getValueAt(tm.getIndex("A"), tm.getDisplayIndex("B")));
		assertEquals(1, tm.getValueAt(tm.getIndex("C"), tm.getDisplayIndex("A")));
		// B refers to nobody, so its cell stays null rather than 0.
		assertEquals(null, tm.getValueAt(tm.getIndex("B"), tm.getDisplayIndex("A")));

		List<String> csv = Files.readAllLines(new File(wm.csvPath).toPath(), StandardCharsets.UTF_8);
		// One header line and one line per process. Row C has counts under A and B, an empty cell
		// for itself, and a tab after every cell.
		assertEquals(4, csv.size());
		assertEquals("C\t1\t1\t", csv.get(3));
	}

	/** "WWMatrix als Prozess" builds a process diagram of the interactions from the built-in template. */
	@Test
	public void buildsTheDiagramFromTheBuiltInTemplate() throws Exception {
		// No missing reference here, so generation has no cause to show a message.
		scanProject("P:B|P:A");

		// the dialog's panels with their preset options (all processes, no own template)
		WwMatrixDialog dialog = new WwMatrixDialog();
		// Only the process and template panels get buildLayout. generateMatrix then reads the
		// properties that templatePanel builds.
		dialog.listPanel = new ScopeSelectionPanel();
		dialog.processPanel = new InteractionSettingsPanel();
		dialog.processPanel.buildLayout();
		dialog.templatePanel = new TemplateExportPanel();
		dialog.templatePanel.buildLayout();

		WWMatrixCreator creator = new WWMatrixCreator();
		AtomicInteger messages = new AtomicInteger();
		// The answerer counts every JDialog shown during generation, so any warning or error makes
		// the test fail.
		try (DialogAnswerer<JDialog> answerer = new DialogAnswerer<JDialog>(JDialog.class, d -> {
			messages.incrementAndGet();
			d.dispose();
		})) {
			creator.generateMatrix(dialog, dialog.templatePanel.buildProperties());
		}

		assertEquals(0, messages.get());
		assertNotNull(creator.diagram);
		// Only real nodes are counted, which leaves out the title node.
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
