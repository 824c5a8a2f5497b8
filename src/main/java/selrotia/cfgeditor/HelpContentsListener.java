/*
 * Action listener that asks the main frame to show its help contents each time it fires.
 */
package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpContentsListener implements ActionListener {
    final CFGE_Frame frame;

    HelpContentsListener(CFGE_Frame cfgeFrame) {
        frame = cfgeFrame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.showHelpContents();
    }
}
