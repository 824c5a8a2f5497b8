/*
 * Opens or closes the popup of an EditComboBox. As a table cell editor, it first takes the item
 * highlighted in the popup list as the selection. Disabled boxes ignore the action.
 */
package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

class ComboBoxToggleAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent evt){
		JComboBox comboBox = (JComboBox)evt.getSource();
		if (!comboBox.isEnabled()) return;
		EditComboBoxUI ui = (EditComboBoxUI) comboBox.getUI();
		if (ui.isTableCellEditor()) {
		    comboBox.setSelectedIndex(ui.getPopupList().getSelectedIndex());
		    comboBox.setPopupVisible(!comboBox.isPopupVisible());
		} else {
		    comboBox.setPopupVisible(!comboBox.isPopupVisible());
		}
	}
}
