/*
 * Mirrors a check box's selection onto a target component's enabled state. Two targets in the
 * owner pane need extra steps.
 */
package selrotia.graphlayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import app.gui.TSGuiUtil;

class EnableToggleListener implements ActionListener {
    
    final JCheckBox checkBox;
    final JComponent target;
    final EdgeOptionsPane owner;
    
    EnableToggleListener(EdgeOptionsPane owner,JCheckBox cb,JComponent target) {
        this.owner = owner;
        this.checkBox = cb;
        this.target = target;
    }
    
    public void actionPerformed(ActionEvent ae) {
        boolean enabled = checkBox.isSelected();
        // Targets are matched by identity against the owner's fields. For segments, the container
        // is toggled and then TSGuiUtil.setEnabledExceptComponent is called with a null excluded
        // component. updateEnabledState runs only when enabling.
        if (target == owner.segments){
            owner.segments.setEnabled(enabled);
            TSGuiUtil.setEnabledExceptComponent(owner.segments,enabled,(JComponent)null);
            if (enabled){
                owner.segments.updateEnabledState();
            }
        } else if (target == owner.outOrientation){
            owner.outOrientation.setEnabled(enabled);
            TSGuiUtil.setEnabledExceptComponent(owner.outOrientation,enabled,(JComponent)null);
            // outOrientation also receives setPanelEnabled after the TSGuiUtil call. Any other
            // target only has its own enabled flag set.
            owner.outOrientation.setPanelEnabled(enabled);
        } else {
            target.setEnabled(enabled);
        }
    }
}
