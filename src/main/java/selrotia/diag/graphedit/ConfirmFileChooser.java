package selrotia.diag.graphedit;

import javax.swing.JFileChooser;

/**
 * Der Ordner-Auswahldialog fuer Easyturtle Projekte des Verweis-Panels.
 */
class ConfirmFileChooser extends JFileChooser
{
	/**
	 * Holds the pane that opens the chooser; otherwise the chooser is a plain JFileChooser.
	 */
	final ProzessModellRefEditPane owner;

	ConfirmFileChooser(ProzessModellRefEditPane owner)
	{
		super();
		this.owner = owner;
	}
}
