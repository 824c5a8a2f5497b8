/*
 * Opens the file or URL named in the target pane's text field when its action fires, reading the
 * field's text at the moment of the click.
 */
package selrotia.diag.graphedit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selrotia.util.ProzessModell_Util;

/**
 * Oeffnet die Ressource (Datei oder URL) aus dem Textfeld.
 */
class TextApplyListener implements ActionListener
{
	final ProzessModellRefEditPane owner;
	final TextFieldLayoutPane target;

	TextApplyListener(ProzessModellRefEditPane owner, TextFieldLayoutPane target)
	{
		this.owner = owner;
		this.target = target;
	}

	public void actionPerformed(ActionEvent e)
	{
		ProzessModell_Util.openExtLink(target.textField.getText());
	}
}
