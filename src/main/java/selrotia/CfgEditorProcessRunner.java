/*
 * Runs an external process from a prepared ProcessBuilder on whatever thread executes this
 * Runnable, and captures its stderr and stdout into one log file in the temp directory. Two
 * StreamPumper threads copy the two streams, labelled ERR> and OUT>. run waits for the process to
 * exit and then for both pumpers, then flushes and closes the log. Any failure is logged with the
 * argument list and a stack trace; nothing is reported back to the caller.
 */
package selrotia;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import app.util.File_Util;
import app.util.OS_Util;
import app.util.StreamPumper;

class CfgEditorProcessRunner
  implements Runnable
{
  final ProcessBuilder builder;
  final ArrayList args; // used for log messages
  final Main_Frame frame;
  
  CfgEditorProcessRunner(Main_Frame frame, ProcessBuilder builder, ArrayList args)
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
      System.out.println("cmd: "+this.builder.command());
      Process process = this.builder.start();
      String log_file = OS_Util.Instance().getTempDir()+"/cfgeditor_proc.log";
      log_file = File_Util.Instance().getCanonicalPath(log_file, true, 0);
      System.out.println("log_file="+log_file);
      // Opening without append truncates a log left by an earlier run; the stdout sink below opens
      // in append mode, so both streams land in the same file.
      log_fw = new FileOutputStream(log_file);
      StreamPumper conn_str_err = new StreamPumper(process.getErrorStream(), "ERR>", log_fw);
      // each pumper closes its sink when its stream ends, so each gets its own
      StreamPumper conn_str_std = new StreamPumper(process.getInputStream(), "OUT>", new FileOutputStream(log_file, true));
      conn_str_err.start();
      conn_str_std.start();
      System.out.println("process_waitfor_start.");
      // Blocks until the process exits; the two joins after it make sure all output has been
      // copied before the status is printed and the log flushed.
      int exitStatus = process.waitFor();
      conn_str_err.join();
      conn_str_std.join();
      if(log_fw != null)
      {
        // Flushes after exit and after both pumpers have finished.
        log_fw.flush();
      }
      System.out.println("process_waitfor_done. exitStatus: "+exitStatus);
      process.destroy();
    }
    catch(Exception e)
    {
      AppLogger.logger.severe("FAILED: "+this.args.toString());
      String reason = e.toString();
      AppLogger.logger.severe("ERR_352913149240: "+reason);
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
