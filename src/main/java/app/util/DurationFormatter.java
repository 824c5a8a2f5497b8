/*
 * Formats millisecond durations as zero-padded hours and minutes joined by a configurable
 * separator, or as a bare minute count, and parses such text back into milliseconds. Both
 * directions build the same MessageFormat pattern from the current separator, so a separator
 * changed through the setter applies to later calls in both. An optional upper bound clamps values
 * in both directions, and normalizeDuration chains parse and format to rewrite text into the
 * canonical form.
 */
package app.util;

import java.text.MessageFormat;
import java.text.ParsePosition;

/**
 * Class, used to format / parse a duration as hours and minutes.
 */
public final class DurationFormatter {

	/**
	 * -1 means no upper bound; the constructor keeps it when given a negative value.
	 */
	private long maxMillis = -1;
	private String separator = ":";

	public DurationFormatter(long maxMillis, String separator) {

		if (maxMillis > -1)
			this.maxMillis = maxMillis;
		if (separator != null && separator.length() > 0)
			this.separator = separator;
	}

	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String separator) {

		if (separator != null && separator.length() > 0)
			this.separator = separator;
	}

	/**
	 * Hours fill argument 1 and minutes argument 0, each padded to at least two digits, e.g.
	 * "{1,number,00}:{0,number,00}" for the separator ":".
	 */
	private String buildPattern(String separator) {

		StringBuffer sb = new StringBuffer();

		sb.append("{1,number,00}");
		sb.append(separator);
		sb.append("{0,number,00}");

		return sb.toString();
	}

	public String formatDuration(long timeStampMillis, String defaultValue) {

		return formatDurationWithUnit(timeStampMillis, null, defaultValue);
	}

	/**
	 * Negative input returns defaultValue before any clamping, and seconds are dropped by integer
	 * division.
	 */
	public String formatDurationWithUnit(long timeStampMillis, String unit, String defaultValue) {

		String result = defaultValue;

		if (timeStampMillis < 0)
			return result;

		if (maxMillis > -1) {
			if (timeStampMillis > maxMillis)
				timeStampMillis = maxMillis;
		}

		if (unit != null && unit.equalsIgnoreCase("m")) {
			long minutes = timeStampMillis / 60000;
			result = String.valueOf(minutes);
			return result;
		}

		Object[] objects = new Object[2];
		// For 5400000 ms, allMinutes is 90, giving minutes 30 and hours 1 and so "01:30"; with
		// unit "m" (in any case) the earlier branch returns "90" instead.
		long allMinutes = timeStampMillis / 60000;
		long minutes = allMinutes % 60;
		objects[0] = (Long) minutes;
		long hours = allMinutes / 60;
		objects[1] = (Long) hours;

		String pattern = buildPattern(separator);
		String resultOfFormat = MessageFormat.format(pattern, objects);
		result = resultOfFormat;

		return result;
	}

	public long parseDuration(String value, long defaultValue) {

		long result = defaultValue;

		if (value == null || value.length() < 1)
			return result;
		String durationStr = value;

		// Add leading minutes and hours separators, if required:

		int leadingSeparators = 0;
		// The counter is at most 1, so ":30" becomes "0:30"; likewise a trailing separator turns
		// "1:" into "1:0" below.
		if (StringUtil.startsWith(durationStr, separator)) {
			leadingSeparators++;
			// The configured separator is stripped before the missing hours are prepended.
			durationStr = StringUtil.stripLeadingString(durationStr, separator, false);
		}
		for (int i = 0; i < leadingSeparators; i++) {
			durationStr = "0" + separator + durationStr;
		}

		int trailingSeparators = 0;
		if (StringUtil.endsWith(durationStr, separator)) {
			trailingSeparators++;
			durationStr = StringUtil.stripTrailingString(durationStr, separator, false);
		}
		for (int i = 0; i < trailingSeparators; i++) {
			durationStr = durationStr + separator + "0";
		}

		String pattern = buildPattern(separator);
		MessageFormat messageFormat = new MessageFormat(pattern);

		// Parsing with a ParsePosition yields null rather than an exception when the text does not
		// fit the pattern, e.g. "90" without a separator.
		Object[] resultArray = messageFormat.parse(durationStr, new ParsePosition(0));

		if (resultArray == null) {
			// Try again, without the hours element at the beginning:
			String substringFrom = StringUtil.substringFrom(pattern, StringUtil.indexOfString(pattern, separator) + 1);
			messageFormat = new MessageFormat(substringFrom);
			resultArray = messageFormat.parse(durationStr, new ParsePosition(0));
		}

		if (resultArray == null || resultArray.length < 1)
			return result;

		// With the full pattern the array has two slots (minutes at 0, hours at 1); the fallback
		// yields one, so the hours step is skipped. "1:30" traces as (0+1)*60 = 60, then
		// (60+30)*60000 = 5400000.
		int length = resultArray.length;
		long resultLong = 0;

		if (length > 1) {

			Number numberFromResultArray = (Number) resultArray[1];
			long hours = numberFromResultArray.longValue();
			if (hours < 0)
				hours = 0;
			resultLong = (resultLong + hours) * 60;
		}

		if (length > 0) {
			Number numberFromResultArray = (Number) resultArray[0];
			long minutes = numberFromResultArray.longValue();
			if (minutes < 0)
				minutes = 0;
			resultLong = (resultLong + minutes) * 60000;
		}

		if (resultLong < 0)
			resultLong = 0;

		else {
			if (maxMillis > -1) {
				if (resultLong > maxMillis)
					resultLong = maxMillis;
			}
		}

		result = resultLong;

		return result;
	}

	public String normalizeDuration(String value, String defaultValue) {

		// The -1 default makes unparseable text fall into formatDuration's negative check and
		// return defaultValue; "90" becomes "01:30".
		long fromValue = parseDuration(value, -1);

		return formatDuration(fromValue, defaultValue);
	}

}
