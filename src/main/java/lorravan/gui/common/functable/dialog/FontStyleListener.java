/*
 * Reacts to a pick in the editor's font style box by rebuilding and applying the font and colours
 * from all of the editor's boxes. It skips when nothing is selected.
 */
package lorravan.gui.common.functable.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontStyleListener implements ActionListener {

    final MemoEditor owner;

    FontStyleListener(MemoEditor owner) {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        int selIndex = owner.stylesCb.getSelectedIndex();
        if(selIndex < 0) 
            return;
        owner.applyFontSettings();
    }
}
