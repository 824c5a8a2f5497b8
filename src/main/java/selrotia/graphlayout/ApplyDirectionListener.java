/*
 * Handles the apply action of the node options dialog. It sets the option pane's value to
 * OK_OPTION, then looks up the graph in the desktop's selected internal frame and passes it to
 * GraphLayoutUtil.layoutNodes along with the owner pane's properties.
 */
package selrotia.graphlayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import app.util.TsProperties;

import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaProps;
import selrotia.diag.GraphInternalFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.graph.Graph;

class ApplyDirectionListener implements ActionListener {
    
    final NodeOptionsPane owner;
    
    ApplyDirectionListener(NodeOptionsPane owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ae) {
        owner.optionPane.setValue(JOptionPane.OK_OPTION);
        SelroTiaDesktopPane dp = SelroTiaProps.Instance().getMainPanel();
        if (dp == null){
            return;
        }
        JInternalFrame activeFrame = dp.getSelectedFrame();
        // Returns quietly when there is no selected frame or the selected frame is not a graph
        // frame, since instanceof is false for null.
        if (!(activeFrame instanceof GraphInternalFrame)){
            return;
        }
        GraphInternalFrame gif = (GraphInternalFrame)activeFrame;
        GraphPane pane = gif.getGraphPane();
        Graph graph = pane.getGraph();
        TsProperties props = owner.getProperties();
        GraphLayoutUtil layoutUtil = new GraphLayoutUtil();
        boolean changed = layoutUtil.layoutNodes(graph,props);
        // Undo state, the modified flag and the repaint are applied only when layoutNodes reports
        // a change.
        if (changed){
            pane.saveUndoState();
            pane.setModified(true);
            pane.repaintMe();
        }
    }
}
