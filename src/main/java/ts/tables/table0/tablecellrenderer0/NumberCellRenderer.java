/*
 * Shows numeric cell values through a DurationFormatter2 and converts non-Number values with
 * NumberUtil.toNumber first. A null value, or one that cannot be converted, gives an empty string.
 */
package ts.tables.table0.tablecellrenderer0;

import app.util.DurationFormatter2;
import app.util.NumberUtil;

public class NumberCellRenderer extends AbstractCellRenderer {
	// Darstellung
	private DurationFormatter2 format = new DurationFormatter2(-1L, null);;

	public DurationFormatter2 getFormat() {
		return format;
	}

	public void setFormat(DurationFormatter2 format) {
		if (format != null) {
			this.format = format;
		}
	}

	@Override
	public String formatValue(Object value) {
		String result = "";
		if (value == null) {
			return result;
		}

		Number i = null;
		if (value instanceof Number) {
			i = (Number) value;
		} else {
			i = NumberUtil.toNumber(value, (Number) null);
		}

		if (i != null) {
			// longValue drops any fraction, so 2.9 is formatted as 2.
			result = format.format(i.longValue(), "");
		}

		return result;
	}
}
