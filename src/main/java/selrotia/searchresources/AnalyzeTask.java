/*
 * Runs one lost-id analysis as a Runnable, using the pane as shared state. It marks the pane's
 * glass pane busy, then resets the cancel flag and the lostEntries and pending maps. It then lets
 * the pane's analyze compare the source and target item lists, fills the table from the SearchItem
 * values that analyze left in lostEntries, repaints, and clears the busy mark.
 */
package selrotia.searchresources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import app.util.ThreadUtil;

class AnalyzeTask
implements Runnable {
    final List sourceItems;
    final List targetItems;
    final LostIdAnalyzePane pane;

    AnalyzeTask(LostIdAnalyzePane lostIdAnalyzePane, List sourceItems, List targetItems) {
        this.pane = lostIdAnalyzePane;
        this.sourceItems = sourceItems;
        this.targetItems = targetItems;
    }

    @Override
    public void run() {
        // When analyseModel is null there is no glass pane to consult, so the run always goes
        // ahead and no busy state is set or cleared.
        boolean wasBusy = false;
        if (this.pane.analyseModel != null) {
            wasBusy = this.pane.analyseModel.getGlassPane().isBusy();
        }
        // another analysis is still running
        if (wasBusy) {
            // A run started while the glass pane is already busy is dropped, not queued, and
            // leaves the pane's maps and table untouched.
            return;
        }
        if (this.pane.analyseModel != null) {
            this.pane.analyseModel.getGlassPane().setBusy(true);
        }
        this.pane.cancelled = false;
        // Both maps are emptied before analyze so that entries from an earlier run cannot reach
        // this run's table.
        this.pane.lostEntries.clear();
        this.pane.pending.clear();
        Collection collection = new ArrayList();
        // The still-empty collection is applied before analyze. The same collection object is
        // applied again once it holds the results.
        this.pane.applyCollection(collection);
        this.pane.analyze(this.sourceItems, this.targetItems);
        Iterator iterator = this.pane.lostEntries.entrySet().iterator();
        while (iterator.hasNext()) {
            // Only the map values reach the table, and each must be a SearchItem or the cast
            // throws ClassCastException.
            Map.Entry entry = (Map.Entry)iterator.next();
            String key = (String)entry.getKey();
            collection.add((SearchItem)entry.getValue());
        }
        this.pane.applyCollection(collection);
        this.pane.controller.getTable().repaint();
        ThreadUtil.sleep(195L);
        if (this.pane.analyseModel != null) {
            this.pane.analyseModel.getGlassPane().setBusy(false);
        }
    }
}
