package ts.util.inifile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import app.util.BooleanUtil;
import app.util.NumberUtil;
import app.util.TsProperties;

/**
 * A named section holding comment lines and key/value entries. entries keeps file order and may
 * contain duplicate keys; entryIndex, when present, maps each key to one entry and is kept in step
 * by every add and remove.
 */
public class TSIniFile$Section extends IniElement {
  private List<IniKeyValue> entries;
  private java.util.Map<String, IniKeyValue> entryIndex              = null;

  /**
   * Constructor for the Section object
   *
   * @param name  the section name, may be null
   * @param useIndex make true if this section should have a keys index.
   * @param sep   the key/value separator
   */
  public TSIniFile$Section(String name, boolean useIndex, String sep) {
    this.entries    = new ArrayList();
    this.entryIndex = null;
    if (name != null) {
      setName(name);
    }
    if (useIndex) {
      this.entryIndex = this.createIndex();
    }
    this.setSeparator(sep);
  }

  /**
   * Constructor for the Section object
   *
   * @param useIndex make true if this section should have a keys index.
   * @param sep   the key/value separator
   */
  public TSIniFile$Section(boolean useIndex, String sep) {
    this(null, useIndex, sep);
  }
  /**
   * Creates the key index; ordered by insertion if
   * {@link TSIniFile#preserveOrder} is set, otherwise sorted.
   *
   * @return the new index
   */
  protected java.util.Map<String, IniKeyValue> createIndex() {
    // An index from createIndex depends on the global preserveOrder flag at the time it is
    // created.
    java.util.Map<String, IniKeyValue> index = null;
    if (TSIniFile.preserveOrder) {
      index = new LinkedHashMap();
    }
    if (index == null) {
      index = new TreeMap(new KeyComparator());
    }
    return index;
  }
  
  public boolean hasIndex() {
    return this.entryIndex != null;
  }

  /**
   * Sets the indexed flag. This removed/creates the underlying key index.
   *
   * @param val  The new indexed value.
   */
  public void setIndexed(boolean val) {
    // Turning the index off discards it; turning it on builds an empty index without adding
    // existing entries, so those entries are not found through it.
    if (val != (this.entryIndex != null)) {
      if (val) {
        this.entryIndex = createIndex();
      } else {
        if (this.entryIndex != null) {
          this.entryIndex.clear();
        }
        this.entryIndex  = null;
      }
    }
  }

  
  public void setIndex(java.util.Map index) {
    if (index == null) {
      if (this.entryIndex != null) {
        this.entryIndex.clear();
      }
      this.entryIndex = null;
    } else {
      if (this.entryIndex != null) {
        // The current index contents are copied into the new map, so the new map's ordering
        // applies to them from now on.
        index.putAll(this.entryIndex);        
        this.entryIndex.clear();
      }
      this.entryIndex = index;
    }
  }



  /**
   * Clears all keys/values.
   */
  public void clearEntries() {
    this.entries.clear();
    if (entryIndex != null) {
      entryIndex.clear();
    }
  }

  /**
   * Adds an entry or updates an existing one.
   *
   * @param key        the key; nothing is set if null
   * @param val        the value
   * @param overwrite  whether an existing entry gets the new value
   * @return true if the key was not null
   */
  public boolean setEntry(String key, Object val, boolean overwrite) {
    boolean retval = false;
    if (key != null) {
      retval = true;
      IniKeyValue e = null;
      // Without an index no lookup is made, so every call appends a new entry even when the key is
      // already present; parseReader depends on this.
      if (entryIndex != null) {
        e = findEntry(key);
      }

      if (e == null) {
        e = new IniKeyValue(getSeparator());
        e.setName(key);
        entries.add(e);
        if (entryIndex != null) {
          entryIndex.put(key, e);
        }
        e.setValue(val);
      } else if (overwrite) {
        e.setValue(val);
      }
    }


    return retval;
  }
 
  public IniKeyValue findEntry(String key) {
    
    IniKeyValue retval = null;
    
    if (key == null) {
      return retval;
    }
    // The linear scan returns the first entry with the key, which is the one kept for "first
    // occurrence wins".
    if (entryIndex == null) {
      int size = entries.size();
      IniKeyValue e;
      for (int i = 0; i < size; i++) {
        e = entries.get(i);
        if (e == null) continue;
        if (key.equals(e.getName())) {
          retval = e;
          break;
        }
      }
        
    } else {
      retval = (IniKeyValue)entryIndex.get(key);
    }
    return retval;
  }

  /**
   * Removes only the entry found by findEntry; with duplicates in an unindexed section the later
   * ones remain.
   */
  public IniKeyValue removeEntry(String key) {
    IniKeyValue retval = null;
    if (key != null) {      
      
      IniKeyValue e = findEntry(key);
      if (e != null) {
        retval = e;
        entries.remove(e);
        if (entryIndex != null) {
          entryIndex.remove(key);
        }
      }
    }
    return retval;
  }

  



  public String getValue(String key, String def) {
    String retval = def;
    IniKeyValue e = findEntry(key);
    if (e != null) {
      retval = e.getValue();
    }
    return retval;
  }


  public int getIntValue(String key, int def) {
    return NumberUtil.parseIntOrDefault(getValue(key, (String) null), def, false);
  }
  
  
  public Double getDoubleValue(String key, Double def) {
    return NumberUtil.parseDoubleOrDefault(getValue(key, (String) null), def, false);
  }
  
  
  public boolean getBooleanValue(String key, boolean def) {
    return BooleanUtil.booleanValue(getValue(key, (String) null), def);
  }

  
  /**
   * Returns the number of entries collected.
   *
   * @return The value of entryCount
   */
  public int entryCount() {
    return entries.size();
  }

  /**
   * Returns an Iterator implementation to iterate over entries.
   *
   * @return The entryIterator value
   */
  public Iterator entryIterator() {
    return this.filterEntries(null, true);
  }

  /**
   * Returns an Iterator implementation to iterate over entries with filter options.
   *
   * @param expr  the filter expression
   * @param glob  the filter mode
   *
   * @return The filtered entries iterator.
   */
  public Iterator filterEntries(String expr, boolean glob) {
    return new IniFilterIterator(this.entries, expr, glob);
  }
 
  public String joinEntries() {
    StringBuffer sb = new StringBuffer();
    int size;
    IniKeyValue e = null;
    // Without an index entries are written in list order, including duplicates. With an index they
    // are written in index order, sorted unless preserveOrder was set, and duplicates absent from
    // the index are not written.
    if (entryIndex == null) {
      size = this.entries.size();
      for (int i = 0; i < size; i++) {
        e = entries.get(i);        
        sb.append(e != null ? e.toString() : "");
        if (i < size - 1) {
          sb.append(LINE_SEPARATOR);
        }
      }
    } else {
      int i = 0;
      
      size = this.entryIndex.size();
      Iterator it = this.entryIndex.entrySet().iterator();
      Map.Entry mEntry = null;
      while (it.hasNext()) {
        mEntry = (Map.Entry)it.next();
        e = (IniKeyValue)mEntry.getValue();
        sb.append(e != null ? e.toString() : "");
        if (i < size - 1) {
          sb.append(LINE_SEPARATOR);
        }
        i++;
      }
    }
    return sb.toString();
  }

  /**
  * Returns a string rep.
  */
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append("[");

    sb.append(this.getName());

    sb.append("]");

    if (hasLines()) {
      sb.append(LINE_SEPARATOR);
      sb.append(joinLines("#"));
    }
    // Checks the list size, though joinEntries may write from the index instead.
    if (this.entries.size() > 0) {
      sb.append(LINE_SEPARATOR);
      sb.append(joinEntries());
    }

    return sb.toString();
  }

  public List getEntryList() {
    List l = new ArrayList();
    Iterator it = this.entryIterator();
    IniKeyValue e;
    while (it.hasNext()) {
      e = (IniKeyValue)it.next();
      if (e == null) {
        continue;
      }
      l.add(e);
    }
    return l;
  }

 public IniKeyValue[] getEntryArray() {
    List l = getEntryList();
    return l != null ? (IniKeyValue[])l.toArray(new IniKeyValue[l.size()]) : null;
  }




  public Properties toProperties() {
    Properties p = new Properties();
    IniKeyValue e;
    String key, value;
    Iterator it = this.entryIterator();
    while (it.hasNext()) {
      e = (IniKeyValue)it.next();
      key = e.getName();
      if (key == null) {
        continue;
      }
      value = e.getValue();
      if (value == null) {
        continue;
      }
      p.setProperty(key, value);
    }
    return p;
  }

  public TsProperties toTsProperties() {
    Properties p = toProperties();
    return new TsProperties(p);
  }
  

  public ArrayList getValues() {
    ArrayList retval = new ArrayList();
    Iterator it = this.entryIterator();
    IniKeyValue e;
    String value;
    while (it.hasNext()) {
      e = (IniKeyValue) it.next();
      // Assumes the iterator yields no null entries; a null entry would throw here.
      if (e.getName() == null) {
        continue;
      }
      value = e.getValue();
      if (value == null) {
        continue;
      }
      retval.add(value);
    }
    return retval;
  }

  /**
   * Returns the entries as a list of "key, separator, value" lines.
   *
   * @param entries  not used
   * @param comments not used
   * @param sguard   the separator; "=" if null
   * @return  The list of strings
   */
  public List toLines(boolean entries, boolean comments, String sguard) {
    List l = new ArrayList();
    String key, value;
    IniKeyValue e;
    if (sguard == null) {
      sguard = "=";
    }
    Iterator it = this.entryIterator();
    while (it.hasNext()) {
      e = (IniKeyValue) it.next();
      if (e == null) {
        continue;
      }
      key   = e.getName();
      value = e.getValue();
      l.add(key + sguard + value);
    }
    return l;
  }

  public void putProperties(Properties p, boolean domerge) {
    if (p == null) {
      return;
    }
    Iterator it = p.entrySet().iterator();
    Object key, value;
    while (it.hasNext()) {
      Map.Entry me = (Map.Entry)it.next();
      key = me.getKey();
      value = me.getValue();
      // domerge is passed as the overwrite flag: when false, keys already present keep their
      // values.
      this.setEntry(key != null ? key.toString() : null, value, domerge);      
    }
  }

  public void putProperties (TsProperties p, boolean domerge) {
    if (p == null) {
      return;
    }
    putProperties(p.getProperties(), domerge);
  }

  public void putMap(Map m, boolean domerge) {
    if (m == null) {
      return;
    }
    Iterator it = m.entrySet().iterator();
    String key;
    String value;
    while (it.hasNext()) {
      Map.Entry me = (Map.Entry)it.next();
      Object ikey = me.getKey();
      Object ivalue = me.getValue();
      // Null keys or values are skipped; all others are stored as their toString() forms.
      if (ikey == null || ivalue == null) continue;
      key = ikey.toString();
      value = ivalue.toString();
      if (key == null || value == null) continue;
      this.setEntry(key, value, domerge);      
    }

  }

  // package access to the entry list for TSIniFile
  static List entryListOf(TSIniFile$Section section) {
    return section.entries;
  }

  // package access to the key index for TSIniFile; null if not indexed
  static Map entryIndexOf(TSIniFile$Section section) {
    return section.entryIndex;
  }

}
