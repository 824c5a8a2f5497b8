/*
 * Command-line entry that runs one of three import or update jobs. The plain main passes the class
 * name and arguments to JarClassLoader.runMain2. The two-argument main stops unless this is the
 * editor version, stores the arguments in MainArgs and runs the first job whose flag is present,
 * in this priority: -csvupdatekezadb, -csvupdategraphzielini, -csvupdateelement. The process exits
 * with 0 on success and 1 otherwise, including when no flag matches, since ok stays false.
 */
package selrotia.kennzahl.kennzahlio;

import com.calvevan.jarloader.JarClassLoader;

import app.util.MainArgs;

import selrotia.SelroTia_Version_Mgr;
import selrotia.kennzahl.kennzahlio.initial_import.CsvZielImporter;
import selrotia.kennzahl.kennzahlio.update_zielkeza.ZielkezaCsvUpdate;
import selrotia.kennzahl.kennzahlio.updatecsv.UpdateKezaFromCsv;

public class KennzahlIO 
{
   public static void main(String[] args)
   {
      JarClassLoader.runMain2(KennzahlIO.class.getName(), args, "SelroTiaJCL", "KennzahlIO", null);
   }
   
   public static void main(String[] args, Object object)
   {
      if (!SelroTia_Version_Mgr.Instance().isEDITOR())
      {
         System.out.println("not_editor_version"); 
         // Returns without System.exit, so the JVM's exit status is not set here.
         return;
      }
      
      MainArgs.Instance().setMainArgs(args);
      boolean ok = false;
      
      boolean updatekezadb = MainArgs.Instance().hasArg("-csvupdatekezadb");
      boolean updatezielini = MainArgs.Instance().hasArg("-csvupdategraphzielini");
      boolean updateVorgang = MainArgs.Instance().hasArg("-csvupdateelement"); // Prozesse, Prozessketten
      if (updatekezadb)
      {
         System.out.println("--- Keza_UpdateKezaDbFromCsv started ---");
         Abstract_Update execClass = new UpdateKezaFromCsv();
         ok = execClass.run();
      }
      else if (updatezielini)
      {
         System.out.println("--- Keza_UpdateGraphZielIniFileFromCsv started ---");
         ZielkezaCsvUpdate execClass = new ZielkezaCsvUpdate();
         ok = execClass.updateZielkeza();
      }
      else if (updateVorgang)
      {
         System.out.println("---Keza_UpdateElementZielPropertyFromCsv for Prozessketten/Prozesse started ---");
         CsvZielImporter imp = new CsvZielImporter();
         ok = imp.runImport();
      }
      
      System.exit(ok ? 0 : 1);
   }
}
