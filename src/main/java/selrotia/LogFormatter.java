/*
 * Log formatter that writes each record on one line. The line holds the record's time in the
 * default date and time styles, a space, the level name, a colon and the formatted message,
 * followed by the platform line separator.
 */
package selrotia;

import java.text.MessageFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
* Implementierung f&uuml;r das Logging
*/
final class LogFormatter extends Formatter {
   /**
   * package protected constructor
   */
   LogFormatter()
   {
	   super();
   }

   /**
    * The Date and the argument array are reused by every call; format is synchronized so that
    * concurrent records do not overwrite each other's time.
    */
   Date date = new Date();
   final private static String DATE_PATTERN ="{0,date} {0,time}";

   private MessageFormat messageFormat;
   private Object[] formatArgs = new Object[1];


   // Platform dependent line separator.
   private String lineSeparator = System.getProperty("line.separator");

   /**
    * Format log record.
    * @param record the <code>LogRecord</code> to format.
    * @return the formatted record
    */
   public synchronized String format(LogRecord record) {
       StringBuffer sb = new StringBuffer();
       date.setTime(record.getMillis());
       formatArgs[0] = date;

       StringBuffer text = new StringBuffer();
       if (messageFormat == null) {
           // Created on the first record and reused for all later records.
           messageFormat = new MessageFormat(DATE_PATTERN);
       }
       messageFormat.format(formatArgs, text, null);
       sb.append(text);
       sb.append(" ");
       // Formatter.formatMessage applies the record's resource bundle and parameters to the
       // message text.
       String message = formatMessage(record);
       sb.append(record.getLevel().getName());
       sb.append(": ");
       sb.append(message);
       sb.append(lineSeparator);
       return sb.toString();
   }
}
