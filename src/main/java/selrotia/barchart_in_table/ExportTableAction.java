/*
 * Menu action that, each time it fires, hands the owning pane's table to a new TableExporter,
 * which copies it to the clipboard as CSV.
 */
package selrotia.barchart_in_table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import ts.tables.table.TableExporter;

/** Kopiert die Tabelle als CSV in die Zwischenablage. */
class ExportTableAction extends AbstractAction {

	final ThroughputTimePane owner;

	ExportTableAction(ThroughputTimePane owner, String label) {
		super(label);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new TableExporter().copyCsvToClipboard(owner.table, "");
	}
}
