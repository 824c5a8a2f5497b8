/*
 * Keeps a target component's enabled state in step with a check box: on each action the target is
 * enabled exactly when the box is selected, and a null target is ignored.
 */
package selrotia.graphlayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

class EnableComponentListener implements ActionListener {
    
    final JCheckBox checkBox;
    final JComponent target;
    final NodeSelectPane owner;
    
    EnableComponentListener(NodeSelectPane owner,JCheckBox cb,JComponent target) {
        this.owner = owner;
        this.checkBox = cb;
        this.target = target;
    }
    
    public void actionPerformed(ActionEvent ae) {
        boolean enabled = checkBox.isSelected();
        if (target != null){
            target.setEnabled(enabled);
        }
    }
}
