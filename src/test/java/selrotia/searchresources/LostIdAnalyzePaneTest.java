/*
 * Tests that the lost-id analysis reports only those ids of a process that the project's catalogue
 * file no longer lists, and that its scan changes the table only on the Swing event thread.
 * IdProperty_Mgr is one shared instance, so projectChanged is called once the temporary project is
 * in place and again in tearDown, after the project is restored. The first test writes a one-line
 * catalogue, exports a process that uses a known id and an unknown one, lets the explorer scan,
 * and then runs AnalyzeTask on the pane directly. The second test runs the same task on its own
 * thread.
 */
package selrotia.searchresources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

/** Ids that a process uses but the project's catalogue no longer holds are reported as lost. */
public class LostIdAnalyzePaneTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SmallProject small;

	@After
	public void tearDown() throws Exception {
		if (small != null) small.restore();
		// This runs after restore, so the shared manager is told about the project change that
		// restore makes.
		IdProperty_Mgr.Instance().projectChanged();
	}

	@Test
	public void reportsOnlyTheIdMissingFromTheCatalogue() throws Exception {
		small = new SmallProject(folder.getRoot());
		String project = small.dir.getPath();
		// The call comes after SmallProject has set up the new project and before the catalogue
		// file is written.
		IdProperty_Mgr.Instance().projectChanged();
		// The catalogue holds the single line ISO9001, so of the graph's two values only ISO0000
		// is unknown.
		Files.write(new File(project, "cfg/GRAPH.NORM.ini").toPath(),
				("ISO9001" + System.lineSeparator()).getBytes(StandardCharsets.UTF_8));

		Diagram_Graph graph = new Diagram_Graph();
		graph.addNode(new Basic_Node(), new Point2D.Double(40, 40));
		// both values are catalogue ids, the second one was deleted from the catalogue
		graph.getGraphProps().setProperty("GRAPH.NORM", "ISO9001|ISO0000");
		graph.getGraphProps().setProperty("GRAPH.NORM.ID", "11");
		assertTrue(GraphExportUtil.Instance().exportGraph(graph, project + "/PROZESSE/Montage.eyt", 0));

		FileTreeTabbedPane explorer = new FileTreeTabbedPane(null);
		explorer.addExplorerTabs(true, true, true, true, true);
		explorer.rebuildTrees(null);
		explorer.awaitScan();

		LostIdAnalyzePane pane = new LostIdAnalyzePane(null);
		pane.initialize();
		new AnalyzeTask(pane, Collections.singletonList("GRAPH.NORM"), Collections.singletonList("NODE.NORM")).run();

		// Exactly one lost entry, for ISO0000; ISO9001 is found in the catalogue.
		assertEquals(1, pane.lostEntries.size());
		String key = pane.lostEntries.keySet().iterator().next();
		// The key joins the process file, the missing id and the property name; contains is used
		// because the part before the file name depends on the temporary folder.
		assertTrue(key, key.contains("Montage.eyt:ID=ISO0000-GRAPH.NORM"));
	}

	@Test
	public void theScanFillsTheTableOnTheEventThread() throws Exception {
		small = new SmallProject(folder.getRoot());
		LostIdAnalyzePane pane = new LostIdAnalyzePane(null);
		pane.initialize();
		List<Boolean> onEventThread = new ArrayList<Boolean>();
		// The listener records, for every table model event, whether it arrived on the event
		// dispatch thread.
		pane.controller.getTable().getModel().addTableModelListener(
				e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
		// the scan runs on its own thread, as apply starts it
		Thread scan = new Thread(new AnalyzeTask(pane, Collections.singletonList("GRAPH.NORM"),
				Collections.singletonList("NODE.NORM")));
		scan.start();
		scan.join();
		// At least one event must have come after the join, and none of them off the event thread.
		assertFalse(onEventThread.isEmpty());
		assertFalse(onEventThread.contains(Boolean.FALSE));
	}
}
