/*
 * Runs when its button fires: lets the user choose a project through the owner pane, then writes
 * the chosen file's absolute path into the target text field after File_Util.resolveMappedDrive.
 */
package selrotia.diag.graphedit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.util.File_Util;

/**
 * Waehlt den Ordner eines Easyturtle Projekts und setzt seinen Pfad in das Textfeld.
 */
class FileChooseListener implements ActionListener
{
	final ProzessModellRefEditPane owner;
	final TextFieldLayoutPane target;

	FileChooseListener(ProzessModellRefEditPane owner, TextFieldLayoutPane target)
	{
		this.owner = owner;
		this.target = target;
	}

	public void actionPerformed(ActionEvent e)
	{
		// On a false result the text field is left unchanged.
		if (!owner.chooseProjectFile(target.textField)) return;
		String path = owner.fileChooser.getSelectedFile().getAbsolutePath();
		target.textField.setText(File_Util.resolveMappedDrive(path));
	}
}
