/*
 * Column evaluator for the ID column: evaluate() returns the row key unchanged as the cell value
 * and ignores the row and column numbers.
 */
package selrotia.diag.idproperty_auswahl;

// --------------------------------------------------------------------------------

class IdEval extends IdPropertyEval {

	final IdPropertyEval owner;

	IdEval(IdPropertyEval owner) {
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
