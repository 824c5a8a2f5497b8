/*
 * Holds the node, helper node and edge templates found in a template diagram.
 */
package selrotia.wwmatrix;

import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.node.Basic_Node;

public class WWTemplateNodes
{
    public Basic_Node startNode;
    public Basic_Node helperNode;
    public ZigZag_Edge edge;
}
