/*
 * Action listener that calls the main frame's closeSelectedFrame each time it fires.
 */
package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameSaveListener implements ActionListener {
    final CFGE_Frame frame;

    FrameSaveListener(CFGE_Frame cfgeFrame) {
        frame = cfgeFrame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.closeSelectedFrame();
    }
}
