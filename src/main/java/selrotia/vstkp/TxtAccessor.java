/*
 * Reads the TXT field of a result row for TXT columns.
 */
package selrotia.vstkp;

class TxtAccessor extends ColumnAccessor {
	TxtAccessor(ColumnAccessor ca) {};
	@Override
	public Object getValue(ResultRow row, int tableRow, int plugId) {
		return ResultRow.getValue(row, "TXT");
	}
}
