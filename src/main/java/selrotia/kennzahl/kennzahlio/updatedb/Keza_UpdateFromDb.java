package selrotia.kennzahl.kennzahlio.updatedb;

import app.util.MainArgs;

import selrotia.SelroTia_Version_Mgr;
import selrotia.kennzahl.kennzahlio.Abstract_Read;
import selrotia.kennzahl.kennzahlio.Abstract_Update;

/** Update Kennzahlen from a DB.<br>
 * <br>
 * Hierbei wird das Query laut Konfigurations-Properties ausgefuehrt.<br>
 */
class Keza_UpdateFromDb extends Abstract_Update {

  /* public static void main ---------- */
  
  /** Command line entry point. <br>
   * 
   * @param args Command line args.
   */
  public static void main(String[] args) {
    System.out.println("--- Update Kennzahlen from DB started ---");
    // check editor
    if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
      System.out.println("not_editor_version");
      return;
    }
    // transfer MainArgs
    MainArgs.Instance().setMainArgs(args);
    Keza_UpdateFromDb dbUp = new Keza_UpdateFromDb();
    boolean ok = dbUp.run();
    // Exit code 1 signals a failed run to the calling script.
    System.exit(ok ? 0 : 1);
  }
  
  /* static access -------------------- */

  public static void finish() {
    System.out.println("--- UpdateFromDb.finish_called: Application exit. ---");
    // Exiting while holding m_lock keeps the shutdown from cutting into code synchronized on the
    // same lock.
    synchronized (m_lock) {
      System.exit(0);    
    }
  }

  /* --------------- Abstract impl. -------------------- */

  @Override
  protected Abstract_Read createRead() {
    return new ReadKezaFromDb();
  }
  
}
