/*
 * Shows a File cell as its last-modified time in the DATE_FORMAT pattern, which is day, month,
 * four-digit year and a 24-hour time. The time is read through File_Util rather than from the cell
 * value itself. The cell shows a dash when File_Util's lastModifiedDisabled flag is set, and empty
 * text for a null cell.
 */
package selrotia.searchresources;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.BooleanUtil;
import app.util.File_Util;
import app.util.FormatUtil;

public class DateCellRenderer extends ts.tables.table0.tablecellrenderer0.DateCellRenderer 
   {
    
    static DateFormat DATE_FORMAT = FormatUtil.createDateFormat("dd.MM.yyyy HH:mm:ss", (Locale)null, (DateFormat)null);
    private Date date = new Date();
    
    public DateCellRenderer()
      {
       super(DATE_FORMAT);
      } // DateCellRenderer
    
    /* 
     * (non-Javadoc)
     * @see ts.tables.table0.tablecellrenderer0.DateCellRenderer#formatValue(java.lang.Object)
     */
    @Override
    public String formatValue(Object o)
      {
       if(BooleanUtil.isTrue(File_Util.lastModifiedDisabled))
         {
          return "-";
         } // if 
       if(o == null)
         {
          return "";
         } // if 
       File f = (File) o;
       long lm = File_Util.Instance().getLastModifiedMillis(f, true);
       // Each call reuses the one Date object and only overwrites its time before formatting. A
       // cell value that is not a File fails the cast above with a ClassCastException.
       date.setTime(lm);
       return dateFormat.format(date);
      } // formatValue
    
   } // class DateCellRenderer
