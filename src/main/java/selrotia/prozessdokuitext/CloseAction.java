/*
 * Close handler for the result panel. It only logs and sets the panel's option pane value to
 * CLOSED_OPTION, and leaves it to the pane to react to that value.
 */
package selrotia.prozessdokuitext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class CloseAction implements ActionListener {
    final ProzessdokuExportPanel m_parent;


    CloseAction(ProzessdokuExportPanel parent) {
        m_parent = parent;
    }


    public void actionPerformed(ActionEvent e) {
        System.out.println("close_pressed");
		m_parent.optionPane.setValue(JOptionPane.CLOSED_OPTION);
    }
} // class
