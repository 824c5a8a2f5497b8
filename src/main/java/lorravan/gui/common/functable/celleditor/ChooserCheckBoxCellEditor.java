/*
 * Edits the owner's text through a memo dialog instead of its check box. While the owner is marked
 * as editing, reading the value creates the dialog once, shows it with the current text and a
 * title, and keeps the text if the dialog reports a modification; the flag is then cleared, so
 * later reads return the stored text without a dialog.
 */
package lorravan.gui.common.functable.celleditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

import lorravan.gui.common.functable.dialog.MemoEditor;
import ts.tables.table.TableUtils;

class ChooserCheckBoxCellEditor extends DefaultCellEditor
{
	final DialogCellEditor owner;

	ChooserCheckBoxCellEditor(DialogCellEditor owner)
	{
		super(new JCheckBox());
		this.owner = owner;
	}

	@Override
	public Object getCellEditorValue()
	{
		if (owner.editing)
		{
			JTable m_table = owner.getTable();
			if (m_table != null)
			{
				if (owner.dialog == null)
				{
					owner.dialog = new MemoEditor();
					owner.dialog.showInDialog(m_table);
				}
				if (owner.dialog != null)
				{
					boolean forceNonEmptyP = true;
					owner.dialog.setText(owner.text, forceNonEmptyP);
					String title = owner.getRelativeValue(0, -1);
					// Index 1 uses the column title.
					if (owner.index == 1)
						title = TableUtils.getColumnTitle(m_table, owner.getColumn());
					owner.dialog.setTitle(title);
					owner.dialog.show();
					if (m_table != null)
						m_table.requestFocusInWindow();
					if (owner.dialog.isModified())
						owner.text = owner.dialog.getText(forceNonEmptyP);
				}
			}
		}
		owner.editing = false;
		return owner.text;
	}

	@Override
	public boolean stopCellEditing()
	{
		owner.editing = false;
		return super.stopCellEditing();
	}

	@Override
	protected void fireEditingStopped()
	{
		super.fireEditingStopped();
	}
}
