/*
 * Normalizes numeric cell text by parsing it with a NumberFormat and formatting it again. Text
 * that does not parse is displayed unchanged. applyLocale or applyPattern sets the format and the
 * locale. parseNumber reads the label's displayed text back using that same format and locale, and
 * subclasses reuse getNumberFormat and formatValueOrDefault.
 */
package lorravan.gui.common.functable.cellrenderer;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import lorravan.gui.common.functable.ValueParser;
import ts.tables.attribtable.AttributeCellRenderer;
import app.util.FormatUtil;
import app.util.StringUtil;

public class NumberCellRenderer extends AttributeCellRenderer
{
  /**
   * Null until applyLocale, applyPattern or setNumberFormat runs. While it is null, values show as
   * their raw text.
   */
  private NumberFormat numberFormat;
  private Locale locale;

  public final void applyLocale(Locale locale)
  {
    this.locale= locale;
    setFocusBorder(RendererStyles.getInstance().getFocusBorder());
    numberFormat= locale!=null ? NumberFormat.getInstance(locale) :
                                 NumberFormat.getInstance();
    // With grouping turned off, 1234.5 displays as "1234.5" and not, in an English locale, as
    // "1,234.5".
    numberFormat.setGroupingUsed(false);
    if (numberFormat instanceof DecimalFormat)
    {
      DecimalFormat DF= ((DecimalFormat)numberFormat);
      DF.toPattern();
      DF.toLocalizedPattern();
    }
  }

  public void applyPattern(String text, Locale locale)
  {
    this.locale= locale;
    numberFormat= FormatUtil.createNumberFormat(text, locale, numberFormat);
    boolean stop=false;
  }

  public NumberFormat getNumberFormat()
  {
    return numberFormat;
  }
  public void setNumberFormat(NumberFormat numberFormat)
  {
    this.numberFormat = numberFormat;
  }

  public void updateRenderer(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    String string= StringUtil.toStringOrDefault(value, "");
    setRendererText(table, formatValueOrDefault(value, string), isSelected, hasFocus, row, column);
  }
  public String formatValue(Object value)
  {
    return formatValueOrDefault(value, "");
  }
  public String formatValueAt(Object value, int row, int column)
  {
    return formatValue(value);
  }
  /**
   * parse reads only a leading number. For example, "007" shows as "7", "12abc" shows as "12", and
   * "abc" throws, which leaves defaultString.
   */
  public String formatValueOrDefault(Object value, String defaultString)
  {
    String result= defaultString;
    NumberFormat numberFormat= getNumberFormat();
    if (value!=null && numberFormat!=null)
    {
      String s= value.toString().trim();
      if (s!=null)
        if (s.length()>0)
          try
          {
            Number number= numberFormat.parse(s);
            if (number!=null)
              result= numberFormat.format(number);
          }
          catch (Exception ex)
          { ;
          }
    }
    return result;
  }

  public Number parseNumber(Number defaultNumber)
  {
    // Returns null when there is no label yet; otherwise it parses the label's displayed text.
    DefaultTableCellRenderer renderer= getRenderer();
    if (renderer==null)
      return null;
    return ValueParser.parseNumber(renderer.getText(), numberFormat, locale,
                                      defaultNumber);
  }
}
