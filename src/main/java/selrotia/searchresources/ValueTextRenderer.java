/*
 * Shows a SearchItem cell as its base name and a null cell as an empty string; any other value
 * type throws ClassCastException.
 */
package selrotia.searchresources;

import ts.tables.table0.tablecellrenderer0.ToStringRenderer;

class ValueTextRenderer extends ToStringRenderer {
	final ResourceTable2 owner;
	ValueTextRenderer(ResourceTable2 _owner) {
		owner = _owner;
	}
	@Override public String formatValue(final Object value) {
		if(value == null) return "";
		return ((SearchItem)value).getBaseName();
	}
}
