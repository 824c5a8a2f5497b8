/*
 * Tests that the lost-file analysis finds references to files absent from a small temporary
 * project, and that its scan updates the result table only on the Swing event thread. Each test
 * creates a SmallProject in a temporary folder. The first test writes a process whose document
 * property names one existing and one missing PDF, then deletes the process that a chain still
 * names. It lets the explorer scan the project before ReloadListsTask runs on the pane. The second
 * test starts the same task on a thread of its own and watches the table model's events.
 */
package selrotia.searchresources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.SmallProject;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.filetreewalk.FileTreeTabbedPane;

/** References to files that are missing from the project are reported as lost. */
public class LostFileAnalyzePaneTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SmallProject small;

	@After
	public void tearDown() throws Exception {
		// small stays null when a test fails before creating its project, and the check keeps
		// tearDown from adding a NullPointerException to that failure.
		if (small != null) small.restore();
	}

	@Test
	public void reportsTheMissingDocumentAndTheMissingChainElement() throws Exception {
		small = new SmallProject(folder.getRoot());
		String project = small.dir.getPath();
		// Handbuch.pdf now exists in DOKUMENT, so of the two names set below only Anleitung.pdf is
		// missing.
		assertTrue(new File(project, "DOKUMENT/Handbuch.pdf").createNewFile());

		Diagram_Graph graph = new Diagram_Graph();
		graph.addNode(new Basic_Node(), new Point2D.Double(40, 40));
		// The property holds several file names separated by "|"; exactly one of them,
		// Anleitung.pdf, gives a lost entry for this graph.
		graph.getGraphProps().setProperty("GRAPH.UDOKUMENT", "Handbuch.pdf|Anleitung.pdf");
		assertTrue(GraphExportUtil.Instance().exportGraph(graph, project + "/PROZESSE/Montage.eyt", 0));
		// the chain Kette1 still names the deleted process
		assertTrue(small.process.delete());

		// the explorer lists the project's files, the way the main window builds it
		FileTreeTabbedPane explorer = new FileTreeTabbedPane(null);
		explorer.addExplorerTabs(true, true, true, true, true);
		explorer.rebuildTrees(null);
		explorer.awaitScan();

		LostFileAnalyzePane pane = new LostFileAnalyzePane(null);
		pane.build();
		// the document kind is chosen; the check boxes (model links, chain elements, ...) are all on
		new ReloadListsTask(pane, Collections.singletonList("GRAPH.UDOKUMENT"),
				Collections.singletonList("NODE.UDOKUMENT")).run();

		// One entry is the missing document and one is the deleted process named by the chain; the
		// checks below rely on the map yielding them in that order.
		assertEquals(2, pane.entries.size());
		Iterator<SearchItem> items = pane.entries.values().iterator();
		SearchItem item = items.next();
		assertEquals("Anleitung.pdf", item.properties.get("TEXT"));
		// The entry's file is the process that holds the reference, not the missing document
		// itself.
		assertEquals("Montage.eyt", new File(item.getFilePath()).getName());
		item = items.next();
		assertEquals(small.chain, new File(item.getFilePath()));
		assertEquals("PROZESSE/Prozess1", item.properties.get("TEXT"));
		// Each entry appears as one table row.
		assertEquals(2, pane.model.getTable().getRowCount());
	}

	@Test
	public void theScanFillsTheTableOnTheEventThread() throws Exception {
		small = new SmallProject(folder.getRoot());
		LostFileAnalyzePane pane = new LostFileAnalyzePane(null);
		pane.build();
		List<Boolean> onEventThread = new ArrayList<Boolean>();
		// The listener records, for every table model event, whether it arrived on the event
		// dispatch thread.
		pane.model.getTable().getModel().addTableModelListener(
				e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
		// the scan runs on its own thread, as apply starts it
		Thread scan = new Thread(new ReloadListsTask(pane, Collections.singletonList("GRAPH.UDOKUMENT"),
				Collections.singletonList("NODE.UDOKUMENT")));
		scan.start();
		// join waits until the scan's run method has returned before the recorded events are
		// checked.
		scan.join();
		// At least one event must have come, and none of them off the event thread.
		assertFalse(onEventThread.isEmpty());
		assertFalse(onEventThread.contains(Boolean.FALSE));
	}
}
