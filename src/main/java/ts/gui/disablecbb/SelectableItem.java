package ts.gui.disablecbb;

import app.gui.Switchable;

/**
 * The Class <b>SelectableItem</b> stands as item entry within a combo box.
 */
public class SelectableItem implements Switchable {
  /**
   * The value alone decides equality, the hash code and the displayed text; the enabled flag takes
   * no part in them.
   */
  private Object value;
  private boolean enabled;

  /**
   * Instantiates a new selectable item.
   * 
   * @param value Value
   * @param enabled Enable flag
   */
  public SelectableItem(Object value, boolean enabled) {
    this.value = value;
    this.enabled = enabled;
  }

  /**
   * Instantiates a new selectable item.
   * 
   * @param value Value
   */
  public SelectableItem(Object value) {
    this(value, true);
  }

  /**
   * Checks if is on.
   * 
   * @return true, if is on
   */
  public boolean isOn() {
    return enabled;
  }

  /**
   * Sets the on.
   * 
   * @param flag On flag
   */
  public void setOn(boolean flag) {
    enabled = flag;
  }

  /**
   * To string.
   * 
   * @return String
   */
  public String toString() {
    // A null value is shown as an empty string rather than as "null".
    return (value != null) ? value.toString() : "";
  }

  /**
   * Equals.
   * 
   * @param obj Object
   * 
   * @return true, if successful
   */
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj instanceof SelectableItem) {
      SelectableItem si = (SelectableItem) obj;
      // Two items with null values are equal; a null value never equals a non-null one.
      return (value != null) ? value.equals(si.value) : value == si.value;
    }

    return false;
  }

  /**
   * Hash code.
   * 
   * @return Hash code
   */
  public int hashCode() {
    // Stays consistent with equals: a null value hashes to 0, otherwise to the value's hash code.
    return (value == null) ? 0 : value.hashCode();
  }

}
