/*
 * Finishes startup after loading. It initialises the properties, updates the title, status label
 * and TortoiseSvn menu state, notifies the project change, and then asks the owner to open what it
 * opens on a project change.
 */
package selrotia;

import selrotia.tsvn.TortoiseSvn;

class PostLoadTask implements Runnable {
   final Main_Frame owner;

   PostLoadTask(final Main_Frame anOwner) {
      owner = anOwner;
   }

   public void run() {
      SelroTiaProps.Instance().init();
      owner.updateTitle();
      owner.updateStatusLabel();

      TortoiseSvn.updateMenuState();

      ProjectChangeMgr.Instance().notifyProjectChanged();

      owner.openOnProjectChange();
   }
}
