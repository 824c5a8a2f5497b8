package selrotia.searchresources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.util.ThreadUtil;

/**
 * Runnable for executing search operations.
 * This class performs the search in a separate thread and
 * updates the UI with the results.
 */
class SearchRunnable implements Runnable {

  /**
   * Text passed to the controller before searching
   */
  final String pathFilter;

  /**
   * First of the flags that add the first search term
   */
  final boolean useName;

  /**
   * Second of the flags that add the first search term
   */
  final boolean useType;

  /**
   * Third of the flags that add the first search term
   */
  final boolean useContent;

  /**
   * First search term
   */
  final String nameFilter;

  /**
   * Whether to use the second search term
   */
  final boolean useSecondName;

  /**
   * Second search term
   */
  final String secondName;

  /**
   * Reference to the parent panel
   */
  final CategoryAnalyzePane pane;

  /**
   * Constructs a new search runnable with the given parameters.
   * 
   * @param pane Reference to the parent CategoryAnalyzePane
   * @param pathFilter Text passed to the controller before searching
   * @param useName Whether to add the first search term
   * @param useType Whether to add the first search term
   * @param useContent Whether to add the first search term
   * @param nameFilter First search term
   * @param useSecondName Whether to use the second search term
   * @param secondName Second search term
   */
  SearchRunnable(CategoryAnalyzePane pane, String pathFilter, boolean useName, boolean useType, boolean useContent,
      String nameFilter, boolean useSecondName, String secondName) {
    this.pane = pane;
    this.pathFilter = pathFilter;
    this.useName = useName;
    this.useType = useType;
    this.useContent = useContent;
    this.nameFilter = nameFilter;
    this.useSecondName = useSecondName;
    this.secondName = secondName;
  } //constructor

  /**
   * Performs the search operation in a background thread.
   * Searches for files matching the given criteria and
   * updates the UI with the results.
   */
  @Override
  public void run() {

    // Check if another search is already running
    boolean analyzeDisabled = false;
    // Returns without doing anything if the analyzer is busy; with no analyzer there is no busy
    // guard.
    if (this.pane.processAnalyzer != null) {
      analyzeDisabled = this.pane.processAnalyzer.getGlassPane().isBusy();
    } //if
    if (analyzeDisabled) {
      return;
    } //if

    // Mark as search in progress
    if (this.pane.processAnalyzer != null) {
      this.pane.processAnalyzer.getGlassPane().setBusy(true);
    } //if

    // Reset search state
    this.pane.stopped = false;
    this.pane.results.clear();
    this.pane.pendingIds.clear();
    // A counter start of 1 makes each file key unique, which stops the grouping below; 0 keeps the
    // grouping.
    this.pane.uniqueCounter = (this.pane.filterState.usagesBox.isSelected() ? 1L : 0L);

    // Collection for matching search items
    Collection<SearchItem> searchItems = new ArrayList<SearchItem>();

    // Show the still empty result
    this.pane.showResults(searchItems);

    this.pane.controller.setHeaderTitle(pathFilter);

    // Collect search terms
    Set<String> searchTerms = new HashSet<String>();
    if (useName || useType || useContent) {
      searchTerms.add(nameFilter);
    } //if
    if (useSecondName) {
      searchTerms.add(secondName);
    } //if
    // If no flag picks a term, both terms are collected.
    if (searchTerms.size() < 1) {
      searchTerms.add(nameFilter);
      searchTerms.add(secondName);
    } //if

    // Collect the pending identifiers for the search terms
    this.pane.collectEntries(searchTerms, this.pane.pendingIds);
    final int numPendingIds = this.pane.pendingIds.size();

    // Start the search
    this.pane.collectCategory(nameFilter, secondName);

    // Store search results in a map for processing
    Map<String, Map<String, SearchItem>> fileMap = new HashMap<String, Map<String, SearchItem>>();
    // Holds the result count before grouping; it is not read later.
    final int storedItemCount = this.pane.results.size();

    for (Map.Entry<String, SearchItem> entry : this.pane.results.entrySet()) {
      String key = entry.getKey();
      SearchItem searchItem = entry.getValue();

      String fileKey = searchItem.getFilePath();

      // With the counter running, each key gets its own suffix, for example "a.txt2" and "a.txt3",
      // so no two items share a line map.
      if (this.pane.uniqueCounter > 0) {
        fileKey += (/* unique name */"" + (++this.pane.uniqueCounter));
      } //if

      String lineKey = searchItem.getRemark();

      // Items without file path are added directly
      if (fileKey == null) {
        searchItem.setType(/* category id */-1);
        searchItems.add(searchItem);
        continue;
      } //if

      // Add to file map
      Map<String, SearchItem> lineMap = fileMap.get(fileKey);
      if (lineMap == null) {
        lineMap = new HashMap<String, SearchItem>();
        fileMap.put(fileKey, lineMap);
      } //if
      // Items in the same file with the same remark overwrite each other, so only the last one is
      // kept.
      lineMap.put(lineKey, searchItem);
    } //for each entry

    // Process grouped search results
    for (Map.Entry<String, Map<String, SearchItem>> entry : fileMap.entrySet()) {
      String fileKey = entry.getKey();
      Map<String, SearchItem> lineMap = entry.getValue();

      // Drop the empty remark when a file has other entries
      if (lineMap.size() > 1 && lineMap.containsKey("")) {
        lineMap.remove("");
      } //if

      // Add all items to the result collection
      for (Map.Entry<String, SearchItem> entry2 : lineMap.entrySet()) {
        String key = entry2.getKey();
        SearchItem searchItem = entry2.getValue();
        searchItems.add(searchItem);
      } //for each entry
    } //for each entry

    // Show pending IDs if selected
    if (this.pane.filterState.idOutputBox.isSelected()) {
      final int numIds = this.pane.pendingIds.size();
      for (String wrd : this.pane.pendingIds) {
        SearchItem searchItem = this.pane.createEntry(null,
          (Integer)(-1), null, null, wrd, null,
          null);
        searchItems.add(searchItem);
      } //for
    } //if

    // Update UI with search results
    this.pane.showResults(searchItems);

    // Short pause before repainting
    ThreadUtil.sleep(195);
    this.pane.controller.getTable().repaint();

    // Mark search as complete
    if (this.pane.processAnalyzer != null) {
      // Busy is cleared only at the normal end; an exception earlier leaves the status busy.
      this.pane.processAnalyzer.getGlassPane().setBusy(false);
    } //if
  } //run

} // class SearchRunnable
