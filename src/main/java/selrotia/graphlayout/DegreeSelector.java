/*
 * Selects the nodes of a graph pane by how many directed edges leave and enter them. Out and in
 * counts are tallied per real node over ZigZag_Edge instances only. Each count is checked against
 * an inclusive min/max range from the properties, and the two results are combined with AND or OR.
 * The result replaces the pane's selection, in the graph's node order.
 */
package selrotia.graphlayout;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import app.util.TsProperties;

import selrotia.diag.GraphPane;
import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.Node;

public class DegreeSelector {

    /**
     * A null pane or graph returns before the selection is touched. A null props is replaced by an
     * empty property set, so the bounds take their null defaults and no node passes either range
     * test.
     */
    @SuppressWarnings("unchecked")
    public void selectByDegree(GraphPane pane,TsProperties props){
        if (pane == null){
            return;
        }
        Graph graph = pane.getGraph();
        if (graph == null){
            return;
        }
        if (props == null){
            props = new TsProperties();
        }
        // The selection is cleared before any range is checked, so a run that matches nothing
        // still empties it.
        pane.clearSelection();
        Integer min_out_edges = props.getPropertyInteger("num_out_edges_min",null);
        Integer max_out_edges = props.getPropertyInteger("num_out_edges_max",null);
        Integer min_inp_edges = props.getPropertyInteger("num_inp_edges_min",null);
        Integer max_inp_edges = props.getPropertyInteger("num_inp_edges_max",null);
        boolean and_rel = props.getProperty("and_rel",false);
        // LinkedHashMap keeps the graph's node order, and that order is the order in which matches
        // are added to the selection.
        Map<Node,NodeDegree> nodeDegreeMap = new LinkedHashMap<Node,NodeDegree>();
        Collection<Node> nodes = graph.getNodes();
        for (Node node : nodes){
            if (!node.isRealNode()){
                continue;
            }
            NodeDegree nd = new NodeDegree();
            nd.node = node;
            nodeDegreeMap.put(node,nd);
        }
        Collection<Edge> edges = graph.getEdges();
        for (Edge edge : edges){
            if (!(edge instanceof ZigZag_Edge)){
                continue;
            }
            ZigZag_Edge zze = (ZigZag_Edge)edge;
            Node start = zze.getStart();
            Node end = zze.getEnd();
            if (start == null || end == null){
                continue;
            }
            // Both ends must be real nodes in the map; an edge touching a node that is not real
            // is skipped.
            NodeDegree nodeDeg = nodeDegreeMap.get(start);
            NodeDegree endDeg = nodeDegreeMap.get(end);
            if (nodeDeg == null || endDeg == null){
                continue;
            }
            // A self-loop adds one to both counts of the same node, and each parallel edge counts
            // separately.
            nodeDeg.outDegree++;
            endDeg.inDegree++;
        }
        Set<Node> sel = new LinkedHashSet<Node>();
        Collection<NodeDegree>degrees = nodeDegreeMap.values();
        for (NodeDegree degree : degrees){
            Node node = degree.node;
            int out_degree = degree.outDegree;
            int inp_degree = degree.inDegree;
            boolean out_ok = false;
            boolean inp_ok = false;
            // A range applies only when both its min and max are set. Bounds are inclusive, so min
            // 1 and max 2 accept out degrees 1 and 2.
            if (min_out_edges != null && max_out_edges != null){
                if (out_degree >= min_out_edges.intValue() && out_degree <= max_out_edges.intValue()){
                    out_ok = true;
                }
            } else {
                // Any half-set or missing range switches and_rel off for this node and every later
                // node, because the flag is not reset per node. For example, with only the out
                // range 1..2 set and and_rel true, a node with out degree 2 is still selected
                // through OR.
                and_rel = false;
            }
            if (min_inp_edges != null && max_inp_edges != null){
                if (inp_degree >= min_inp_edges.intValue() && inp_degree <= max_inp_edges.intValue()){
                    inp_ok = true;
                }
            } else {
                and_rel = false;
            }
            boolean add_it = false;
            if (and_rel){
                if (out_ok && inp_ok){
                    add_it = true;
                } else {
                    add_it = false;
                }
            } else if (out_ok || inp_ok){
                add_it = true;
            }
            if (add_it){
                sel.add(node);
            }
        }
        for (Node node : sel){
            pane.addToSelection(node);
        }
    }
}
