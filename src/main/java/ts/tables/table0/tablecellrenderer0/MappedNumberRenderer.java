/*
 * Shows each cell as text looked up in a number-to-string map. Non-numeric values are shown
 * through toString, and unmapped numbers are left blank.
 */
package ts.tables.table0.tablecellrenderer0;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class MappedNumberRenderer extends AbstractCellRenderer
{
  protected NumberFormat numberFormat;
  protected Map<Number, String> valueMap;


  public MappedNumberRenderer()
  {
    // HashMap accepts a null key, so a text for empty cells can be stored under null. Integer 1
    // and Long 1 are distinct keys.
    valueMap = new HashMap<Number, String>();
    numberFormat = NumberFormat.getInstance();
  }

  @Override
  public String formatValue(Object val)
  {
    String ret = "";
    String str = null;

    if( val == null )
      {
        str = valueMap.get(null);
        if( str != null )
          ret = str;
      }
    else if( val instanceof Number )
      {
        Number number = (Number) val;
        str = valueMap.get(number);
        if( str != null )
          ret = str;
      }
    else
      ret = val.toString();

    return ret;
  }



}
