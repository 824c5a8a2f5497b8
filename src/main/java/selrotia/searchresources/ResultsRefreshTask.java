/*
 * Runnable that refreshes a DwellTimePane. It claims the busy state of the processAnalysis glass
 * pane, empties the displayed results and reruns analyze. It then passes the same collector, now
 * filled with the new results, to refresh and repaints the model's table.
 */
package selrotia.searchresources;

import java.util.ArrayList;
import java.util.Collection;

import app.util.ThreadUtil;

//containerklasse fuer einen thread, der refresh anregt
class ResultsRefreshTask implements Runnable
{
   final DwellTimePane owner;
   
   ResultsRefreshTask(DwellTimePane theOwner)
   {
      owner = theOwner;
   }//konstruktor
   
   public void run()
   {
      boolean wasBusy = false;
      if (owner.processAnalysis != null)
         wasBusy = owner.processAnalysis.getGlassPane().isBusy();
      // The whole run is skipped when the glass pane is already busy, so only one refresh at a
      // time fills results.
      if (wasBusy) return;
      if (owner.processAnalysis != null)
         owner.processAnalysis.getGlassPane().setBusy(true);
      owner.stopped = false;
      owner.results.clear();
      final Collection collector = new ArrayList();
      owner.refresh(collector);
      owner.analyze();
      int analysisSize = owner.results != null ? owner.results.size() : 0;
      for (int i = 0; i < analysisSize; i++) collector.add(owner.results.get(i));
      owner.refresh(collector);
      owner.model.getTable().repaint();
      ThreadUtil.sleep(195);
      if (owner.processAnalysis != null)
         owner.processAnalysis.getGlassPane().setBusy(false);
   }//run
}//class ResultsRefreshTask
