package lorravan.gui.common.functable.celleditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

class FileChooserComboCellEditor extends DefaultCellEditor
{
	final FileChooserCellEditor owner;

	FileChooserComboCellEditor(FileChooserCellEditor owner2, JComboBox box)
	{
		super(box);
		this.owner = owner2;
		// The default delegate is replaced, so combo actions reach only the file chooser delegate.
		box.removeActionListener(delegate);
		delegate = new ComboBoxCellEditorDelegate(this, owner2, box);
		box.addActionListener(delegate);
	}

	/**
	 * Exposes the protected click count to the delegate.
	 */
	static int getClickCountToStart(FileChooserComboCellEditor cellEditor)
	{
		return cellEditor.clickCountToStart;
	}
}
