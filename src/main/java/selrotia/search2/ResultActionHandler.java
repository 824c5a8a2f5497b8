/*
 * Maps action names from a result table's menu to operations on the owning table. These are
 * opening the selected rows, selecting all rows, clearing or inverting the selection, and CSV
 * export of the selected rows with or without a header row. check returns true for every action,
 * including names it does not match.
 */
package selrotia.search2;

import java.util.Map;

import app.gui.ConditionChecker;
import ts.tables.TableExporter2;
import ts.tables.table.TableUtils;
import app.util.StringUtil;
import app.util.TsProperties;

class ResultActionHandler implements ConditionChecker {
	final AbstractResultTable owner;

	ResultActionHandler(AbstractResultTable owner) {
		this.owner = owner;
	}

	public boolean check(String action, Map params) {
		if (StringUtil.equals(action, "MARKIERTE_ELEMENTE_OEFFNEN", true)) {
			// The action's params are passed on to openSelectedRows unchanged.
			owner.openSelectedRows(params);
			return true;
		}
		if (StringUtil.equals(action, "Alles_markieren", true)) {
			TableUtils.selectAllRows(owner);
			return true;
		}
		if (StringUtil.equals(action, "Markierung_aufheben", true)) {
			TableUtils.clearRowSelection(owner);
			return true;
		}
		if (StringUtil.equals(action, "Markierung_umkehren", true)) {
			TableUtils.invertRowSelection(owner);
			return true;
		}
		if (StringUtil.equals(action, "Tabelle_kopieren_CSV_Clipboard_SROWS", true)) {
			// Each request builds a fresh exporter, and exportSelectedRowsOnly limits the output
			// to the selected rows.
			TableExporter2 exporter = new TableExporter2();
			TsProperties props = new TsProperties();
			props.setBoolean("exportSelectedRowsOnly",true);
			exporter.loadProperties(props);
			exporter.export(owner);
			return true;
		}
		if (StringUtil.equals(action, "Tabelle_kopieren_CSV_Clipboard_SROWS_noHeader", true)) {
			TableExporter2 exporter = new TableExporter2();
			TsProperties props = new TsProperties();
			props.setBoolean("exportSelectedRowsOnly",true);
			// Same as the previous export, but csvExportWithHeader is false, so the header row is
			// left out.
			props.setBoolean("csvExportWithHeader",false);
			exporter.loadProperties(props);
			exporter.export(owner);
			return true;
		}
		// Unmatched action names also return true.
		return true;
	}
}
