/*
 * Holds a mutable list of zigzag edges, created empty.
 */
package selrotia.graphlayout;

import java.util.ArrayList;
import java.util.List;

import selrotia.diag.edge.ZigZag_Edge;

/**
 * List of ZigZagEdges
 */
public class ZigZagEdgeList {
   public List<ZigZag_Edge> edges = new ArrayList();
}
