/*
 * Lays out every edge of the graph in the desktop's selected internal frame in three steps. First
 * each edge is reset to one segment attached at node centers. Then layoutEdgeCenterToBounds runs,
 * and then parallel edges are grouped and the groups validated. Only steps two and three report
 * whether anything changed.
 */
package selrotia.graphlayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JInternalFrame;

import app.util.TsProperties;

import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaProps;
import selrotia.diag.GraphInternalFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.edge.Edge;
import selrotia.diag.graph.Graph;

class LayoutEdgesAction implements ActionListener {
    
    final EdgeOptionsPane owner;
    
    LayoutEdgesAction(EdgeOptionsPane owner) {
        this.owner = owner;
    }
    
    @SuppressWarnings("unchecked")
    public void actionPerformed(ActionEvent ae) {
        System.out.println("GraphLayout_EdgeOptions_Pane.layout_Edges0");
        SelroTiaDesktopPane dp = SelroTiaProps.Instance().getMainPanel();
        if (dp == null){
            return;
        }
        JInternalFrame activeFrame = dp.getSelectedFrame();
        if (!(activeFrame instanceof GraphInternalFrame)){
            return;
        }
        GraphInternalFrame gif = (GraphInternalFrame)activeFrame;
        GraphPane pane = gif.getGraphPane();
        Graph graph = pane.getGraph();
        Collection<Edge> edges = graph.getEdges();
        
        // 1.  Lay out every edge as a single segment connected at the node centers.
        GraphLayoutUtil layoutUtil = new GraphLayoutUtil();
        // The first step's edits report no change flag, so on their own they never cause
        // saveUndoState, setModified or a repaint.
        TsProperties props = new TsProperties();
        props.setProperty("segment_count","1");
        props.setProperty("segment_hv_idx","0");
        props.setProperty("segment_out_orient","0");
        props.setProperty("start_connection_direction","center");
        props.setProperty("end_connection_direction","center");
        props.setProperty("segment_count","1");
        layoutUtil.layoutEdges(edges,props);
        
        // 2.  Apply 'edge center to bounds' algorithm.
        // This requires no properties.
        props = new TsProperties();
        // A new, empty property set is passed here, so none of the first step's keys reach
        // layoutEdgeCenterToBounds.
        boolean boundsChanged = layoutUtil.layoutEdgeCenterToBounds(edges,props);
        
        // 3.  Apply 'edge grouping' algorithm.
        boolean groupChanged = layoutUtil.validateGroups(layoutUtil.groupParallelEdges(edges));
        
        // groupParallelEdges feeds validateGroups directly, and only validateGroups' result counts
        // as the grouping change. Undo state is saved once, even if both steps change something.
        if (boundsChanged || groupChanged){
            pane.saveUndoState();
            pane.setModified(true);
            pane.repaintMe();
        }
    }
}
