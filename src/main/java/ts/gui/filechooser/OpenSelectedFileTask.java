/*
 * Runnable that confirms the enclosing dialog, as if OK were pressed, when the chooser's selection
 * is a file; a directory or no selection is ignored.
 */
package ts.gui.filechooser;

import java.io.File;

class OpenSelectedFileTask implements Runnable {
  final DoubleClickListener listener;

  OpenSelectedFileTask(DoubleClickListener listener) {
    this.listener = listener;
  }

  public void run() {
    File f = listener.owner.getSelectedFile();
    if (f == null || f.isDirectory())
      return;
    if (listener.owner.owner.dialog != null) {
      listener.owner.owner.dialog.onOk();
    }
  }
}
