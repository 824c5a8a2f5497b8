/*
 * Reads the KTXT field of a result row for KTXT columns.
 */
package selrotia.vstkp;

class KtxtAccessor extends ColumnAccessor {
	KtxtAccessor(ColumnAccessor ca) {};
	@Override
	public Object getValue(ResultRow row, int tableRow, int plugId) {
		return ResultRow.getValue(row, "KTXT");
	}
}
