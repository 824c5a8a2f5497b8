package ts.util.inifile;

/**
 * A key/value entry of an ini section, written as key, separator, value.
 */
public class IniKeyValue extends IniElement {

  private String value;

  /**
   * Creates an entry.
   *
   * @param sep the key/value separator
   */
  public IniKeyValue(String sep) {
    // A null or empty separator falls back to "=".
    setSeparator(sep);
  }

  /**
   * Gets the key; the same as getName.
   *
   * @return the key
   */
  public String getKey() {
    return getName();
  }

  /**
   * Gets the value.
   *
   * @return the value, may be null
   */
  public String getValue() {
    return value;
  }

  /**
   * Sets the value from its string form.
   *
   * @param val the value, may be null
   */
  public void setValue(Object val) {
    // Only the string form is kept, so later changes to the object are not seen.
    this.value = (val != null) ? val.toString() : null;
  }

  /**
   * Returns the entry line.
   */
  @Override
  public String toString() {
    String key = getName();
    // A null key or value is written as empty. For example, key "a", separator "=" and value null
    // give "a=".
    return (key != null ? key : "") + getSeparator() + (value != null ? value : "");
  }
}
