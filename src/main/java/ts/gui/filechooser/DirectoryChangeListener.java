/*
 * Watches a file chooser for directory changes and, after each one, disables the new-folder action
 * in the UI of the DetailsFileChooser.
 */
package ts.gui.filechooser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

class DirectoryChangeListener implements PropertyChangeListener {
  final FileChooserBase dialog;

  DirectoryChangeListener(DetailsFileChooser owner, FileChooserBase dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  public void propertyChange(PropertyChangeEvent e) {
    String prop = e.getPropertyName();
    // The task is queued to the Swing event thread instead of running inside the property-change
    // callback.
    if (prop == JFileChooser.DIRECTORY_CHANGED_PROPERTY) { // Use Swing-Thread
      SwingUtilities.invokeLater(new DisableNewFolderTask(this));
    }
  }

  final DetailsFileChooser owner;
}
