package selrotia.diag.catedittable;

import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * combobox user interface.<br>
 * Used in table edit mode
 */
class EditComboBoxUI extends MetalComboBoxUI
{
	ComboBoxCellEditor editor;
	JTable table;
	
	/**
	 * ct
	 * @param component
	 * @return the new user interface
	 */
	public static ComponentUI createUI(JComponent component)
	{ return new EditComboBoxUI(); }
	
	/** install keyboard actions */
	protected void installKeyboardActions()
	{
		super.installKeyboardActions();
		ActionMap map = comboBox.getActionMap();
		if (map == null) return;
		// The default actions for these keys are replaced, so key handling in edit mode goes
		// through the custom actions.
		Object o = map.get("enterPressed");
		map.put("enterPressed", new ComboBoxEnterAction() );
		map.put("spacePopup", new ComboBoxToggleAction() );
		map.put("selectPrevious", new ComboBoxMoveAction() );
		map.put("selectNext", new ComboNavigationAction() );
	} 
	
	/**
	 * Determines whether the JComboBox is in a JTable 
	 * @return true if used as table cell editor
	 */
	final boolean isTableCellEditor()
	{
		boolean isTableCE = false;
		Object o = comboBox.getClientProperty("JComboBox.isTableCellEditor");
		// A missing or non-Boolean client property counts as false.
		if (o instanceof Boolean) { isTableCE = ((Boolean)o).booleanValue(); }
		return isTableCE;
	}

	// Die Tasten-Aktionen dieses Pakets erreichen so die geschuetzten Teile der BasicComboBoxUI.
	@Override
	protected void selectNextPossibleValue() { super.selectNextPossibleValue(); }

	@Override
	protected void selectPreviousPossibleValue() { super.selectPreviousPossibleValue(); }

	JList getPopupList() { return popup.getList(); }

}
