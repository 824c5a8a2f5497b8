/*
 * Shows a Double cell rounded to a whole number, so 2.5 shows as 3; null shows blank.
 */
package ts.tables.table0.tablecellrenderer0;

public class RoundedNumberRenderer extends AbstractCellRenderer
{
  @Override
  public String formatValue(Object val)
  {
    if( val == null )
      return "";
    long rounded = Math.round((Double) val);
    return rounded + "";
  }
}
