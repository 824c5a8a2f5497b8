package selrotia.searchresources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.util.ThreadUtil;

/**
 * Task that collects the results for two lists in a background thread.
 * This class manages the operation and updates the UI accordingly.
 */
class ReloadListsTask implements Runnable {
  /**
   * Reference to the parent panel
   */
  final LostFileAnalyzePane pane;

  /**
   * First list passed to the search
   */
  final List fileNames;

  /**
   * Second list passed to the search
   */
  final List directories;

  /**
   * Constructs a new reload task for the given lists.
   * 
   * @param pane Reference to the parent panel
   * @param fileNames First list passed to the search
   * @param directories Second list passed to the search
   */
  ReloadListsTask(LostFileAnalyzePane pane, List fileNames, List directories) {
    this.pane = pane;
    this.fileNames = fileNames;
    this.directories = directories;
  } //constructor

  /**
   * Executes the task in a background thread
   * and updates the UI with the results.
   */
  @Override
  public void run() {
    boolean busy = false;
    if (this.pane.analyzer != null) {
      busy = this.pane.analyzer.getGlassPane().isBusy();
    } //if
    if (busy) {
      return ;
    } //if

    if (this.pane.analyzer != null) {
      this.pane.analyzer.getGlassPane().setBusy(true);
    } //if

    this.pane.cancelled = false;
    this.pane.entries.clear();
    // Both the entries and the seen set are cleared, so a new run starts with nothing carried
    // over.
    this.pane.seen.clear();

    Collection records = new ArrayList();
    this.pane.analyzeEntries(records);

    // Fills pane.entries with results for both lists; the table is then rebuilt from them.
    this.pane.analyze(this.fileNames, this.directories);

    for (Map.Entry entry : this.pane.entries.entrySet()) {
      final String id = (String)entry.getKey();
      SearchItem item = (SearchItem)entry.getValue();
      records.add(item);
    } //for

    this.pane.analyzeEntries(records);

    // Repaints before the pause, unlike SearchRunnable, which repaints after it.
    this.pane.model.getTable().repaint();
    ThreadUtil.sleep(/* millis */195);

    if (this.pane.analyzer != null) {
      this.pane.analyzer.getGlassPane().setBusy(false);
    } //if

    return ;
  } //run

} // class ReloadListsTask
