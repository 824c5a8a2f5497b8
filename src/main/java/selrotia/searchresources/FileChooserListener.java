package selrotia.searchresources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ts.gui.filechooser.FileChooserComponent;
import app.util.File_Util;
import app.util.MapUtil;

/**
 * Listener class for the file chooser component.
 * This listener is triggered when the user selects a file
 * and updates the chooser with the selected file path.
 */
class FileChooserListener implements ActionListener {

  /**
   * Reference to the file chooser component
   */
  final FileChooserComponent chooser;

  /**
   * Reference to the LostFileOrId_Remove_Query_Dlg that contains this listener
   */
  final LostFileOrIdRemoveQueryPanel owner;

  /**
   * Constructs a new listener for the given file chooser component.
   * 
   * @param owner Reference to the LostFileOrId_Remove_Query_Dlg that contains this listener
   * @param chooser The file chooser component that triggers this listener
   */
  FileChooserListener(LostFileOrIdRemoveQueryPanel owner, FileChooserComponent chooser) {
    this.owner = owner;
    this.chooser = chooser;
  }

  /**
   * Called when the user selects a file in the file chooser.
   * Updates the chooser with the selected file path.
   * 
   * @param evt The action event from the file chooser
   */
  @Override
  public void actionPerformed(ActionEvent evt) {
    // Reads the "FILENAME" entry from the chooser's result map; a missing or empty name leaves the
    // field unchanged.
    final String fname = MapUtil.evalTo_String(this.chooser.chooseFile(null), "FILENAME", null);
    if (fname == null || fname.length() < 1) {
      return ;
    } //if
    // The canonical path is computed but the result is not used; the name is set exactly as
    // chosen.
    File_Util.Instance().getCanonicalPath(fname, false, 0);
    this.chooser.setFileName(fname);
    return ;
  } //actionPerformed

} // class FileChooserListener
