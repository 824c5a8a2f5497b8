package selrotia.searchresources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.util.File_Util;

/**
 * This class implements a set of filters for file names.
 * It excludes files whose names match any of the exclude patterns.
 */
class FileNameFilterSet {
  /**
   * Array of exclude patterns for file names
   */
  private String [] excludePatterns;

  /**
   * Array of exclude filters for file names
   */
  private WildcardMatcher [] excludeFilters;

  /**
   * Creates a filter set without patterns.
   */
  public FileNameFilterSet() {
  } //constructor

  /**
   * Filters a collection of search items based on file names.
   * Removes items whose file names match any of the exclude patterns.
   * 
   * @param srchItems Collection of search items to filter
   * @return List of filtered search items
   */
  public List<SearchItem> filterByName(Collection<SearchItem> srchItems) {
    // Null input gives an empty list; items without a file path are always dropped, not accepted.
    ArrayList<SearchItem> filteredItems = new ArrayList<SearchItem>();
    if (srchItems == null) {
      return filteredItems;
    } //if

    for (SearchItem srchItem : srchItems) {
      String filePath = srchItem.getFilePath();
      if (filePath == null) {
        continue;
      } //if

      // Only the base name is matched, not the full path.
      filePath = File_Util.Instance().getBaseName2(filePath);
      if(this.accepts(filePath)) {
        filteredItems.add(srchItem);
      } //if
    } //for
    return filteredItems;
  } //filterByName

  /**
   * Checks if a file name passes the filter.
   * A name is accepted if it does NOT match any of the exclude patterns.
   * 
   * @param filename The file name to check
   * @return true if the file name is accepted, false otherwise
   */
  public boolean accepts(String filename) {
    // On first use this builds an empty filter array, so everything is accepted until patterns are
    // set.
    WildcardMatcher [] filters = this.getFilters();
    boolean matches = false;
    final int len = filters != null ? filters.length : 0;
    for (int idx = 0; idx < len && !matches; idx++) {
      WildcardMatcher f = filters[idx];
      if (f != null && f.matches(filename)) {
        matches = true;
      } //if
    } //for
    return !(matches);
  } //accepts

  /**
   * Gets the list of filters for file names.
   * Creates the filters from patterns if they don't exist yet.
   * 
   * @return Array of WildcardMatcher objects for filtering
   */
  private WildcardMatcher [] getFilters() {
    if (this.excludeFilters == null) {
      // A null pattern array gives a zero-length filter array, not null, so this runs only once.
      this.setExcludePatterns((String [])null);
    } //if

    WildcardMatcher [] wilcardMatchers = this.excludeFilters;
    return wilcardMatchers;
  } //getFilters

    /**
     * Sets patterns for files that should not be shown.
     * 
     * @param excludePatterns Array of exclude patterns in wildcard format
     */
    public void setExcludePatterns(String[] excludePatterns) {
      int filterCount = excludePatterns != null ? excludePatterns.length : 0;

      this.excludePatterns = excludePatterns;
      // This replaces all earlier filters; null entries in the patterns are passed on to
      // WildcardMatcher unchanged.
      this.excludeFilters = new WildcardMatcher [filterCount];

      for (int idx = 0; idx < filterCount; idx++) {
          this.excludeFilters[idx] = new WildcardMatcher(excludePatterns[idx], true, false);
      } //for
      return ;
    } //setExcludePatterns

} // class FileNameFilterSet
