package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that shows the main frame's options dialog when triggered.
 */
class FrameActionListenerH implements ActionListener {
    final CFGE_Frame frame;

    FrameActionListenerH(CFGE_Frame cfgeFrame) {
        frame = cfgeFrame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.showOptionsDialog();
    }
}
