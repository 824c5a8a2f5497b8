/*
 * Action listener that opens the main frame's options dialog each time it fires.
 */
package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreferencesListener implements ActionListener {
    final CFGE_Frame frame;

    PreferencesListener(CFGE_Frame cfgeFrame) {
        frame = cfgeFrame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.showOptionsDialog();
    }
}
