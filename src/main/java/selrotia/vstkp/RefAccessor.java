/*
 * Reads the REF field of a result row for REF columns.
 */
package selrotia.vstkp;

class RefAccessor extends ColumnAccessor {
	RefAccessor(ColumnAccessor ca) {};
	@Override
	public Object getValue(ResultRow row, int tableRow, int plugId) {
		return ResultRow.getValue(row, "REF");
	}
}
