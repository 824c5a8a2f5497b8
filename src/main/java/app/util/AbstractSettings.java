package app.util;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import ts.util.inifile.IniKeyValue;
import ts.util.inifile.TSIniFile;

/**
 * AbstractSettings
 *  base at this level with configuration for base application.
 */
abstract public class AbstractSettings {

  private boolean initialized; //-- set true during initial processing

  private Map overrides = new HashMap(); // contains property overrides

  private TsProperties configProps; //-- holds properties that may be set from all sources, both at system startup,
  // and from configuration file(s).

  //----------------- properties that derived classes may be interested in ----------------

  abstract public String getAppName();

  /**
   * Returns the boolean override for the key, or the default when none is set.
   * 
   * @param key -- case-insensitive key
   * @param defaultResult -- returned when no override exists
   * @return the boolean value
   */
  public boolean getBoolean(String key, boolean defaultResult) {
    boolean result = defaultResult;
    Boolean tmp = lookupBoolean(key);
    if (tmp != null) {
      result = tmp;
    }
    return result;
  }

  /**
   * Looks up the boolean override for the key.
   * 
   * @param key -- case-insensitive key
   * @return the override, or null if none is set
   */
  private Boolean lookupBoolean(String key) {
    Boolean result = null;
    if (key != null && key.length() > 0) {
      // Keys are stored upper-cased, so lookups and writes are case-insensitive. "debug" and
      // "DEBUG" share one entry.
      String key2 = key.toUpperCase();
      Boolean tmp = (Boolean) overrides.get(key2);
      if (tmp != null) {
        result = tmp;
      }
    }
    return result;
  }

  /**
   * setBoolean stores a boolean override under the upper-cased key.
   * 
   * @param key -- case-insensitive key
   * @param val -- the value
   */
  public void setBoolean(String key, boolean val) {
    if (key != null && key.length() > 0) {
      String key2 = key.toUpperCase();
      Boolean tmp = val ? Boolean.TRUE : Boolean.FALSE;
      overrides.put(key2, tmp);
    }
  }

  /**
   * Read 'system' properties into our map.
   *  Use the command-line properties as overrides.
   * 
   * @param args -- not used
   */
  public void initFromSystemProperties(String[] args) {

    // Runs only once per instance; later calls leave the overrides untouched even if system
    // properties have changed.
    if (!initialized) {
      initialized = true;

      Properties propObj = System.getProperties();

      if (propObj != null && propObj.size() > 0) {
        Enumeration en = propObj.propertyNames();
        while (en.hasMoreElements()) {
          Object obj = en.nextElement();
          String keyStr = obj != null ? obj.toString() : null;
          if (keyStr != null && keyStr.length() > 0) {
            String valStr = propObj.getProperty(keyStr, null);

            if (valStr != null) {

              // Only values starting with T or F, in any case, become boolean overrides. "true",
              // "T" and "false" qualify; "yes" and "1" are ignored.
              boolean valueIsTF = StringUtil.startsWithOptionalCase(valStr, "T", true)
                  || StringUtil.startsWithOptionalCase(valStr, "F", true);

              if (valueIsTF) {
                // An empty value can never reach this branch, because startsWith "T" or "F" needs
                // at least one character. The invert branch below is not reachable from this loop.
                if (valStr.length() > 0) {
                  Boolean boolVal = parseBoolean((Object) valStr);
                  if (boolVal != null) {
                    setBoolean(keyStr, boolVal.booleanValue());
                  }
                }
                else {
                  // if key is bool AND value is empty 
                  // = invert any stated bool value
                  //
                  Boolean boolVal = lookupBoolean(keyStr);
                  if (boolVal != null) {
                    setBoolean(keyStr, !boolVal.booleanValue());
                  }
                }
              }
            }
          }
        }
      }

      int dummy = 0;
    }
  }
  // end method initFromSystemProperties()

  /**
   * load the flags from the usual (.ini) configuration file
   * 
   * @param fileContent -- the .ini source passed to the ini loader
   * @param metaType -- String, naming type to be checked as a requirement for loading the file
   *   
   */
  protected void loadFlagsFromIni(String fileContent, String metaType) {
    if (fileContent != null) {
      int ifcase = 0;
      TSIniFile iniObj = new TSIniFile();
      boolean checkFileExists = true;
      // Flags are read only when the [META_INI] MetaType entry matches metaType ignoring case and
      // surrounding whitespace. Otherwise the file's FLAGS section is ignored.
      boolean loadSuccess = iniObj.loadFromString(fileContent, checkFileExists, ifcase);
      if (loadSuccess) {
        String val = iniObj.getEntryValue("META_INI", "MetaType", null);
        String tmp = val != null ? val.trim() : val;
        if (StringUtil.equals(tmp, metaType, true)) { // case-insensitive

          Iterator iter = iniObj.entries("FLAGS");
          while (iter.hasNext()) {
            IniKeyValue iniKV = (IniKeyValue) iter.next();
            val = iniKV.getName();
            String key = val != null ? val : null;
            val = iniKV.getValue();
            val = val != null ? val.trim() : val;
            // Values not starting with T or F are skipped, so an existing override for that key is
            // kept.
            Boolean boolVal = parseBoolean((Object) val);
            if (boolVal != null) {
              setBoolean(key, boolVal.booleanValue());
            }
            int h = 0;
          }
        }
      }
    }
  }

  /**
   * parseBooleanOr()
   * @param obj -- holds string to be parsed as boolean
   * @param defaultResult -- returned if parseBoolean() returns null
   *
   * @return the parsed value, or the default
   */
  protected boolean parseBooleanOr(Object obj, boolean defaultResult) {
    boolean result = defaultResult;
    Boolean tmp = parseBoolean(obj);
    if (tmp != null) {
      result = tmp;
    }
    return result;
  }

  /**
   * Parses a bool value from an object:
   * 
   * @param obj holding an object to be parsed.
   * 
   * @return a Boolean, if the startswith 'T' or 'F', in any case; otherwise null
   */
  protected Boolean parseBoolean(Object obj) {
    Boolean result = null;
    String s = obj != null ? obj.toString() : null;
    if (s != null) {
      // Leading whitespace is trimmed first, so " false" parses as FALSE. Any word starting with
      // T, such as "Tomorrow", also yields TRUE.
      String s2 = s.trim().toUpperCase();
      boolean tf = s2.startsWith("T");
      boolean ff = s2.startsWith("F");
      if (tf) {
        result = Boolean.TRUE;
      }
      else if (ff) {
        result = Boolean.FALSE;
      }
    }
    return result;
  }
  // end method parseBoolean()

  /**
   * describeOverrides()
   * 
   * @return the overrides, sorted, as a String
   */
  public String describeOverrides() {
    TsProperties propSet = new TsProperties(overrides);
    Object sortedMap = propSet.sortedMap();
    return sortedMap.toString();
  }

  /**
   * getOverrides()
   * 
   * @return a defensive copy, for now.
   * 
   */
  public Properties getOverrides() {
    TsProperties propSet = new TsProperties(overrides);
    return propSet.getProperties();
  }

  /**
   * 
   * Example: <br>swingClientTimerMillis</br>
   * 
   * @param key -- String token indicating the searched-for item
   * 
   * @param defaultStr -- String
   * 
   * @return -- String that is the value when found, or the default when not found.
   * 
   */
  public String getProperty(String key, String defaultStr) {
    if (this.configProps != null) {
      return configProps.getProperty(key, defaultStr);
    }
    else {
      return defaultStr;
    }
  }
  // end method getProperty()

  /**
   * 
   * Example: <br>swingClientTimerMillis</br>
   * 
   * @param key -- String token indicating the searched-for item
   * 
   * @param defaultResult -- int
   * 
   * @return -- int, the value when found, convertable into an int, or the default
   * 
   */
  public int getInt(String key, int defaultResult) {
    int ret_val = defaultResult;
    String holder1 = getProperty(key, null);
    if (holder1 != null) {
      ret_val = NumberUtil.convertTo_int(holder1, ret_val);
    }
    return ret_val;
  }
  // end method getInt()

  /**
   * getSubProperties identifies the subset of properties having the indicated prefix, and
   * returning the remainder as an object of properties.
   *
   * @param prefix -- a String token indicating the value to be searched for, then removed from the
   *  original property key to give the key in each returned properties object.
   *  
   * @return properties object
   */

  public TsProperties getSubProperties(String prefix) {
    TsProperties ret_val = null;
    if (this.configProps == null) {
      ret_val = new TsProperties();
    }
    else {
      // Here configProps is applied after the overrides, so config values win on shared keys. This
      // is the reverse of getKeysWithPrefix.
      TsProperties tmp = new TsProperties(overrides);
      tmp.putAll(configProps);
      ret_val = tmp.subsetStartingWith(prefix, true, false); // cut-off
    }
    return ret_val;
  }
  // end method getSubProperties()

  /**
   * getKeysWithPrefix() returns a list of keys representing properties having keys
   * starting with the specified prefix.
   * 
   * @param prefix -- a String
   * 
   * @return an array, or null if the properties object is not initialized.
   */
  public String[] getKeysWithPrefix(String prefix) {
    String[] ret_val = null;
    if (this.configProps == null) {
      ; //-- return null
    }
    else {
      TsProperties subset = new TsProperties(this.configProps);
      // Overrides are applied last here, so they win on shared keys, and the override-only keys
      // also appear in the result.
      subset.putAll(overrides); // process subset, after incorporating the overrides.
      subset = subset.subsetStartingWith(prefix, true, false); // cut-off
      // The array is sized from the subset before the tree map is built, so both must hold the
      // same number of keys for the fill loop to stay in bounds.
      ret_val = new String[subset.size()];
      Map map = subset.toTreeMap(); // ordering, tree-map

      int ii = 0;
      for (Iterator iter = map.keySet().iterator(); iter.hasNext(); ii++) {
        ret_val[ii] = (String) iter.next();
      }
    }
    return ret_val;
  }
  // end method getKeysWithPrefix

  /**
   * 
   * setProperty()
   *
   */
  public void setProperty(String prop, String val) {

    // Passing null initializes from system properties only, and only if nothing was initialized
    // before.
    initConfig((TsProperties) null); //-- ensure that the properties object has been initialized
    configProps.setProperty(prop, val);
  }
  // end method setProperty()

  /**
   * 
   * initConfig() sets the properties object up with the system properties and the given properties,
   * on the first call only.
   *
   */
  public void initConfig(TsProperties props) {

    // Only the first call has any effect; later props arguments are ignored entirely.
    if (configProps == null) {
      configProps = new TsProperties();
      Properties propObj = System.getProperties();
      configProps.putAll(propObj);

      // The given props are applied last, so they take precedence over system properties with the
      // same key.
      configProps.putAll(props); // overwrite all the above
    }
  }
  // end method initConfig()

  /**
   * 
   * getConfigProperties() returns a Properties object derived from the configProps object
   *
   * @return -- a Properties object
   */
  public Properties getConfigProperties() {
    TsProperties tmp = new TsProperties(configProps);
    return tmp.getProperties();
  }

  /**
   * 
   * getOverridesCopy() returns a Properties object derived from the overrides object
   *
   * @return -- a Properties object
   */
  public Properties getOverridesCopy() {
    TsProperties tmp = new TsProperties(overrides);
    return tmp.getProperties();
  }

  /**
   * 
   * This at_level, with no further routes defined, excludes no names.
   *
   * @return -- a boolean, always false here
   */
  public boolean isExcluded(String thematic_str) {
    boolean result = false;

    return result;
  }
  // end method isExcluded()

  //------------------------------------------------------------------------------------------

  protected void clearIfRequested(TsProperties propSet) {
    if (propSet == null) {
      return; //-- proceed no further
    }

    // With the CLEARPROPS system property set to true, the whole set is emptied before further
    // loading.
    boolean clearProps = BooleanUtil.getBooleanSystemProperty("CLEARPROPS", false);
    if (clearProps)
    {
      propSet.clear();
    }
  }
  // end method clearIfRequested

  /**
   * 
   * loadUserProps() loads the properties named by the USERPROPS system property
   * into the given set.
   * 
   * Example:
   * <br>java testapp1 USERPROPS="C:\\personal\\mine\\userProps.txt"</br>
   *  
   * @param propSet -- the set receiving the user properties
   */
  protected void loadUserProps(TsProperties propSet) {

    if (propSet == null) {
      return; //-- proceed no further
    }

    String USERPROPS = System.getProperty("USERPROPS", null);
    if (USERPROPS != null && USERPROPS.length() > 0) {
      TsProperties userProps = new TsProperties();
      if (userProps.loadFileLike(USERPROPS, null, true, 0)) {
        // The control keys are removed so that a user file cannot trigger clearing, or point to
        // another user file, once merged.
        userProps.removeKey((Object) CLEARPROPS);
        userProps.removeKey((Object) "USERPROPS");
        propSet.putAll(userProps);
      }
    }
  }
  // end method loadUserProps()
  private static final String CLEARPROPS = "CLEARPROPS";

}
// end class AbstractSettings
