/*
 * Reads the ID field of a result row for ID columns.
 */
package selrotia.vstkp;

class IdAccessor extends ColumnAccessor {
	IdAccessor(ColumnAccessor ca) {};
	@Override
	public Object getValue(ResultRow row, int tableRow, int plugId) {
		return ResultRow.getValue(row, "ID");
	}
}
