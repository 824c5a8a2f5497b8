package app.util;

import java.util.Map;

/**
 * A plain mutable Map.Entry. equals and hashCode follow the Map.Entry contract, so instances
 * compare equal to entries of any Map.
 */
class KeyValueEntry implements Map.Entry {

  private Object key;

  private Object value;

  public KeyValueEntry(Object item1, Object item2) {
    key = item1;
    value = item2;
  }
  // end base constructor
  
  public Object getKey() {
    return key;
  }
  // end method getKey()

  public Object getValue() {
    return value;
  }
  // end method getValue()

  public Object setValue(Object obj) {
    Object oldValue = value;
    value = obj;
    return oldValue;
  }

  public boolean equals(Object obj) {
    if ( !(obj instanceof Map.Entry) ) {
      return false;
    }
    Map.Entry tmp = (Map.Entry) obj;
    return ((key == null ? tmp.getKey() == null : key.equals(tmp.getKey()))
        && (value == null ? tmp.getValue() == null : value.equals(tmp.getValue())));
  }
  // end method equals()

  public int hashCode() {
    // XOR of the key and value hashes, with null counting as 0, as Map.Entry requires.
    return (key == null ? 0 : key.hashCode()) ^
    (value == null ? 0 : value.hashCode() );
  }
  // end method hashCode()

  public String toString() {
    return key + "=" + value;
  }
  // end method toString()
}
// end class KeyValueEntry
