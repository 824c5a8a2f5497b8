package app.util;

import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Formats and parses numbers with a given number format.
 */
public final class NumberFormatUtil {

    private NumberFormatUtil() {
    }

    /** The whole text parsed with the format, or def when it is empty or does not parse entirely. */
    public static Number parseNumber(NumberFormat format, String text, Number def) {
        if (format == null || text == null || text.trim().length() < 1)
            return def;
        String t = text.trim();
        ParsePosition pos = new ParsePosition(0);
        Number n = format.parse(t, pos);
        // parse stops at the first character it cannot read; the index check rejects text such as
        // "12abc".
        return (n != null && pos.getIndex() == t.length()) ? n : def;
    }

    /** The value (a Number) formatted, or def for null or a value that is not a number. */
    public static String formatNumber(NumberFormat format, Object value, String def) {
        // A string holding digits is not parsed; only Number values are formatted.
        if (format == null || !(value instanceof Number))
            return def;
        return format.format(value);
    }

    public static String formatNumber(NumberFormat format, Object value) {
        return formatNumber(format, value, "");
    }

}
