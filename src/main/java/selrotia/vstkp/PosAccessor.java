/*
 * Reads the POS field of a result row for POS columns.
 */
package selrotia.vstkp;

class PosAccessor extends ColumnAccessor {
	PosAccessor(ColumnAccessor ca) {};
	@Override
	public Object getValue(ResultRow row, int tableRow, int plugId) {
		return ResultRow.getValue(row, "POS");
	}
}
