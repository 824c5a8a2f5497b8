/*
 * A JFileChooser set up to sit inside a dialog that supplies its own buttons. It hides its control
 * buttons and allows one file at a time. Approve and cancel only fire action events. The "all
 * files" filter comes from the helper shared through FileChooserBase.
 */
package ts.gui.filechooser;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

class AcceptAllFileChooser extends JFileChooser {
  // ===========================================================================
  
  final FileChooserBase owner;

  public AcceptAllFileChooser(final FileChooserBase owner) {
    super();
    this.owner = owner;

    this.setControlButtonsAreShown(false);
    this.setAcceptAllFileFilterUsed(true);
    this.setFileHidingEnabled(true);
    this.setAccessory(null);
    this.setFileView(null);
    this.setFileSelectionMode(JFileChooser.FILES_ONLY);
    this.setMultiSelectionEnabled(false);
  }

  @Override
  public void approveSelection() {
    // Only fires the event. The embedding dialog, not JFileChooser, decides whether the selection
    // ends.
    fireActionPerformed(JFileChooser.APPROVE_SELECTION);
  }

  @Override
  public void cancelSelection() {
    fireActionPerformed(JFileChooser.CANCEL_SELECTION);
  }
  
  @Override
  public FileFilter getAcceptAllFileFilter() {
    return FileChooserBase.helper.getAcceptAllFilter();
  }

}
