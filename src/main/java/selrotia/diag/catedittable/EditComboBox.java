package selrotia.diag.catedittable;

import javax.swing.JComboBox;

/**
 * combobox for edit mode
 */
class EditComboBox extends JComboBox
{
	/** ct */
	public EditComboBox()
	{
		// Swaps in the edit-mode UI, which rebinds the Enter, space and arrow key actions.
		setUI(EditComboBoxUI.createUI(this));
	}
}
