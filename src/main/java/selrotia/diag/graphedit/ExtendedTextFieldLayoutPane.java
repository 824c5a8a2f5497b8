package selrotia.diag.graphedit;

import javax.swing.JTextField;

/**
 * TextFieldLayoutPane mit einem zweiten Textfeld (Easyturtle Projekt: Pfad und URL).
 */
class ExtendedTextFieldLayoutPane extends TextFieldLayoutPane
{
	/**
	 * Not created here; it stays null until someone assigns it.
	 */
	JTextField secondTextField;
}
