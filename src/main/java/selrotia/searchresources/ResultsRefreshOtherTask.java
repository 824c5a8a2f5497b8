/*
 * Runnable that refreshes a ProcessUsagePanel while the analyzer's glass pane shows busy. It
 * clears the entries and shows an empty collection, then runs analyze. It copies the new entries
 * into that collection, shows it and repaints the table.
 */
package selrotia.searchresources;

import java.util.ArrayList;
import java.util.Collection;

import app.util.ThreadUtil;

//zum anstossen eines refresh fuer processusagepanel
class ResultsRefreshOtherTask implements Runnable
{
   final ProcessUsagePanel owner;
   
   ResultsRefreshOtherTask(ProcessUsagePanel theOwner)
   {
      owner = theOwner;
   }//konstruktor
   
   public void run()
   {
      boolean wasBusy = false;
      if (owner.analyzer != null)
         wasBusy = owner.analyzer.getGlassPane().isBusy();
      // A refresh requested while the glass pane is busy returns at once and is not retried.
      if (wasBusy) return;
      if (owner.analyzer != null)
         owner.analyzer.getGlassPane().setBusy(true);
      owner.needsRefresh = false;
      owner.entries.clear();
      final Collection collector = new ArrayList();
      owner.showEntries(collector);
      owner.analyze();
      int analysisSize = owner.entries != null ? owner.entries.size() : 0;
      for (int i = 0; i < analysisSize; i++) collector.add(owner.entries.get(i));
      owner.showEntries(collector);
      owner.controller.getTable().repaint();
      // The 195 ms pause keeps the busy state up briefly after the table repaint.
      ThreadUtil.sleep(195);
      if (owner.analyzer != null)
         owner.analyzer.getGlassPane().setBusy(false);
   }//run
}//class ResultsRefreshOtherTask
