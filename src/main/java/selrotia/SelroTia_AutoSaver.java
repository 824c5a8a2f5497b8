package selrotia;

import java.util.HashSet;
import java.util.Set;

public final class SelroTia_AutoSaver {

  /**
   * This class has an auto-save timer running in a daemon thread.
   */

  // lock obj

  public static final byte[] LOCK = new byte[0];

  /**
   * Timeouts below 15 minutes are rejected; 15 * 60 * 1000 = 900000 ms.
   */
  private static final long MIN_TIMEOUT_MS = 15 * 60 * 1000L;  // 15 minutes

  // singleton stuff

  private static SelroTia_AutoSaver instance;

  public static SelroTia_AutoSaver getInstance() {
    if (instance == null)
      instance = new SelroTia_AutoSaver();
    return instance;
  }

  // fields

  long timeoutMs = -1;

  private Thread saveThread;

  static Set<String> excludedModes = new HashSet<String>();

  /**
   * One-element array so the running task can observe a restart request through a shared
   * reference.
   */
  boolean[] reqRestartFlag = new boolean[1];

  static {
    excludedModes.add("P");
    excludedModes.add("PM");
    excludedModes.add("T");
  }

  private SelroTia_AutoSaver() {
    ;
  }

  // manage instance

  public void setTimeoutMinutes( int timeoutMins) {
    System.out.println("SelroTia_AutoSaver.setTimeout minutes: " + timeoutMins);
    // first check for min timeout:
    long timeoutMillies = timeoutMins * 60 * 1000;
    // A too-short timeout keeps the old timeout and only flags the running thread for restart.
    if (timeoutMillies < MIN_TIMEOUT_MS) {
      if (this.isRunning())
        this.reqRestartFlag[0] = true;
      return;
    }
    // set new timeout size
    this.timeoutMs = timeoutMillies;
    // check if thread is running
    if (this.isRunning())
      ;
    else
      this.start();
  }

  private boolean isRunning() {
    if (this.saveThread == null)
      return false;
    return this.saveThread.isAlive();
  }

  // functionality

  public void start() {
    // timeoutMs starts at -1, so start() does nothing until a valid timeout is set.
    if (this.timeoutMs < MIN_TIMEOUT_MS)  // reset autosaver or not activated
      return;
    // now timeoutMs is >= min timeout
    boolean running = this.isRunning();
    if (running)  // save thread already started
      return;
    //
    long mins = this.timeoutMs / (60 * 1000L);
    System.out.println("SelroTia_AutoSaver.start: timeoutminutes: " + mins);
    AutoSaveTask task = new AutoSaveTask(this);
    this.saveThread = new Thread(task);
    this.saveThread.setPriority(Thread.MIN_PRIORITY);
    this.saveThread.setName("autosaver");
    // The saver never blocks application exit.
    this.saveThread.setDaemon(true);  // daemon thread does not keep the VM alive
    this.saveThread.start();
  }

}
