/*
 * Menu action, labelled from the message bundle, that copies its JTable to the clipboard as HTML
 * through the given TableExporter; a null table makes it do nothing.
 */
package ts.tables.table;

import java.awt.event.ActionEvent;

import javax.swing.JTable;

import app.gui.AbstractMenuAction;
import ts.tables.TablesMessages;

public class CopyHtmlAction extends
		AbstractMenuAction {

	private JTable table;
	final TableExporter exporter;

	public CopyHtmlAction(TableExporter exporter, JTable table) {
		super(TablesMessages.getInstance().Get("&CopyTableToClipboard_HTML"));
		this.exporter = exporter;
		this.table = table;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		if (table != null) {
			exporter.copyHtmlToClipboard(table);
		}
	}
}
