/*
 * Runnable that reanalyzes only the given paths for a SymbolCheckPane. It takes the glass pane's
 * busy state, clears the results and blanks the display, then runs analyze(paths). Finally it
 * shows every SearchItem value of the results map in the map's iteration order.
 */
package selrotia.searchresources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import app.util.ThreadUtil;

//runnable, das die ergebnisliste fuer die uebergebenen pfade neu aufbaut
class SearchRefreshTask2 implements Runnable
{
   final Set paths;
   final SymbolCheckPane owner;
   
   SearchRefreshTask2(SymbolCheckPane owner, Set theFiles)
   {
      this.owner = owner;
      paths = theFiles;
   }//konstruktor
   
   public void run()
   {
      boolean wasBusy = false;
      if (owner.processAnalysis != null)
         wasBusy = owner.processAnalysis.getGlassPane().isBusy();
      // The busy check sits before the try, so a skipped run never releases a busy state that
      // another run holds, while the finally block still releases it if analyze throws.
      if (wasBusy) return;
      if (owner.processAnalysis != null)
         owner.processAnalysis.getGlassPane().setBusy(true);
      try {
      owner.stopped = false;
      owner.results.clear();
      final Collection collector = new ArrayList();
      owner.refresh(collector);
      owner.analyze(paths);
      for (Map.Entry mapEntry: owner.results.entrySet()) {
         String key = (String)mapEntry.getKey();
         collector.add((SearchItem)mapEntry.getValue());
      }
      owner.refresh(collector);
      ThreadUtil.sleep(195);
      } finally {
      if (owner.processAnalysis != null)
         owner.processAnalysis.getGlassPane().setBusy(false);
      }
   }//run
}//class SearchRefreshTask2
