/*
 * Formats cell values with a DateFormat, first looking them up in an optional map of per-value
 * override texts. A null value gives an empty string.
 */
package ts.tables.table0.tablecellrenderer0;

import java.text.DateFormat;
import java.util.Locale;
import java.util.Map;

import app.util.FormatUtil;

public class DateCellRenderer extends AbstractCellRenderer {
	// Darstellung des Datums
	protected DateFormat dateFormat;
	// Spezifische Überschreibungen von Werten.
	protected Map<Object, String> overrides;

	/**
	 * Standard-Konstruktor
	 */
	public DateCellRenderer() {
		this(DateFormat.getInstance());
	}

	/**
	 * @param pattern
	 */
	public DateCellRenderer(String pattern) {
		this();
		// this() first installs DateFormat.getInstance(), and that format is handed to
		// createDateFormat together with the pattern.
		dateFormat = FormatUtil.createDateFormat(pattern, (Locale) null, dateFormat);
	}

	public DateCellRenderer(DateFormat dateFormat) {
		super();
		this.dateFormat = dateFormat;
	}

	@Override
	public String formatValue(Object value) {
		String result = "";
		if (value == null) {
			return result;
		}
		// Spezifische Überschreibungen beachten.
		if (overrides != null) {
			// The lookup uses the value's equals, so a key only matches an equal cell value, for
			// example a Date with the same time in milliseconds.
			String overrideResult = overrides.get(value);
			if (overrideResult != null) {
				return overrideResult;
			}
		}

		// DateFormat treats a Number as milliseconds since the epoch and throws
		// IllegalArgumentException for other non-Date types.
		return dateFormat.format(value);
	}

	/**
	 * @return java.text.DateFormat
	 */
	public DateFormat getDateFormat() {
		return dateFormat;
	}

	/**
	 * @param pattern
	 */
	public void setDateFormatPattern(String pattern) {
		DateFormat tmp = FormatUtil.createDateFormat(pattern, (Locale) null, (DateFormat) null);
		// A null result keeps the current format instead of leaving the renderer without one.
		if (tmp != null) {
			dateFormat = tmp;
		}
	}

	/**
	 * @param val
	 */
	public void setOverrides(Map<Object, String> val) {
		overrides = val;
	}
}
