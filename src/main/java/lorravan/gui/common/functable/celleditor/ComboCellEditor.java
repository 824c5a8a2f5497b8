package lorravan.gui.common.functable.celleditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

class ComboCellEditor extends DefaultCellEditor
{
	final EnumCellEditor owner;

	ComboCellEditor(EnumCellEditor owner, JComboBox box)
	{
		super(box);
		this.owner = owner;
		// The default delegate is swapped for a custom one so that the combo reports to the custom
		// delegate and not twice.
		box.removeActionListener(delegate);
		delegate = new ComboEditorDelegate(this, owner, box);
		box.addActionListener(delegate);
	}

	static int getClickCountToStart(ComboCellEditor cellEditor)
	{
		return cellEditor.clickCountToStart;
	}
}
