/*
 * Popup-menu action that calls openSelectedGraphs with the table. The call goes through the
 * popup's exporter, which TablePopupMenu sets to the same object it passes in here.
 */
package selrotia.export_excel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

class OpenSelectedAction extends AbstractAction {
	final TablePopupMenu popup;
	final JsonTable exporter;
	final JTable table;

	OpenSelectedAction(TablePopupMenu popup0, String label, JsonTable exporter,
			JTable table) {
		super(label);
		this.popup = popup0;
		this.exporter = exporter;
		this.table = table;
	}

	public void actionPerformed(ActionEvent ev) {
		popup.exporter.openSelectedGraphs(table);
	}
}
