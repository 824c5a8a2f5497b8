/*
 * Answers the cancel button of the export dialog by setting a cancel value on its option pane.
 */
package selrotia.export_prozessbild;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

// =================================================================================================

/** 
 * Listener for action <i>cancel</i>.
 */
class ExportCancelListener implements ActionListener {

  final ExportProgressDialog pane;
  
  ExportCancelListener( ExportProgressDialog pane ){
    super();
    this.pane = pane;
    }
  
  @Override
  public void actionPerformed( ActionEvent event ){
    System.out.println("ExportProzessBild_Pane.cancel");
    // Unlike apply, no validity check runs here, so cancel is recorded whatever the dialog's
    // fields hold.
    pane.optionPane.setValue( JOptionPane.CANCEL_OPTION );
    }

  } // ExportCancelListener =============================================================================
