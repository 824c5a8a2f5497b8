/*
 * Apply handler for the options panel. It sets OK_OPTION only when the panel reports valid output;
 * otherwise the pane's value is left unchanged.
 */
package selrotia.prozessdokuitext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class PaneApplyAction  implements ActionListener{
    final ProzessdokuOptionsPanel pane_s;


    PaneApplyAction(ProzessdokuOptionsPanel pane) {
        pane_s = pane;
    }


    public void actionPerformed(ActionEvent e) {
        System.out.println("Prozessdoku_Pane.apply");
        boolean ok = pane_s.isOutputValid();
        if (ok) {
            pane_s.optionPane.setValue(JOptionPane.OK_OPTION);
        }
    }
} // class
