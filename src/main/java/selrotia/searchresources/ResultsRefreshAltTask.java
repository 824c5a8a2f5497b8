/*
 * Runnable that rebuilds the owner's entry list. It marks the analysis glass pane busy, shows an
 * empty list and reruns analyzeProcessChains. It then shows the copied results and repaints the
 * table before releasing the busy state.
 */
package selrotia.searchresources;

import java.util.ArrayList;
import java.util.Collection;

import app.util.ThreadUtil;

//runnable, das die ergebnisliste neu aufbaut
class ResultsRefreshAltTask implements Runnable
{
   final UsageProcessPane owner;
   
   ResultsRefreshAltTask(UsageProcessPane theOwner)
   {
      owner = theOwner;
   }//konstruktor
   
   public void run()
   {
      boolean wasBusy = false;
      if (owner.analysis != null)
         wasBusy = owner.analysis.getGlassPane().isBusy();
      // If the pane is already busy, this run is dropped rather than queued, so overlapping
      // refreshes do not analyze twice.
      if (wasBusy) return;
      if (owner.analysis != null)
         owner.analysis.getGlassPane().setBusy(true);
      owner.disposed = false;
      owner.entries.clear();
      final Collection collector = new ArrayList();
      owner.setEntries(collector);
      owner.analyzeProcessChains();
      int analysisSize = owner.entries != null ? owner.entries.size() : 0;
      for (int i = 0; i < analysisSize; i++) collector.add(owner.entries.get(i));
      owner.setEntries(collector);
      owner.filter.getTable().repaint();
      ThreadUtil.sleep(195);
      if (owner.analysis != null)
         owner.analysis.getGlassPane().setBusy(false);
   }//run
}//class ResultsRefreshAltTask
