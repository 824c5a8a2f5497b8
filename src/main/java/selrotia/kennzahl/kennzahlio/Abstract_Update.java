/*
 * Writes Kennzahl values into an SQLite file, either once or at configured times of day. run reads
 * -dst and loads the configuration. Without -watch it exports once and exits. With -watch it asks
 * nextUpdateDate for the next time, schedules an UpdateTask on the timer and sleeps until finished
 * is set. Each export gets a reader from createRead, loads it with the shared properties and hands
 * its items to KennzahlWriter. props, updateTimes, updateIndex and finished are static and shared
 * by every instance, and loadProperties must fill updateTimes before nextUpdateDate is called.
 */
package selrotia.kennzahl.kennzahlio;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import app.util.DateFormatUtil;
import app.util.File_Util;
import app.util.MainArgs;
import app.util.StringUtil;
import app.util.ThreadUtil;
import app.util.TsProperties;

public abstract class Abstract_Update 
{
   //Create a mutual exclusion lock.
   protected static  byte [] m_lock = new byte [0];
   static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

   /**
    * Runs UpdateTask on its own non-daemon thread. Each task schedules its successor on this same
    * timer.
    */
   Timer timer = new Timer();
    
   String dstFile;
   
   
   /**
    * Returns the first configured time that is not yet past, leaving updateIndex after it. Example
    * with "08:00,12:00,18:00", index 0, now 13:00: 08:00 and 12:00 are past, so it recurses to
    * 18:00 today and index becomes 3. A later call at 18:01 wraps the index to 0, passes over all
    * three times and returns 08:00 tomorrow with index 1.
    */
   final Date nextUpdateDate() 
   {
      //format: comma seperated list: 08:00, 12:00, 18:00      
      Calendar nowCal = null;
      Date updDate = null;
      String timeStr = null;

      // Wraps the cursor after the last entry so the list is used round-robin.
      if (updateIndex >= updateTimes.size()) {updateIndex = 0;}
      timeStr = updateTimes.get(updateIndex);
      updateIndex++;
      
      Calendar updCal = parseTodayCalendar(timeStr);
      // An unparseable time yields null, which run and UpdateTask treat as the end of watch mode.
      if (updCal == null) return null;

      updDate = updCal.getTime();
      
      nowCal = Calendar.getInstance() ;      
      // The check is strict, so a time equal to now counts as still due.
      if (updDate.getTime() < nowCal.getTimeInMillis())
      {
         // Only when the last entry has passed does it jump to tomorrow; otherwise it recurses to
         // try the next entry of today.
         if (updateIndex == updateTimes.size())
         {
            // update hours over for today, get first time from list and set tomorrow
            // for next call
            updateIndex = 0;
            timeStr = updateTimes.get(updateIndex);// get first time for tomorrow
            Calendar updCal_tom = parseTodayCalendar(timeStr);
            updCal_tom.add(Calendar.DAY_OF_YEAR, 1);      
            updDate = updCal_tom.getTime();
            // Leaves the index at 1 so the following call continues with the second entry.
            updateIndex++;
         }
         else
            updDate = nextUpdateDate(); // test next time from list
      }
         
      return updDate;
   }   
   
   /**
    * Parses an HH:mm string and moves it onto today's date by copying the year, month and day of
    * year from the current calendar. Returns null when the parse fails.
    */
   private Calendar parseTodayCalendar(String timeStr)
   {
      Calendar currCal = Calendar.getInstance();      
      Date dt = DateFormatUtil.parseDate(timeFormat, timeStr, null);
      if (dt == null) return null;
      
      Calendar updCal = Calendar.getInstance() ;
      updCal.setTime(dt);
      updCal.set(Calendar.YEAR, currCal.get(Calendar.YEAR));
      updCal.set(Calendar.MONTH, currCal.get(Calendar.MONTH));
      updCal.set(Calendar.DAY_OF_YEAR, currCal.get(Calendar.DAY_OF_YEAR));

      return updCal;
   }
   
   protected abstract Abstract_Read createRead();
   
   /**
    * The order matters: the shared properties are loaded first, then the reader is created and
    * filled, and only then are its items written to dstFile.
    */
   final void exportKennzahlen()
   {
      TsProperties myProps = loadProperties();      
      Abstract_Read read = createRead();
      read.load(myProps);

      KennzahlWriter dbWriter = new KennzahlWriter();
      dbWriter.dbPath = dstFile;

      dbWriter.writeKennzahlen(read.items);
   }
   
   static TsProperties props;
   /**
    * Loads once and caches the result. Later calls return the same object, whatever -cfg says by
    * then. The config file is kennzahlio.cfg, or the canonical path given by -cfg. The
    * comma-separated "updateinterval" (default "12:00") is added entry by entry to updateTimes.
    */
   public static TsProperties loadProperties()
   {
      if (props == null)
      {
         props = new TsProperties();
         String cfgFile = "kennzahlio.cfg";
         String argStr = MainArgs.Instance().getParameterForArg("-cfg", null);
         if (argStr != null && argStr.length() > 0)
            cfgFile = File_Util.Instance().getCanonicalPath(argStr, false, 0);

         props.loadFileLike(cfgFile, null, false, 0);
         String updatetimesStr = props.getProperty("updateinterval", "12:00");
         String[] parts = StringUtil.split(updatetimesStr, ",");
         int len = parts != null ? parts.length : 0;
         String timeStr = null;
         for (int i = 0; i < len; i++)
         {
            timeStr = parts[i];
            updateTimes.add(timeStr);
         }
         int updateIndex = 0;
         
         System.out.println("Configuration: " + cfgFile + ": \n" + props.toPropertiesString());   
      }
      
      return props;
   }
   
   /**
    * Filled only by the first loadProperties call and read by nextUpdateDate.
    */
   private static List<String> updateTimes = new ArrayList<String>();
   
   /**
    * Round-robin cursor into updateTimes, advanced by nextUpdateDate.
    */
   static int updateIndex = 0;
   /**
    * Set by UpdateTask when no next date exists. run polls it.
    */
   static boolean finished;
   
   /**
    * A missing -dst ends the process with status 1. In watch mode it returns false if the first
    * date can't be computed. Otherwise it blocks, polling finished once a minute, so it returns up
    * to 60 s after the last task stops.
    */
   protected boolean run() 
   {
      String argStr = MainArgs.Instance().getParameterForArg("-dst", null);
      
      if (argStr == null || argStr.length() < 1) 
      {
         System.out.println("ERR: missing param -dst sqlite_file");
         System.exit(1);
      }
      
      dstFile = argStr;
      
      System.out.println("SQLite dst_file: " + dstFile);
      
      // Must come before nextUpdateDate, because it fills updateTimes.
      loadProperties();
      boolean watchMode = MainArgs.Instance().hasArg("-watch");
      
      System.out.println("watch_mode: " + watchMode);
      
      if (!watchMode)
      {
         exportKennzahlen();
         // because, otherwise the timer will block the jvm!
         System.exit(0);
      }
      
      Date updDate = nextUpdateDate();
      if (updDate == null) 
      {
         System.out.println("date_is_null");
         return false;
      }
      System.out.println("next_update: " + updDate);
      timer.schedule(new UpdateTask(this), updDate);
      finished = false;
      
      while (!finished)
      {
         ThreadUtil.sleep(60000L);
      }
      
      return true;
   }   

   /**
    * Takes m_lock, so the exit waits until any export running inside UpdateTask has finished.
    */
   public static void exitApplication()
   {
      System.out.println("--- finish_called: Application exit. ---");
      synchronized (m_lock)
      {
         System.exit(0);
      }
   }
}
