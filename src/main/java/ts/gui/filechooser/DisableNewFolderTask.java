/*
 * Runnable queued by DirectoryChangeListener that disables the new-folder action in the UI of the
 * listener's DetailsFileChooser.
 */
package ts.gui.filechooser;

import javax.swing.plaf.basic.BasicFileChooserUI;

class DisableNewFolderTask implements Runnable {
  final DirectoryChangeListener listener;

  DisableNewFolderTask(DirectoryChangeListener listener) {
    this.listener = listener;
  }

  public void run() {
    BasicFileChooserUI ui = DetailsFileChooser.getUi(listener.owner);
    ui.getNewFolderAction().setEnabled(false);
  }
}
