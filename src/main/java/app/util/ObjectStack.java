package app.util;

import java.util.Vector;

/**
* Holds non-null objects in insertion order;
* pop and peek work on the oldest element.
*/
public class ObjectStack {
   /**
    * Used as a queue: new items go to the end and removal is from index 0, so pop copies the
    * remaining elements each time.
    */
   private Vector items;

   public ObjectStack() {
      items = new Vector();
   }

   /** Adds a non-null object and returns the given object. */
   public Object push(Object item) {
      // Nulls are silently dropped so that a null from pop or peek always means the stack is
      // empty.
      if (item != null){
        items.add(item);
      }
      return item;
   }

   /**
    * Removes and returns the oldest object, or null if empty.
    */
   public Object pop() {
      Object result = null;
      if (items.size() > 0) {
          result = items.remove(0);
      }
      return result;
   }

   /**
   *  Returns the oldest object without removing it, or null if empty.
   */
   public Object peek() {
      Object result = null;
      if (items.size() > 0) {
         result = items.get(0);
      }
      return result;
   }

   public boolean isEmpty() {
      return (items.size() < 1);
   }

   public void clear(){
    items.clear();
   }

   public int size() {
      return items.size();
   }

}
