import com.calvevan.jarloader.JarClassLoader;

import java.io.File;
import java.io.FilenameFilter;

import ts.util.inifile.TSIniFile;

import selrotia.xmlio.BildIO;

/**
 * main class: convbild01
 *
 * convert all ini bild files to xml
 *
 *
 */
public final class convbild01 implements FilenameFilter
{
	//--- check: is accepted as filename candidate to process
    @Override
    public boolean accept(File dir, String name)
    {
      if(name != null)
        if(name.toLowerCase().endsWith(".ini")) return true; //--- all ini files

      return false;
    }

	//--- start main method with jdostoft classloader
    public static void main(String[] args)
    {
        JarClassLoader.runMain2(convbild01.class.getName(), args, "SelroTiaJCL", "convbild01", null);
    }//main

    //--- main method
    public static void main(String[] args, Object obj)
    {
       convbild01 cls = new convbild01();
       int i, n, imode = 1;
       File[] files;
       File f;
       boolean bret;

       String xmlname, oldname;

       //--- process all ini files in the current directory
       files = (new File(".")).listFiles(cls);
       // listFiles returns null when "." cannot be listed, and that counts as zero files.
       n = (files != null) ? files.length : 0;

       for(i=0; i<n; i++)
       {
         f = files[i];

         if(f != null)
         {
           // Stays false when the ini cannot be read, so that file is still reported, with
           // RES=false.
           bret = false;
           oldname = f.getName();
           // Strips the four-character ".ini" suffix, e.g. "bild.INI" gives "bild.xml"; accept()
           // only lets through names with that suffix, in any case.
           xmlname = oldname.substring(0, oldname.length() - ".ini".length()) + ".xml";

           //--- convert
           TSIniFile ini = new TSIniFile();
           if(ini.read(oldname, true, imode))
           {
             String c100 = "COLUMNS";
             // Null when the entry is missing; it is passed on to setBildPath unchanged.
             String n000 = ini.getEntryValue(c100, "000.Name", null); //--- c100-n000 -> bild.filepath

             BildIO bio = new BildIO();
             bio.setBildPath(n000);
             bret = bio.exportXMLObj(xmlname, imode);
           }

           System.out.println("converted: " + oldname + " -> " + xmlname + " RES=" + bret);
         }
       }

       // Ends the process explicitly once every file has been reported.
       System.exit(0);
    }//main

}//end
