/*
 * Provides one lazily created file logger for database errors, whose file sits in the folder of
 * the main frame's DB ini file when that folder exists and is writable, and otherwise in the
 * working directory. getInstance builds the instance and resolves the path on first use. log then
 * appends lines through the FileLogger. getLogPath returns the resolved path, or null if resolving
 * it threw.
 */
package selrotia.db;

import java.io.File;

import app.util.File_Util;
import app.util.FileLogger;
import app.util.StringUtil;

import selrotia.Main_Frame;
import selrotia.SelroTiaProps;

public class DbLogger
{
  /**
   * the internal file logger
   */
  private FileLogger loggo;
  private String logPath;

  private static DbLogger inst;

  private DbLogger()
  {
    // DO_NOTHING_HERE
  }

  public static DbLogger getInstance()
  {
    if (inst == null)
    {
      inst = new DbLogger();
      // Runs once, on first access; later changes to the main frame's DB ini path do not move the
      // log.
      inst.initLogFile();
    }
    return inst;
  }

  /**
   * If anything in the try block throws, logFileStr stays the bare base name, so the log becomes a
   * relative file and logPath stays null.
   */
  private void initLogFile()
  {
    //=== setup a log-file ===
    String baseName = "selrotia_db.log";
    String logFileStr = baseName;
    try
    {
      String dirStr = ".";
      Main_Frame mf = SelroTiaProps.Instance().getMainFrame();
      String rStr = (mf != null) ? mf.getDbIniPath() : null;
      if (rStr != null && rStr.length() > 0)
      {
        String logDirStr = new File(rStr).getParent();
        File logDirF =  new File(logDirStr);
        if (logDirF.exists() == true && logDirF.canWrite() == true)
          dirStr = logDirF.getPath();
      }

      // The directory is normalized, trailing '/' characters are removed and exactly one is added
      // back, so the base name joins with a single separator; an empty result leaves just the bare
      // file name.
      String logDirStr = File_Util.Instance().getCanonicalPath(dirStr, false, 1);
      logDirStr = StringUtil.trimTrailingCharDefault(logDirStr, '/');
      if (logDirStr != null && logDirStr.length() > 0)
        logDirStr = logDirStr + "/";
      logFileStr = logDirStr + baseName;
      this.logPath = logFileStr;
    }
    catch (Exception e)
    {
      System.out.println("ERR_154360678742: " + e);
    }

    //=== init the logger ===
    System.out.println("SelroTia_DB_Logger2.init: " + logFileStr);
    loggo = new FileLogger(logFileStr);
  }

  public String getLogPath()
  {
    return this.logPath;
  }

  public void log(String infoStr)
  {
    // loggo is non-null here, because getInstance always runs initLogFile before returning a new
    // instance.
    loggo.writeLine(infoStr);
  }
}
