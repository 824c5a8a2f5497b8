/*
 * Extends the offset date renderer so that non-Date values are also accepted: their string form is
 * parsed as milliseconds since the epoch, shifted by the offset and formatted. Null, empty or
 * non-numeric values, as well as zero or negative numbers, give an empty string.
 */
package ts.tables.table0.tablecellrenderer0;

import java.text.DateFormat;
import java.util.Locale;

import app.util.FormatUtil;
import app.util.StringUtil;

public class TimestampCellRenderer extends DateOffsetCellRenderer {
	/**
	 * Standard-Konstruktor
	 */
	public TimestampCellRenderer() {
		this(DateFormat.getInstance());
	}

	/**
	 * @param pattern
	 */
	public TimestampCellRenderer(String pattern) {
		this();
		dateFormat = FormatUtil.createDateFormat(pattern, (Locale) null, dateFormat);
	}

	public TimestampCellRenderer(DateFormat dateFormat) {
		super();
		this.dateFormat = dateFormat;
	}

	@Override
	public void setOffset(long offset) {
		offsetMillis = offset;
	}

	@Override
	public long getOffset() {
		return offsetMillis;
	}

	@Override
	public DateFormat getDateFormat() {
		return dateFormat;
	}

	@Override
	public void setDateFormat(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	@Override
	public String formatValue(Object value) {
		String startResult = "";
		if (value == null) {
			return startResult;
		}
		// Vorarbeit...
		startResult = formatWithDefault(value, null);
		if (startResult != null) {
			return startResult;
		}
		// Sonst als Millisekunden-Wert interpretieren...
		String svalue = StringUtil.toString(value, true, "");
		if ((svalue == null) || (svalue.length() < 1)) {
			return "";
		}
		String result = "";
		boolean ok = false;
		long l = 0;
		try {
			l = Long.parseLong(svalue);
			ok = true;
		} catch (NumberFormatException e) {
			// A non-numeric string only prints a warning to standard output and leaves the cell
			// empty.
			System.out.println("WARN_355663537624: " + e);
		}
		// Only positive values are formatted. For example, "1000" with an offset of 500 shows the
		// time 1500 ms after the epoch.
		if ((ok == true) && (l > 0)) {
			date.setTime(l);
			if (offsetMillis != 0) {
				long timestamp = date.getTime();
				timestamp += offsetMillis;
				date.setTime(timestamp);
			}
			result = dateFormat.format(date);

		}
		return result;
	}
}
