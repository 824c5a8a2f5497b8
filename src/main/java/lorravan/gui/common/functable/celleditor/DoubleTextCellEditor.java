package lorravan.gui.common.functable.celleditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * A class that is used as editor for double values.
 */
class DoubleTextCellEditor extends DefaultCellEditor
{
	final DoubleCellEditor owner2;

	DoubleTextCellEditor(DoubleCellEditor owner2, JTextField m_textField)
	{
		super(m_textField);
		this.owner2 = owner2;
		// The default listener is removed before the decimal delegate is added, so only one
		// delegate handles actions.
		m_textField.removeActionListener(delegate);
		delegate = new DecimalCellEditorDelegate(this, owner2, m_textField);
		m_textField.addActionListener(delegate);
	}
}
