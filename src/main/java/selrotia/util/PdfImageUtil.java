/*
 * Loads the report-header logo named by the project property REPORT.HEADER.ICON, either as a Swing
 * ImageIcon or as an iText Image for PDF output. Both methods return null when the property is
 * unset. The iText loader resolves relative paths under the project's cfg folder and accepts an
 * optional ";" suffix giving a scale in percent.
 */
package selrotia.util;

import com.itextpdf.text.Image;

import java.io.File;

import javax.swing.ImageIcon;

import app.util.File_Util;
import app.util.ImageUtil;
import app.util.NumberUtil2;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.SelroTiaProps;

public final class PdfImageUtil {

 /**
   * Laden des Logos für den Berichtskopf
   *
   */
  public static ImageIcon fetchReportHeaderLogoImageIcon()
  {
    ImageIcon result=null;
    TsProperties prjprop=SelroTiaProps.Instance().getProjectProps();
    // A null default means an unset property returns null without touching the file system.
    String logo_header_file=prjprop.getProperty("REPORT.HEADER.ICON",null);
    if ((logo_header_file!=null) && (logo_header_file.length()>=1))
    {
      String cfgpath=SelroTiaProps.Instance().getProjectDir();
      // The property value is passed on unsplit, with the project's cfg folder as the base
      // directory.
      result=ImageUtil.loadIconWithScale(logo_header_file,cfgpath+"/cfg");
    }
    return result;
  }
  // fetchReportHeaderLogoImageIcon

  /**
   * Logo für Header in Berichten
   */

   public static Image loadReportHeaderImage()
   {
     Image result=null;
     int loadedstates=0;
     TsProperties prjprop=SelroTiaProps.Instance().getProjectProps();
     String rel_path=prjprop.getProperty("REPORT.HEADER.ICON",null);
     boolean readable=false;
     String[] split=null;
     if ((rel_path!=null) && (rel_path.length()>0))
     {
       String sep=";";
       split=StringUtil.split(rel_path,sep);
       //--- in case of 2 values
       if ((split!=null) && (split.length>0) )
       {
          // Only the first part is the path; "logo.png;35%" gives the path "logo.png" and the
          // scale "35%".
          rel_path=StringUtil.toString(split[0],true,null); //--- obtain first part of splitted string
       }

       // check if absolute path
       File test=new File(rel_path);
       boolean absolute=test.isAbsolute();
       // Absolute paths are used as they are; "logo.png" becomes "<project>/cfg/logo.png".
       if (absolute==false)
       {
         String cfgpath=SelroTiaProps.Instance().getProjectDir();
         rel_path=cfgpath+"/cfg/"+rel_path;
       }

       // Checking readability first means a missing file returns null without raising an
       // exception.
       readable=File_Util.Instance().isReadableFile(rel_path);
       if (readable==true)
       {
         try
         {
  	         // If getInstance throws, result stays null and the method returns null.
  	         result=Image.getInstance(rel_path);
  	         int width=(int)result.getPlainWidth();
  	         int height=(int)result.getPlainHeight();
  	         float indent_left=result.getScaledWidth();
  	         float indent_top=result.getScaledHeight();

            //  the property holds the file path, optionally followed
            //  by ";" and a scaling in percent, e.g. header.png;35%
            if ((split!=null) && (split.length>1))
            {
              // check if scale is given
              String scale_spec=split[1];

              // A second part without '%' is ignored, and the image keeps its natural size.
              if (StringUtil.contains(scale_spec,'%')==true)
              {
                 // The pattern reads a number followed by a literal percent sign, so "35%" gives
                 // 35 and scalePercent shrinks the image to 35 percent.
                 Number indentproc=NumberUtil2.parseNumber("0'%'", scale_spec,null,null);
                 if (indentproc!=null)
                 {
                   float fscaleproc=indentproc.floatValue();
                   result.scalePercent(fscaleproc);
                   width=(int)result.getPlainWidth();
                   height=(int)result.getPlainHeight();
                   indent_left=result.getScaledWidth();
                   indent_top=result.getScaledHeight();
                 }

              }
            }

            loadedstates=1;
         }
         catch (Exception ex)
         {
           System.out.println("ERR_164725461868b.catched: " +  ex);
         }
       }
     }

    return result;
  }

}
