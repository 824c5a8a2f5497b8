/*
 * Answers the apply button of the export dialog by setting a yes value on its option pane, but
 * only when the dialog reports its current selection as valid.
 */
package selrotia.export_prozessbild;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

// =================================================================================================

/** 
 * Listener for action <i>apply</i>.
 */
class ExportApplyListener implements ActionListener {

  final ExportProgressDialog pane;
  
  ExportApplyListener( ExportProgressDialog pane ){
    super();
    this.pane = pane;
    }
  
  @Override
  public void actionPerformed( ActionEvent event ){
    System.out.println("ExportProzessBild_Pane.apply");
    // An invalid selection leaves the pane's value unchanged, so no yes answer is recorded and the
    // user can correct the fields.
    if( pane.isSelectionValid() ) pane.optionPane.setValue( JOptionPane.YES_OPTION );
    }

  } // ExportApplyListener =============================================================================
