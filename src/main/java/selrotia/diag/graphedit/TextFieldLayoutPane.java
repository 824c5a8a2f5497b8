package selrotia.diag.graphedit;

import javax.swing.JTextField;

/**
 * LayoutPane mit dem Textfeld des Pfads (Ressource), das die Listener lesen und setzen.
 */
class TextFieldLayoutPane extends LayoutPane
{
	/**
	 * Package-visible so the listeners can read and set it when they fire.
	 */
	JTextField textField;
}
