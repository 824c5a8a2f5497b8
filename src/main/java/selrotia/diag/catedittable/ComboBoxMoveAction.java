/*
 * Moves backward in an EditComboBox. With the popup open, it selects the previous possible value
 * in the list. Otherwise, if the UI knows its table and editor, it stops cell editing and moves
 * the table selection one row up in the same column.
 */
package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JTable;

class ComboBoxMoveAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent evt){
		JComboBox comboBox = (JComboBox)evt.getSource();
		if (!comboBox.isEnabled()) return;
		EditComboBoxUI ui = (EditComboBoxUI) comboBox.getUI();
	    if (ui.isPopupVisible(comboBox)) {
	    	//... aktiven Index setzten, ohne "ActionListener" zu notifizieren
	    	ui.selectPreviousPossibleValue();
	    } else {
	    	if (ui.table != null && ui.editor != null) {
	    		JTable table = ui.table;
	    		int r0 = table.getEditingRow();
	    		int c0 = table.getEditingColumn();
	    		int rows = table.getRowCount();
	    		int cols = table.getColumnCount();
	    		//... BACK, rowCurrent: 1->0,4->3
	    		ui.editor.stopCellEditing();
	    		table.repaint();
	    		// The row is clamped at 0: editing row 4 moves the selection to row 3, while row 0
	    		// stays on row 0.
	    		table.changeSelection(r0-1 > -1 ? r0-1 : 0,c0, false, false);
	    		table.repaint();
	    		
		    }
	    }
	}
}
