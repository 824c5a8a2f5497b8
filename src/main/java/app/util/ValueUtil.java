/*
 * Static checks and parsers for string input: date and number validation, a loose e-mail test,
 * array membership, pattern-based parsing and literal substring replacement. The date and number
 * methods share one SimpleDateFormat and one DecimalFormat. Each call reapplies its pattern inside
 * a block synchronized on that formatter, so no call parses with a pattern set by a concurrent
 * call.
 */
package app.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ValueUtil {


  private static SimpleDateFormat dateFormat = new SimpleDateFormat();
  private static DecimalFormat numberFormat = new DecimalFormat();

  public static boolean isValidDate(String value, String pattern) {

    Date date = null;

    // A null or empty value is invalid without touching the formatter.
    if (value != null && value.length() > 0)
      synchronized (dateFormat) {
        try {
          dateFormat.applyPattern(pattern);
          dateFormat.setLenient(false);
          // Leniency is off, so a day out of range for its month fails instead of rolling over.
          // Only ParseException is caught here.
          date = dateFormat.parse(value);
        } catch (ParseException e) {
        }
      }

    return date != null;
  }


  /**
   * Returns true for integers between min, max boundaries (inclusive)
   */
  public static boolean isIntInRange(String value, int min, int max) {
    Integer result = null;

    try {
      // This parse uses its own default formatter, independent of the pattern parseNumber applies.
      int number = new DecimalFormat().parse(value).intValue();
      // intValue drops any fraction, so '5.9' counts as 5 and passes for the range 1 to 5.
      // DecimalFormat.parse also stops at the first character it cannot read, so '12abc' is taken
      // as 12.
      if (number >= min && number <= max)
        result = number;
    } catch (ParseException e) {
    }

    return result != null;
  }


  public static boolean isEmail(String value) {

    // Any value holding both characters anywhere passes, so '.@' is accepted while 'a@b' is not.
    boolean isValid = false;

    //just check if it contains both '@' and a '.'
    if (value != null
      && value.indexOf("@") != -1
      && value.indexOf(".") != -1) {
      isValid = true;
    }

    return isValid;
  }
  public static boolean inArray(String elem, String[] list, boolean ignoreCase) {

    boolean valueFound = false;

    // A null list gives false, and the loop returns true at the first matching element.
    for (int i = 0; list != null && i < list.length; i++) {
      if (ignoreCase) {
        if (list[i].equalsIgnoreCase(elem))
          return true;
      } else {
        if (list[i].equals(elem))
          return true;
      }
    }

    return valueFound;
  }


  public static Date parseDate(String value, String pattern) throws ParseException {

    final String DEFAULT_PATTERN = "yyyy-MM-dd";
    Date date = null;

    // A null pattern means year-month-day. Unlike isValidDate, parse failures here reach the
    // caller.
    if (pattern == null)
      pattern = DEFAULT_PATTERN;

    synchronized (dateFormat) {
      dateFormat.applyPattern(pattern);
      dateFormat.setLenient(false);
      date = dateFormat.parse(value);
    }

    return date;
  }
  public static Number parseNumber(String value, String pattern) throws ParseException {

    final String DEFAULT_PATTERN = "######.##";
    Number num = null;

    if (pattern == null)
      pattern = DEFAULT_PATTERN;

    synchronized (numberFormat) {
      // A null pattern falls back to a plain pattern with at most two fraction digits, and parse
      // failures are thrown to the caller.
      numberFormat.applyPattern(pattern);
      num = numberFormat.parse(value);
    }

    return num;
  }
  public static String replaceAll(String input, String oldStr, String newStr) {

    if (input == null || oldStr == null || newStr == null)
      return input;

    StringBuffer result = new StringBuffer();
    char[] inputChars = input.toCharArray();
    int inputLen = inputChars.length;

    char[] oldChars = oldStr.toCharArray();
    int oldLen = oldChars.length;

    for (int i = 0; i < inputLen; i++) {

      // A match needs an equal first character and enough input left for the whole old string.
      if (inputChars[i] == oldChars[0]
        && (i + oldLen) <= inputLen) {
        // first character matches, check the rest

        boolean occurrence = true;
        for (int k = 1; k < oldLen; k++) {
          if (inputChars[i + k] != oldChars[k]) {
            occurrence = false;
            break;
          }
        }

        if (occurrence) {
          // Replace the old charecters with new
          result.append(newStr);
          // Adding oldLen - 1 on top of the loop's own increment skips the matched text, so
          // matches never overlap: in 'aaa', replacing 'aa' with 'b' gives 'ba'.
          i += oldLen - 1;
        } else {
          result.append(inputChars[i]);
        }

      } else {
        result.append(inputChars[i]);
      }

    }

    return result.toString();
  }
}
