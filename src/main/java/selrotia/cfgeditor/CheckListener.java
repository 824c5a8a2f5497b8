/*
 * Action listener that asks the main frame to refresh its currently selected frame on each
 * activation.
 */
package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckListener implements ActionListener {
    final CFGE_Frame frame;

    CheckListener(CFGE_Frame cfgeFrame) {
        frame = cfgeFrame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.refreshSelectedFrame();
    }
}
