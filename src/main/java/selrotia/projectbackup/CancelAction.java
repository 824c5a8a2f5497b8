/*
 * Listener for the Cancel button: it sets CANCEL_OPTION as the option pane value without any
 * checks, which ends the modal dialog that show is waiting on.
 */
package selrotia.projectbackup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * ActionListener fuer Button 'Cancel'
 */
class CancelAction implements ActionListener
{
    final ProjectBackupPane owner;

    CancelAction(ProjectBackupPane owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev)
    {
        System.out.println("ProjectBackup_Pane.cancel");
        owner.optionPane.setValue(JOptionPane.CANCEL_OPTION);
    }
}
