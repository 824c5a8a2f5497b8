/*
 * Handles the apply action of the edge options dialog. It sets the option pane's value to
 * OK_OPTION, takes the edges of the graph in the desktop's selected internal frame, and lays them
 * out with GraphLayoutUtil.layoutEdges using the owner pane's properties.
 */
package selrotia.graphlayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import app.util.TsProperties;

import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaProps;
import selrotia.diag.GraphInternalFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.graph.Graph;

class ApplyLayoutListener implements ActionListener {
    
    final EdgeOptionsPane owner;
    
    ApplyLayoutListener(EdgeOptionsPane owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ae) {
        owner.optionPane.setValue(JOptionPane.OK_OPTION);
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
        TsProperties props = owner.getProperties();
        GraphLayoutUtil layoutUtil = new GraphLayoutUtil();
        Collection edges = graph.getEdges();
        layoutUtil.layoutEdges(edges,props);
        // layoutEdges returns no change flag here, so every apply saves an undo state, marks the
        // pane modified and repaints, even when no edge changed.
        pane.saveUndoState();
        pane.setModified(true);
        pane.repaintMe();
    }
}
