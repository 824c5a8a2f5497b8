/*
 * Opens the directory recorded in the result dialog's directoryLabel when its button is pressed,
 * doing nothing if no existing directory is recorded.
 */
package selrotia.export_prozessbild;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.util.File_Util;
import app.util.FileOpener;

// =================================================================================================

/** 
 * Opens the export directory shown in the result dialog.
 */
class OpenDirectoryListener implements ActionListener {

  final ExportResultDialog dialog;
  
  OpenDirectoryListener( final ExportResultDialog dialog ){
    super();
    this.dialog = dialog;
    }
  
  @Override
  public void actionPerformed( final ActionEvent event ){
    // The path comes from the label's DIR client property, not its shown text, which carries a
    // localized prefix.
    final String directory = (String)dialog.directoryLabel.getClientProperty("DIR");
    if( directory == null || directory.length() < 1 ) return;
    if( !File_Util.Instance().isDirectory2(directory) ) return;
    // File separators are converted before the path goes to FileOpener.
    FileOpener.open( File_Util.Instance().convertFileSeparator(directory, true) );
    }

  } // OpenDirectoryListener ================================================================================
