/*
 * Makes an enum cell whose last combo item opens a list chooser. createDelegate installs the
 * chooser combo editor, seeds the items with an empty entry and the chooser entry, and builds the
 * selection panel; openChooser wraps that panel in a dialog owned by the table's window when the
 * delegate first needs it.
 */
package lorravan.gui.common.functable.celleditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

import ts.gui.window.WindowUtil;

public class ChooserCellEditor extends EnumCellEditor
{
	ChooseDialog chooserDialog;
	ListSelectionPanel chooserList;

	public ChooserCellEditor()
	{
	}

	@Override
	public DefaultCellEditor createDelegate(JComboBox m_comboBox)
	{
		DefaultCellEditor cellEditor = new ChooserComboCellEditor(this, m_comboBox);
		// The chooser entry must stay last, since the combo delegate opens the dialog when the
		// last index is selected.
		setItems(new Object[]{"", ">=== OPEN_CHOOSER ==="});
		chooserList = new ListSelectionPanel(this);
		return cellEditor;
	}

	final void openChooser()
	{
		JTable m_table = getTable();
		Window win = WindowUtil.getWindow(m_table);
		if (win instanceof Dialog)
			chooserDialog = new ChooseDialog(this, (Dialog) win);
		else
		{
			Frame frame = WindowUtil.getParentFrame(m_table);
			chooserDialog = new ChooseDialog(this, frame);
		}
		chooserDialog.setTitle(">ChooserCellEditor.Title");
		chooserDialog.getContentPane().add(chooserList, BorderLayout.CENTER);
		chooserDialog.pack();
		win = WindowUtil.getTopmostOwnedWindow((Component) WindowUtil.getTopLevelWindow(m_table));
		chooserDialog.setLocationRelativeTo(win != null ? win : m_table);
		DoubleClickAdapter dca = new DoubleClickAdapter(this);
		chooserList.getList().addMouseListener(dca);
	}
}
