package ts.util.inifile;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.regex.Pattern;

/**
 * Iterates over the elements of a list of ini elements (sections or entries) whose name
 * matches an expression; a null expression lets every element through.
 */
public class IniFilterIterator implements Iterator {

  private List elements;
  private Pattern pattern;
  /**
   * index is the position last returned and nextIndex the position found by hasNext. nextIndex <=
   * index means no search has been done since the last next().
   */
  private int index = -1;
  private int nextIndex = -1;

  /**
   * Creates the iterator.
   *
   * @param elements the list of IniElement objects
   * @param expr     the filter expression, null for all
   * @param glob     true if expr is a wildcard pattern (* and ?), false if it is a
   *                 regular expression
   */
  public IniFilterIterator(List elements, String expr, boolean glob) {
    this.elements = elements;
    if (expr != null) {
      // Both forms must match the whole name, not a part of it.
      this.pattern = Pattern.compile(glob ? globToRegex(expr) : expr);
    }
  }

  /**
   * Turns a wildcard pattern into a regular expression.
   *
   * @param glob the pattern
   * @return the regular expression
   */
  private static String globToRegex(String glob) {
    StringBuilder sb = new StringBuilder();
    int len = glob.length();
    for (int i = 0; i < len; i++) {
      char c = glob.charAt(i);
      if (c == '*') {
        sb.append(".*");
      } else if (c == '?') {
        sb.append('.');
      } else {
        // Every other character is quoted, so "*.ini" matches "a.ini" but not "aini".
        sb.append(Pattern.quote(String.valueOf(c)));
      }
    }
    return sb.toString();
  }

  private boolean accept(Object o) {
    if (pattern == null) {
      return true;
    }
    // Without a pattern, any object passes. With one, only IniElements can match.
    if (!(o instanceof IniElement)) {
      return false;
    }
    String name = ((IniElement) o).getName();
    // An element without a name never matches a pattern.
    return name != null && pattern.matcher(name).matches();
  }

  @Override
  public boolean hasNext() {
    // Repeated hasNext calls search only once and never skip elements.
    if (nextIndex <= index) {
      nextIndex = index + 1;
      // The list size is read on every call, so the list is followed as it stands.
      while (nextIndex < elements.size() && !accept(elements.get(nextIndex))) {
        nextIndex++;
      }
    }
    return nextIndex < elements.size();
  }

  @Override
  public Object next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    index = nextIndex;
    return elements.get(index);
  }
}
