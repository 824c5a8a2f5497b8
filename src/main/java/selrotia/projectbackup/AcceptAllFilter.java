/*
 * File filter that accepts every file and directory it is given; ProjectBackupPane uses it when
 * the all-files option is selected.
 */
package selrotia.projectbackup;

import java.io.File;
import java.io.FileFilter;

/**
 * Dateimuster fuer Archiv "EasyTurtle_BACKUP_....zip" (=Projekt-Sicherung)
 */
class AcceptAllFilter implements FileFilter
{
    final ProjectBackupPane owner;

    /**
     * Konstruktor.
     */
    AcceptAllFilter(ProjectBackupPane owner)
    {
        this.owner = owner;
    }

    public boolean accept(File f)
    {
        return true;
    }
}
