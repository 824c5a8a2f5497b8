/*
 * Reacts to a pick in the editor's font family box by rebuilding and applying the font and colours
 * from all of the editor's boxes. It skips when nothing is selected.
 */
package lorravan.gui.common.functable.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontFamilyListener implements ActionListener {

    final MemoEditor owner;

    FontFamilyListener(MemoEditor owner) {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        int selIndex = owner.fontCb.getSelectedIndex();
        if(selIndex < 0) 
            return;
        owner.applyFontSettings();
    }
}
