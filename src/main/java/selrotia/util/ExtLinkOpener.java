/*
 * Tries to open the given text in the desktop browser and, when that fails, shows an open error
 * over the main window.
 */
package selrotia.util;

import javax.swing.JFrame;

import app.util.BrowserLauncher;

import selrotia.Main_Frame;
import selrotia.MessageDialogs;
import selrotia.SelroTiaProps;

final class ExtLinkOpener implements Runnable
{
   final String message;
   
   ExtLinkOpener(String message)
   {
      this.message = message;
   }

   @Override public void run()
   {
      boolean opened = false; // opened in the browser
      opened = BrowserLauncher.browseDesktop(this.message);

      if (!opened)
      {
         // try to show the message as dialog
         Main_Frame frame = null;
         // Without a main frame or its window no dialog is shown, so the failure passes silently.
         frame = SelroTiaProps.Instance().getMainFrame();
         JFrame jframe = null;
         jframe = frame != null ? frame.getFrame() : null;
         if (jframe != null)
         {
            MessageDialogs.showOpenError(jframe, this.message);
         }
      }
   }
}
