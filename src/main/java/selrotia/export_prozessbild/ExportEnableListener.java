/*
 * Keeps the folder chooser's browse button and file name field in step with a checkbox of the
 * export dialog whenever an action event arrives.
 */
package selrotia.export_prozessbild;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// =================================================================================================

/** 
 * Enables the directory button and file name field unless <i>selected only</i> is checked.
 */
class ExportEnableListener implements ActionListener {

  final ExportProgressDialog pane;
  
  ExportEnableListener( ExportProgressDialog pane ){
    super();
    this.pane = pane;
    }
  
  @Override
  public void actionPerformed( ActionEvent event ){
    // The state of allProcessesCheckBox decides both controls: checked disables them, unchecked
    // enables them again.
    final boolean selectedOnly = pane.allProcessesCheckBox.isSelected();    
    pane.folderChooser.browseButton.setEnabled( !selectedOnly );
    pane.folderChooser.fileNameField.setEnabled( !selectedOnly );
    }

  } // ExportEnableListener =============================================================================
