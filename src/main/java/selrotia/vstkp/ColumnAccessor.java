/*
 * Turns the column ids of the result table into accessors that read one cell value out of a
 * ResultRow. The shared base instance from getInstance picks the subclass in createAccessor, and
 * VstkpTable keeps one accessor per column and calls getValue for every cell.
 */
package selrotia.vstkp;

import app.util.StringUtil;

class ColumnAccessor {
	
	/** Statische Instanz. */
	private static ColumnAccessor instance;
	
	public static ColumnAccessor getInstance() {
		if (instance == null) {
			instance = new ColumnAccessor();
		}
		return instance;
	}
	
	public ColumnAccessor createAccessor(String sId, boolean bIsKey) {
		ColumnAccessor ca = this;
		sId = sId != null? sId.trim(): null; 
		sId = sId != null  &&  sId.length() > 0? sId: null;
		// A null or blank id returns this base instance, whose getValue yields null. An id
		// matching none of the names below does the same.
		if (sId == null) {
			return ca;
		}
		// The key flag wins over the id, so a key column with id TXT still gets a RowAccessor.
		if (bIsKey) {
			ca = new RowAccessor(this);
		} else if (StringUtil.equals(sId, "POS", true)) {
			ca = new PosAccessor(this);
		} else if (StringUtil.equals(sId, "ID", true)) {
			ca = new IdAccessor(this);
		} else if (StringUtil.equals(sId, "REF", true)) {
			ca = new RefAccessor(this);
		} else if (StringUtil.equals(sId, "TXT", true)) {
			ca = new TxtAccessor(this);
		} else if (StringUtil.equals(sId, "KTXT", true)) {
			ca = new KtxtAccessor(this);
		} else if (StringUtil.equals(sId, "RESULT", true)) {
			ca = new ResultAccessor(this);
		} else if (StringUtil.equals(sId, "PROZESSE", true)) {
			ca = new ProcessAccessor(this);
		}
		
		return ca;
	}
	
	public Object getValue(ResultRow row, int tableRow, int plugId) {
		return null;
	}
}
