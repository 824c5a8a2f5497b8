/*
 * Action listener that calls the main frame's openTableFrame each time it fires.
 */
package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OverviewListener implements ActionListener {
    final CFGE_Frame frame;

    OverviewListener(CFGE_Frame cfgeFrame) {
        frame = cfgeFrame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.openTableFrame();
    }
}
