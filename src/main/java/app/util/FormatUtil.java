package app.util;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Date, time and number formatting utilities.
 */
public final class FormatUtil {

	/**
	 * Style codes 0 to 4 pick one of five bundle patterns for getDateTimeFormat and getDateFormat;
	 * any other value falls back to the very long pattern.
	 */
	public static final int VERY_SHORT_DATE_TIME = 0;
	public static final int SHORT_DATE_TIME = 1;
	public static final int MEDIUM_DATE_TIME = 2;
	public static final int LONG_DATE_TIME = 3;
	public static final int VERY_LONG_DATE_TIME = 4;

	/**
	 * Time style codes for getTimeFormat; any value outside 0 to 2 falls back to the hours,
	 * minutes and seconds pattern.
	 */
	public static final int TIME_HMS = 0;
	public static final int TIME_HM = 1;
	public static final int TIME_H = 2;

	/**
	 * Each cache field is created lazily on first use and then shared by every caller, so a change
	 * made to a returned format through a setter is seen by all later callers.
	 */
	private static DateFormat cachedDateTimeVeryShort;
	private static DateFormat cachedDateTimeShort;
	private static DateFormat cachedDateTimeMedium;
	private static DateFormat cachedDateTimeLong;
	private static DateFormat cachedDateTimeVeryLong;

	private static DateFormat cachedDateVeryShort;
	private static DateFormat cachedDateShort;
	private static DateFormat cachedDateMedium;
	private static DateFormat cachedDateLong;
	private static DateFormat cachedDateVeryLong;

	private static DateFormat cachedTimeHms;
	private static DateFormat cachedTimeHm;
	private static DateFormat cachedTimeH;

	/**
	 * Loaded when the class is initialized; if the bundle cannot be found, the class fails to
	 * initialize and none of these methods can be used.
	 */
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle(DateFormatBundle.class.getName());

	public static final int NUMBER_DEFAULT = 0;
	private static DecimalFormat cachedNumberFormat;

	/**
	 * Constructs this util object.
	 */
	private FormatUtil() {
		// Do nothing
	}

	/**
	 * Formats the specified message according to the specified format.
	 * 
	 * @param format the format String
	 * @param objects the objects to be inserted
	 * @return the formatted result
	 */
	public static String formatMessage(String format, Object[] objects) {

		return MessageFormat.format(format, objects);
	}

	/**
	 * Formats the specified Date as Date and time-of-day String, using the specified format style.
	 * 
	 * @param date the Date to format
	 * @param style the format style (reasonable values: 0...4)
	 * @return the date and time String
	 */
	public static String formatDateTime(Date date, int style) {

		return getDateTimeFormat(style).format(date);
	}

	/**
	 * Formats the specified Date as date String, using the specified format style.
	 * 
	 * @param date the Date to format
	 * @param style the format style (reasonable values: 0...4)
	 * @return the date String
	 */
	public static String formatDate(Date date, int style) {

		return getDateFormat(style).format(date);
	}

	/**
	 * Formats the specified Date as time-of-day String, using the specified format style.
	 * 
	 * @param date the Date to format
	 * @param style the format style (reasonable values: 0...2)
	 * @return the time-of-day String
	 */
	public static String formatTime(Date date, int style) {

		return getTimeFormat(style).format(date);
	}

	/**
	 * Parses the specified String with the date format of the specified style.
	 * 
	 * @param dateText the String to parse
	 * @param style the format style (reasonable values: 0...4)
	 * @return the date, or <null> on error
	 */
	public static Date parseDate(String dateText, int style) {

		Date result = null;
		try {
			// Parsing with a ParsePosition returns null on a
			// mismatch instead of throwing an exception.
			result = getDateFormat(style).parse(dateText, new ParsePosition(0));
		} catch (Exception e) {
			System.out.println(e);
		}

		return result;
	}

	/**
	 * Parses the specified String with the date and time format of the specified style.
	 * 
	 * @param dateText the String to parse
	 * @param style the format style (reasonable values: 0...4)
	 * @return the date, or <null> on error
	 */
	public static Date parseDateTime(String dateText, int style) {

		Date result = null;
		try {
			result = getDateTimeFormat(style).parse(dateText, new ParsePosition(0));
		} catch (Exception e) {
			System.out.println(e);
		}

		return result;
	}

	/**
	 * Retrieves the DateFormat object to be used for combined Date and Time, according to the specified format style.
	 * 
	 * @param style the format style (reasonable values: 0...4)
	 * @return the DateFormat object to be used for combined Date and Time
	 */
	public static DateFormat getDateTimeFormat(int style) {

		// The lazy null checks are not synchronized, so two threads can each build a format for
		// the same slot. SimpleDateFormat instances are not thread-safe, so a shared format should
		// not be used by several threads at once.
		DateFormat result;
		switch (style) {
		case VERY_SHORT_DATE_TIME:
			if (cachedDateTimeVeryShort == null)
				cachedDateTimeVeryShort = new SimpleDateFormat(resourceBundle.getString("&DateTime.VS"));
			result = cachedDateTimeVeryShort;
			break;
		case SHORT_DATE_TIME:
			if (cachedDateTimeShort == null)
				cachedDateTimeShort = new SimpleDateFormat(resourceBundle.getString("&DateTime.S"));
			result = cachedDateTimeShort;
			break;
		case MEDIUM_DATE_TIME:
			if (cachedDateTimeMedium == null)
				cachedDateTimeMedium = new SimpleDateFormat(resourceBundle.getString("&DateTime.M"));
			result = cachedDateTimeMedium;
			break;
		case LONG_DATE_TIME:
			if (cachedDateTimeLong == null)
				cachedDateTimeLong = new SimpleDateFormat(resourceBundle.getString("&DateTime.L"));
			result = cachedDateTimeLong;
			break;
		case VERY_LONG_DATE_TIME:
			if (cachedDateTimeVeryLong == null)
				cachedDateTimeVeryLong = new SimpleDateFormat(resourceBundle.getString("&DateTime.VL"));
			result = cachedDateTimeVeryLong;
			break;
		default:
			// An unknown style reuses the VERY_LONG slot, so it shares the same cached instance as
			// style 4.
			if (cachedDateTimeVeryLong == null)
				cachedDateTimeVeryLong = new SimpleDateFormat(resourceBundle.getString("&DateTime.VL"));
			result = cachedDateTimeVeryLong;
			break;
		}

		return result;
	}

	/**
	 * Retrieves the DateFormat object to be used for a Date value according to the specified format style.
	 * 
	 * @param style the format style (reasonable values: 0...4)
	 * @return the DateFormat object to be used for a Date value
	 */
	public static DateFormat getDateFormat(int style) {

		DateFormat result;
		switch (style) {
		case VERY_SHORT_DATE_TIME:
			if (cachedDateVeryShort == null)
				cachedDateVeryShort = new SimpleDateFormat(resourceBundle.getString("&Date.VS"));
			result = cachedDateVeryShort;
			break;
		case SHORT_DATE_TIME:
			if (cachedDateShort == null)
				cachedDateShort = new SimpleDateFormat(resourceBundle.getString("&Date.S"));
			result = cachedDateShort;
			break;
		case MEDIUM_DATE_TIME:
			if (cachedDateMedium == null)
				cachedDateMedium = new SimpleDateFormat(resourceBundle.getString("&Date.M"));
			result = cachedDateMedium;
			break;
		case LONG_DATE_TIME:
			if (cachedDateLong == null)
				cachedDateLong = new SimpleDateFormat(resourceBundle.getString("&Date.L"));
			result = cachedDateLong;
			break;
		case VERY_LONG_DATE_TIME:
			if (cachedDateVeryLong == null)
				cachedDateVeryLong = new SimpleDateFormat(resourceBundle.getString("&Date.VL"));
			result = cachedDateVeryLong;
			break;
		default:
			if (cachedDateVeryLong == null)
				cachedDateVeryLong = new SimpleDateFormat(resourceBundle.getString("&Date.VL"));
			result = cachedDateVeryLong;
			break;
		}

		return result;
	}

	/**
	 * Retrieves the DateFormat object to be used for a Time value according to the specified format style.
	 * 
	 * @param style the format style
	 * @return the DateFormat object to be used for a Time value according to the specified format style
	 */
	public static DateFormat getTimeFormat(int style) {

		DateFormat result;
		switch (style) {
		case TIME_HMS:
			if (cachedTimeHms == null)
				cachedTimeHms = new SimpleDateFormat(resourceBundle.getString("&Time.HMS"));
			result = cachedTimeHms;
			break;
		case TIME_HM:
			if (cachedTimeHm == null)
				cachedTimeHm = new SimpleDateFormat(resourceBundle.getString("&Time.HM"));
			result = cachedTimeHm;
			break;
		case TIME_H:
			if (cachedTimeH == null)
				cachedTimeH = new SimpleDateFormat(resourceBundle.getString("&Time.H"));
			result = cachedTimeH;
			break;
		// An unknown style reuses the HMS slot and its cached instance.
		default:
			if (cachedTimeHms == null)
				cachedTimeHms = new SimpleDateFormat(resourceBundle.getString("&Time.HMS"));
			result = cachedTimeHms;
			break;
		}

		return result;
	}

	/**
	 * Formats the specified Number object according to the specified format type.
	 * 
	 * @param number the Number object to be formatted
	 * @param style the format style
	 * @return the resulting String
	 */
	public static String formatNumber(Number number, int style) {

		return getNumberFormat(style).format(number);
	}

	/**
	 * Formats the specified double value according to the specified format style.
	 * 
	 * @param number the double value to be formatted
	 * @param style the format style
	 * @return the resulting String
	 */
	public static String formatDouble(double number, int style) {

		return getNumberFormat(style).format(number);
	}

	/**
	 * Retrieves the DecimalFormat object to be used for formatting Number objects.
	 * 
	 * @param style the format style
	 * @return the DecimalFormat object
	 */
	public static DecimalFormat getNumberFormat(int style) {

		DecimalFormat result;
		switch (style) {
		case NUMBER_DEFAULT:
			if (cachedNumberFormat == null) {
				// The instance is built from NumberFormat for the default locale at first use and
				// cached; a later change of the default locale does not affect it.
				cachedNumberFormat = (DecimalFormat) NumberFormat.getInstance();
				// Grouping is turned off, so 1234567.5 formats as "1234567.5" in an English
				// locale, not "1,234,567.5".
				cachedNumberFormat.setGroupingUsed(false);
				cachedNumberFormat.setDecimalSeparatorAlwaysShown(false);
			}
			result = cachedNumberFormat;
			break;

		// Every style currently gives the same single shared instance.
		default:
			if (cachedNumberFormat == null) {
				cachedNumberFormat = (DecimalFormat) NumberFormat.getInstance();
				cachedNumberFormat.setGroupingUsed(false);
				cachedNumberFormat.setDecimalSeparatorAlwaysShown(false);
			}
			result = cachedNumberFormat;
			break;
		}

		return result;
	}

	/**
	 * Parses a date from the specified value (String or object) or a default date, if the value is null or empty. Thereby, the specified DateFormat object is
	 * used.
	 * 
	 * @param dateFormat the DateFormat object to be used for date parsing
	 * @param dateSource the date value to be parsed
	 * @param defaultDate the default date value to be used
	 * @return the Date object, parsed from the specified source, or the default date
	 */
	public static Date parseDateOrDefault(DateFormat dateFormat, Object dateSource, Date defaultDate) {

		Date result = defaultDate;
		if (dateFormat != null && dateSource != null) {
			String dateString = dateSource.toString();
			// A source whose toString is empty keeps the default. Text that does not parse gives
			// null, not the default.
			if (dateString != null && dateString.length() > 0) {
				result = dateFormat.parse(dateString, new ParsePosition(0));
			}
		}

		return result;
	}

	/**
	 * Formats the specified Date object into a String. Thereby, the specified DateFormat object is used. If the format or the date is null, the default string is
	 * returned.
	 * 
	 * @param dateFormat the DateFormat object to be used
	 * @param dateVal the date value to be formatted
	 * @param dfltDateStr the default string
	 * @return the formatted result (or the default string)
	 */
	public static String formatDateOrDefault(DateFormat dateFormat, Date dateVal, String dfltDateStr) {

		String result = dfltDateStr;
		if (dateFormat != null && dateVal != null) {
			result = dateFormat.format(dateVal);
		}

		return result;
	}

	/**
	 * Formats the specified Calendar object into a String. Thereby, the specified DateFormat object is used. If the format or the calendar is null, the default
	 * string is returned.
	 * 
	 * @param dateFormat the DateFormat object to be used
	 * @param cal the calendar value to be formatted
	 * @param dfltDateStr the default string
	 * @return the formatted result (or the default string)
	 */
	public static String formatCalendarOrDefault(DateFormat dateFormat, Calendar cal, String dfltDateStr) {

		String result = dfltDateStr;
		if (dateFormat != null && cal != null) {
			// The null checks here match those in formatDateOrDefault, so a null format or
			// calendar returns the default without calling getTime.
			result = formatDateOrDefault(dateFormat, cal.getTime(), dfltDateStr);
		}

		return result;
	}

	/**
	 * Creates a DateFormat object for the specified pattern, and optional Locale.
	 * 
	 * @param patternStr the pattern String to be used
	 * @param locale the (optional) Locale
	 * @param defaultFormat the default format to be used, if an error occurs
	 * @return the resulting DateFormat object, or the default format on errors
	 */
	public static DateFormat createDateFormat(String patternStr, Locale locale, DateFormat defaultFormat) {

		SimpleDateFormat dateFormat = null;
		DateFormat result = defaultFormat;
		if (patternStr != null && patternStr.length() > 0) {
			try {
				// If this constructor throws because the pattern is invalid, dateFormat stays
				// null.
				dateFormat = new SimpleDateFormat(patternStr);
				if (locale != null)
					dateFormat.setDateFormatSymbols(new DateFormatSymbols(locale));
			} catch (RuntimeException rte) {
				System.out.println("WARN_88179137182b.catched.DateFormat=" + rte);
			}
			try {
				// A trial format of the current date checks the pattern. If dateFormat is null,
				// the NullPointerException is caught below and the default format is returned.
				dateFormat.format(new Date());
				result = dateFormat;
			} catch (RuntimeException rte) {
				System.out.println("WARN_88179137182a.catched pattern_string=" + patternStr);
				System.out.println("WARN_88179137182a.catched: " + rte);
			}
		}

		return result;
	}

	/**
	 * Creates a NumberFormat object for the specified pattern, and optional Locale.
	 * 
	 * @param patternStr the pattern String to be used
	 * @param locale the (optional) Locale
	 * @param defaultFormat the default format to be used, if an error occurs
	 * @return the resulting NumberFormat object, or the default format on errors
	 */
	public static NumberFormat createNumberFormat(String patternStr, Locale locale, NumberFormat defaultFormat) {

		DecimalFormat decimalFormat = null;
		NumberFormat result = defaultFormat;
		if (patternStr != null && patternStr.length() > 0) {
			try {
				decimalFormat = new DecimalFormat(patternStr);
				if (locale != null)
					decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(locale));
			} catch (RuntimeException rte) {
				System.out.println("WARN_88179137182b.catched.DecimalFormat=" + rte);
			}
			if (decimalFormat != null) {
				try {
					// Trial runs with a double and a long make sure the pattern can format both
					// kinds before it is returned instead of the default.
					decimalFormat.format(12345.6789); // Test for double
					decimalFormat.format(123456L); // Test for long
					result = decimalFormat;
				} catch (RuntimeException rte) {
					System.out.println("WARN_88179137182b.catched pattern_string=" + patternStr);
					System.out.println("WARN_88179137182b.catched: " + rte);
				}
			}
		}

		return result;
	}

}
