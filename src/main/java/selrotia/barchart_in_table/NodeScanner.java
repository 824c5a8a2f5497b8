package selrotia.barchart_in_table;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;

/**
 * Durchläuft einen Prozess und alle verwandten Prozesse und füllt den ImagePathCache. Ein Verweis,
 * der auf einen Prozess zurückführt, der gerade durchlaufen wird (Zyklus), wird als "pending"
 * eingetragen, so dass die Berechnung ihn nicht auflöst.
 */
class NodeScanner {
	private static NodeScanner instance;

	/** Liefert die alleinige Instanz der Klasse */
	static NodeScanner getInstance() {
		if (instance == null) {
			instance = new NodeScanner();
		}
		return instance;
	}

	private NodeScanner() {}

	/**
	 * inProgress holds the chain of processes being scanned now, in order. done holds the
	 * processes that are finished.
	 */
	private LinkedHashSet<String> inProgress = new LinkedHashSet<String>();
	private Set<String> done = new HashSet<String>();

	void scan(String processPath) {
		// Both sets are cleared for each scan, so an earlier scan does not cause processes to be
		// skipped.
		inProgress.clear();
		done.clear();
		scanProcess(processPath);
	}

	private void scanProcess(String processPath) {
		// Cancellation is checked on entry to each process. A cancelled scan leaves the cache
		// partly filled.
		if (TimeConversion.cancelled) return;
		inProgress.add(processPath);
		Graph graph = GraphExportUtil.Instance().importGraph(processPath, true);
		if (graph != null) {
			if (graph instanceof Abstract_Graph)
				((Abstract_Graph)graph).updateNodeEdgeIds();
			for (Node node : graph.getNodes()) {
				if (!node.isRealNode())
					continue;
				NodeKey key = new NodeKey();
				key.node = node;
				key.primary = processPath;
				key.secondary = Node_Util.getNodeId(node, null);
				String path = ImagePathCache.getInstance().resolvePath(key, true);
				// References that do not resolve to a path are not followed.
				if (!ImagePathCache.isResolvedPath(path))
					continue;
				// A path already on the current chain is a cycle. Marking it pending instead of
				// recursing stops endless recursion.
				if (inProgress.contains(path)) {
					ImagePathCache.getInstance().markPending(key);
				} else if (!done.contains(path)) {
					scanProcess(path);
				}
			}
		}
		// The process leaves the chain only after all its nodes are handled, so any reference back
		// to it counts as a cycle until then.
		inProgress.remove(processPath);
		done.add(processPath);
	}
}
