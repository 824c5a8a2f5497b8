/*
 * Handles the apply button of ProjectNewPane: only when the pane's confirm passes does it set the
 * shared option pane value to OK, which closes the dialog.
 */
package selrotia.projectnew;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ApplyListener implements ActionListener{
  final ProjectNewPane pane;
  
  ApplyListener(ProjectNewPane pane){
    super();
    this.pane = pane;
    }
  
  @Override
  public void actionPerformed(ActionEvent e){
    System.out.println("ProjectNew_Pane.apply");
    if(pane.confirm()){
      pane.optionPane.setValue(JOptionPane.OK_OPTION);//===JOptionPane.YES_OPTION
      }
    }
  }//ApplyListener
