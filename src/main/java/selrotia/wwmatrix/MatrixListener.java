/*
 * Handles the matrix button: it records option value 0, hides the option dialog, and then asks the
 * owner to build and show the interaction matrix.
 */
package selrotia.wwmatrix;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MatrixListener implements ActionListener {
    final Component parent;
    final WwMatrixDialog owner;

    MatrixListener(WwMatrixDialog owner, Component parent) {
        this.owner = owner;
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        System.out.println("WWMatrix.Als_Matrix");

        owner.optionDialog.setValue(0);
        owner.optionDialog.getDialog().setVisible(false);

        // The parent is the component given when the buttons were first built, not necessarily the
        // component of the latest caller.
        owner.generateMatrix(parent);
    }
}
