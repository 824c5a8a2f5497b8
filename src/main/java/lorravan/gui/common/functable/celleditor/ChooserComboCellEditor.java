package lorravan.gui.common.functable.celleditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

class ChooserComboCellEditor extends DefaultCellEditor
{
	final ChooserCellEditor owner;

	ChooserComboCellEditor(ChooserCellEditor owner, JComboBox mycombo)
	{
		super(mycombo);
		this.owner = owner;
		// Removing the default listener first keeps the combo from firing both delegates.
		mycombo.removeActionListener(delegate);
		delegate = new ChooserComboEditorDelegate(this, owner, mycombo);
		mycombo.addActionListener(delegate);
	}

	/**
	 * Gives the delegate access to the protected click count.
	 */
	static int getClickCountToStart(ChooserComboCellEditor cellEditor)
	{
		return cellEditor.clickCountToStart;
	}
}
