/*
 * Action listener that calls openProject with null on the main frame each time it fires.
 */
package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectSelectListener implements ActionListener {
    final CFGE_Frame frame;

    ProjectSelectListener(CFGE_Frame cfgeFrame) {
        frame = cfgeFrame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.openProject(null);
    }
}
