package app.util;

import java.util.Enumeration;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/*  class MessageBundle
 *   A MessageBundle looks up message strings in a ResourceBundle.
 *   
 */

public class MessageBundle {

  private String bundleName;
  private ResourceBundle overrideBundle;
  private ResourceBundle bundle;
  private Properties propertiesCache;

  /**
   * Constructor requires a fully qualified bundle name, such as:
   * <p>in.testapp.dispatcher_resource_bundles.testdispatchbundle</p>
   * The text extension, .properties, is not to be included in the parameter.
   *
   *
   *@param bundleName name of bundle
   *
   */
  public MessageBundle(String bundleName) {
    this.bundleName = bundleName;
  }
  // end constructor

  /**
   * 
   * Get() returns a String associated with the  key specified by the name argument.
   *
   * @param name -- name of a key associated with a string
   *
   * @return string The associated String
   *
   */
  public String Get(String name) {
    if (bundle == null) {
      bundle = loadBundle(bundleName);
    }
    return lookup(bundle, name);
  }
  // end method Get()

  /**
   * 
   * getOrDefault() returns a string
   *
   * When the alias is not found, the default string will be returned.
   *
   * @param alias -- to be searched
   * @param default_str -- the default value to be returned if the alias is not found
   *
   * @return string
   */
  public String getMessage(String alias, String default_str) {
    return getOrDefault(alias, default_str);
  }

  /**
   * load() gives back a settings text, such as the content of an ini file, with its
   * message tokens replaced, like getText().
   */
  public String load(String text) {
    return getText(text);
  }

  public String getOrDefault(String alias, String default_str) {
    String result = default_str; // return this value when alias not found

    if (bundle == null) {
      bundle = loadBundle(bundleName);
    }
    result = lookupOrDefault(bundle, alias, default_str);
    return result;
  }
  // end method getOrDefault()

  /**
   * 
   * getBundle loads the bundle if needed and returns it.
   *
   * @return the bundle
   */
  private ResourceBundle getBundle() {
    if (bundle == null) {
      bundle = loadBundle(bundleName);
    }
    return bundle;
  }

  /**
   * toProperties()
   * 
   * Construct a Properties object having the aliases, or names, and their associated values,
   * and return the Properties object.
   * 
   * @return -- a java.util.Properties object
   */
  public Properties toProperties() {
    if (propertiesCache == null) {
      propertiesCache = new java.util.Properties();

      ResourceBundle bundle1 = getBundle();
      Enumeration keyEnum = bundle1.getKeys();
      while (keyEnum.hasMoreElements()) {
        Object obj = keyEnum.nextElement();
        String key = obj != null ? obj.toString() : null;
        if (key == null) {
          continue;
        }
        String val = bundle1.getString(key);
        if (val != null) {
          propertiesCache.setProperty(key, val);
        }
      }

      // Override bundle values are applied second, so they replace base values for the same key.
      if (overrideBundle != null) {
        ResourceBundle bundle2 = overrideBundle;
        keyEnum = bundle2.getKeys();
        while (keyEnum.hasMoreElements()) {
          Object obj = keyEnum.nextElement();
          String key = obj != null ? obj.toString() : null;
          if (key == null) {
            continue;
          }
          String val = bundle2.getString(key);
          if (val != null) {
            propertiesCache.setProperty(key, val);
          }
        }
      }

    }
    return propertiesCache;
  }
  // end method toProperties()

  /**
   * 
   * lookup returns the value for the name, or the name itself when not found.
   *
   * @param bundle1 -- a ResourceBundle object to be queried
   * @param name -- the alias being searched
   * @return the value
   */
  private String lookup(ResourceBundle bundle1, String name) {
    String ret_val = null;
    ret_val = lookupOrDefault(bundle1, name, name);
    return ret_val;
  }
  // end method lookup()

  /**
   * 
   * lookupOrDefault searches the override bundle first, then the given bundle.
   *
   * @param bundle1 -- a ResourceBundle object to be queried
   * @param name -- a String, holding an alias for the value being searched
   * @param default_str -- the value to be returned if the lookup fails
   * @return String holding the value of the alias, if found, or a default value, if not found
   */
  private String lookupOrDefault(ResourceBundle bundle1, String name, String default_str) {
    String ret_val = null;

    // The override bundle is searched first. getString throws MissingResourceException for absent
    // keys, which is swallowed so the lookup falls through.
    if (overrideBundle != null) {
      String tmp = null;
      try {
        tmp = overrideBundle.getString(name);
      }
      catch (Exception ignored) {
      }
      if (tmp != null) {
        ret_val = tmp;
        return ret_val;
      }
    }

    if (bundle1 != null) {
      String tmp = null;
      try {
        tmp = bundle1.getString(name);
      }
      catch (Exception ignored) {
      }
      if (tmp != null) {
        ret_val = tmp;
        return ret_val;
      }
    }

    // If we get here, neither bundle had the value.

    System.out.println(getClass().getName() +
        " missing_string_<" + name + ">" +
        " defaultReturn=" + default_str);

    // a name starting with an ampersand, like &name, is returned without the ampersand.
    if (StringUtil.startsWith(name, "&")) {
      // A missing name such as "&Save" returns "Save", ignoring default_str. This happens even
      // when a default was supplied.
      ret_val = StringUtil.substringFrom(name, 1);
      return ret_val;
    }

    ret_val = default_str;
    return ret_val;
  }
  // end method lookupOrDefault()

  // -----------------------------------------------------------------------------------------

  /**
   * 
   * loadBundle also loads an override bundle, named with a "0" before "_messages", if present.
   *
   * @param bundleName -- name of the bundle
   * @return the bundle, or an empty bundle if it is missing
   */
  private ResourceBundle loadBundle(String bundleName) {

    if (bundleName != null) {
      // The override bundle name inserts "0" before "_messages", so "app.ui_messages" yields
      // "app.ui0_messages". It requires "_messages" past index 0.
      int ix = bundleName.indexOf("_messages");
      if (ix > 0) {
        String overridesBundleName = bundleName.substring(0, ix) + "0" + bundleName.substring(ix);

        try {
          overrideBundle = ResourceBundle.getBundle(overridesBundleName);
        }
        catch (MissingResourceException e) {
        }
      }
    }
    ResourceBundle ret_val = null;

    try {
      ret_val = ResourceBundle.getBundle(bundleName);
    }
    catch (MissingResourceException e) {
      // A missing base bundle falls back to an empty bundle rather than failing, so every lookup
      // returns its default.
      Object[][] contents = new Object[0][];

      // fall back to an empty bundle
      ret_val = new ContentBundle(this, contents);
    }
    return ret_val;
  }
  // end method loadBundle()

  /**
   * 
   * getText()
   * 
   * @see getTextOrDefault()
   *
   * @param key_name -- a String to be formatted
   *
   * @return -- the formatted String
   */
  public String getText(String key_name) {
    String text = getTextOrDefault(key_name, null);
    return text;
  }
  // end method getText()

  /**
   * 
   * getTextOrDefault() formats the given text, replacing tokens with values from the
   * properties of the bundle.
   * 
   * @param key_name -- a String
   * @param default_str -- a String, passed on as the marker to formatWithMap()
   * 
   * @return -- a formatted String
   */
  public String getTextOrDefault(String key_name, String default_str) {
    String this_message = null;
    String template_message = null;

    if (key_name == null || key_name.length() < 1) {
      return key_name;
    }

    this_message = key_name; // init by default
    template_message = this_message;

    // Substitution uses the merged base and override values, built once and then cached in
    // propertiesCache.
    Map map = toProperties();
    this_message = formatWithMap(template_message, map, default_str);
    return this_message;
  }
  // end method getTextOrDefault()

  /**
   * 
   * formatWithMap()
   * 
   * @see formatWithMapDelimiters()
   *
   * @param key_name -- text to be formatted
   * @param map -- substitution values
   * @param default_str -- marker, "&" when null
   * @return the formatted text
   */
  public String formatWithMap(String key_name, Map map, String default_str) {
    return formatWithMapDelimiters(key_name, map, default_str, null, null);
  }
  // end mthod formatWithMap()

  /**
   * 
   * formatWithMapDelimiters()
   *
   * Build a string from the indicated text, following processing with a map of substitution
   * items.
   *
   * @param key_name -- text to be formatted
   * @param map -- substitution values
   * @param default_str -- marker, "&" when null
   * @param prefix -- opening token, "&{" when null
   * @param delimiter -- closing token, "}" when null
   * @return the formatted text
   */
  public String formatWithMapDelimiters(String key_name,
      Map map, String default_str,
      String prefix, String delimiter) {
    String ret_str = null;
    String message = key_name;
    String marker = default_str != null ? default_str : "&";
    String openToken = prefix != null ? prefix : "&{";
    String closeToken = delimiter != null ? delimiter : "}";

    if (message == null || message.length() < 1) {
      return message;
    }

    // With no substitution values, the text is returned unchanged, tokens included.
    if (map == null || map.size() < 1) {
      return message; //-- early return, no maps to check for replacements.
    }

    ret_str = StringUtil.interpolate(message, map, marker, null, openToken, closeToken);
    return ret_str;
  }
  // end method formatWithMapDelimiters()
  //

}
// end class MessageBundle
