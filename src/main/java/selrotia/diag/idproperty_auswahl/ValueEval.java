/*
 * Evaluator used for key columns: it returns the row key unchanged as the cell value, whatever the
 * column id or the row and column position.
 */
package selrotia.diag.idproperty_auswahl;

// --------------------------------------------------------------------------------

class ValueEval extends IdPropertyEval {

	final IdPropertyEval owner;

	ValueEval(IdPropertyEval owner) {
		super();
		this.owner = owner;
	}

	// --------------------------------------------------------------------------------

	@Override
	public Object evaluate(String key, int rowNumber, int colNumber) {
		Object id = key;
		return id;
	}

}
