/*
 * Reads zeditls.properties for a share directory and, when one is set, passes it and its in and
 * out subdirectories to PathChecker; otherwise it prints that no floating license is configured.
 * The one-argument main only delegates to JarClassLoader.runMain2, and the two-argument main ends
 * with System.exit(0).
 */
import com.calvevan.jarloader.JarClassLoader;

import java.io.File;
import java.util.Properties;

import app.util.IOUtil;
import app.util.PathChecker;

/**
 * main class: pathchecker
 *
 * use by easyturtle floating license server
 *
 */
public final class pathchecker
{
	//--- start main method with jdostoft classloader
    public static void main(String[] args)
    {
        JarClassLoader.runMain2(pathchecker.class.getName(), args, "SelroTiaJCL", "pathchecker", null);
    }//main

    //--- main method
    public static void main(String[] args, Object obj)
    {
       System.out.println("check path configuration for easyturtle floating license server");

      String sDir, sDepoDir;
      IOUtil iou;

      //---- get directory and depot directory (zeditls.properties)
      sDepoDir = "zeditls.properties";
     Properties prop = new Properties();

     iou = IOUtil.Instance();
     iou.loadLikeProperties(sDepoDir, prop, null, false, 0);
     // SHAREDIR takes precedence; LSRV.DIR is read only when SHAREDIR is absent or empty.
     sDir = prop.getProperty("SHAREDIR", null);
     if(sDir == null ||  sDir.length() < 1)
       sDir = prop.getProperty("LSRV.DIR", null);
     // Trimmed, so a value of only spaces ends up empty and counts as not configured.
     sDepoDir = (sDir != null ? sDir.trim() : "");

     if(sDepoDir != null && sDepoDir.length() > 0)
     {
       PathChecker.main(new String[]{
                    sDepoDir,
                    sDepoDir + File.separator + "in",
                    sDepoDir + File.separator + "out"
               });
     }
     else System.out.println("not configured for floating license.");

       System.exit(0);
    }//main

}//end
