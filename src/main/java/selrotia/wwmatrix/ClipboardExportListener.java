/*
 * Exports the shown table through TableExporter2, configured with a fresh TsProperties, and then
 * shows an info message anchored on the given panel.
 */
package selrotia.wwmatrix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTable;

import ts.gui.window.MessageDialogs;
import ts.tables.TableExporter2;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;

class ClipboardExportListener implements ActionListener
{
	final JTable table;
	final JPanel panel;
	final TableViewSettingsPanel owner;

	ClipboardExportListener(TableViewSettingsPanel owner, JTable table, JPanel panel)
	{
		this.owner = owner;
		this.table = table;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e == null)
		{
			return;
		}
		// An empty table is skipped without any dialog, so no confirmation appears when nothing
		// was exported.
		if (table.getRowCount() < 1)
		{
			return;
		}
		TableExporter2 dataExporter = new TableExporter2();
		dataExporter.loadProperties(new TsProperties());
		dataExporter.export(table);
		MessageDialogs.showInfo(panel, SelroTiaMsg.Instance().Get("&WWMatrix.Daten_im_Clipboard"));
	}
}
