package lorravan.gui.common.functable;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Locale;

import app.util.DateFormatUtil;

/**
 * Reads numbers and dates back from the text that a cell renderer shows.
 */
public class ValueParser
{
	/**
	 * Parses the trimmed text with the date format; on empty text, a missing format or a parse
	 * failure the default date is returned.
	 */
	public static Date parseDate(String text, DateFormat format, Date defaultDate)
	{
		if (text == null || format == null)
			return defaultDate;
		return DateFormatUtil.parseDate(format, text.trim(), defaultDate);
	}

	/**
	 * Parses the trimmed text with the number format, then with the plain format of the locale.
	 * The whole text must be a number; otherwise the default number is returned.
	 */
	public static Number parseNumber(String text, NumberFormat format, Locale locale, Number defaultNumber)
	{
		if (text == null)
			return defaultNumber;
		String s = text.trim();
		if (s.length() < 1)
			return defaultNumber;
		// The given format is tried first, then the plain format of the locale (the default locale
		// when locale is null); a null format is skipped.
		NumberFormat[] formats = { format,
			(locale != null) ? NumberFormat.getInstance(locale) : NumberFormat.getInstance() };
		for (int i = 0; i < formats.length; i++)
		{
			if (formats[i] == null)
				continue;
			ParsePosition pos = new ParsePosition(0);
			Number n = formats[i].parse(s, pos);
			// Requiring the parse position at the end of the text rejects partial matches, e.g.
			// "12abc" would parse as 12 but is refused.
			if (n != null && pos.getIndex() == s.length())
				return n;
		}
		return defaultNumber;
	}
}
