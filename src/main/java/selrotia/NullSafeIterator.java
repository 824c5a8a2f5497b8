/*
 * Wraps a Set's iterator so that a null Set behaves as empty: hasNext returns false and next
 * returns null instead of failing. Removal is always rejected with UnsupportedOperationException.
 */
package selrotia;

import java.util.Iterator;
import java.util.Set;

class NullSafeIterator implements Iterator
{ private Iterator iterator;
  
  NullSafeIterator(Set container)
  { if (container != null)
      this.iterator = container.iterator();
  }
  
  public boolean hasNext()
  { return (iterator != null) ? (iterator.hasNext()) : false;
  }

  public Object next()
  { return (iterator != null) ? (iterator.next()) : null;
  }

  public void remove()
  { throw new UnsupportedOperationException();
  }
}
