/*
 * Runnable that opens one named file on the desktop pane when run, passing null as the map
 * argument.
 */
package selrotia;

import java.util.Map;

final class FileOpenTask implements Runnable {

   final SelroTiaDesktopPane mainPanel;
   final String fileName;

   FileOpenTask(final SelroTiaDesktopPane aMainPanel, final String aFileName)
   {
      mainPanel = aMainPanel;
      fileName = aFileName;
   }

   public void run() {
      mainPanel.openFile(fileName, (Map) null);
   }
}
