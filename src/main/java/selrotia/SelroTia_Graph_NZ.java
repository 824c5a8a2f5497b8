/*
 * Tracks which categories are switched off, parsed from a "key=boolean|key=boolean" setting.
 * prepareGraphNZ must run first: it clears and refills the disabled set, which isCategoryEnabled
 * and categoryIterator then read. The two static helpers convert the same format to and from an
 * ordered map without touching that set.
 */
package selrotia;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.util.BooleanUtil;
import app.util.StringUtil;

/**
 * check if NZ category is enabled.
 */

public final class SelroTia_Graph_NZ {

  /**
   * Holds full names from CategoryShortNames, not the short keys of the setting, so callers must
   * pass full names to isCategoryEnabled.
   */
  private Set disabledCategories = new HashSet();

  // singleton stuff

  private static SelroTia_Graph_NZ instance;

  public static SelroTia_Graph_NZ Instance() {
    if (instance == null)
      instance = new SelroTia_Graph_NZ();
    return instance;
  }

  private SelroTia_Graph_NZ() {
  }

  // functions

  public void prepareGraphNZ( Map headerHuge) {
    Object oEntry = headerHuge != null ? headerHuge.get("GRAPH.NZ") : null;
    this.prepareGraphNZ(oEntry != null ? oEntry.toString() : null);
  }

  public void prepareGraphNZ( String configValue) {
    SelroTia_Graph_NZ nz = this;
    nz.disabledCategories.clear();
    if (configValue != null  && configValue.length() > 0) {
      // list of entries separated by "|", each in format key=boolean
      String[] entries = StringUtil.split(configValue, "|");
      int len = entries != null ? entries.length : 0;
      for (int i1 = 0; i1 < len; i1++) {
        String entry = entries[i1];
        String[] temp = StringUtil.split(entry, "=");
        int parts = temp != null ? temp.length : 0;
        if (parts > 1) {
          String key = temp[0];
          // Unparsable values default to true, and only false entries are stored. Example:
          // "A=F|B=T|C" disables just A's full name; C has no '=' and is skipped.
          boolean on = BooleanUtil.booleanValue(temp[1], true);
          if (!on) {
            // set "disabled" category quadrupel num:
            String qtupel = CategoryShortNames.getInstance().getFullName(true, key, null);
            nz.disabledCategories.add(qtupel);
          }
        }
      }  // for
    }  // entry exists
  } // prepareGraphNZ

  public boolean isCategoryEnabled( String quadrupel) {
    boolean enabled = true;
    if (quadrupel == null  || quadrupel.length() <= 0)
      return enabled;
    if (this.disabledCategories.contains(quadrupel))
      enabled = false;
    return enabled;
  }

  public static Map<String,Boolean> parseCategories(String allCategories) {
    // LinkedHashMap keeps the setting's order for formatCategories; a repeated key keeps its first
    // position but its last value.
    Map<String,Boolean> result = new LinkedHashMap<String,Boolean>();
    if (allCategories != null  && allCategories.length() > 0) {
      // list of entries separated by "|", each in format key=boolean
      String[] entries = StringUtil.split(allCategories, "|");
      int len = entries != null ? entries.length : 0;
      for (int i1 = 0; i1 < len; i1++) {
        String entry = entries[i1];
        String[] temp = StringUtil.split(entry, "=");
        int parts = temp != null ? temp.length : 0;
        if (parts > 1) {
          String key = temp[0];
          boolean on = BooleanUtil.booleanValue(temp[1], true);
          if (key != null  && key.length() > 0)
            result.put(key, on);
        }
      }
    }
    return result;
  }  // parseCategories

  public static String formatCategories( Map<String,Boolean> categories) {
    String line = "";
    int len = categories != null ? categories.size() : 0;
    if (len < 1)  // entry does not exist
      return line;
    StringBuilder sb = new StringBuilder();
    int ptCount = 0;
    for (String key : categories.keySet()) {
      Boolean on = categories.get(key);
      // Null values are skipped without leaving an empty "|" slot, since the separator depends on
      // ptCount, not on the loop position.
      if (on == null)
        continue;
      if (ptCount > 0)
        sb.append("|");
      String onOff = BooleanUtil.toString(on, "T");
      sb.append(key + "=" + onOff);
      ptCount++;
    }
    return sb.toString();
  } // formatCategories

  public Iterator categoryIterator() {
    return new NullSafeIterator(this.disabledCategories);
  }

}
