/*
 * Listener for the Apply button. It runs the owner's backup and sets OK_OPTION as the option pane
 * value only when that returns true, which closes the modal dialog; a false result keeps the
 * dialog open so the input can be corrected.
 */
package selrotia.projectbackup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * ActionListener fuer Button 'OK'
 */
class ApplyAction implements ActionListener
{
    final ProjectBackupPane owner;
    
    ApplyAction(ProjectBackupPane owner)
    {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ev)
    {
        System.out.println("ProjectBackup_Pane.apply");
        if (owner.performBackup())
        {
            owner.optionPane.setValue(JOptionPane.OK_OPTION);
        }
    }
}
