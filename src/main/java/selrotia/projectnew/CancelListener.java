/*
 * Handles the cancel button of ProjectNewPane: it always sets the shared option pane value to
 * CANCEL_OPTION, which closes the dialog, so showDialog then returns false.
 */
package selrotia.projectnew;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * ActionListener of the cancel button of class ProjectNewPane
 */
class CancelListener implements ActionListener{
  final ProjectNewPane pane;
  
  CancelListener(ProjectNewPane pane){
    super();
    this.pane = pane;
    }
  
  @Override
  public void actionPerformed(ActionEvent e){
    System.out.println("ProjectNew_Pane.cancel");
    
    pane.optionPane.setValue(JOptionPane.CANCEL_OPTION);
    }
  }//CancelListener
