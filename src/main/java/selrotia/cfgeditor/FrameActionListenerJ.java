package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that asks the main frame to show its about dialog.
 */
class FrameActionListenerJ implements ActionListener {
    final CFGE_Frame frame;

    FrameActionListenerJ(CFGE_Frame cfgeFrame) {
        frame = cfgeFrame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.showAbout2();
    }
}
