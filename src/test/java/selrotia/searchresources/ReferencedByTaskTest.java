/*
 * Builds a small project in a temporary folder and makes Modell2 link to the project's model
 * through a node property. The file explorer then scans the project. ReferencedByTask is run
 * directly on the test thread, so the pane's result table can be read as soon as run returns.
 * tearDown calls restore on the small project after each test.
 */
package selrotia.searchresources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.io.File;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.util.TsProperties;
import selrotia.SelroTiaUtil;
import selrotia.SmallProject;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.filetreewalk.FileTreeTabbedPane;

/** The "Verwendung" search lists the files that refer to the searched file. */
public class ReferencedByTaskTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SmallProject small;

	@After
	public void tearDown() throws Exception {
		if (small != null) small.restore();
	}

	@Test
	public void aProcessModelIsFoundInTheModelThatLinksToIt() throws Exception {
		small = new SmallProject(folder.getRoot());

		// Modell2 has a node that opens Modell1, written the way the node's link editor writes it
		TsProperties link = new TsProperties();
		// The link holds the name SelroTiaUtil.convertAbsPathToName makes from the target model's
		// absolute path, under the key PM. ACTIVE names PM as the link in use.
		link.setString("PM", SelroTiaUtil.convertAbsPathToName(small.model.getPath(), 500, true, ""));
		link.setString("ACTIVE", "PM");
		Diagram_Graph graph = new Diagram_Graph();
		graph.setGraphType("PM");
		Basic_Node node = new Basic_Node();
		graph.addNode(node, new Point2D.Double(40, 40));
		// mapString turns the link properties into the one string that the node property
		// NODE.PKOPEN holds.
		node.getNodeProps().setProperty("NODE.PKOPEN", link.mapString());
		File linking = new File(small.dir, "PROZESSMODELLE/Modell2.eyt");
		assertTrue(GraphExportUtil.Instance().exportGraph(graph, linking.getPath(), 0));

		FileTreeTabbedPane explorer = new FileTreeTabbedPane(null);
		explorer.addExplorerTabs(true, true, true, true, true);
		explorer.rebuildTrees(null);
		// The task only runs after awaitScan returns, so the explorer has finished scanning the
		// project, Modell2 included.
		explorer.awaitScan();

		SearchPane search = new SearchPane();
		search.buildTabs(false, false, false, false);
		ReferencedByPane pane = new ReferencedByPane(search);
		// buildUi must run before the task, because the task fills the pane's result table.
		pane.buildUi();
		// the task the pane's refresh starts for the searched file
		new ReferencedByTask(pane, small.model.getPath(), 0).run();

		JTable table = pane.resultController.tableHelper.getTable();
		assertEquals(1, table.getRowCount());
		SearchItem item = (SearchItem) table.getValueAt(0, pane.resultController.nameColumn);
		// The expected file is put into canonical form, so the path the search reports must equal
		// it after relative parts and links are resolved.
		assertEquals(linking.getCanonicalFile(), new File(item.getFilePath()));
	}

	@Test
	public void aSearchForAFileOfNoKnownTypeFreesTheSearchWindow() throws Exception {
		small = new SmallProject(folder.getRoot());
		SearchPane search = new SearchPane();
		search.buildTabs(false, false, false, false);
		ReferencedByPane pane = new ReferencedByPane(search);
		pane.buildUi();

		// The file notiz.txt is never written and has no type the search knows. The test only
		// checks that the search window's glass pane is no longer busy once run returns.
		new ReferencedByTask(pane, new File(small.dir, "notiz.txt").getPath(), 0).run();
		assertFalse(search.glassPane.isBusy());
	}
}
