package selrotia.kennzahl.kennzahlio.updatecsv;

import selrotia.kennzahl.kennzahlio.Abstract_Read;
import selrotia.kennzahl.kennzahlio.Abstract_Update;

/** Update KEZA-DB from CSV file. <br> 
 * <br>
 */
public class UpdateKezaFromCsv extends Abstract_Update {
  
  /* static access CSV -------------------- */

  public static void finish() {
    // Exiting inside the lock held by other Abstract_Update code keeps the exit from interrupting
    // a section guarded by m_lock.
    System.out.println("--- Keza_UpdateKezaDbFromCsv.finish_called: Application exit. ---");
    synchronized (m_lock) {
      System.exit(0);    
    }
  }

  /* --------------- Abstract impl. -------------------- */

  @Override
  protected Abstract_Read createRead() {
    return new ReadKezaFromCsv();
  }

}
