/*
 * File chooser panel for the backup archive that fills in a default target directory and a
 * time-stamped archive name on each reset. The reset also records the backup time and the project
 * name on the owning ProjectBackupPane, where performBackup later reuses them for the archive
 * comment.
 */
package selrotia.projectbackup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import ts.gui.filechooser.FilePathPanel;
import app.util.StringUtil;
import app.util.Win_SpecialFolders;

import selrotia.SelroTiaProps;

/**
 * Auswahl des(r) Verzeichnisses bzw. Archivnamens
 */
class BackupFileChooser extends FilePathPanel
{
    final ProjectBackupPane owner4;

    /**
     * Konstruktor.
     */
    BackupFileChooser(ProjectBackupPane owner, String dirLabelText, String parentLabelText, String fileLabelText, String fileNameFieldText,
            boolean isForSaving, boolean isForDirectory)
    {
        super(dirLabelText, parentLabelText, fileLabelText, fileNameFieldText, isForSaving, isForDirectory);
        this.owner4 = owner;
    }

    @Override
    public void resetDirectory()
    {
        // FilePathPanel's constructor calls this before owner4 is set; show() resets again.
        if (owner4 == null)
        {
            return;
        }
        // The My Documents folder, with "." passed as fallback, is filled in only on the first
        // reset, so a directory the user picks survives later shows of the dialog.
        if (!owner4.defaultDirSet)
        {
            owner4.defaultDirSet = true;
            String mydocs = StringUtil.toString(Win_SpecialFolders.getFolderPath("MyDocuments", "."), true, "");
            directoryField.setText(mydocs);
        }
        // A fresh date on every reset gives the file name and the archive comment the same moment;
        // a project directory named PROJEKT yields EasyTurtle_BACKUP_PROJEKT_, then the
        // yyyyMMddHHmm stamp, then .zip.
        owner4.backupDate = new Date();
        String date = new SimpleDateFormat("yyyyMMddHHmm").format(owner4.backupDate);
        String projectDir = SelroTiaProps.Instance().getProjectDir();
        File projdir = new File(projectDir);
        owner4.projectName = projdir.getName();
        String fname = "EasyTurtle_BACKUP_" + owner4.projectName + "_" + date + ".zip";
        fileNameField.setText(fname);
    }
}
