/*
 * Iterator over the keys of a Properties object; a null Properties gives an empty iteration whose
 * next returns null.
 */
package selrotia;

import java.util.Iterator;
import java.util.Properties;

class PropertyKeyIterator implements Iterator{
  private Iterator keyIterator;
  PropertyKeyIterator(Properties p){
    if(p != null){
      keyIterator = p.keySet().iterator();
    }
  }
  public boolean hasNext(){
    return keyIterator != null ? keyIterator.hasNext() : false;
  }
  public Object next(){
    return keyIterator != null ? keyIterator.next() : null;
  }
  public void remove(){
    // Removal is refused, so callers cannot change the backing table through this iterator.
    throw new UnsupportedOperationException();
  }
}
