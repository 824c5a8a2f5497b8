/*
 * Sets the edge options pane's value to CANCEL_OPTION before hiding its dialog, so a later read of
 * that value reports a cancel, not an apply.
 */
package selrotia.graphlayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ResetVisibilityListener implements ActionListener {
    
    final EdgeOptionsPane owner;
    
    ResetVisibilityListener(EdgeOptionsPane owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ae) {
        owner.optionPane.setValue(JOptionPane.CANCEL_OPTION);
        owner.dialog.setVisible(false);
    }
}
