/*
 * Action handler for the node select pane: it takes the desktop's active diagram pane and calls
 * refreshUndoState on it. It does nothing if the main panel or the active pane is missing.
 */
package selrotia.graphlayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaProps;
import selrotia.diag.GraphPane;

class NodeSelectUndoListener implements ActionListener {
    
    final NodeSelectPane owner;
    
    NodeSelectUndoListener(NodeSelectPane owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ae) {
        SelroTiaDesktopPane dp = SelroTiaProps.Instance().getMainPanel();
        if (dp == null){
            return;
        }
        GraphPane pane = dp.getActiveDiagramPane();
        if (pane == null){
            return;
        }
        pane.refreshUndoState();
    }
}
