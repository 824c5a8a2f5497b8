/*
 * Holds a node list and an edge list together, each created empty.
 */
package selrotia.graphlayout;

import java.util.ArrayList;
import java.util.List;

import selrotia.diag.edge.Edge;
import selrotia.diag.node.Node;

/**
 * ListClass for Nodes and Edges
 */
class NodeEdgeLists {
   List<Node> nodes = new ArrayList<Node>();
   List<Edge> edges = new ArrayList<Edge>();
}
