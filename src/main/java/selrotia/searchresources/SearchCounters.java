package selrotia.searchresources;

/**
 * A class holding two counters for an InputOutputCheckPane.
 */
class SearchCounters {

  /**
   * Reference to the parent InputOutputCheckPane
   */
  final InputOutputCheckPane pane;

  /**
   * First counter
   */
  int firstCount;

  /**
   * Second counter
   */
  int secondCount;

  /**
   * Private constructor
   * 
   * @param pane Reference to the parent InputOutputCheckPane
   */
  private SearchCounters(InputOutputCheckPane pane) {
    // Both counters start at 0.
    this.pane = pane;
  } //constructor

  /**
   * Convenience constructor that calls the private constructor
   * 
   * @param pane Reference to the parent InputOutputCheckPane
   * @param action unused
   */
  SearchCounters(InputOutputCheckPane pane, InputOutputVarResultTable action) {
    // The action argument is accepted but neither stored nor used.
    this(pane);
  } //constructor

} // class SearchCounters
