package selrotia.barchart_in_table;

import java.util.List;

/** Ergebnis und Pfad */
class PathResult {
	/**
	 * Null when no start/end pair yielded a path.
	 */
	Double duration;
	/**
	 * Copy of the critical path. It stays null if the path was empty.
	 */
	List<NodeInfo> path;
}
