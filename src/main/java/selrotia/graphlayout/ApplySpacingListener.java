/*
 * Handles the apply action of the node select dialog. It sets the option pane's value to
 * OK_OPTION, takes the graph pane from the desktop's selected internal frame, and replaces that
 * pane's selection with the nodes whose edge counts fall within the ranges in the owner's
 * properties.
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

class ApplySpacingListener implements ActionListener {
    
    final NodeSelectPane owner;
    
    ApplySpacingListener(NodeSelectPane owner) {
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
        pane.getGraph();
        TsProperties props = owner.getProperties();
        DegreeSelector degreeSelector = new DegreeSelector();
        // selectByDegree clears the pane's selection before adding any matches, so its old
        // selection is lost even when nothing matches.
        degreeSelector.selectByDegree(pane,props);
        // Only a repaint follows: changing the selection saves no undo state and does not mark the
        // pane modified.
        pane.repaintMe();
    }
}
