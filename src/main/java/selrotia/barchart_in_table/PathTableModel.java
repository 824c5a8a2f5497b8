package selrotia.barchart_in_table;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.GraphPath;

/**
 * Zeilen der Modi Dlz2 und Dlz3: der kritische Pfad eines Prozesses ohne verwandte Prozesse, bei
 * Dlz2 gefolgt von allen übrigen Knoten des Prozesses.
 */
class PathTableModel {
	/**
	 * Index der letzten Zeile des kritischen Pfades (Endknoten) der zuletzt geladenen Tabelle, -1
	 * ohne Pfad. MarkerCellRenderer setzt dort das Stop-Symbol.
	 */
	static int paths = -1;

	private List<NodeInfo> pathRows = new ArrayList<NodeInfo>();
	private List<NodeInfo> otherRows = new ArrayList<NodeInfo>();

	void load(String processPath, ChartMode mode) throws ChartException {
		pathRows.clear();
		otherRows.clear();
		// Reset first, so a missing graph leaves an empty table and no stop marker.
		paths = -1;
		Graph graph = GraphExportUtil.Instance().importGraph(processPath, true);
		if (graph == null)
			return;
		if (graph instanceof Abstract_Graph)
			((Abstract_Graph)graph).updateNodeEdgeIds();

		DurationCalculator.reset();
		// The critical path is always computed with POnly, whatever mode was passed.
		PathResult result = new DurationCalculator(processPath).findMaxDuration(graph, null, ChartMode.POnly);
		if (result.path != null)
			pathRows.addAll(result.path);
		// No path gives -1; a path of 4 nodes gives 3, the index of its end node.
		paths = pathRows.size() - 1;

		if (mode == ChartMode.Dlz2) {
			// Nodes already on the critical path are left out of the other rows, matched by
			// nodeId.
			Set<String> pathIds = new HashSet<String>();
			for (NodeInfo info : pathRows)
				pathIds.add(info.nodeId);
			GraphPath graphPath = new GraphPath();
			graphPath.graph = graph;
			graphPath.path = processPath;
			for (NodeInfo info : DurationCalculator.collectNodes(graphPath, null, true)) {
				if (!pathIds.contains(info.nodeId))
					otherRows.add(info);
			}
		}
	}

	/**
	 * @param all true: auch die Knoten außerhalb des kritischen Pfades (nur nach Dlz2 geladen)
	 */
	List<NodeInfo> getExportRows(boolean all) {
		// A new list, path rows first; the rows after Dlz3 hold no other nodes.
		List<NodeInfo> rows = new ArrayList<NodeInfo>(pathRows);
		if (all)
			rows.addAll(otherRows);
		return rows;
	}
}
