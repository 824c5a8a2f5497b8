/*
 * Routes the start action of the export dialog to fixFileExtension, which adjusts the extension of
 * the file name.
 */
package selrotia.export_prozessbild;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// =================================================================================================

/** 
 * Listener for action <i>start</i>.
 */
class ExportStartListener implements ActionListener {

  final ExportProgressDialog pane;
  
  ExportStartListener( ExportProgressDialog pane ){
    super();
    this.pane = pane;
    }
  
  @Override
  public void actionPerformed( ActionEvent event ){
    // Nothing is exported here; the dialog only adjusts its file name field.
    pane.fixFileExtension();
    }

  } // ExportStartListener =========================================================================
