/*
 * Reacts to a pick in the editor's font size box by rebuilding and applying the font and colours
 * from all of the editor's boxes. It skips when nothing is selected.
 */
package lorravan.gui.common.functable.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontSizeListener implements ActionListener {

    final MemoEditor owner;

    FontSizeListener(MemoEditor owner) {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        int selIndex = owner.sizeCb.getSelectedIndex();
        if(selIndex < 0) 
            return;
        owner.applyFontSettings();
    }
}
