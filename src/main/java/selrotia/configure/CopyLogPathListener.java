/*
 * Copies the log file path to the clipboard when the button fires and echoes it to standard
 * output. The path is built from the TEMP environment variable and the file name easyturtle.log.
 */
package selrotia.configure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import app.util.ClipboardHelper;

class CopyLogPathListener implements ActionListener
{
   final ConfigureDialog selrotia_edi;

   CopyLogPathListener(ConfigureDialog selrotia_edi)
   {
      this.selrotia_edi = selrotia_edi;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      // If TEMP is unset, getenv returns null and the copied path starts with the text null.
      String temp_dir = System.getenv("TEMP");
      String sep = File.separator;
      String log_path = temp_dir + sep + "easyturtle.log";

      // Kopieren in die Zwischenablage
      //
      ClipboardHelper clip = ClipboardHelper.getInstance();
      clip.setClipboardText(log_path);
      System.out.println("SelroTiaConfigure_Dlg.init() log_path copy clipboard: " + log_path);
   }
}
