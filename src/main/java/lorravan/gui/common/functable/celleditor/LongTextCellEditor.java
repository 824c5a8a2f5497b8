package lorravan.gui.common.functable.celleditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * A class that is used as editor for long values.
 */
class LongTextCellEditor extends DefaultCellEditor
{
	final LongCellEditor owner;

	LongTextCellEditor(LongCellEditor owner, JTextField m_textField)
	{
		super(m_textField);
		this.owner = owner;
		// Replaces the default listener with the integer delegate so actions are not handled
		// twice.
		m_textField.removeActionListener(delegate);
		delegate = new IntegerCellEditorDelegate(this, owner, m_textField);
		m_textField.addActionListener(delegate);
	}
}
