/*
 * Clears the start-element field, so a later export writes no "-open" start arguments into the
 * launcher ini.
 */
package selrotia.project_export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener {
    final ProjectExportPane pep;

    ClearActionListener(ProjectExportPane owner) {
        pep = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        pep.startElementField.setText("");
    }
}//class ClearActionListener
