/*
 * Matches text against a pattern in which * spans any run of characters and ? exactly one, or, in
 * literal mode, against the pattern text itself, with optional case folding. The constructor turns
 * the pattern once into fixed segments split at stars, plus flags for a leading and a trailing
 * star. find searches a range for the first occurrence, while matchesRegion checks that a whole
 * range fits; both rely on the index and matchesAt helpers below. accept tests a file's full path.
 */
package selrotia.searchresources;

import java.io.File;
import java.util.Vector;

class WildcardMatcher implements FileAcceptor
{
  protected String pattern;
  protected int    patternLength;

  protected boolean literal;
  protected boolean ignoreCase;
  protected boolean leadingStar;
  protected boolean trailingStar;

  /**
   * Fixed pieces between stars, with each ? stored as anyChar; literal mode keeps the whole
   * pattern as one segment.
   */
  protected String[] segments;
  /**
   * Sum of all segment lengths, which is the fewest characters a matching region can have.
   */
  protected int segmentsLength = 0;

  protected final static char anyChar = '\0';

  /**
   * * und ? werden als wildcards interpretiert
   */
  public WildcardMatcher(String p, boolean ignoreCase, boolean literal)
  {
    // The pattern is parsed once here, so the flags and segments stay fixed afterwards.
    if (p == null) throw new IllegalArgumentException();

    this.ignoreCase = ignoreCase;
    this.literal = literal;

    pattern = p;
    patternLength = pattern.length();

    if (literal) initLiteral();
    else parseWildcards();
  }//WildcardMatcher

  public MatchRange find(String toInspect, int start, int end)
  {
    if (toInspect == null) throw new IllegalArgumentException();

    int textLength = toInspect.length();
    if (start < 0) start = 0;
    if (end > textLength) end = textLength;
    // start is raised to 0 and end lowered to the text length; an empty or inverted range yields
    // null, even for an empty pattern.
    if (end < 0 || start >= end) return null;

    // patterns isn't constrained => it matches everything always
    if (patternLength == 0) return new MatchRange(start, start);

    if (literal)
    {
      // Literal mode returns the first occurrence that fits wholly before end, as its index to one
      // past its last character.
      int index = indexOfLiteral(toInspect, start, end);
      if (index < 0) return null;

      return new MatchRange(index, index+patternLength);
    }

    // pattern consists only of '*'
    int segLength = segments.length;
    if (segLength == 0) return new MatchRange(start, end);

    int     offset = start;
    int     startMatch = -1;
    int     index;
    int     n = 0;
    String  seg;

    // Segments are found left to right, and each search starts where the previous match ended;
    // stars only separate segments here. For example, "a*c" in "xxabc" over 0..5 finds "a" at 2
    // and "c" at 4, giving 2..5.
    for (; n < segLength && offset < end; n++)
    {
      seg = segments[n];

      index = indexOfWildcard(toInspect, offset, end, seg);
      if (index < 0) return null; // not found

      if (n == 0) startMatch = index;

      offset = index + seg.length();
    }

    // not found
    if (n < segLength) return null;

    return new MatchRange(startMatch, offset);
  }//find

  public boolean matches(String toInspect)
  {
     return matchesRegion(toInspect, 0, toInspect.length());
  }//matches

  public boolean matchesRegion(String toInspect, int start, int end)
  {
    if (null == toInspect) throw new IllegalArgumentException();
    // Unlike find, this asks whether the entire region start..end fits the pattern.
    if (start > end) return false;

    if (literal) return ((end - start == patternLength)
                && pattern.regionMatches(ignoreCase, 0, toInspect, start, patternLength));

    int segLength = segments.length;

    // pattern consists only of '*'
    if (segLength == 0 && (leadingStar || trailingStar)) return true;

    if (start == end)
    {
      return patternLength == 0;
    }

    if (patternLength == 0) return (start == end);

    int textLength = toInspect.length(), offset;

    int textIdx = start < 0 ? 0 : start;
    if (end > textLength) end = textLength;

    int subTextIdx = textIdx; // offset in toInspect, used for subtexts
    // compute the maximum possible offset in toInspect for the calculated offset
    int highOffset = end - segmentsLength;
    // highOffset is the latest index where the next search may start while leaving room for all
    // remaining segment characters; it grows by each consumed segment's length. A negative value
    // means the region is shorter than segmentsLength.
    if (highOffset < 0) return false;

    String subPattern;
    int subPatternLength;
    int i = 0;

    subPattern= segments[i];
    subPatternLength = subPattern.length();

    // 1. at the beginning if no starting * have a simple comparison
    if (!leadingStar)
    {
      // Without a leading star, the first segment must sit exactly at the region start.
      if(!matchesAt(toInspect, textIdx, subPattern, 0, subPatternLength)) return false;
      i++;
      subTextIdx += subPatternLength;
      highOffset += subPatternLength;
    }

    // only one part of pattern
    if (segments.length == 1 && !leadingStar && !trailingStar) return (subTextIdx == end);

    // 2. in the pattern: (pat1...pat2) find all remaining matches
    while (i < segLength && subTextIdx <= highOffset)
    {
      // Each remaining segment takes its leftmost occurrence after the previous one, using the
      // plain search when the segment holds no ? placeholder.
      subPattern = segments[i];
      // if no '?' present: use direct search
      if (subPattern.indexOf(anyChar) < 0)
      {
        offset = indexOfPlain(toInspect, subTextIdx, end, subPattern);
        if (offset < 0) return false;
      } 
      else
      {
        offset = indexOfWildcard(toInspect, subTextIdx, end, subPattern);
        if (offset < 0) return false;
      }
      subTextIdx = offset + subPattern.length();
      highOffset += subPattern.length();
      i++;
    }

    // 3. end of pattern
    // there are still unmatched segments in the pattern or in toInspect
    if ((!trailingStar) && (subTextIdx != end))
    {
      // compare the tail of toInspect and pattern
      subPatternLength = subPattern.length();
      // Leftmost matching can stop short of the end, so without a trailing star the last segment
      // is checked again against the region's tail. For example, "*a" on "aXa" first finds "a" at
      // 0, leaving index 1, and the tail check then matches "a" at 2.
      return (i == segLength)
             && matchesAt(toInspect, end - subPatternLength, subPattern, 0, subPatternLength);
    }

    // With a trailing star, any leftover text is covered, so every segment only needs to be found;
    // for example, "ab*" on "abc" is true.
    return (i == segLength);
  }//matchesRegion

  private void initLiteral()
  {
    segments = new String[1];
    segments[0] = pattern;
    segmentsLength = patternLength;
  }//initLiteral

  /**
   * Splits at unescaped stars; for example, "a*b?c" yields the segments "a" and "b", anyChar, "c",
   * with both star flags false and segmentsLength 4.
   */
  private void parseWildcards()
  {
    // leading and trailing '*' are recorded as flags
    if (pattern.startsWith("*")) leadingStar = true;

    // A star escaped by a backslash does not set trailingStar, and the lone pattern "*" sets only
    // leadingStar, which matchesRegion still treats as match-all.
    if (pattern.endsWith("*") && patternLength > 1 && pattern.charAt(patternLength - 2) != '\\')
    {
       trailingStar = true;
    }

    Vector<String> patterns = new Vector<>();
    int idx = 0;
    StringBuffer buf = new StringBuffer();

    while (idx < patternLength)
    {
      char ch = pattern.charAt(idx++);

      switch (ch)
      {
        case '*':
        {
          // Consecutive stars produce no empty segment, because the buffer is flushed only when it
          // is non-empty.
          if (buf.length() > 0)
          {
            patterns.addElement(buf.toString());
            segmentsLength += buf.length();
            buf.setLength(0);
          }
        }
        break;

        case '?':
        {
          buf.append(anyChar);
        }
        break;

        case '\\':
        {
          // A backslash escapes *, ? and itself; before any other character both characters are
          // kept, and a final lone backslash stays as a normal character.
          if (idx >= patternLength)
          {
            buf.append(ch);
            break;
          }

          char next = pattern.charAt(idx++);

          if (next == '*' || next == '?' || next == '\\')
          {
            buf.append(next);
            break;
          }

          buf.append(ch);
          buf.append(next);
        }
        break;

        default:
           buf.append(ch);
      }
    }

    if (buf.length() > 0)
    {
      patterns.addElement(buf.toString());
      segmentsLength += buf.length();
    }

    segments = new String[patterns.size()];
    patterns.copyInto(segments);
  }//parseWildcards

  protected int indexOfLiteral(String str, int start, int end)
  {
    int offset;

    // maxOffset is the last start at which the pattern still ends by end, so an occurrence running
    // past end is rejected.
    int maxOffset = end - patternLength;

    if (!ignoreCase)
    {
      offset = str.indexOf(pattern, start);
      if (offset == -1 || offset > maxOffset) return -1;

      return offset;
    }

    offset = start;
    while (offset <= maxOffset)
    {
      if (str.regionMatches(true, offset, pattern, 0, patternLength))
      {
        return offset;
      }

      offset++;
    }

    return -1;
  }//indexOfLiteral

  protected int indexOfWildcard(String str, int start, int end, String subPattern)
  {
    // Brute-force scan of every start from start to end minus the segment length, testing each one
    // with matchesAt.
    int patLength = subPattern.length(), offset = start;
    int maxOffset = end - patLength;

    while (offset <= maxOffset)
    {
      if (matchesAt(str, offset, subPattern, 0, patLength)) return offset;
      offset++;
    }

    return -1;
  }//indexOfWildcard

  protected boolean matchesAt(String str, int start, String pattern, int patStart, int len)
  {
    char ch1, ch2;

    while (len-- > 0)
    {
      ch1 = str.charAt(start++);
      ch2 = pattern.charAt(patStart++);

      // anyChar acts as a wildcard only outside literal mode.
      if (!literal && (ch2 == anyChar)) continue;

      if (ch2 != ch1)
      {
        // Case folding compares both the upper and lower case forms, so characters that agree in
        // only one mapping still match.
        if (!ignoreCase) return false;
        // compare with uppercase or lowercase
        if ((Character.toUpperCase(ch1) != Character.toUpperCase(ch2))
                && (Character.toLowerCase(ch1) != Character.toLowerCase(ch2)))
        {
           return false;
        }
      }
    }

    return true;
  }//matchesAt

  protected int indexOfPlain(String background, int start, int end, String subPattern)
  {
    int offset;

    int patLength = subPattern.length();
    int maxOffset = end - patLength;

    // locate first occurrence with String.indexOf
    if (!ignoreCase)
    {
      offset = background.indexOf(subPattern, start);
      if (offset == -1 || offset > maxOffset) return -1;
      return offset;
    }

    // locate first occurrence with String.regionMatches
    offset = start;
    while (offset <= maxOffset)
    {
      if (background.regionMatches(true, offset, subPattern, 0, patLength))
      {
        return offset;
      }

      offset++;
    }

    return -1;
  }//indexOfPlain

  @Override
  public boolean accept(File candidate)
  {
     // The full path from getPath is tested, not just the file name, so a pattern such as "*.txt"
     // needs its leading star to skip the directories.
     String name = candidate.getPath();
     return matches(name);
  }//accept

}//class WildcardMatcher
