/*
 * File filter for the project-only backup. It accepts directories of a recognised type, .eyt files
 * of the process model, chain, process, text and image types, images under BILDER that have a
 * matching .eyt beside them, and anything under cfg. ProjectBackupPane passes it to the zip
 * routine when the second radio button is chosen.
 */
package selrotia.projectbackup;

import java.io.File;
import java.io.FileFilter;

import app.util.File_Util;
import app.util.StringUtil;

import selrotia.SelroTiaUtil;

/**
 * Dateimuster fuer Archiv "EasyTurtle_BACKUP_....zip" (=Projekt-Sicherung)
 */
class ProjectFileFilter implements FileFilter
{
    final String projectDir;
    final ProjectBackupPane owner;

    /**
     * Konstruktor.
     * 
     * @param projectDir Projektverzeichnis
     */
    ProjectFileFilter(ProjectBackupPane owner, String projectDir)
    {
        this.owner = owner;
        this.projectDir = projectDir;
    }
    
    
    public boolean accept(File f)
    {
        boolean result = false;
        if (f == null)
        {
            return result;
        }
        String fname = f.getPath();
        // A directory is accepted when its path maps to any type code, that is, when
        // detectTypeFromPath returns 0 or more.
        if (f.isDirectory())
        {
            
            int typecode = SelroTiaUtil.detectTypeFromPath(fname);
            if (typecode > -1)
            {
                result = true;
            }
            return result;
        }
        int typecode = SelroTiaUtil.detectTypeFromPath(fname);
        // A matching type alone is not enough; the name must also end in .eyt.
        if ((typecode == SelroTiaUtil.typeProcessModel) || (typecode == SelroTiaUtil.typeProcessChain) || (typecode == SelroTiaUtil.typeProcess) || (typecode == SelroTiaUtil.typeText) || (typecode == SelroTiaUtil.typeImage))
        {
            if (StringUtil.endsWithOptionalCase(f.getName(), ".eyt", true))
            {
                result = true;
            }
        }
        if (!result)
        {
            // The parent directory's separators are converted so it can be compared with prefixes
            // built with '/'; the BILDER branch is checked before cfg and excludes it.
            String pdir = File_Util.Instance().getDirName(fname);
            pdir = File_Util.Instance().convertFileSeparator(pdir, false);
            if (StringUtil.startsWithOptionalCase(pdir, projectDir + "/BILDER", true))
            {
                String nam = f.getName();
                // The image is kept only if a .eyt file with the same base name sits in the same
                // directory; if the base of foo.png is foo, then pdir/foo.eyt must be a file.
                String sub_ext = File_Util.Instance().getBaseName2(nam, true);
                String eyt_name = sub_ext + ".eyt";
                String eyt_path = pdir + "/" + eyt_name;
                if (File_Util.Instance().isFile(eyt_path))
                {
                    result = true;
                }
            }
            else if (StringUtil.startsWithOptionalCase(pdir, projectDir + "/cfg", true))
            {
                result = true;
            }
        }
        return result;
    }
}
