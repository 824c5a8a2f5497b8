import com.calvevan.jarloader.JarClassLoader;

import java.io.File;
import java.io.FilenameFilter;

import app.util.IOUtil;

import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.xmlio.TextIO;

/**
 * main class: convtext01
 *
 * convert all text files to xml format
 *
 */
public final class convtext01 implements FilenameFilter
{
	//--- check: is accepted as filename candidate to process
    @Override
    public boolean accept(File dir, String name)
    {
      if(name != null)
        if(name.toLowerCase().endsWith(".txt")) return true; //--- txt files

      return false;
    }

	//--- start main method with jdostoft classloader
    public static void main(String[] args)
    {
        JarClassLoader.runMain2(convtext01.class.getName(), args, "SelroTiaJCL", "convtext01", null);
    }//main

    //--- main method
    public static void main(String[] args, Object obj)
    {
       convtext01 cls = new convtext01();
       int i, n, ido = 0, imode = 1;
       File[] files;
       File f;
       boolean bret;
       String txt, rtf, defrtf;

       String xmlname, oldname;

       //--- get default rft text
       defrtf = RTF_Util.Instance().getDefaultRtfText();

       //--- process all text files in the current directory
       files = (new File(".")).listFiles(cls);
       // listFiles returns null when "." cannot be listed, and that counts as zero files.
       n = (files != null) ? files.length : 0;

       for(i=0; i<n; i++)
       {
         f = files[i];

         if(f != null)
         {
           oldname = f.getName();
           // Strips the four-character ".txt" suffix, e.g. "notes.TXT" gives "notes.xml"; accept()
           // only lets through names ending in ".txt", in any case.
           xmlname = oldname.substring(0, oldname.length() - ".txt".length()) + ".xml";

           //--- read text from file
           txt = IOUtil.Instance().readFileWithEncoding(oldname, null, imode);

           //--- convert to rtf
           rtf = RTF_Util.Instance().convertPlainTextToRTFText(txt, false, null, imode);
           // A null conversion result still produces an xml file, holding the default RTF text.
           if(rtf == null)
             rtf = defrtf;

           TextIO tio = new TextIO();
           tio.setText(rtf);
           bret = tio.exportXMLObj(xmlname, imode);

           System.out.println("converted: " + oldname + " -> " + xmlname + " RES=" + bret);
         }
       }

       System.exit(0);
    }//main

}//end
