/*
 * Runs when its button fires: asks the owner pane to open a file choice, then writes the chosen
 * file's path into the target text field, made relative to the project directory where possible.
 */
package selrotia.diag.graphedit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import app.util.File_Util;

import selrotia.SelroTiaProps;

/**
 * Waehlt die Datei einer Ressource im Projektordner und setzt ihren Pfad, relativ zum
 * Projektordner, in das Textfeld.
 */
class DocPathBrowseListener implements ActionListener
{
	final ProzessModellRefEditPane owner;
	final TextFieldLayoutPane target;

	DocPathBrowseListener(ProzessModellRefEditPane owner, TextFieldLayoutPane target)
	{
		this.owner = owner;
		this.target = target;
	}

	public void actionPerformed(ActionEvent e)
	{
		// On a false result the text field keeps its current content.
		if (!owner.openExternFile()) return;
		String path = owner.projectFileChooser.getSelectedFilePath();
		String projectDir = SelroTiaProps.Instance().getProjectDir();
		String rel = File_Util.Instance().getRelativePath(new File(projectDir), new File(path));
		// If no relative path can be derived, the chooser's path is used as it stands.
		target.textField.setText(rel != null ? rel : path);
	}
}
