/*
 * Starts an external process from the given ProcessBuilder on the thread running this Runnable and
 * records its error and standard output in one log file under the temp directory. Two StreamPumper
 * threads, labelled ERR> and OUT>, copy the streams while run waits for the process to exit. It
 * then waits for both pumpers before flushing and closing the log. Failures are logged together
 * with the argument list.
 */
package selrotia;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import app.util.File_Util;
import app.util.OS_Util;
import app.util.StreamPumper;

class HelpProcessRunner
  implements Runnable
{
  final ProcessBuilder builder;
  final ArrayList args; // used for log messages
  final Main_Frame frame;
  
  HelpProcessRunner(Main_Frame frame, ProcessBuilder builder, ArrayList args)
  {
    this.frame = frame;
    this.builder = builder;
    this.args = args;
  }

  public void run()
  {
    OutputStream log_fw = null;
    try
    {
      Process process = this.builder.start();
      String log_file = OS_Util.Instance().getTempDir()+"/easyturtle_help.log";
      log_file = File_Util.Instance().getCanonicalPath(log_file, true, 0);
      System.out.println("log_file="+log_file);
      // Opened without append, so each run overwrites the previous log before the appending stdout
      // sink is added.
      log_fw = new FileOutputStream(log_file);
      StreamPumper conn_str_err = new StreamPumper(process.getErrorStream(), "ERR>", log_fw);
      // each pumper closes its sink when its stream ends, so each gets its own
      StreamPumper conn_str_std = new StreamPumper(process.getInputStream(), "OUT>", new FileOutputStream(log_file, true));
      conn_str_err.start();
      conn_str_std.start();
      System.out.println("process_waitfor_start.");
      int exitStatus = process.waitFor();
      // Joining both pumpers after waitFor ensures no output is still in flight when the log is
      // flushed and closed.
      conn_str_err.join();
      conn_str_std.join();
      if(log_fw != null)
      {
        log_fw.flush();
      }
      System.out.println("process_waitfor_done. exitStatus: "+exitStatus);
    }
    catch(Exception e)
    {
      AppLogger.logger.severe("FAILED: "+this.args.toString());
      String reason = e.toString();
      AppLogger.logger.severe("ERR_352913149240a: "+reason);
      e.printStackTrace();
    }
    finally
    {
      if(log_fw != null)
      {
        try { log_fw.close(); } catch(IOException ioe) {}
      }
    }
  }
  
} /* class */
