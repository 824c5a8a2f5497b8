package selrotia.diag.idproperty_auswahl;

import java.util.HashMap;
import java.util.Map;

import app.util.IOUtil;

import selrotia.SelroTiaMsg;

// --------------------------------------------------------------------------------

public class IdPropertyTable extends IdPropertyTableBase {

	public IdPropertyTable() {
		super();
	}

	// --------------------------------------------------------------------------------

	public boolean init() {
		System.out.println("-----IdProperty_Table.init");

		setUseAttributiveTable(false);
		setUseBorder(false);

		selrotia.SelroTiaMsg msgs = selrotia.SelroTiaMsg.Instance();
		String iniCls = "selrotia.IdProperty_Table";
		String ini = null;
		if (ini == null) {
			String iniLoc = "/selrotia/diag/idproperty_auswahl/ini";
			String iniFile = "selrotia.IdProperty_Table.ini";
			String enc = null;
			char c = '\u0000';
			ini = IOUtil.Instance().readTextResource(iniLoc, iniFile, enc, c);
		}
		ini = msgs.getText(ini);
		boolean ok = this.setupTable(ini);

		if (ok) {
			getAttributiveTable().setClickHandler(getConditionChecker(), "Uebernehmen");
		}

		return ok;
	}

	// --------------------------------------------------------------------------------

	@Override
	public void applyReference(Object param) {
	}

	// --------------------------------------------------------------------------------

	@Override
	public void recalculate() {
		Map param = new HashMap();
		param.put("REFOBJ", "ID_LIST");
		runWork(param);
	}

}
