/*
 * Formats numeric cells with a NumberFormat, unless the exact value appears in an overrides map,
 * which supplies a fixed string instead. formatValue(Object) converts the value to double and
 * delegates to formatValue(double); values that do not convert are shown through toString.
 * applySettings fills the overrides map.
 */
package ts.tables.table0.tablecellrenderer0;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import app.util.FormatUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

public class NumberFormatRenderer extends AbstractCellRenderer
{

  private boolean[] parsedFlag = new boolean[1];
  private NumberFormat numberFormat;

  /**
   * Optional mapping of specific numbers to pre-defined strings.
   */
  protected Map<Double, String> overrides = new HashMap<>();

  public NumberFormatRenderer()
  {
    // Uses the locale's default pattern without grouping or a forced decimal point, so 1234.0
    // shows as "1234".
    DecimalFormat df = new DecimalFormat();
    df.setGroupingUsed(false);
    df.setDecimalSeparatorAlwaysShown(false);
    numberFormat = df;
  }


  public NumberFormatRenderer(String formatPattern)
  {
    this();
    numberFormat = FormatUtil.createNumberFormat(formatPattern, null, numberFormat);
  }


  /**
   * Takes the given format as is, without the no-argument constructor's settings.
   */
  public NumberFormatRenderer(DecimalFormat decimalFormat)
  {
    numberFormat = decimalFormat;
  }


  @Override
  public String formatValue(Object value)
  {
    double number = NumberUtil.toDouble(value, 0.0, parsedFlag);
    if( parsedFlag[0] )
      return formatValue(number);

    return value != null ? value.toString() : "";
  }


  public String formatValue(double value)
  {
    String ret = "";
    // The boxed lookup needs an exact match: 0.1 + 0.2 misses a key of 0.3, and -0.0 differs from
    // 0.0.
    String sOverride = overrides.get(value);
    if( sOverride != null )
      ret = sOverride;
    else
      ret = numberFormat.format(value);
    return ret;
  }


  public void setNumberFormat(NumberFormat numberFormat)
  {
    this.numberFormat = numberFormat;
  }


  public NumberFormat getNumberFormat()
  {
    return numberFormat;
  }

  public void applySettings(String settings)
  {

    // Only text of the form Renderer=Number= followed by pairs changes anything. Pairs whose keys
    // are not numbers are skipped, and a missing text maps the number to an empty string.
    if( settings == null || settings.length() < 1 )
      return;
    final String sRenderer = "Renderer=";
    if( !settings.startsWith(sRenderer) )
      return;
    settings = settings.substring(sRenderer.length());
    if( settings == null )
      return;
    final String sNumber = "Number=";
    if( settings.startsWith(sNumber) ) {
      settings = settings.substring(sNumber.length());
      Map<String,String> pairs = StringUtil.parseMap(settings, ":", ";", null);
      for(Map.Entry<String,String> x : pairs.entrySet())
        {
          String key = x.getKey();
          String val = x.getValue();
          Double dKey = NumberUtil.parseDouble(key, (Double)null);
          if( dKey == null )
            continue;
          if( val == null )
            val = "";
          overrides.put(dKey, val);
        }
    }
  }

}
