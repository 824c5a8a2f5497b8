/*
 * Action listener that fires editing-stopped on the checkbox editor when the dialog editor's
 * button is pressed, which ends that cell's edit.
 */
package lorravan.gui.common.functable.celleditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopEditingListener implements ActionListener {
	final ChooserCheckBoxCellEditor cellEditor;
	final DialogCellEditor owner;

	StopEditingListener(DialogCellEditor parent, final ChooserCheckBoxCellEditor cellEditor) {
		super();
		this.owner = parent;
		this.cellEditor = cellEditor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		cellEditor.fireEditingStopped();
	}
}
