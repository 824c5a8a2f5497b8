/*
 * Action handler that takes the desktop's active diagram pane and calls refreshRedoState on it. It
 * does nothing when the main panel or the active pane is null.
 */
package selrotia.graphlayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaProps;
import selrotia.diag.GraphPane;

class EdgeRedoListener implements ActionListener {
    
    final EdgeOptionsPane owner;
    
    EdgeRedoListener(EdgeOptionsPane owner) {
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
        pane.refreshRedoState();
    }
}
