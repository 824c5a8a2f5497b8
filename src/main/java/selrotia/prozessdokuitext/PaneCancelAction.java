/*
 * Cancel handler for the options panel. It logs and sets the pane's value to CANCEL_OPTION
 * regardless of the panel's input.
 */
package selrotia.prozessdokuitext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class PaneCancelAction implements ActionListener{
    final ProzessdokuOptionsPanel pane_s;


    PaneCancelAction(ProzessdokuOptionsPanel pane) {
        pane_s = pane;
    }


    public void actionPerformed(ActionEvent e) {
        System.out.println("Prozessdoku_Pane.cancel");
        pane_s.optionPane.setValue(JOptionPane.CANCEL_OPTION);
    }
} // class
