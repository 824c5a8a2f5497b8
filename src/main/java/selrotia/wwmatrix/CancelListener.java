/*
 * Handles the dialog's cancel button: it records option value 2 on the owner's option pane and
 * hides that pane's dialog without generating anything.
 */
package selrotia.wwmatrix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
    final WwMatrixDialog owner;

    CancelListener(WwMatrixDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        System.out.println("WWMatrix.Abbruch");
        owner.optionDialog.setValue(2);
        owner.optionDialog.getDialog().setVisible(false);
    }
}
