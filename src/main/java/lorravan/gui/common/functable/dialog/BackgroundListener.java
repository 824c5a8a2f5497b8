/*
 * Reacts to a pick in the editor's background colour box by reapplying all of the editor's font
 * and colour settings. It does nothing while the box has no selection.
 */
package lorravan.gui.common.functable.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackgroundListener implements ActionListener {

    final MemoEditor owner;

    BackgroundListener(MemoEditor owner) {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        int selIndex = owner.backgroundCb.getSelectedIndex();
        if(selIndex < 0) 
            return;
        owner.applyFontSettings();
    }
}
