/*
 * Reacts to a pick in the editor's foreground colour box by rebuilding and applying the font and
 * colours from all of the editor's boxes. It skips when nothing is selected.
 */
package lorravan.gui.common.functable.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForegroundListener implements ActionListener {

    final MemoEditor owner;

    ForegroundListener(MemoEditor owner) {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        int selIndex = owner.foregroundCb.getSelectedIndex();
        if(selIndex < 0) 
            return;
        owner.applyFontSettings();
    }
}
