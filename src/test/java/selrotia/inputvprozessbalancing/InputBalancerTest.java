/*
 * Writes small process files into a SmallProject and runs InputBalancer on them with writeFiles
 * on. The outcome is read back from disk through GraphExportUtil, so what counts is the stored
 * result, not state held in memory. tearDown restores the project after each test.
 */
package selrotia.inputvprozessbalancing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.io.File;
import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.SmallProject;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.filetreewalk.FileTreeTabbedPane;

/** The outputs of a process are added, without duplicates, to the inputs of its related process. */
public class InputBalancerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SmallProject small;

	@After
	public void tearDown() throws Exception {
		if (small != null) small.restore();
	}

	/**
	 * props are key/value pairs in turn, so an odd count fails at props[i + 1]. Each file holds
	 * one node and is written to PROZESSE/<name>.eyt, and the export must succeed.
	 */
	private static File writeProcess(String project, String name, String... props) {
		Diagram_Graph graph = new Diagram_Graph();
		graph.addNode(new Basic_Node(), new Point2D.Double(40, 40));
		for (int i = 0; i < props.length; i += 2) graph.getGraphProps().setProperty(props[i], props[i + 1]);
		File file = new File(project, "PROZESSE/" + name + ".eyt");
		assertTrue(GraphExportUtil.Instance().exportGraph(graph, file.getPath(), 0));
		return file;
	}

	/**
	 * Buchen already has the input Rechnung. After balancing it must hold Rechnung once plus
	 * Lieferschein, and its INPUT.ID must take the source's OUTPUT.ID value "00".
	 */
	@Test
	public void copiesOutputsIntoTheInputsOfTheRelatedProcess() throws Exception {
		small = new SmallProject(folder.getRoot());
		String project = small.dir.getPath();
		File source = writeProcess(project, "Fakturieren", "GRAPH.VPROZESS", "P:Buchen",
				"GRAPH.OUTPUT", "Rechnung|Lieferschein", "GRAPH.OUTPUT.ID", "00");
		File target = writeProcess(project, "Buchen", "GRAPH.INPUT", "Rechnung", "GRAPH.INPUT.ID", "0");

		InputBalancer balancer = new InputBalancer(null);
		balancer.writeFiles = true;
		balancer.balanceInputs(source, null);

		Properties props = GraphExportUtil.Instance().importGraph(target.getPath(), false).getGraphProps();
		assertEquals("Rechnung|Lieferschein", props.getProperty("GRAPH.INPUT"));
		assertEquals("00", props.getProperty("GRAPH.INPUT.ID"));
	}

	/**
	 * A_Fakturieren points to B_Buchen, which points to C_Zahlen. Both processes further along the
	 * chain must end with no inputs.
	 */
	@Test
	public void clearsTheInputsAlongAChainOfRelatedProcesses() throws Exception {
		small = new SmallProject(folder.getRoot());
		String project = small.dir.getPath();
		writeProcess(project, "A_Fakturieren", "GRAPH.VPROZESS", "P:B_Buchen");
		File middle = writeProcess(project, "B_Buchen", "GRAPH.VPROZESS", "P:C_Zahlen",
				"GRAPH.INPUT", "Rechnung", "GRAPH.INPUT.ID", "0");
		File last = writeProcess(project, "C_Zahlen", "GRAPH.INPUT", "Beleg", "GRAPH.INPUT.ID", "0");
		// The scan is awaited so that clearInputs runs only after the project's process files have
		// been found.
		FileTreeTabbedPane.createWithTabs(true, true, true, true, true).awaitScan();

		InputBalancer balancer = new InputBalancer(null);
		balancer.writeFiles = true;
		balancer.clearInputs(null, null);

		// The default "" makes a removed key and an empty value pass alike.
		assertEquals("", GraphExportUtil.Instance().importGraph(middle.getPath(), false).getGraphProps().getProperty("GRAPH.INPUT", ""));
		assertEquals("", GraphExportUtil.Instance().importGraph(last.getPath(), false).getGraphProps().getProperty("GRAPH.INPUT", ""));
	}
}
