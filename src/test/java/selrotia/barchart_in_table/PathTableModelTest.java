/*
 * Builds a diamond-shaped process of four nodes with durations in minutes and saves it with
 * GraphExportUtil. It loads the file into PathTableModel in Dlz2 mode and checks the export rows:
 * the longest path Start, Lang, Ende comes first, and with the flag set the node off that path
 * follows.
 */
package selrotia.barchart_in_table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;
import selrotia.diag.style.ArrowHead_Style;

/** The critical path of a saved process, as the throughput time window lists it (Dlz-2). */
public class PathTableModelTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each node gets a text, a duration value and the unit MINS through its node properties, and
	 * is added at the given point.
	 */
	private static Node node(Diagram_Graph g, String text, String minutes, double x, double y) {
		Basic_Node n = new Basic_Node();
		n.getNodeProps().setProperty("NODE.TEXT", text);
		n.getNodeProps().setProperty("NODE.VWZ_VAL", minutes);
		n.getNodeProps().setProperty("NODE.VWZ_UNIT", "MINS");
		g.addNode(n, new Point2D.Double(x, y));
		return n;
	}

	/**
	 * The edge is drawn between the centres of the two nodes' bounds, so its ends fall on the
	 * nodes that node() placed.
	 */
	private static void connect(Diagram_Graph g, Node from, Node to) {
		Rectangle2D a = from.getBoundsRef();
		Rectangle2D b = to.getBoundsRef();
		// the edge tool's prototype points at its end node
		ZigZag_Edge edge = new ZigZag_Edge();
		edge.setEndArrowHead(ArrowHead_Style.BLACK_TRIANGLE);
		assertTrue(g.connect(edge, new Point2D.Double(a.getCenterX(), a.getCenterY()),
				new Point2D.Double(b.getCenterX(), b.getCenterY())));
	}

	private static List<String> texts(List<NodeInfo> rows) {
		List<String> texts = new ArrayList<String>();
		for (NodeInfo i : rows) texts.add(i.text);
		return texts;
	}

	@Test
	public void listsTheLongestPathFirstThenTheOtherNodes() throws Exception {
		Diagram_Graph g = new Diagram_Graph();
		// Start lies at the left, Lang above and Kurz below in the middle, and Ende at the right.
		Node s = node(g, "Start", "10", 40, 140);
		Node a = node(g, "Lang", "30", 240, 40);
		Node b = node(g, "Kurz", "5", 240, 240);
		Node e = node(g, "Ende", "20", 440, 140);
		connect(g, s, a);
		connect(g, s, b);
		connect(g, a, e);
		connect(g, b, e);
		String path = new File(folder.getRoot(), "Ablauf.eyt").getPath();
		assertTrue(GraphExportUtil.Instance().exportGraph(g, path, 0));

		PathTableModel model = new PathTableModel();
		model.load(path, ChartMode.Dlz2);

		// Worked: the path via Lang takes 10 + 30 + 20 = 60 minutes and the path via Kurz takes 10
		// + 5 + 20 = 35, so Lang's branch is the one listed.
		assertEquals(Arrays.asList("Start", "Lang", "Ende"), texts(model.getExportRows(false)));
		assertEquals(Arrays.asList("Start", "Lang", "Ende", "Kurz"), texts(model.getExportRows(true)));
		// The static paths counter equals the two Start-to-Ende routes of this diamond.
		assertEquals(2, PathTableModel.paths);
		// Durations come out in seconds: Lang's 30 minutes give 1800.
		assertEquals(30 * 60.0, model.getExportRows(false).get(1).duration, 0.0);
	}
}
