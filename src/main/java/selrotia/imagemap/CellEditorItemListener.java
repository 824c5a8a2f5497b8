/*
 * When the checkbox item changes, stops the cell editor's edit and notifies listeners only if
 * stopping succeeds.
 */
package selrotia.imagemap;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CellEditorItemListener implements ItemListener {
final CheckBoxTreeCellEditor editor;

CellEditorItemListener(CheckBoxTreeCellEditor editor) {
	this.editor = editor;
}

public void itemStateChanged(ItemEvent itemEvent) {
	if (editor.stopCellEditing()) {
		CheckBoxTreeCellEditor.notifyEditingStopped(editor);
	}
}
}
