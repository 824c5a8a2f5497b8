/*
 * Sets up the shared global Logger once, in a static initializer that runs when the class is first
 * loaded. It adds a file handler in the log directory using LogFormatter, sets the level to INFO
 * and stops messages going to parent handlers.
 */
package selrotia;

import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.util.StringUtil;

/**
 * Configures the logging.
 */
public final class AppLogger
{

  public static Logger logger = Logger.getLogger(Logger.GLOBAL_LOGGER_NAME);

  static
  {
    try
    {
      // Config new logging
      String dir = ET_Dir.Instance().getLogIniDir2();
      String fn = (StringUtil.createString(new int[]{122, 101, 100, 105,
              116, 46, 108, 111, 103}));
      String file = dir + "/" + fn;
      // The limit of 100000 bytes with a count of 1 keeps one log file. The true flag appends to
      // an existing file instead of starting it fresh.
      FileHandler fh = new FileHandler(file, 100000, 1, true);
      LogFormatter formatter = new LogFormatter();
      fh.setFormatter(formatter);
      logger.addHandler(fh);
      logger.setLevel(Level.INFO);
      // Do not use parent handlers
      logger.setUseParentHandlers(false);
    }
    catch (Exception ex)
    {
      // A failure here leaves the logger without the file handler, and the static initializer does
      // not run again.
      System.out.println("ERR_128961353224: " + ex);
    }
  }


  /** Default constructor */
  private AppLogger()
  {
  }

}
