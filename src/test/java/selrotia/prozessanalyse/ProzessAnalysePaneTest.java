/*
 * Drives the process analysis pane end to end. Two processes are saved into a small test project,
 * the explorer tabs scan the project, and the analysis fills a table whose rows and category
 * columns are then read. The table is filled off the calling thread. So the test waits for the
 * table_updated message and then for the event queue before it reads any cell. restore runs on the
 * small project after each test that created one.
 */
package selrotia.prozessanalyse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.util.concurrent.CountDownLatch;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.util.ObservableNotifier;
import selrotia.SmallProject;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.filetreewalk.FileTreeTabbedPane;

/** The process analysis shows per process which categories are filled in. */
public class ProzessAnalysePaneTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SmallProject small;

	@After
	public void tearDown() throws Exception {
		if (small != null) small.restore();
	}

	/**
	 * Saves a one-node process under PROZESSE. Owner and norm become graph properties only when
	 * they are given, so a null leaves that category unfilled.
	 */
	private static void writeProcess(String project, String name, String owner, String norm) {
		Diagram_Graph graph = new Diagram_Graph();
		graph.addNode(new Basic_Node(), new Point2D.Double(40, 40));
		if (owner != null) graph.getGraphProps().setProperty("GRAPH.PROZESSOWNER", owner);
		if (norm != null) graph.getGraphProps().setProperty("GRAPH.NORM", norm);
		assertTrue(GraphExportUtil.Instance().exportGraph(graph, project + "/PROZESSE/" + name + ".eyt", 0));
	}

	@Test
	public void analysesAllProcessesOfTheProject() throws Exception {
		small = new SmallProject(folder.getRoot());
		String project = small.dir.getPath();
		writeProcess(project, "Montage", "Meier", "ISO9001");
		writeProcess(project, "Versand", null, null);

		// The explorer tabs are built and their trees rebuilt, and awaitScan blocks until the scan
		// ends, so the project's files are scanned before the analysis pane is created.
		FileTreeTabbedPane explorer = new FileTreeTabbedPane(null);
		explorer.addExplorerTabs(true, true, true, true, true);
		explorer.rebuildTrees(null);
		explorer.awaitScan();

		ProzessAnalysePane pane = new ProzessAnalysePane(null, AnalyseType.PA_PROJECT);
		pane.initialize();
		// The observer is registered before applyAnalysis, so the table_updated message cannot be
		// missed. The latch opens on the first such message.
		CountDownLatch filled = new CountDownLatch(1);
		pane.tableView.addObserver((source, message) -> {
			if ("table_updated".equals(ObservableNotifier.getMessage(ObservableNotifier.asMap(message)))) filled.countDown();
		});
		// the selector starts on "all processes and texts"
		pane.applyAnalysis(null);
		filled.await();
		// An empty task queued behind the posted refresh returns only after that refresh has run
		// on the event thread.
		SwingUtilities.invokeAndWait(() -> { }); // the table's refresh, posted by the fill
		JTable table = pane.tableView.getAttributiveTable().getTable();
		// rows sorted by name: Montage, Prozess1 and Text1 of the small project, Versand

		assertEquals(4, table.getRowCount());
		int owner = table.getColumnModel().getColumnIndex("Prozesseigner Text");
		int norm = table.getColumnModel().getColumnIndex("Norm");
		// Row 0 is Montage, whose owner text shows. Norm is a Boolean flag, true there because a
		// norm was set. Row 3 is Versand, which has neither owner nor norm.
		assertEquals("Meier", table.getValueAt(0, owner));
		assertEquals(Boolean.TRUE, table.getValueAt(0, norm));
		assertEquals(Boolean.FALSE, table.getValueAt(3, norm));

		// the context menu's "mark all" marks every row, to open or copy them together
		SwingUtilities.invokeAndWait(() -> pane.check("Alles_markieren", null));
		assertEquals(4, table.getSelectedRowCount());
	}
}
