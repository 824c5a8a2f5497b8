package lorravan.gui.common.functable.celleditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * A class that is used as text cell editor.
 */
class TextCellEditor2 extends DefaultCellEditor
{
	final TextCellEditor owner2;

	TextCellEditor2(TextCellEditor owner2, JTextField m_textField)
	{
		super(m_textField);
		this.owner2 = owner2;
		// Swaps in the text delegate, which selects all text on start.
		m_textField.removeActionListener(delegate);
		delegate = new TextEditorDelegate(this, owner2, m_textField);
		m_textField.addActionListener(delegate);
	}
}
