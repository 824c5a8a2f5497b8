/*
 * Reloads the project configuration for the owning main frame. After a short pause it clears the
 * owner's first busy flag, re-reads the project properties and broadcasts a project change. It
 * then refreshes the desktop and, after a longer pause, hides the owner's ippDialog.
 */
package selrotia;

import app.util.ThreadUtil;

class ConfigReloadTask implements Runnable {
   final Main_Frame owner;

   ConfigReloadTask(final Main_Frame anOwner) {
      owner = anOwner;
   }

   public void run() {
      System.out.println("-----doAktualisierenCfg.START");

      ThreadUtil.sleep(250);

      owner.busyFlags[0] = false;

      SelroTiaProps.Instance().initProjectProps();
      // Debug output is off only while the change is broadcast, and is then set back to true
      // whatever it was before.
      Main_Frame.debugEnabled = false;
      ProjectChangeMgr.Instance().notifyProjectChanged();
      Main_Frame.debugEnabled = true;


      owner.desktop.repaintDesktop();
      owner.desktop.refreshAll();
      owner.desktop.refreshAllFrames();

      ThreadUtil.sleep(1200);

      owner.ippDialog.setVisible(false);

      System.out.println("-----doAktualisierenCfg.ENDE");

   }
}
