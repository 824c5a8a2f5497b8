package selrotia.wwmatrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.SmallProject;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.filetreewalk.FileTreeTabbedPane;

/** The interaction matrix counts the related-process references between the project's processes. */
public class WWMatrixFactoryTest {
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
	public void countsReferencesBetweenProcessesAndExportsThem() throws Exception {
		small = new SmallProject(folder.getRoot());
		String project = small.dir.getPath();
		writeProcess(project, "A", "P:B");
		writeProcess(project, "B", null);
		writeProcess(project, "C", "P:B|P:A|P:Fehlt");

		FileTreeTabbedPane explorer = new FileTreeTabbedPane(null);
		explorer.addExplorerTabs(true, true, true, true, true);
		explorer.rebuildTrees(null);
		explorer.awaitScan();

		// settings as the matrix dialog passes them for "all processes"
		WWMatrixFactory wm = new WWMatrixFactory();
		wm.skipGraphRecursion = true;
		wm.sourceType = -1;
		wm.csvPath = new File(folder.getRoot(), "ww.csv").getPath();
		WWMatrix_TableModel tm = (WWMatrix_TableModel) wm.createTableModel(new boolean[1]);

		assertEquals(Arrays.asList("A", "B", "C"), Arrays.asList(tm.getKeys()));
		assertEquals(1, tm.getValueAt(tm.getIndex("A"), tm.getDisplayIndex("B")));
		assertEquals(1, tm.getValueAt(tm.getIndex("C"), tm.getDisplayIndex("A")));
		assertEquals(null, tm.getValueAt(tm.getIndex("B"), tm.getDisplayIndex("A")));

		List<String> csv = Files.readAllLines(new File(wm.csvPath).toPath(), StandardCharsets.UTF_8);
		assertEquals(4, csv.size());
		assertEquals("C\t1\t1\t", csv.get(3));
	}
}
