/*
 * Combo cell editor for FileChooserCellEditor. Its delegate selects a cell's value or the owner's
 * default, and on read returns null for the default, the selected item for ordinary entries, or,
 * for the last entry, the path of a file picked in the owner's dialog. A new path is inserted
 * before the file entry and recorded in the owner's item set so it can be picked directly later.
 */
package lorravan.gui.common.functable.celleditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.EventObject;
import ts.tables.sshtable.Cell;
import app.util.StringUtil;

class FileChooserComboCellEditor extends DefaultCellEditor
{
	final FileChooserCellEditor owner;

	FileChooserComboCellEditor(FileChooserCellEditor owner2, JComboBox box)
	{
		super(box);
		this.owner = owner2;
		box.removeActionListener(delegate);
		delegate = new ComboBoxCellEditorDelegate(this, owner2, box);
		box.addActionListener(delegate);
	}

	static int getClickCountToStart(FileChooserComboCellEditor cellEditor)
	{
		return cellEditor.clickCountToStart;
	}

	/**
	 * Combo box editor delegate whose last item opens a file dialog; a newly
	 * chosen file is inserted into the item list.
	 */
	static class ComboBoxCellEditorDelegate extends DefaultCellEditor.EditorDelegate {
		final FileChooserCellEditor dialogOwner;
		final JComboBox comboBox;
		final FileChooserComboCellEditor owner;

		ComboBoxCellEditorDelegate(FileChooserComboCellEditor parent, FileChooserCellEditor fce, JComboBox combo) {
			// Binds the inner EditorDelegate to the enclosing editor instance.
			parent.super();
			this.owner = parent;
			this.dialogOwner = fce;
			this.comboBox = combo;
		}

		@Override
		public void setValue(Object value) {
			System.out.println("----setValue=" + value + "<");
			if (value instanceof Cell) {
				final Cell cell = (Cell) value;
				value = cell.getValue();
				// contains is checked with the raw value, so a value missing from the item set
				// selects the default.
				if (owner.owner.getItemSet().contains(value)) { // keep original string
					comboBox.setSelectedItem(value);
				} else {
					comboBox.setSelectedItem(owner.owner.getDefaultValue());
				}
			} else {
				comboBox.setSelectedItem(value);
			}
		}

		@Override
		public Object getCellEditorValue() {
			System.out.println("------getCellEditorValue");
			final Object item = comboBox.getSelectedItem();
			if (owner.owner.getDefaultValue() != null && owner.owner.getDefaultValue().equals(item)) {
				return null; // apply defaultValue
			}
			final int cnt = comboBox.getItemCount();
			final int sel = comboBox.getSelectedIndex();
			if (sel == cnt - 1) { // the last item invokes the file chooser
				if (owner.owner.fileDialog == null)
					owner.owner.openFileChooser();
				// The chooser is reset before each showing by clearing the previous file and
				// rescanning the current directory.
				owner.owner.fileChooser.setSelectedFile((File) null);
				owner.owner.fileChooser.cancelSelection();
				owner.owner.fileChooser.rescanCurrentDirectory();
				owner.owner.fileDialog.setVisible(true);
				// A dialog that was not approved yields null; a path is read only otherwise.
				if (!owner.owner.fileDialog.isConfirmed()) {
					return null;
				}
				final File file = owner.owner.fileChooser.getSelectedFile();
				// A directory or no selected file gives null.
				if (file != null && !file.isDirectory()) {
					final String path = file.getPath();
					System.out.println("----file=" + path);
					if (path != null && path.length() > 0) {
						final Object last = comboBox.getItemAt(cnt - 1);
						final String lastStr = last != null ? last.toString() : null;
						// A path equal to the file entry's own text is not accepted.
						final boolean isSame = StringUtil.equals(path, lastStr, true);
						if (!isSame) {
							if (!owner.owner.getItemSet().contains(path)) { // prevent setting the same twice
								// Inserting at sel puts the path just before the file entry, which
								// stays last; e.g. '' and the file entry with a.txt chosen become
								// '', a.txt, file entry. A path already known is returned without
								// a second insert.
								comboBox.insertItemAt(path, sel);
								owner.owner.getItemSet().add(path);
							}
							return path;
						}
					}
					return null;
				}
				return null; // no file selected
			}
			return item;
		}

		@Override
		public boolean shouldSelectCell(EventObject anEvent) {
			if (anEvent instanceof MouseEvent) {
				MouseEvent event = (MouseEvent) anEvent;
				return event.getID() != MouseEvent.MOUSE_DRAGGED;
			}
			return true;
		}

		@Override
		public boolean isCellEditable(EventObject anEvent) {
			if (anEvent instanceof MouseEvent) {
				MouseEvent event = (MouseEvent) anEvent;
				if (!event.isConsumed()) {
					final int ccount = event.getClickCount();
					// Editing starts only on more clicks than clickCountToStart; consuming the
					// event makes a later check of it return true.
					final boolean oret = ccount > FileChooserComboCellEditor.getClickCountToStart(owner);
					event.consume();
					return oret;
				}
			}
			return true;
		}
	}
}
