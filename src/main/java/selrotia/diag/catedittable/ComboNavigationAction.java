/*
 * Handles the action key of a combo box that edits a table cell. With the popup open, it steps to
 * the next value. Otherwise it ends the edit and moves the selection one row down in the same
 * column. The combo's UI must be an EditComboBoxUI, or the cast throws ClassCastException.
 */
package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JTable;

class ComboNavigationAction extends AbstractAction
{
	//=======================
	// actionPerformed()
	//=======================
	@Override
	public void actionPerformed(ActionEvent event)
	{
		JComboBox comboBox = (JComboBox) event.getSource();
		if (!comboBox.isEnabled())
		{
			return;
		}
		if (!comboBox.isShowing())
		{
			return;
		}
		boolean isPopupVisible = comboBox.isPopupVisible();
		if (isPopupVisible)
		{
			// select the next value in the list
			EditComboBoxUI editComboBoxUI = (EditComboBoxUI) comboBox.getUI();
			editComboBoxUI.selectNextPossibleValue();
			return;
		}

		EditComboBoxUI editComboBoxUI = (EditComboBoxUI) comboBox.getUI();
		if (editComboBoxUI.table == null || editComboBoxUI.editor == null)
		{
			return;
		}
		JTable table = editComboBoxUI.table;
		// Read before stopCellEditing, since JTable reports -1 once no cell is being edited.
		int rowIndex = table.getEditingRow();
		int colIndex = table.getEditingColumn();
		int rcount = table.getRowCount();
		table.getColumnCount();
		editComboBoxUI.editor.stopCellEditing();
		table.repaint();
		rowIndex++;
		// On the last row it stays put: with 5 rows, editing row 4 gives 5, which is not below 5,
		// so it goes back to 4.
		if (!(rowIndex < rcount))
		{
			rowIndex--; // do NOT increment!
		}
		table.changeSelection(rowIndex, colIndex, false, false);
		table.repaint();
	}

}
