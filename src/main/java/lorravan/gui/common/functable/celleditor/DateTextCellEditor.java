package lorravan.gui.common.functable.celleditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * A class that is used as editor for dates.
 */
class DateTextCellEditor extends DefaultCellEditor
{
	final DateCellEditor owner;

	DateTextCellEditor(DateCellEditor owner, JTextField m_textField)
	{
		super(m_textField);
		this.owner = owner;
		// The default listener is replaced so Enter goes through the date delegate, which does the
		// parsing.
		m_textField.removeActionListener(delegate);
		delegate = new DateTextEditorDelegate(this, owner, m_textField);
		m_textField.addActionListener(delegate);
	}
}
