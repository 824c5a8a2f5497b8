/*
 * Mutable per-node tally of outgoing and incoming edge counts, filled and read by DegreeSelector.
 */
package selrotia.graphlayout;

import selrotia.diag.node.Node;

class NodeDegree {
    
    Node node;
    int outDegree;
    int inDegree;
}
