/*
 * Base evaluator and factory for the ID table's columns. createEval() on the shared instance turns
 * a column id into a subclass whose evaluate() maps a row key to that column's cell value. The
 * base evaluate() returns null, so a column without a recognized id yields null cells. The object
 * name set on each evaluator is the ID list name that the text evaluators pass to IdProperty_Mgr.
 */
package selrotia.diag.idproperty_auswahl;

import java.util.Map;

import app.util.MapUtil.IgnoreCase_String_Map;
import app.util.StringUtil;
import ts.util.ptypes.PropertyType;

public class IdPropertyEval {

	/**
	 * Shared, case-insensitive map of known column ids, filled once by the first constructor call;
	 * subclass constructors also reach it through super().
	 */
	private static Map evalTypes;
	private static PropertyType typeHolder;

	private String objectName;

	private static IdPropertyEval instance;

	// --------------------------------------------------------------------------------

	public static IdPropertyEval getInstance() {
		if (instance == null) {
			instance = new IdPropertyEval();
		}
		return instance;
	}

	IdPropertyEval () {
		super();

		if (evalTypes == null) {
			evalTypes = new IgnoreCase_String_Map();

			evalTypes.put("ID", "ID");
			evalTypes.put("REF", "REF");
			evalTypes.put("TXT", "TXT");
			evalTypes.put("KTXT", "KTXT");
		}
	}

	// --------------------------------------------------------------------------------

	public IdPropertyEval createEval(String id, boolean value) {
		return this.createEval(id, value, IdPropertyEval.evalTypes);
	}

	// --------------------------------------------------------------------------------

	public IdPropertyEval createEval(String id, boolean value, Map typedict) {
		IdPropertyEval evobj = this;
		// Example: id "txt" maps to "TXT", which yields a TextEval when value is false and a
		// ValueEval when value is true. A null, unknown or blank id returns this instance.
		String mname = (typedict != null) ? (String) typedict.get(id) : null;
		mname = (mname != null) ? mname.trim() : null;
		mname = (mname != null && mname.length() > 0) ? mname : null;
		// unknown ids fall back to this instance without a message
		if (mname == null) {
			return evobj;
		}
		if (value) {
			evobj = new ValueEval(this);
		} else if (StringUtil.equals(mname, "ID", true)) {
			evobj = new IdEval(this);
		} else if (StringUtil.equals(mname, "REF", true)) {
			evobj = new RefEval(this);
		} else if (StringUtil.equals(mname, "TXT", true)) {
			evobj = new TextEval(this);
		} else if (StringUtil.equals(mname, "KTXT", true)) {
			evobj = new KeyTextEval(this);
		}
		if (evobj == this) {
			System.out.println("-----IdProperty_Eval.createEval");
			System.out.println("no_Eval_found: id=" + id);
		}
		return evobj;
	}

	// --------------------------------------------------------------------------------

	public Object evaluate(String key, int rowNumber, int colNumber) {
		return null;
	}

	// --------------------------------------------------------------------------------

	public String getObjectName() {
		return this.objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

}
