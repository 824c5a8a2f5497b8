/*
 * Fills the backup name field with a timestamped zip path in the project's cfg directory when the
 * backup box is checked, and clears the field otherwise.
 */
package selrotia.cfg_search_and_replace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import app.util.DateFormatUtil;
import app.util.File_Util;

import selrotia.SelroTiaProps;

/**
 * Listener für Ereignisse auf dem Feld für das Backup.
 */
class BackupPathListener implements ActionListener{
final BackupPanel panel;
BackupPathListener(BackupPanel thePanel){panel = thePanel;}
@Override
public void actionPerformed(ActionEvent ev){
	if (panel.backupBox.isSelected()){
		// The yyyyMMddHHmm pattern gives twelve digits at minute resolution, so two clicks within
		// the same minute produce the same path.
		String myTS = DateFormatUtil.formatDate("yyyyMMddHHmm", new Date(), null, "");
		String myPath = SelroTiaProps.Instance().getProjectDir() + "/cfg/cfg_" + myTS + ".zip";
		myPath = File_Util.Instance().convertFileSeparator(myPath, true);
		panel.backupNameField.setText(myPath);
	} else {
		panel.backupNameField.setText("");
	}
}
}
