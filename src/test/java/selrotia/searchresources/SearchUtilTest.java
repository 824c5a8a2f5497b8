/*
 * Writes two process files, each with one node text, into a small project and lets the file
 * explorer scan it. Then searches twice. The first search is by file name, through SearchFilesTask
 * run on the test thread. The second is by node text, through SearchUtil.runSearchTyped. Both
 * searches take the paths to look in from SearchUtil.getProjectPaths.
 */
package selrotia.searchresources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.SmallProject;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.filetreewalk.FileTreeTabbedPane;

/** File name and node text search over the process files of a project. */
public class SearchUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SmallProject small;

	@After
	public void tearDown() throws Exception {
		if (small != null) small.restore();
	}

	/**
	 * Puts nodeText into the NODE.TEXT property of the graph's single node and exports the graph
	 * to PROZESSE/name.eyt under the project. The returned path is not used by the test.
	 */
	private String writeProcess(String project, String name, String nodeText) {
		Diagram_Graph graph = new Diagram_Graph();
		Basic_Node n = new Basic_Node();
		n.getNodeProps().setProperty("NODE.TEXT", nodeText);
		graph.addNode(n, new Point2D.Double(40, 40));
		String path = project + "/PROZESSE/" + name + ".eyt";
		assertTrue(GraphExportUtil.Instance().exportGraph(graph, path, 0));
		return path;
	}

	/**
	 * Reduces the found items to bare file names, so the result can be compared without the
	 * temporary folder's path.
	 */
	private static Collection<String> names(Collection<SearchItem> items) {
		Collection<String> names = new ArrayList<String>();
		for (SearchItem i : items) {
			names.add(new File(i.getFilePath()).getName());
		}
		return names;
	}

	@Test
	public void findsProcessesByFileNameAndByNodeText() throws Exception {
		small = new SmallProject(folder.getRoot());
		String project = small.dir.getPath();
		writeProcess(project, "Montage", "Schrauben anziehen");
		writeProcess(project, "Versand", "Paket packen");

		// the search lists the files through the explorer, the way the main window builds it
		FileTreeTabbedPane explorer = new FileTreeTabbedPane(null);
		explorer.addExplorerTabs(true, true, true, true, true);
		explorer.rebuildTrees(null);
		explorer.awaitScan();

		// the file name search of the search window, run as its task runs it
		SearchFilesPane pane = new SearchFilesPane(null);
		assertTrue(pane.buildLayout());
		// The pattern mont* must hit Montage.eyt alone, so the table is expected to hold exactly
		// one row.
		new SearchFilesTask(pane, "mont*", true, false, SearchUtil.getProjectPaths()).run();
		JTable table = pane.searchModel.getTable();
		assertEquals(1, table.getRowCount());
		// The name is read from the table model rather than the view, since
		// FileColumn.NAME.ordinal is a model column index.
		assertEquals("Montage.eyt", new File(((SearchItem) table.getModel().getValueAt(0, FileColumn.NAME.ordinal())).getFilePath()).getName());

		SearchUtil byText = new SearchUtil(null, null);
		// The lower-case word paket must find the node text Paket packen in Versand.eyt, searched
		// as free text in node texts with MatchMode.MATCH. With the true argument, the match
		// therefore ignores case.
		Collection<SearchItem> found = byText.runSearchTyped(SearchUtil.getProjectPaths(), null, "paket", true, MatchMode.MATCH,
				FileSearchField.ATTRIBS, null, Collections.singletonList(ProcessElementType.NODE_TEXT_RTF),
				Collections.singletonList(TextSearchType.FREITXT));
		// Montage.eyt's node text Schrauben anziehen does not contain paket, so Versand.eyt is the
		// only file found.
		assertEquals(Collections.singletonList("Versand.eyt"), names(found));
	}
}
