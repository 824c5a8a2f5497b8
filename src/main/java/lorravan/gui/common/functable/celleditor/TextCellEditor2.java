/*
 * Plain text editor whose delegate writes a cell's value into a JTextField and reads the field
 * text back unchanged.
 */
package lorravan.gui.common.functable.celleditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import ts.tables.sshtable.Cell;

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
		// The delegate DefaultCellEditor registered on the field is swapped for the custom one, so
		// Enter reaches the new delegate.
		m_textField.removeActionListener(delegate);
		delegate = new TextEditorDelegate(this, owner2, m_textField);
		m_textField.addActionListener(delegate);
	}

	/**
	 * A class that encapsulates the editor delegate interface code
	 * for the TextCellEditor
	 */
	static class TextEditorDelegate extends DefaultCellEditor.EditorDelegate
	{
		final TextCellEditor owner2;
		final JTextField textField;
		final TextCellEditor2 editor;

		TextEditorDelegate(TextCellEditor2 editor, TextCellEditor owner2, JTextField m_textField)
		{
			editor.super();
			this.editor = editor;
			this.owner2 = owner2;
			textField = m_textField;
		}

		@Override
		public void setValue(Object obj)
		{
			if (obj instanceof Cell)
			{
				Cell cell = (Cell) obj;
				Object value = cell.getValue();
				// A Cell is unwrapped to its value's text, with null giving an empty field.
				obj = (value != null) ? value.toString() : "";
			}
			String val = obj == null ? "" : obj.toString();
			textField.setText(val);
			// Selecting all lets typing replace the old value at once.
			textField.selectAll();
		}

		@Override
		public Object getCellEditorValue()
		{
			String s1 = textField.getText();
			if (s1 == null)
				return null;
			return s1;
		}
	}
}
