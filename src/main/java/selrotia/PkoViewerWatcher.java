/*
 * Watches a text file in the log directory for a path to open. startWatchdog sets up the input
 * file and a copy file, then starts PkoWatchdogTask on a daemon thread. The task calls
 * readEytPath, which takes the first non-empty line if it ends with .eyt, deletes the input file
 * and writes the result to the copy file. The single instance also holds the frame and desktop
 * pane, which the task fills in when it first needs them.
 */
package selrotia;

import java.io.File;

import javax.swing.JFrame;

import app.util.IOUtil;
import app.util.StringUtil;

public class PkoViewerWatcher
{
  private final String lineSeparator = System.getProperty("line.separator");
  /**
   * Index 0 is the input file the task polls; index 1 is the copy file that readEytPath writes to.
   */
  final File[] watchFiles = new File[2];
  SelroTiaDesktopPane mainFrame;
  JFrame frame;
  private static PkoViewerWatcher instance;


  /**
   * Creates the instance on the first call and returns the same one on every later call.
   */
  public static PkoViewerWatcher getInstance()
  {
    if (instance == null)
    {
      instance = new PkoViewerWatcher();
    }
    return instance;
  }


  /**
   * Constructor
   */
  private PkoViewerWatcher()
  {
  }


  /**
   * Starts the watchdog thread for the viewer input file.
   */
  void startWatchdog()
  {
    boolean readOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
    // In read-only mode, one particular command-line argument turns the watchdog off completely.
    if (readOnly && SelroTiaArgs.Instance().hasArg(new String(new byte[]{45, 114, 111, 110, 111, 108, 105})))
    {
      return;
    }
    System.out.println("----startPKOWatchdog()");

    // The files are created only once; a second startWatchdog call reuses them but starts another
    // thread.
    if (this.watchFiles[0] == null)
    {
      String log = ET_Dir.Instance().getLogIniDir2();
      String path1 = log + "/etviewer_inp.txt";
      this.watchFiles[0] = new File(path1);
      String path2 = log + "/etviewer_cpy.txt";
      this.watchFiles[1] = new File(path2);
    }

    PkoWatchdogTask task = new PkoWatchdogTask(this);
    Thread thread = new Thread(task);
    thread.setName("pko_viewer_watch");
    // A daemon thread, so its endless loop does not keep the JVM running at exit.
    thread.setDaemon(true);
    thread.start();
  }


  /**
   * Returns the first non-empty line of the input file, if it ends with
   * ".eyt", otherwise null. Deletes the input file and writes the result to
   * the copy file.
   *
   * @return the eyt path or null
   */
  final String readEytPath(File inpyourcommun)
  {
    String result = null;
    // For a null, missing, unreadable or non-file input, null is returned and neither file is
    // touched.
    boolean canRead = (inpyourcommun != null) && inpyourcommun.exists() &&
            inpyourcommun.isFile() && inpyourcommun.canRead();
    if (canRead)
    {
      String firstLine = null;
      String text = IOUtil.Instance().readTextFile(inpyourcommun.getPath(), 0);
      String[] arr = StringUtil.split(text, "\n");
      int n = (arr != null) ? arr.length : 0;
      for (int i = 0; i < n; i++)
      {
        String s = arr[i];
        s = StringUtil.trim(s);
        if ((s != null) && (s.length() > 0))
        {
          firstLine = s;
          break;
        }
      }
      if ((firstLine != null) && (firstLine.length() > 0))
      {
        // Only the first non-empty trimmed line is checked; later lines are ignored even if they
        // end with .eyt.
        result = StringUtil.endsWithOptionalCase(firstLine, ".eyt", true) ? firstLine : null;
      }
      if (result != null)
      {
        System.out.println("FOUND eyt_path : " + result);
      }
      // The input file is deleted after reading whether or not a path was found, so each request
      // is handled at most once.
      deleteFile(inpyourcommun);
      writeOutputFile(watchFiles[1], result);
    }
    return result;
  }


  /**
   * Delete the file, if it exists.
   */
  final boolean deleteFile(File f)
  {
    // Returns false for null, for a missing file and for a failed delete.
    boolean result = false;
    if (null != f)
    {
      if (f.exists())
        result = f.delete();
      if (result)
      {
        System.out.println("SelroTiaPKOViewerWatcher.deleteInputFile()");
      }
    }
    return result;
  }


  /**
   * Writes the output file.
   *
   * @param f file to write
   */
  private boolean writeOutputFile(File f, String s)
  {
    boolean result = false;
    if (null != f)
    {
      StringBuffer sb = new StringBuffer();
      // A null result is appended as the text null, so the copy file then holds that word followed
      // by the line separator.
      sb.append(s);
      sb.append(lineSeparator);
      s = sb.toString();
      result = IOUtil.Instance().writeFileWithEncoding(s, f.getPath(), 0);
    }
    return result;
  }

}
