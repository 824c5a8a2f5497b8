package selrotia.search2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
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

/** The process texts of the project are indexed in sqlite and found by a part of their words. */
public class ProcessTextCacheTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SmallProject small;

	@After
	public void tearDown() throws Exception {
		// small is set only once the project exists, so a failed constructor skips the restore.
		if (small != null) small.restore();
	}

	private static void writeProcess(String project, String name, String text) {
		Diagram_Graph graph = new Diagram_Graph();
		graph.addNode(new Basic_Node(), new Point2D.Double(40, 40));
		graph.getGraphProps().setProperty("GRAPH.TEXT", text);
		// The process is one node plus the graph text, written under PROZESSE of the project,
		// where the search finds it.
		assertTrue(GraphExportUtil.Instance().exportGraph(graph, project + "/PROZESSE/" + name + ".eyt", 0));
	}

	@Test
	public void findsTheProcessWhoseTextMatches() throws Exception {
		small = new SmallProject(folder.getRoot());
		String project = small.dir.getPath();
		writeProcess(project, "Montage", "Teile montieren und pruefen");
		writeProcess(project, "Versand", "Ware verpacken");

		FileTreeTabbedPane explorer = new FileTreeTabbedPane(null);
		explorer.addExplorerTabs(true, true, true, true, true);
		explorer.rebuildTrees(null);
		// The scan must be complete before the cache is asked, as the process files are taken from
		// the explorer's listing.
		explorer.awaitScan();

		ProcessTextCache cache = new ProcessTextCache();
		// Both parts begin words of the Montage text; the Versand text holds neither.
		List found = cache.search("montier pruef");
		assertEquals(1, found.size());
		TextEntry entry = (TextEntry) found.get(0);
		assertEquals("Montage", entry.processName);
		assertEquals(new File(project, "PROZESSE/Montage.eyt"), entry.file);
		// with Prozess1 of the small project, which has no text
		assertEquals(3, cache.search("").size());
	}

	@Test
	public void aSearchAfterAStoppedLoadReadsAllProcessesOnce() throws Exception {
		small = new SmallProject(folder.getRoot());
		String project = small.dir.getPath();
		writeProcess(project, "Montage", "Teile montieren");
		writeProcess(project, "Versand", "Ware verpacken");

		FileTreeTabbedPane explorer = new FileTreeTabbedPane(null);
		explorer.addExplorerTabs(true, true, true, true, true);
		explorer.rebuildTrees(null);
		explorer.awaitScan();

		final ProcessTextCache cache = new ProcessTextCache();
		// the user stops the search while the second of the three processes is read, so it ends
		// before the third
		cache.addChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Only the change to 1 from a value other than 0 triggers the stop. The listener
				// removes itself first, so the later search runs to its end.
				if (Integer.valueOf(1).equals(evt.getNewValue()) && !Integer.valueOf(0).equals(evt.getOldValue())) {
					cache.removeChangeListener(this);
					cache.stop();
				}
			}
		});
		// Stopped during the second process, the search returns only what it had read: two of
		// three.
		assertEquals(2, cache.search("").size());
		// the next search clears the stop flag, as the search task does
		cache.stopped[0] = false;
		// With the flag cleared, all three processes are read again, none missed and none counted
		// twice.
		assertEquals(3, cache.search("").size());
	}
}
