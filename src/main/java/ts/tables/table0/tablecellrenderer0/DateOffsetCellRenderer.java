package ts.tables.table0.tablecellrenderer0;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.FormatUtil;

/**
 * Renderer für Zeitwerte vom Typ Date, optional um einen Versatz in Millisekunden verschoben.
 */
public class DateOffsetCellRenderer extends AbstractCellRenderer {
	// Verrechnungswerte
	protected long offsetMillis;
	/**
	 * A reused Date instance, so no new object is made on each call. The renderer must not be used
	 * from more than one thread.
	 */
	protected Date date = new Date();
	// Darstellung
	protected DateFormat dateFormat;

	/**
	 * Standard-Konstruktor
	 */
	public DateOffsetCellRenderer() {
		this(DateFormat.getInstance());
	}

	/**
	 * @param pattern
	 */
	public DateOffsetCellRenderer(String pattern) {
		this();
		dateFormat = FormatUtil.createDateFormat(pattern, (Locale) null, dateFormat);
	}

	public DateOffsetCellRenderer(DateFormat dateFormat) {
		super();
		this.dateFormat = dateFormat;
	}

	public void setOffset(long offset) {
		offsetMillis = offset;
	}

	public long getOffset() {
		return offsetMillis;
	}

	/**
	 * @return das eingestellte Datumsformat
	 */
	public DateFormat getDateFormat() {
		return dateFormat;
	}

	/**
	 *
	 * legt das Datumsformat fest
	 *
	 * @param dateFormat
	 * @see DateFormat#getDateInstance(int)
	 * @see DateFormat#getDateInstance(int, Locale)
	 * @see java.text.SimpleDateFormat#applyPattern(String)
	 */
	public void setDateFormat(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	@Override
	public String formatValue(Object value) {
		return formatWithDefault(value, "");
	}

	// Nur Date-Werte werden formatiert, sonst wird defaultValue geliefert.
	protected String formatWithDefault(Object value, String defaultValue) {
		String result = defaultValue;
		if (value instanceof Date) {
			Date d = (Date) value;
			if (offsetMillis != 0) {
				long timestamp = d.getTime();
				timestamp += offsetMillis;
				// The shifted time goes into the shared date so the cell value itself is not
				// changed. For example 1000 ms with an offset of 3600000 formats as 3601000.
				date.setTime(timestamp);
				d = date;
			}

			result = dateFormat.format(d);
		}

		return result;
	}
}
