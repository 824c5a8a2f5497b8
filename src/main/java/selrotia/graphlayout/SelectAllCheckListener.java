/*
 * Makes every other check box the owner pane's component search returns match the state of its
 * allCheck box.
 */
package selrotia.graphlayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import app.gui.TSGuiUtil;

class SelectAllCheckListener implements ActionListener {
    
    final NodeOptionsPane owner;
    
    SelectAllCheckListener(NodeOptionsPane owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ae) {
        boolean selected = owner.allCheck.isSelected();
        JComponent checks[] = TSGuiUtil.findComponents(owner,JCheckBox.class,0);
        // A null result from findComponents counts as zero boxes.
        int num = (checks != null ? checks.length : 0);
        for (int i=0;i<num;i++){
            JComponent comp = checks[i];
            if (comp != owner.allCheck && comp instanceof JCheckBox){
                JCheckBox cb = (JCheckBox)comp;
                // Only boxes whose state differs are clicked. doClick fires each box's own action
                // listeners, so any enabling tied to a box follows it, and no box is toggled back.
                if (selected != cb.isSelected()){
                    cb.doClick(0);
                }
            }
        }
    }
}
