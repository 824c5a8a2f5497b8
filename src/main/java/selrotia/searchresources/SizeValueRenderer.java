package selrotia.searchresources;

import ts.tables.table0.tablecellrenderer0.ToStringRenderer;
import app.util.File_Util;

/**
 * Wandelt eine numerische Byteanzahl in einen String mit Größenangabe um
 */
class SizeValueRenderer extends ToStringRenderer {
	/**
	 * Kept as a reference only; formatting does not consult the owner.
	 */
	final ResourceTable2 owner;
	
	SizeValueRenderer(ResourceTable2 _owner) {
		owner = _owner;
	}
	@Override public String formatValue(final Object value) {
		// Empty cells yield an empty string; any non-null value must be a FileSizeValue or the
		// cast fails.
		if(value == null) return "";
		return File_Util.formatFileSize(((FileSizeValue)value).longValue(), "");
	}
}
