/*
 * Runs the font change on a worker thread. It clears the owner's stop flag, runs applyToFiles for
 * the PROZESSE group and then for PROZESSMODELLE when each is enabled in the settings, and finally
 * hides the owner's progress dialog.
 */
package selrotia.fontchange;

import java.util.Map;

import app.util.MapUtil;
import app.util.ThreadUtil;

class ProcessRunner implements Runnable {

   final Map settings;
   final FontChangeDialog owner;

   ProcessRunner(FontChangeDialog chwn, Map sett) {
      owner = chwn;
      settings = sett;
   }

   /**
    * run process in separate Thread
    */
   @Override
   public void run() {
      // reset the stop flag
      owner.stopped = false;
      ThreadUtil.sleep(125L);
      Boolean pb = MapUtil.evalTo_Boolean(settings, "PROZESSS", null);
      // A missing or false PROZESSS entry skips this group; both groups can run in one pass, in
      // this order.
      boolean prozesse = pb != null && pb.booleanValue();
      if (prozesse) {
         String prozess = "PROZESSE";
         System.out.println("---process " + prozess);
         owner.applyToFiles(prozess, settings);
      }
      pb = MapUtil.evalTo_Boolean(settings, "PROZESSMODELL", null);
      boolean prozessmodell = pb != null && pb.booleanValue();
      if (prozessmodell) {
         String prozess = "PROZESSMODELLE";
         System.out.println("---process PROZESSSMODELLE");
         owner.applyToFiles(prozess, settings);
      }
      // wait a quarter second after end of process before close of wait-dialog
      ThreadUtil.sleep(250L);
      owner.progressDialog.setVisible(false);
   }

}
