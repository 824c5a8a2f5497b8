/*
 * Table model that stores cell values under attribute rules and sorts with type-aware comparisons.
 * setAttributes derives locale default number and date formats. sortRange looks up per-column
 * formats from the column's renderer or pattern and keeps them in fields only while the superclass
 * sort runs. compareCells uses those formats to compare cells as numbers, dates or text. Writing
 * to the level function's column repaints the header.
 */
package lorravan.gui.common.functable;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import lorravan.gui.common.functable.cellrenderer.DateCellRenderer;
import lorravan.gui.common.functable.cellrenderer.NumberCellRenderer;
import lorravan.gui.common.functable.colfunc.ValueColumnFunction;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.sshtable.Cell;
import ts.tables.sshtable.CellRange;
import ts.tables.sshtable.SshTableModel;
import app.util.FormatUtil;
import app.util.StringUtil;

public class FormattedTable extends SshTableModel
{
   /**
    * The owning table, which supplies the initial attributes, the header to repaint and the
    * refresh target; it may be null.
    */
   private DependentCellsTable table;

   /**
    * Locale-based fallbacks for the parse helpers when no column format is given; they stay null
    * until non-null attributes are set.
    */
   private NumberFormat numberFormat;
   private DateFormat dateFormat;

   private ColumnFuncAttributes attributes;

   /**
    * Filled by sortRange just before the superclass sort and reset to null after it, so outside a
    * sort the parse helpers use the locale defaults.
    */
   private NumberFormat leftNumberFormat;
   private NumberFormat rightNumberFormat;
   private DateFormat leftDateFormat;
   private DateFormat rightDateFormat;

   public FormattedTable(DependentCellsTable table, int colCount, int rowCount)
   {
      super(table, colCount, rowCount);

      this.table = table;

      if (this.table != null)
      {
         setAttributes(this.table.getAttributes());
      }
   }

   @Override
   public void setAttributes(BasicTableAttributes attribs)
   {
      super.setAttributes(attribs);

      // Only a ColumnFuncAttributes instance updates the typed field; any other type leaves the
      // previous typed value while the superclass receives the new one.
      if (attribs instanceof ColumnFuncAttributes)
      {
         attributes = (ColumnFuncAttributes)attribs;
      }

      if (attribs != null)
      {
         Locale locale = attribs.getLocale();

         // Without a locale, the no-argument factories use the default locale.
         numberFormat = (locale != null) ? NumberFormat.getInstance(locale) : NumberFormat.getInstance();
         dateFormat = (locale != null) ? DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale) : DateFormat.getDateTimeInstance();
      }
   }

   public ColumnFuncAttributes getAttributes()
   {
      return attributes;
   }

   @Override
   public void storeValue(Object value, int row, int column, boolean validate)
   {
      boolean opAllowed = true;

      // Without validation the value is stored regardless of the editable flag, and with no
      // attributes every cell counts as editable.
      if (validate)
      {
         BasicTableAttributes attribs = super.getAttributes();
         opAllowed = (attribs != null) ? attribs.isEditable(row, column) : true;
      }

      if (opAllowed)
      {
         super.storeValue(value, row, column, validate);
      }
   }

   @Override
   protected void applyCellValue(Cell cell, Object value, int row, int column)
   {
      ColumnFuncAttributes attribs = getAttributes();

      // The value is set first; the header repaints only when the written column equals the level
      // function's column.
      cell.setValue(value);

      if (attribs != null)
      {
         // update header for selected column
         ValueColumnFunction cfunc = attribs.getLevelFunc();
         if (cfunc != null)
         {
            if (cfunc.getColumn() == column)
            {
               JTableHeader header = (table != null) ? table.getTableHeader() : null;
               if (header != null)
               {
                  header.repaint();
               }
            }
         }
      }
   }

   @Override
   protected int compareCells(int primaryCol, boolean isAscending, boolean isCaseSensitive, int col0, int col1)
   {
      // Both cells come from primaryCol at indices col0 and col1 and are compared through their
      // toString text.
      Cell cell0 = cellAtIndex(primaryCol, col0, isAscending);
      Cell cell1 = cellAtIndex(primaryCol, col1, isAscending);

      String str0 = (cell0 != null) ? cell0.toString() : null;
      String str1 = (cell1 != null) ? cell1.toString() : null;
      int colIndex = primaryCol;

      if (table != null)
      {
         BasicTableAttributes attribs = super.getAttributes();
         if (attribs != null)
         {
            // The flags are checked in a fixed order: numeric, then sortable as date, then
            // required as timestamp. A column with several flags uses the first match.
            boolean isNumeric = attribs.isNumeric(-1, colIndex);
            if (isNumeric)
            {
               return compareNumericStrings(str0, str1, leftNumberFormat);
            }
            boolean isDateTime = attribs.isSortable(-1, colIndex);
            if (isDateTime)
            {
               return compareDates(str0, str1, leftDateFormat);
            }
            boolean isTimestamp = attribs.isRequired(-1, colIndex);
            if (isTimestamp)
            {
               return compareDatesWithAttributes(str0, str1, attribs, leftDateFormat);
            }
         }
      }

      // Columns with no matching flag, or a null table or attributes, fall back to text
      // comparison.
      return StringUtil.nullSafeCompare(str0, str1, false);
   }

   /**
    * Returns null for null, blank or unparseable text; a parse failure is printed to standard
    * output, not thrown.
    */
   private Number parseNumber(String str, NumberFormat format)
   {
      Number value = null;

      if (str != null)
      {
         String str1 = str.trim();
         if (!"".equals(str1))
         {
            NumberFormat format1 = (format != null) ? format : numberFormat;

            try
            {
               value = format1.parse(str1);
            }
            catch (Exception e)
            {
               System.out.println("ERR_81885827718decimal.catched: " + e);
            }
         }
      }

      return value;
   }

   // vergleiche 2 numerische zahlen, die als lokalisierte strings gespeichert sind
   private int compareNumericStrings(String str1, String str2, NumberFormat format)
   {
      Number d1 = parseNumber(str1, format);
      Number d2 = parseNumber(str2, format);

      // If either side fails to parse, both are compared as text. Example: 9 and 10 parse, so 9
      // sorts first, whereas text order would put 10 first.
      return ((d1 != null) && (d2 != null)) ? compareNumbers(d1, d2) : StringUtil.nullSafeCompare(str1, str2, false);
   }

   // returns -1/0/+1 if (n1 < n2) // (n1 == n2) // (n1 > n2); null sorts first
   private int compareNumbers(Number n1, Number n2)
   {
      // Example: null against 5 gives -1, 5 against null gives 1, two nulls give 0, and 2.5
      // against 2 gives 1.
      if ((n1 != null || n2 != null) && (n1 == null || n2 == null))
      {
         return (n1 == null) ? -1 : 1;
      }
      else if (n1 != null && n2 != null)
      {
         double d1 = n1.doubleValue();
         double d2 = n2.doubleValue();

			return (d1 < d2) ? -1 : ((d1 > d2) ? 1 : 0);
      }

      return 0;
   }

   private Number parseDate(String str, DateFormat format)
   {
      Long value = null;

      if (str != null)
      {
         String str1 = str.trim();
         if (!"".equals(str1))
         {
            Date date = null;

            DateFormat format1 = (format != null) ? format : dateFormat;

            try
            {
               date = format1.parse(str1);
            }
            catch (Exception e)
            {
					System.out.println("ERR_81885827718date.catched: " + e);
            }

            // An unparseable date becomes null and so sorts before every parsed date in
            // compareDates.
            value = (date != null) ? date.getTime() : null;
         }
      }

      return value;
   }

   // vergleiche 2 datums-angaben, die als lokalisierte strings gespeichert sind
   private int compareDates(String str1, String str2, DateFormat format)
   {
      Number n1 = parseDate(str1, format);
      Number n2 = parseDate(str2, format);

      return compareNumbers(n1, n2);
   }

   // vergleiche 2 Datums-Angaben, die als lokalisierte Strings gespeichert sind
   private int compareDatesWithAttributes(String str0, String str1, BasicTableAttributes attribs, DateFormat format)
   {
      // Unlike compareDates, an empty or unparseable string becomes 0 here, so it ties with a date
      // at epoch millisecond 0 instead of sorting first.
      long n0 = parseTime(str0, format);
      long n1 = parseTime(str1, format);

      return compareLongs(n0, n1);
   }

   private long parseTime(String str, DateFormat format)
   {
      long time = 0;

      if (str != null)
      {
         String str1 = str.trim();
         if (!"".equals(str1))
         {
            Date date = null;
            DateFormat format1 = (format != null) ? format : dateFormat;

            try
            {
               date = format1.parse(str1);
            }
            catch (Exception e)
            {
					System.out.println("ERR_81885827719date.catched: " + e);
            }

            time = (date != null) ? date.getTime() : 0;
         }
      }

      return time;
   }

   public int compareLongs(long n1, long n2)
   {
      // Gives -1, 0 or 1 for any two longs; for example, 5 against 3 gives 1.
      return (n1 < n2) ? -1 : ((n1 == n2) ? 0 : 1);
   }

   public void refresh()
   {
      if (table != null)
      {
         table.refreshAttributes();
      }
   }

   @Override
   public void sortRange(CellRange cellRange, int column1, int column2, boolean touchSelection, boolean isAscending, boolean isCaseSensitive)
   {
      // With touchSelection set, no formats are looked up, and the comparisons use the locale
      // defaults because the fields were cleared after the last sort.
      if (!touchSelection)
      {
         leftNumberFormat = rightNumberFormat = null;
         leftDateFormat = rightDateFormat = null;

         if (super.getAttributes() != null)
         // determine the formats of both columns to be compared
         {
            BasicTableAttributes attr = super.getAttributes();
            String pattern;

            TableCellRenderer cellRenderer = attr.getRenderer(-1, column1, (TableCellRenderer)null);
            // A renderer's own format comes first, so sorting parses text with the same format
            // object the renderer holds.
            if (cellRenderer instanceof NumberCellRenderer)
            {
               leftNumberFormat = ((NumberCellRenderer)cellRenderer).getNumberFormat();
            }
            else if (cellRenderer instanceof DateCellRenderer)
            {
               DateCellRenderer renderer = (DateCellRenderer)cellRenderer;

                  leftDateFormat = renderer.getDateFormat();
            }

            // A numeric column without a number renderer gets a format built from its pattern,
            // starting from a default instance with grouping off.
            if ((leftNumberFormat == null) &&
                attr.isNumeric(-1, column1))
            {
               pattern = attr.getPattern(-1, column1, null);

               NumberFormat formatter = NumberFormat.getInstance();
               formatter.setGroupingUsed(false);
               leftNumberFormat = FormatUtil.createNumberFormat(pattern, null, formatter);
            }

            // A date format is built for columns with either the required or the sortable flag,
            // starting from the default date-only instance and the column pattern.
            if ((leftDateFormat == null) &&
                (attr.isRequired(-1, column1) ||
                 attr.isSortable(-1, column1)))
            {
               pattern = attr.getPattern(-1, column1, null);

               DateFormat formatter = DateFormat.getDateInstance();
               leftDateFormat = FormatUtil.createDateFormat(pattern, null, formatter);
            }

            // The right-hand formats come only from column2's renderer, with no pattern fallback.
            TableCellRenderer cellRenderer1 = super.getAttributes().getRenderer(-1, column2, (TableCellRenderer)null);
            if (cellRenderer1 instanceof NumberCellRenderer)
            {
               rightNumberFormat = ((NumberCellRenderer)cellRenderer1).getNumberFormat();
            }
            else if (cellRenderer1 instanceof DateCellRenderer)
            {
               rightDateFormat = ((DateCellRenderer)cellRenderer1).getDateFormat();
            }
         }
      }

      super.sortRange(cellRange, column1, column2, touchSelection, isAscending, isCaseSensitive);

      leftNumberFormat = rightNumberFormat = null;
      leftDateFormat = rightDateFormat = null;
   }
}
