/*
 * Wraps one result row's map; getValue returns null for a missing row or map.
 */
package selrotia.vstkp;

import java.util.Map;

final class ResultRow {

  Map values;

  public static Object getValue(final ResultRow rec, final String key) {
    return (rec != null) && (rec.values != null) ? rec.values.get(key) : null;
  }

}
