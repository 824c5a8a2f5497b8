package ts.util.inifile;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator over no entries, handed out for a section that does not exist.
 */
public class EmptyIniIterator implements Iterator {

  /**
   * Creates the iterator.
   *
   * @param owner the ini file that was asked
   */
  public EmptyIniIterator(TSIniFile owner) {
  }

  /**
   * Never has an element, so a missing section can be looped over like an empty one.
   */
  @Override
  public boolean hasNext() {
    return false;
  }

  @Override
  public Object next() {
    // With no element, the Iterator contract requires this exception.
    throw new NoSuchElementException();
  }
}
