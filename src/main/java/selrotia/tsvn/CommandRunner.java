/*
 * Runs an external command and collects its standard error and standard output into one string.
 * prepare must be called first: it builds the ProcessBuilder, sets the working directory to the
 * project directory when that exists, and records whether run should wait. run starts the process
 * and copies both streams through two StreamPumper threads into one shared buffer, with error
 * output tagged "ERR>". When waiting, run also puts an exit-status line in front of the result.
 */
package selrotia.tsvn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import app.util.StreamPumper;
import app.util.StringUtil;

import selrotia.SelroTiaProps;

/**
 * Ausfuehrung eines externen prozesses und Ausgabe der Rueckgaben
 */
class CommandRunner {

  ProcessBuilder psb;

  boolean wfe;

  /**
   * With a null or empty list psb is left unchanged, so on a fresh runner run returns an empty
   * string.
   */
  void prepare(final List coms, boolean pflag) {
    final int size = coms != null ? coms.size() : 0;
    if (size < 1) {
      return;
    }
    psb = new ProcessBuilder();
    // Aktuelles Verzeichnis
    String pdir = SelroTiaProps.Instance().getProjectDir();
    if (pdir != null && pdir.length() > 0) {
      File fpdir = new File(pdir);
      if (fpdir.exists()) {
        psb.directory(fpdir);
      }
    }
    psb.command(coms);
    wfe = pflag;
  }

  public String run() {
    final String rv0 = "";
    System.out.println("TortoiseSVN_Automation_Util.ProcessRunner.run()");
    if (psb == null) {
      return rv0;
    }
    Process cmdProc = null;
    ByteArrayOutputStream bao = new ByteArrayOutputStream();
    String rv = null;
    try {
      System.out.println("os_system_process_run: " + psb.command());
      System.out.println("workdir: " + psb.directory());
      cmdProc = psb.start();
      StreamPumper errorStreamPumper = new StreamPumper(cmdProc.getErrorStream(), "ERR>", bao);
      StreamPumper outputStreamPumper = new StreamPumper(cmdProc.getInputStream(), "", bao);
      errorStreamPumper.start();
      outputStreamPumper.start();
      if (wfe) {
        int reply = cmdProc.waitFor();
        errorStreamPumper.join();
        outputStreamPumper.join();
        rv = "exitstatus=" + reply;
      }
      if (bao != null) bao.flush();
      System.out.println("process_waitfor_done.");
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (bao != null) {
        try {
          bao.close();
        } catch(IOException ex) {
        }
      }
    }
    byte[] bufarr = null;
    if (bao != null) {
      bufarr = bao.toByteArray();
    }
    int blen = bufarr != null ? bufarr.length : 0;
    String env_obj2 = null;
    if (bufarr != null) {
      env_obj2 = new String(bufarr);
    }
    // Example: exit code 0 gives "exitstatus=0" + LSEP + output; without waiting no status line is
    // added.
    if (rv != null && rv.length() > 0) {
      env_obj2 = rv + StringUtil.LSEP + env_obj2;
    }
    return env_obj2;
  }
}
