package selrotia.searchresources;

/**
 * Bereich [start, end) eines Treffers von WildcardMatcher.find im untersuchten Text.
 */
class MatchRange
{
  final int start;
  /**
   * Exclusive, so end - start is the length of the match.
   */
  final int end;

  MatchRange(int start, int end)
  {
    this.start = start;
    this.end = end;
  }
}
