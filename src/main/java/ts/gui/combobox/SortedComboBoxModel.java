package ts.gui.combobox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Subclass of DefaultComboBoxModel that automatically keeps its elements sorted.
 */
public class SortedComboBoxModel extends DefaultComboBoxModel {

  
  /**
   * The associated comparator.
   */
  private Comparator comparator;

  
  /**
   * A static utility method to sort the content of a vector. 
   * 
   * @param vector A vector object.
   * @param comparator The used comparator instance.
   * @return The new vector.
   */
  @SuppressWarnings("unchecked")
  protected static Vector sortVector(Vector vector, Comparator comparator) {
    // Sorts the given vector in place, so the caller's vector is reordered; a null comparator uses
    // natural ordering.
    Collections.sort(vector, comparator);
    return vector;
  }


  /**
   * A static utility method to sort the content of an array. 
   * 
   * @param array An array object.
   * @param comparator The used comparator instance.
   * @return The new array.
   */
  protected static Object[] sortArray(Object[] array, Comparator comparator) {
    // Sorts the caller's array in place; a null comparator needs Comparable elements.
    Arrays.sort(array, comparator);
    return array;
  }

  
  /**
   * Constructor.
   */
  public SortedComboBoxModel() {

  }
  
  /**
   * Constructor.
   */
  public SortedComboBoxModel(Comparator comparator) {
    this.comparator = comparator;
  }
  

  /**
   * Constructor.
   * 
   * @param array An array object with input data.
   */
  public SortedComboBoxModel(Object[] array) {
    // No comparator is stored, so later inserts also fall back to natural ordering.
    super(sortArray(array, null));
  }

  
  /**
   * Constructor.
   * @param array An array object with input data.
   * @param comparator The used comparator instance.
   */
  public SortedComboBoxModel(Object[] array, Comparator comparator) {
    super(sortArray(array, comparator));
    this.comparator = comparator;
  }

  
  /**
   * Constructor.
   * 
   * @param vector A vector object with input data.
   */
  public SortedComboBoxModel(Vector vector) {
    this(vector, null);
  }

  
  /**
   * Constructor.
   * 
   * @param vector A vector object with input data.
   * @param comparator The used comparator instance.
   */
  public SortedComboBoxModel(Vector vector, Comparator comparator) {
    super(sortVector(vector, comparator));
    this.comparator = comparator;
  }

  
  /**
   * Set new element
   * 
   * @param element A new element.
   */
  public void addElement(Object element) {
    // The index is ignored by insertElementAt, so every add lands in its sorted position.
    insertElementAt(element, 0);
  }


  /**
   * Inserts this element at the specified index. Unusual indexings are ignored, since the list must remain sorted. 
   * 
   * @param element The new element.
   * @param index A predefined index.
   */
  @SuppressWarnings("unchecked")
  public void insertElementAt(Object element, int index) {
    int size = getSize();    
    
    // The passed index is overwritten: a linear scan finds the first element greater than the new
    // one. Equal elements stay before it, so insertion is stable, e.g. inserting 3 into [1,3,5]
    // gives index 2.
    for (index = 0; index < size; index++)
      if (comparator != null) {
        Object cmp = getElementAt(index);

        if (comparator.compare(cmp, element) > 0)
          break;
      } else {
        // Without a comparator, elements must implement Comparable or a ClassCastException is
        // thrown.
        if (((Comparable)getElementAt(index)).compareTo(element) > 0)
          break;
      }
    
    super.insertElementAt(element, index);
  }
  
  
  /**
   * Sort.
   */
  @SuppressWarnings("unchecked")
  public void sort() {
    int size = getSize();
    ArrayList list = new ArrayList();
    
    for (int index = 0; index < size; index++)
      list.add(getElementAt(index));

    Object selectedElement = getSelectedItem();
    
    // Clears the selection before removing elements so removal does not move the selection around;
    // it is restored afterwards.
    setSelectedItem(null);
    Collections.sort(list, comparator);
    removeAllElements();
    
    // Each re-add scans the list again, so rebuilding costs quadratic comparisons in the item
    // count.
    for (int index = 0; index < size; index++)
      addElement(list.get(index)); 
    
    if (selectedElement != null)
      setSelectedItem(selectedElement);
  }
  
  
  /**
   * This method causes a ContentsChanged event to be fired with the given parameters. 
   * The caller may use this method to announce changes to a property of an object which may change its order/content.
   * 
   * @param source The source object.
   * @param index0 The start index.
   * @param index1 The end index.
   */
  public void notifyContentsChanged(Object source, int index0, int index1) {
    // Exposes the protected fire method so callers can report changes made to items after they
    // were inserted.
    super.fireContentsChanged(source, index0,  index1);
  }

  
  
}
