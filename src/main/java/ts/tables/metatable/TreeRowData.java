/*
 * Holds the row vector computed for one tree node; TreeRowModel reads cells from it, and toString
 * shows it.
 */
package ts.tables.metatable;

import java.util.Vector;

public class TreeRowData {

	private Vector values;

	public void setValues(Vector values) {
		this.values = values;
	}

	public Vector getValues() {
		return values;
	}

	@Override
	public String toString() {
		return values != null ? values.toString() : null;
	}

}
