/*
 * Reads the PROZESSE field of a result row, which openMarkedProcesses splits into process names.
 */
package selrotia.vstkp;

class ProcessAccessor extends ColumnAccessor {
	ProcessAccessor(ColumnAccessor ca) {};
	@Override
	public Object getValue(ResultRow row, int tableRow, int plugId) {
		return ResultRow.getValue(row, "PROZESSE");
	}
}
