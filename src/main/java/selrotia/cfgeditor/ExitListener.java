/*
 * Action listener that hands each exit request to the frame's confirmExit method.
 */
package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {
    final CFGE_Frame frame;

    ExitListener(CFGE_Frame cfgeFrame) {
        frame = cfgeFrame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.confirmExit();
    }
}
