package ts.util.inifile;

import java.util.Comparator;

/**
 * Orders the keys of a section index: the keys sorted as strings.
 */
public class KeyComparator implements Comparator<String> {

  @Override
  public int compare(String a, String b) {
    // Ordering is case-sensitive by UTF-16 code unit, so "B" sorts before "a". A null key throws
    // NullPointerException.
    return a.compareTo(b);
  }
}
