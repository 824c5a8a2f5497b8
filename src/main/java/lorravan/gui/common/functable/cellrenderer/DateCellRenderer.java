/*
 * Displays date cells by parsing each value's text with the current DateFormat and formatting the
 * result again, so dates show in one format. Text that does not parse is shown unchanged. The
 * format comes from applyLocale, applyPattern or setDateFormat. parseDate reads the label's
 * current text back into a Date. The timestamp is only stored and returned.
 */
package lorravan.gui.common.functable.cellrenderer;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import lorravan.gui.common.functable.ValueParser;
import ts.tables.attribtable.AttributeCellRenderer;
import app.util.FormatUtil;
import app.util.StringUtil;

public class DateCellRenderer extends AttributeCellRenderer
{
  private long timestamp;
  private DateFormat dateFormat;

  /**
   * The no-argument constructor leaves dateFormat null, so values show as raw text until a format
   * is set.
   */
  public DateCellRenderer()
  {
    super();
  }

  public DateCellRenderer(Locale locale)
  {
    super();
    applyLocale(locale);
  }

  public void applyLocale(Locale locale)
  {
    setFocusBorder(RendererStyles.getInstance().getFocusBorder());
    // A null locale gives DateFormat's default short date and time format; otherwise the locale's
    // medium date and time format is used.
    if (locale==null)
      dateFormat= DateFormat.getInstance();
    else
      dateFormat= DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
  }

  public void applyPattern(String text, Locale locale)
  {
    dateFormat= FormatUtil.createDateFormat(text, locale, dateFormat);
    boolean stop=false;
  }

  public void setTimestamp(long timestamp)
  {
    this.timestamp= timestamp;
  }
  public long getTimestamp()
  {
    return timestamp;
  }

  public DateFormat getDateFormat()
  {
    return dateFormat;
  }
  public void setDateFormat(DateFormat dateFormat)
  {
    this.dateFormat = dateFormat;
  }

  public void updateRenderer(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // The raw text is the fallback, so a value that fails to parse is displayed as-is.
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
   * Round-trips the value through one format. A null value, a missing format, blank text or a
   * parse failure all return defaultString.
   */
  public String formatValueOrDefault(Object value, String defaultString)
  {
    String result= defaultString;
    DateFormat format= getDateFormat();
    if (value!=null && format!=null)
    {
      String s= value.toString().trim();
      if (s!=null)
        if (s.length()>0)
          try
          {
            Date date= format.parse(s);
            if (date!=null)
              result= format.format(date);
          }
          catch (Exception ex)
          { ;
          }
    }
    return result;
  }

  public Date parseDate(Date defaultDate)
  {
    DefaultTableCellRenderer renderer= getRenderer();
    if (renderer==null)
      return null;
    // Parses whatever the label last displayed. Returns null when there is no label yet.
    return ValueParser.parseDate(renderer.getText(), dateFormat, defaultDate);
  }
}
