/*
 * On construction and on each project change, reads three KEZA enable flags from the PROJECTPROPS
 * section into Keza_Util, each false unless set, and loads cfg/keza_pm_display_template.html from
 * the project directory into Keza_Util.htmlSource as HTML re-serialized by Jsoup. The constructor
 * calls projectChanged itself, so these values are set before the first project switch.
 */
package selrotia.kennzahl;

import java.io.File;
import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import app.util.BooleanUtil;
import app.util.File_Util;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;

class KezaTemplateLoader
implements ProjectChangeListener
{
    KezaTemplateLoader()
    {
        ProjectChangeMgr.Instance().registerProjectChangeListener(this);
        this.projectChanged();
    }


    @Override
    public void projectChanged()
    {
        Keza_Util.PM_KEZA_ENABLED  = BooleanUtil.booleanValue(SelroTiaProps.Instance().getString("PROJECTPROPS", "KEZA.PROZESSMODELL.ENABLED", "F"), false);
        Keza_Util.PK_KEZA_ENABLED  = BooleanUtil.booleanValue(SelroTiaProps.Instance().getString("PROJECTPROPS", "KEZA.PROZESSKETTE.ENABLED", "F"), false);
        Keza_Util.P_KEZA_ENABLED   = BooleanUtil.booleanValue(SelroTiaProps.Instance().getString("PROJECTPROPS", "KEZA.PROZESS.ENABLED", "F"), false);
        // Cleared before the file check, so a project without the template file, or one that fails
        // to parse, leaves htmlSource null rather than holding the previous project's HTML.
        Keza_Util.htmlSource = null;

        String projectDir = SelroTiaProps.Instance().getProjectDir(); 
        String templateFileName = projectDir+"/cfg/keza_pm_display_template.html";
        File_Util FU = File_Util.Instance();
        if(!FU.isFile(templateFileName))
            return;

        File file = new File(templateFileName);
        Document document = null;
        try
        {
            document = Jsoup.parse(file, "UTF-8");
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
        if(null == document)
            return;

        Keza_Util.htmlSource = document.html();
    }   //projectChanged
}
///:~
