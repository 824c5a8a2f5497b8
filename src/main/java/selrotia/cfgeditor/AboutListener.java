/*
 * Action listener that forwards each activation to the frame's showAbout2 method and adds no logic
 * of its own.
 */
package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutListener implements ActionListener {
    final CFGE_Frame frame;

    AboutListener(CFGE_Frame cfgeFrame) {
        frame = cfgeFrame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.showAbout2();
    }
}
