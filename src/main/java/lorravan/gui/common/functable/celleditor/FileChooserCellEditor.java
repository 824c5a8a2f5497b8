/*
 * Makes an enum cell whose last combo item opens a file chooser. createDelegate installs the file
 * combo editor, seeds an empty entry and the chooser entry, and builds the chooser with a txt
 * filter; openFileChooser wraps it in a dialog owned by the table's window on first use.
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

public class FileChooserCellEditor extends EnumCellEditor
{
	OpenDialog fileDialog;
	FileChooser fileChooser;


	public FileChooserCellEditor()
	{
	}


	@Override
	public DefaultCellEditor createDelegate(JComboBox m_comboBox)
	{
		DefaultCellEditor cellEditor = new FileChooserComboCellEditor(this, getComboBox());
		// The chooser entry must stay last, as the delegate opens the dialog on the last index.
		setItems(new Object[]{"", ">=== OPEN_FILECHOOSER ==="});
		fileChooser = new FileChooser(this);
		ts.gui.filechooser.ExtensionFileFilter myfilter =
			new ts.gui.filechooser.ExtensionFileFilter();
		myfilter.addExtension("txt");
		myfilter.setDescription(">Textdatei");
		fileChooser.addChoosableFileFilter(myfilter);
		return cellEditor;
	}


	final void openFileChooser()
	{
		JTable m_table = getTable();
		Window win = WindowUtil.getWindow(m_table);
		if (win instanceof Dialog)
			fileDialog = new OpenDialog(this, (Dialog) win);
		else
		{
			Frame frame = WindowUtil.getParentFrame(m_table);
			fileDialog = new OpenDialog(this, frame);
		}
		fileDialog.setTitle(">FileChooserCellEditor.Title");
		fileDialog.getContentPane().add(fileChooser, BorderLayout.CENTER);
		fileDialog.pack();
		win = WindowUtil.getTopmostOwnedWindow((Component) WindowUtil.getTopLevelWindow(m_table));
		// Placed near the topmost owned window, or near the table when there is none.
		fileDialog.setLocationRelativeTo(win != null ? win : m_table);
	}
}
