/*
 * Null-tolerant helpers that parse and format numbers with a NumberFormat, either passed in or
 * built by FormatUtil.createNumberFormat from a log name and a locale. Each overload returns the
 * caller's default instead of throwing when the format, input or log name is null, or when parsing
 * finds no number. formatAndParse chains formatting and parsing to pass a value through a format's
 * text output.
 */
package app.util;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

public final class NumberUtil2
{

    //constructors

    public NumberUtil2()
    {
    }

    //methods

    //decimal separator

    public static char getDecimalSeparator(Locale locale)
    {
        // Each call reads the separator for the locale it passes.
        char[] decimalSeparators = new char[1];
        {
            DecimalFormatSymbols decimalFormatSymbols;
            // A null locale uses the default locale's symbols, for example '.' for English and ','
            // for German.
            if (locale != null)
            { decimalFormatSymbols = new DecimalFormatSymbols(locale); }
            else
            { decimalFormatSymbols = new DecimalFormatSymbols(); }
            // Held in a one-element array, filled on every call.
            decimalSeparators[0] = decimalFormatSymbols.getDecimalSeparator();
        }
        return (decimalSeparators[0]);
    }

    //number parse

    public static Number parseNumber(String logName, String inputString, Locale locale, Number defaultN)
    {
        Number n = defaultN;
        // A new format is built on every call, with null passed as FormatUtil's fallback; a null
        // format then yields the default.
        n = parseNumber(FormatUtil.createNumberFormat(logName, locale, (NumberFormat) null), inputString, defaultN);
        return (n);
    }

    public static Number parseNumber(NumberFormat numberFormat, String inputString)
    {
        return (parseNumber(numberFormat, inputString, null));
    }

    public static Number parseNumber(NumberFormat numberFormat, String inputString, Number defaultN)
    {
        Number n = defaultN;
        // A null or empty string returns the default without parsing.
        if (numberFormat != null && inputString != null && inputString.length() >= 1)
        {
            //WARN parse does not throw exception if only part of the string will be parsed
            Number tmpN = numberFormat.parse(inputString, new ParsePosition(0));
            if (tmpN != null)
            { n = tmpN; }
        }
        return (n);
    }

    //number format

    public static String formatNumber(NumberFormat numberFormat, Number inputNumber)
    {
        return (formatNumber(numberFormat, inputNumber, null));
    }

    public static String formatNumber(NumberFormat numberFormat, Number inputNumber, String defaultString)
    {
        String outString = defaultString;
        if (numberFormat != null && inputNumber != null)
        { outString = numberFormat.format(inputNumber); }
        return (outString);
    }

    public static String formatNumber(NumberFormat numberFormat, double inputD, String defaultString)
    {
        // A primitive double can always be formatted, so only a null format gives the default
        // here.
        if (numberFormat == null) return (defaultString);
        return (numberFormat.format(inputD));
    }

    public static String formatNumber(String logName, double inputD, Locale locale, String defaultString)
    {
        // Without a log name no format is built, and the default is returned.
        if (logName == null) return (defaultString);
        return (formatNumber(FormatUtil.createNumberFormat(logName, locale, (NumberFormat) null), inputD, defaultString));
    }

    public static String formatNumber(String logName, Number inputN, Locale locale, String defaultString)
    {
        if (logName == null) return (defaultString);
        if (inputN == null) return (defaultString);
        return (formatNumber(FormatUtil.createNumberFormat(logName, locale, (NumberFormat) null), inputN, defaultString));
    }

    //format and parse

    public static Number formatAndParse(NumberFormat numberFormat, double inputValue, Number defaultN)
    {
        if (numberFormat == null) return (defaultN);
        // The value is formatted and that text parsed back, so the result carries the format's
        // rounding; a format with two fraction digits turns 3.14159 into the text 3.14 and then
        // into the number 3.14.
        return (parseNumber(numberFormat, numberFormat.format(inputValue), defaultN));
    }

    public static Number formatAndParse(String logName, double inputValue, Locale locale, Number defaultN)
    {
        if (logName == null) return (defaultN);
        return (formatAndParse(FormatUtil.createNumberFormat(logName, locale, (NumberFormat) null), inputValue, defaultN));
    }
}
