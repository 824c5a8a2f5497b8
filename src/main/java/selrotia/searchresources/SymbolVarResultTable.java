package selrotia.searchresources;

import java.util.Map;

import javax.swing.JTable;

import ts.tables.TableExporter2;
import app.util.StringUtil;
import app.util.TsProperties;

/**
 * VarResultTable layout with two extra CSV clipboard actions for the selected rows.
 */
class SymbolVarResultTable extends VarResultTable{

	final SymbolCheckPane owner;
	
	SymbolVarResultTable(SymbolCheckPane owner) {
		super();
		this.owner = owner;
	}
	
	/** Performs the menu action.
	 * @param menuText Text of the selected menu.
	 * @param actMap Action map. 
	 */
	@Override
	boolean performAction(String menuText, final Map actMap) {
		// Becomes true once a menu text is handled here, which stops delegation to the superclass.
		boolean result = false;
		String actionIdent = "";

		// Copy the selected rows as CSV.
		actionIdent = "Tabelle_kopieren_CSV_Clipboard_SROWS";
		if (StringUtil.equals(menuText, actionIdent, true)) {
			result = true;
			// Exportieren...
			JTable tab = buildExportTable(nameColumn);
			TableExporter2 te = new TableExporter2();
			TsProperties tableExpProperties = new TsProperties();
			// Limits the export to the selected rows.
			tableExpProperties.setBoolean("exportSelectedRowsOnly", true);
			te.loadProperties(tableExpProperties);
			te.export(tab);
		}
		// Copy the selected rows as CSV without header.
		actionIdent = "Tabelle_kopieren_CSV_Clipboard_SROWS_noHeader";
		if (StringUtil.equals(menuText, actionIdent, true)) {
			result = true;
			// Exportieren...
			JTable tab = buildExportTable(nameColumn);
			TableExporter2 te = new TableExporter2();
			TsProperties tableExpProperties = new TsProperties();
			tableExpProperties.setBoolean("exportSelectedRowsOnly", true);
			// As the previous action, but the CSV has no header line.
			tableExpProperties.setBoolean("csvExportWithHeader", false);
			te.loadProperties(tableExpProperties);
			te.export(tab);
		}

		// Unmatched menu texts are passed to the superclass.
		if (result == false) {
			// Call superclass
			result = super.performAction(menuText, actMap);
		}
		
		return result;
	}

}
