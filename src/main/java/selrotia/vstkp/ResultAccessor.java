/*
 * Reads the RESULT field of a result row for RESULT columns.
 */
package selrotia.vstkp;

class ResultAccessor extends ColumnAccessor {
	ResultAccessor(ColumnAccessor ca) {};
	@Override
	public Object getValue(ResultRow row, int tableRow, int plugId) {
		return ResultRow.getValue(row, "RESULT");
	}
}
