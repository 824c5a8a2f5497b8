/*
 * Returns the whole ResultRow, so key column cells hold the row object itself.
 */
package selrotia.vstkp;

class RowAccessor extends ColumnAccessor {
	RowAccessor(ColumnAccessor ca) {};
	@Override
	public Object getValue(ResultRow row, int tableRow, int plugId) {
		return row;
	}
}
