/*
 * Copies a project folder into a target directory and works out where the copy will land.
 * copyProject and resolveTargetDir build the destination the same way, as the target directory
 * plus the source folder's own name, so /a/Demo exported to /b gives /b/Demo. resolveTargetDir
 * also returns null when that destination matches the currently open project directory, compared
 * without regard to case.
 */
package selrotia.project_export;

import java.io.File;
import java.io.FileFilter;

import app.util.File_Util;

import selrotia.SelroTiaProps;
import selrotia.ProjectFileFilter;

class ProjectDeepCopy {
    
    /**
     * Static and shared: ExportTask also passes this filter when it copies the Java runtime.
     */
    static FileFilter fileFilter = new ProjectFileFilter(true, false);

    boolean copyProject(String absPath, String newDir) {
        System.out.println(
            "ProjectDeepCopy.deepCopyProject() src: " + absPath + ", dst: " + newDir
        );
        boolean done = false;

        File srcDir = toFile(absPath); 
        if (srcDir == null) {
            // A blank source returns false before any directory is touched.
            return done;
        }

        File newProjDirFile = buildTargetFile(absPath, newDir);
        if (newProjDirFile == null) {
            return done;
        }

        // starts recursive copy..
        done = File_Util.Instance().copyFiles(srcDir, newProjDirFile, fileFilter);

        return done;
    }//deepCopyProjectDir

    
    public String resolveTargetDir(String absSrcPath, String absDstPath) {

        String result = null;
        File srcDir = toFile(absSrcPath); 
        if (srcDir == null) {
            return result;
        }
        File dstDirFile = buildTargetFile(absSrcPath, absDstPath);
        if (dstDirFile == null) {
            return result;
        }

        final String oldProjDir = SelroTiaProps.Instance().getProjectDir ();
        if (oldProjDir == null) {
            return result;
        }

        // The comparison ignores case, so C:\Demo and c:\demo count as the same folder.
        if (oldProjDir.equalsIgnoreCase(
                File_Util.Instance().getCanonicalPath2(dstDirFile, false, 0))) {
            System.out.println("old_projectdir_equals_new_projectdir:" + oldProjDir);
            System.out.println("illegal_directory: " + dstDirFile);
            return result;
        }
        
        // On success this is the canonical form of target plus source folder name, which
        // ExportTask uses for the reference step and for the launcher ini.
        result = File_Util.Instance().getCanonicalPath2(dstDirFile, true, 0);
        return result;
    }//resolveTargetDir


    // =========================================
    // private(s)
    //
    private File toFile(String absPath) {
        File result = null;
        if (absPath != null) {
            // Trimming first means a path made only of spaces counts as blank and gives null.
            absPath = absPath.trim();
        }
        if (absPath == null || absPath.length() < 1) {
            return result;
        }
        result = new File(absPath);
        return result;
    }//toFile


    private File buildTargetFile(String absSrcPath, String absDstPath) {
        File result = null;
        File srcDir = toFile(absSrcPath); 
        if (srcDir == null) {
            return result;
        }

        if (absDstPath != null) {
            absDstPath = absDstPath.trim();
        }

        if (absDstPath == null || absDstPath.length() < 1) {
            return result;
        }

        // The source is not checked for existence; only its last name component is used.
        String projDirName = srcDir.getName ();
        File newProjectPath = new File(absDstPath);
        result = new File(newProjectPath, projDirName);
        
        return result;
    }//buildTargetFile

}//class ProjectDeepCopy
