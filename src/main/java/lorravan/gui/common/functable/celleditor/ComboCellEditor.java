/*
 * Default combo cell editor for EnumCellEditor. Its delegate tells the owner that editing starts,
 * selects the cell's value or the owner's default when the value is not listed, and records the
 * table's current value as the previous value; on read it returns the selected or typed item, or
 * null when that equals the default.
 */
package lorravan.gui.common.functable.celleditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import javax.swing.JTable;
import ts.tables.sshtable.Cell;

class ComboCellEditor extends DefaultCellEditor
{
	final EnumCellEditor owner;

	ComboCellEditor(EnumCellEditor owner, JComboBox box)
	{
		super(box);
		this.owner = owner;
		box.removeActionListener(delegate);
		delegate = new ComboEditorDelegate(this, owner, box);
		box.addActionListener(delegate);
	}

	static int getClickCountToStart(ComboCellEditor cellEditor)
	{
		return cellEditor.clickCountToStart;
	}

	static class ComboEditorDelegate extends DefaultCellEditor.EditorDelegate
	{
		final EnumCellEditor owner;
		final JComboBox comboBox;
		final ComboCellEditor editor;

		ComboEditorDelegate(ComboCellEditor editor, EnumCellEditor owner, JComboBox box)
		{
			editor.super();
			this.editor = editor;
			this.owner = owner;
			comboBox = box;
		}

		@Override
		public void setValue(Object obj)
		{
			// Runs before the selection so an owner that rebuilds its items here, as
			// ToggleCellEditor does, has them in place first.
			editor.owner.startEditing(obj);
			if (obj instanceof Cell)
			{
				Cell cell = (Cell) obj;
				Object value = cell.getValue();
				// A cell value missing from the list falls back to the default item; the item set
				// holds the items' string forms.
				if (value != null && editor.owner.getItemSet().contains(value.toString()))
				{
					comboBox.setSelectedItem(value);
				}
				else
				{
					Object obj2 = editor.owner.getDefaultValue();
					comboBox.setSelectedItem(obj2);
				}
			}
			else
				comboBox.setSelectedItem(obj);
			JTable m_table = editor.owner.getTable();
			int col = editor.owner.getColumn();
			// Read from the table rather than taken from obj, which may be a Cell wrapper.
			Object val = m_table.getValueAt(editor.owner.getRow(), col);
			editor.owner.setPreviousValue(val);
		}

		@Override
		public Object getCellEditorValue()
		{
			Object obj = comboBox.getSelectedItem();
			// An editable combo with nothing selected falls back to the text typed in its editor.
			if (obj == null && comboBox.isEditable())
				obj = comboBox.getEditor().getItem();
			Object objDefault = editor.owner.getDefaultValue();
			// With no default set, any value, null included, is returned as is.
			if (objDefault == null || !objDefault.equals(obj))
			{
				return obj;
			}
			return null;
		}

		@Override
		public boolean shouldSelectCell(EventObject obj)
		{
			if (obj instanceof MouseEvent)
			{
				MouseEvent mouseevent = (MouseEvent) obj;
				return mouseevent.getID() != MouseEvent.MOUSE_DRAGGED;
			}
			return true;
		}

		@Override
		public boolean isCellEditable(EventObject obj)
		{
			if (obj instanceof MouseEvent)
			{
				MouseEvent mouseevent = (MouseEvent) obj;
				if (!mouseevent.isConsumed())
				{
					// Editing starts only above clickCountToStart clicks; consuming the event
					// means it is judged once.
					boolean flag = mouseevent.getClickCount() > ComboCellEditor.getClickCountToStart(editor);
					mouseevent.consume();
					return flag;
				}
			}
			return true;
		}
	}
}
