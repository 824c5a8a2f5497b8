package selrotia.searchresources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import app.util.ThreadUtil;

/**
 * Task that collects the search results for a set of keys.
 * This class runs the operation in a background thread.
 */
class ReloadSetTask implements Runnable {
  /**
   * Reference to the parent panel
   */
  final InputOutputCheckPane pane;

  /**
   * The set of keys to search for
   */
  final Set keys;

  /**
   * Constructs a new reload task.
   * 
   * @param pane Reference to the parent InputOutputCheckPane
   * @param keys The set of keys to search for
   */
  ReloadSetTask(InputOutputCheckPane pane, Set keys) {
    this.pane = pane;
    this.keys = keys;
  } //constructor

  /**
   * Performs the search in a background thread
   * and updates the UI with the results.
   */
  @Override
  public void run() {
    boolean busy = false;
    // Same busy guard as the other tasks: returns without doing anything while the analyzer is
    // busy.
    if (this.pane.analyser != null) {
      busy = this.pane.analyser.getGlassPane().isBusy();
    } //if
    if (busy) {
      return ;
    } //if

    if (this.pane.analyser != null) {
      this.pane.analyser.getGlassPane().setBusy(true);
    } //if

    this.pane.cancelled = false;
    this.pane.results.clear();

    Collection records = new ArrayList();
    // Shows an empty table while the search fills pane.results.
    this.pane.clearResults(records);

    this.pane.analyze(this.keys);

    for (Map.Entry entry : this.pane.results.entrySet()) {
      // Rows follow the map's iteration order; the key is not used.
      final String id = (String)entry.getKey();
      SearchItem item = (SearchItem)entry.getValue();
      records.add(item);
    } //for

    this.pane.clearResults(records);

    // Busy is cleared only after the pause, so a new reload during that time is ignored.
    ThreadUtil.sleep(/* millis */195);

    if (this.pane.analyser != null) {
      this.pane.analyser.getGlassPane().setBusy(false);
    } //if

    return ;
  } //run

} // class ReloadSetTask
