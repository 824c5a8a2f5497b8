package app.util;

/**
 * Class, used to format / parse a duration as days, hours and minutes ("d:hh:mm"), like
 * DurationFormatter does for hours and minutes. Durations are milliseconds.
 */
public final class DurationFormatter2 {

	/**
	 * A value of -1 means there is no upper limit; negative values given to the constructor are
	 * ignored.
	 */
	private long maxMillis = -1;
	private String separator = ":";
	/** Shown for a zero duration when set. */
	private String zeroText = null;

	public DurationFormatter2(long maxMillis, String separator) {

		// Zero is a valid limit; only a negative value leaves the limit off.
		if (maxMillis > -1)
			this.maxMillis = maxMillis;
		if (separator != null && separator.length() > 0)
			this.separator = separator;
	}

	public String getSeparator() {
		return separator;
	}

	public void setZeroText(String zeroText) {
		this.zeroText = zeroText;
	}

	/**
	 * Formats the duration, for example 90000000 ms (25 hours) gives "1:01:00"; a negative
	 * duration gives defaultValue, zero the zero text if one is set.
	 */
	public String format(long millis, String defaultValue) {

		if (millis < 0)
			return defaultValue;
		if (millis == 0 && zeroText != null)
			return zeroText;
		if (maxMillis > -1 && millis > maxMillis)
			millis = maxMillis;

		// Seconds and milliseconds are cut off, not rounded: 119999 ms gives "0:00:01".
		long allMinutes = millis / 60000;
		// Days have no upper bound; only hours wrap at 24 and minutes at 60.
		long days = allMinutes / (24 * 60);
		long hours = (allMinutes / 60) % 24;
		long minutes = allMinutes % 60;
		return days + separator + StringUtil.leftFill(String.valueOf(hours), 2, '0')
				+ separator + StringUtil.leftFill(String.valueOf(minutes), 2, '0');
	}

	/**
	 * Parses "d:h:m" (an empty part counts as 0) into the duration in milliseconds as a Long;
	 * text that does not parse gives defaultValue.
	 */
	public Object formatString(String text, Object defaultValue) {

		if (text == null)
			return defaultValue;
		// Pattern.quote makes a separator such as "." match literally; -1 keeps empty parts, so
		// "1::" still has three.
		String[] parts = text.split(java.util.regex.Pattern.quote(separator), -1);
		if (parts.length != 3)
			return defaultValue;
		long[] values = new long[3];
		for (int i = 0; i < 3; i++) {
			String part = parts[i].trim();
			// An empty part stays 0, so "::30" is 30 minutes.
			if (part.length() < 1)
				continue;
			boolean[] ok = new boolean[1];
			values[i] = NumberUtil.parseLong(part, -1L, ok);
			if (!ok[0] || values[i] < 0)
				return defaultValue;
		}
		// Hours above 23 and minutes above 59 are taken as they are; "1:2:3" gives ((1 * 24 + 2) *
		// 60 + 3) * 60000 = 93780000.
		long millis = ((values[0] * 24 + values[1]) * 60 + values[2]) * 60000L;
		if (maxMillis > -1 && millis > maxMillis)
			millis = maxMillis;
		return Long.valueOf(millis);
	}

}
