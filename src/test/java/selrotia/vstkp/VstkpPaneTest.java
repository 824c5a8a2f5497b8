/*
 * Runs the completeness audit of VstkpPane on a temporary project whose norm catalogue lists two
 * ids, one of which a process names. The project is written to disk and scanned by the explorer
 * before the audit starts. The audit and the table fill run on their own threads, so the test
 * joins them and then reads the norm table.
 */
package selrotia.vstkp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.IdProperty_Mgr;
import selrotia.SmallProject;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.filetreewalk.FileTreeTabbedPane;
import ts.tables.metatable.AttributiveTableComponent;

/** The completeness check lists each catalogue id with the processes that refer to it. */
public class VstkpPaneTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SmallProject small;

	@After
	public void tearDown() throws Exception {
		// small is null when the constructor failed, so there is nothing to restore.
		if (small != null) small.restore();
		IdProperty_Mgr.Instance().projectChanged();
	}

	/** Waits for the thread that the object holds in the given field, if it holds one. */
	private static void join(Class<?> owner, Object object, String field) throws Exception {
		Field f = owner.getDeclaredField(field);
		f.setAccessible(true);
		// A null field means the thread was never started, so there is nothing to wait for.
		Thread thread = (Thread) f.get(object);
		if (thread != null) thread.join();
	}

	@Test
	public void findsTheUnreferencedNorm() throws Exception {
		small = new SmallProject(folder.getRoot());
		String project = small.dir.getPath();
		IdProperty_Mgr.Instance().projectChanged();
		// One id per line: ISO9001 is named by the process below, ISO14001 by none.
		Files.write(new File(project, "cfg/GRAPH.NORM.ini").toPath(),
				("ISO9001" + System.lineSeparator() + "ISO14001" + System.lineSeparator()).getBytes(StandardCharsets.UTF_8));

		Diagram_Graph graph = new Diagram_Graph();
		graph.addNode(new Basic_Node(), new Point2D.Double(40, 40));
		graph.getGraphProps().setProperty("GRAPH.NORM", "ISO9001");
		assertTrue(GraphExportUtil.Instance().exportGraph(graph, project + "/PROZESSE/Montage.eyt", 0));

		FileTreeTabbedPane explorer = new FileTreeTabbedPane(null);
		explorer.addExplorerTabs(true, true, true, true, true);
		explorer.rebuildTrees(null);
		// The scan is awaited here so it has finished before the pane is built and audited.
		explorer.awaitScan();

		VstkpPane pane = new VstkpPane();
		assertTrue(pane.buildUi());
		pane.startAudit();
		VstkpTable norms = pane.graphs[1];
		// the audit, then the table's fill of its result, which waits behind the clearing fill
		join(VstkpPane.class, pane, "worker");
		join(AttributiveTableComponent.class, norms, "stopThread");
		join(AttributiveTableComponent.class, norms, "workerThread");
		// An empty task on the event queue returns only after every event posted before it has
		// run.
		SwingUtilities.invokeAndWait(() -> { }); // the table's refresh, posted by the fill
		JLabel statusLabel = (JLabel) norms.resultPanel.getComponent(0);
		JTable table = norms.getAttributiveTable().getTable();
		assertEquals(2, table.getRowCount());
		String status = statusLabel.getText();
		// Two ids are listed and one is referenced, so the status must end with 1/2.
		assertTrue(status, status.endsWith("1/2"));
		int processCol = table.getColumnCount() - 1;
		String referenced = "";
		// The row order is not checked, so both rows' process cells are joined and searched for
		// Montage.
		for (int r = 0; r < 2; r++) {
			referenced += table.getValueAt(r, processCol);
		}
		assertTrue(referenced, referenced.contains("Montage"));
	}
}
