/*
 * Column evaluator for the KTXT column: it asks IdProperty_Mgr for the display text of the row key
 * under the type "KTXT", with isKey false and the list name that the table set through
 * setObjectName.
 */
package selrotia.diag.idproperty_auswahl;

import selrotia.IdProperty_Mgr;

// --------------------------------------------------------------------------------

class KeyTextEval extends IdPropertyEval {

	final IdPropertyEval owner;

	KeyTextEval(IdPropertyEval owner) {
		super();
		this.owner = owner;
	}

	// --------------------------------------------------------------------------------

	@Override
	public Object evaluate(String key, int rowNumber, int colNumber) {
		String idKey = "KTXT";
		boolean isKey = false;
		String objectName = this.getObjectName();
		String id = key;
		IdProperty_Mgr idMgr = IdProperty_Mgr.Instance();
		Object repr = idMgr.getDisplayTextForID(idKey, isKey, objectName, id);
		return repr;
	}

}
