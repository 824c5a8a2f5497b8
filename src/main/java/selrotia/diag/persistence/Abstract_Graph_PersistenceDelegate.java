/*
 * Serializes a graph through java.beans encoding by writing extra statements after the default
 * property ones: an addNode per non-null node, a connect per edge that has both ends, and one
 * final updateGraph. The order matters when decoding. Every node is added before any edge refers
 * to it, and the graph is updated once, only after all of them are in place.
 */
package selrotia.diag.persistence;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Statement;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import selrotia.diag.edge.Edge;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.node.Node;

public class Abstract_Graph_PersistenceDelegate extends DefaultPersistenceDelegate {
    @Override
    protected void initialize(Class<?> type, Object oldInstance, Object newInstance, Encoder out) {
        super.initialize(type, oldInstance, newInstance, out);

        Abstract_Graph oldGraph = (Abstract_Graph) oldInstance;

        // Give the (possibly new) ids back to the nodes and edges
        oldGraph.updateNodeEdgeIds();

        // Add the nodes
        Collection<Node> nodes = oldGraph.getNodes();
        Iterator<Node> nit = nodes.iterator();
        while (nit.hasNext()) {
            Node node = nit.next();
            // Null entries in the node collection are skipped rather than written as
            // addNode(null).
            if (node == null) {
                continue;
            }
            Statement s = new Statement(oldInstance, "addNode", new Object[] { node });
            out.writeStatement(s);
        }

        // Connect the edges
        List<Edge> edges = oldGraph.getEdges();
        Iterator<Edge> eit = edges.iterator();
        while (eit.hasNext()) {
            Edge edge = eit.next();
            if (edge == null) {
                continue;
            }

            Node start = edge.getStart();
            Node end = edge.getEnd();
            // An edge missing either end is dropped from the encoded output entirely, since
            // connect needs both nodes.
            if (start == null || end == null) {
                continue;
            }
            Statement s = new Statement(oldInstance, "connect", new Object[] { edge, start, end });
            out.writeStatement(s);
        }

        // Update the graph once after all nodes and edges are added
        out.writeStatement(new Statement(oldInstance, "updateGraph", new Object[] {}));
    }
}
