/*
 * Finds keywords framed by a configurable prefix and suffix and splits each at the separator into
 * a name, an optional format type and an optional pattern. It then either lists the names,
 * rewrites them with a name prefix, or replaces them with formatted values from a map. Replacement
 * runs through substitute, splitKeyword and formatValue, which hands single values to the static
 * number, date and timestamp formatters. Those formatters fall back to default formats cached per
 * locale in static maps shared by all instances.
 */
package app.util;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import ts.util.ptypes.PRef;

/**
 * keyword substitutor
 *
 * Replaces keywords like '${key}', '${key:type}' or '${key:type:pattern}'
 * in a text; prefix, suffix and separator can be configured.
 */
public final class KeywordSubstitutor {

  /**
   * These are the delimiters used when the constructor gets no usable replacement; every scan and
   * every rebuilt keyword reads these instance values.
   */
  private String prefix = "${";
  private String suffix = "}";
  private String separator = ":";


  /**
   * A null or empty argument keeps the matching default, so new KeywordSubstitutor(null, "]",
   * null) reads keywords written as ${name].
   */
  public KeywordSubstitutor(String prefix, String suffix, String separator) {

    if (prefix != null && prefix.length() > 0)
      this.prefix = prefix;
    if (suffix != null && suffix.length() > 0)
      this.suffix = suffix;
    if (separator != null && separator.length() > 0)
      this.separator = separator;
  }
  /**
   * Cached default number formats per locale.
   */
  private static HashMap numberFormats;

  /**
   * Looks up, or builds and caches, a DecimalFormat with the default pattern and the symbols of
   * the given locale, or of the default locale when none is given. The cache map is created on
   * first use.
   */
  private static DecimalFormat getNumberFormat(Locale locale) {

    if (numberFormats == null) {
      numberFormats = new HashMap(1);
    }

    Locale l = (locale != null) ? locale : Locale.getDefault();
    // The lookup uses the resolved locale, so a null argument and Locale.getDefault() share one
    // cache entry.
    DecimalFormat fmt = (DecimalFormat) numberFormats.get(l);

    if (fmt == null) {
      DecimalFormatSymbols symbols = new DecimalFormatSymbols(l);
      try {
        fmt = new DecimalFormat();
        fmt.setDecimalFormatSymbols(symbols);
        numberFormats.put(l, fmt);
      } catch (Exception e) {
        // A failed build returns null without caching anything, so the next call tries again.
        fmt = null;
      }
    }

    return fmt;
  }

  /**
   * Returns a new map holding only the entries whose values are numbers or convert to one, each
   * mapped to its formatted text. Entries that fail are left out rather than mapped to null, and
   * data itself is only read.
   */
  public static Map formatNumbers(Map data, String pattern, Locale locale) {

    Map resultData = new HashMap();

    // check number format
    DecimalFormat fmt = null;

    // An explicit pattern builds a fresh format on every call. A pattern that DecimalFormat
    // rejects leaves fmt null, and the method then returns an empty map.
    if (pattern != null && pattern.length() > 0) {

      Locale l = (locale != null) ? locale : Locale.getDefault();
      DecimalFormatSymbols symbols = new DecimalFormatSymbols(l);

      try {
        fmt = new DecimalFormat(pattern, symbols);
      } catch (Exception e) {
      }
    } else {
      fmt = getNumberFormat(locale);
    }

    if (fmt != null && data != null && data.size() > 0) {
      Map.Entry entry;
      Number num = null;

      // apply number pattern
      for (Iterator itr = data.entrySet().iterator(); itr.hasNext(); ) {
        entry = (Map.Entry) itr.next();
        num = null;

        Object value = entry.getValue();
        if (value instanceof Number)
          num = (Number) value;
        else {
          // Non-numeric values go through NumberUtil.convertTo_Number, and its result counts only
          // when it sets the hasValue flag.
          PRef.Boolean hasValue = new PRef.Boolean();
          Number tmp = app.util.NumberUtil.convertTo_Number(value, hasValue);
          if (hasValue.val)
            num = tmp;
        }

        if (num != null) {
          try {
            String text = fmt.format(num);
            resultData.put(entry.getKey(), text);
          } catch (Exception e) {
          }
        }
      }
    }

    return resultData;
  }
  /**
   * Cached default date formats per locale.
   */
  private static HashMap dateFormats;

  /**
   * Date counterpart of getNumberFormat: a SimpleDateFormat with its default pattern and the
   * locale's date symbols, cached per locale.
   */
  private static DateFormat getDateFormat(Locale locale) {

    if (KeywordSubstitutor.dateFormats == null) {
      KeywordSubstitutor.dateFormats = new HashMap(1);
    }

    Locale l = (locale != null) ? locale : Locale.getDefault();
    DateFormat dt = (DateFormat) KeywordSubstitutor.dateFormats.get(l);

    if (dt == null) {

      DateFormatSymbols symbols = new DateFormatSymbols(l);
      try {
        dt = new SimpleDateFormat();
        ((SimpleDateFormat) dt).setDateFormatSymbols(symbols);
        KeywordSubstitutor.dateFormats.put(l, dt);
      } catch (Exception e) {
        dt = null;
      }
    }

    return dt;
  }

  public static Map formatDates(Map data, String pattern, Locale locale) {


    Map resultData = new HashMap();
    DateFormat fmt = null;

    // As with numbers, a rejected pattern leaves fmt null; the error is printed and the method
    // yields an empty map.
    if (pattern != null && pattern.length() > 0) {
      Locale l = (locale != null) ? locale : Locale.getDefault();
      DateFormatSymbols symbols = new DateFormatSymbols(l);
      try {
        fmt = new SimpleDateFormat(pattern, symbols);
      } catch (Exception e) {
        System.out.println("ERR_140011572425.catched: pattern=" + pattern + ": " + e);
      }
    } else {
      fmt = getDateFormat(locale);
    }

    if (fmt != null && data != null && data.size() > 0) {

      for (Iterator itr = data.entrySet().iterator(); itr.hasNext(); ) {

        Map.Entry entry = (Map.Entry) itr.next();

        Object value = entry.getValue();
        // Only Date instances are formatted. Any other value is printed to standard output and
        // left out of the result.
        if (value instanceof Date) {
          Date dt = (Date) value;
          try {
            String text = fmt.format(dt);
            resultData.put(entry.getKey(), text);
          } catch (Exception ignore) {
          }
        } else
          System.out.println("-----SubstituteKeywords.apply_Date_Pattern: " + value);
      }

    }

    return resultData;
  }

  /**
   * the input values must be a long number maybe with double or integer format
   *
   */
  public static Map formatTimestamps(Map data, String pattern, Locale locale) {


    Map resultData = new HashMap();
    DateFormat fmt = null;

    if (pattern != null && pattern.length() > 0) {

      Locale l = (locale != null) ? locale : Locale.getDefault();
      DateFormatSymbols symbols = new DateFormatSymbols(l);

      try {
        fmt = new SimpleDateFormat(pattern, symbols);
      } catch (Exception e) {
        System.out.println("ERR_140011572425b.catched: pattern=" + pattern + ": " + e);
      }
    } else {
      fmt = getDateFormat(locale);
    }

    if (fmt != null && data != null && data.size() > 0) {

      for (Iterator itr = data.entrySet().iterator(); itr.hasNext(); ) {

        Map.Entry entry = (Map.Entry) itr.next();

        Number num = null;

        Object value = entry.getValue();

        if (value instanceof Number)
          num = (Number) value;
        else {
          PRef.Boolean hasValue = new PRef.Boolean();
          Number tmp = app.util.NumberUtil.convertTo_Number(value, hasValue);
          if (hasValue.val)
            num = tmp;
        }

        if (num != null) {

          // Each number is read as milliseconds since the epoch through longValue, so a fractional
          // 1500.9 becomes 1500. String values are converted first, as in formatNumbers.
          long ts = num.longValue();
          Date dt = new Date(ts);
          try {
            String text = fmt.format(dt);
            resultData.put(entry.getKey(), text);
          } catch (Exception ignore) {
          }

        }
      }
    }

    return resultData;
  }



  /**
   * @return the input String with each keyword name prefixed by the given prefix
   */
  public String prefixKeywords(String prefix, String text) {

    // Null or empty text is returned as given, and so is any text when the name prefix is null or
    // empty.
    if (text == null || text.length() < 1) // no keywords inside
      return text;

    if (prefix == null || prefix.length() < 1) // nothing to prefix
      return text;


    // parse text and return prefixed text string

    StringBuffer result = new StringBuffer();

    int offset = 0;
    int position = 0;
    String key = null;


    // The offsets follow the configured prefix and suffix lengths, and a prefix with no later
    // suffix ends the scan.
    while ((position = text.indexOf(this.prefix, offset)) > -1) {
      // The suffix search starts one character past the prefix, so every key has at least one
      // character: in '${}x}' the key is '}x'.
      int end = text.indexOf(this.suffix, position + this.prefix.length() + 1);
      if (end < 0)
        break;
      key = text.substring(position + this.prefix.length(), end);

      // see if its using 'key:format' syntax
      String[] data = splitKeyword(key);
      String keyName = data[0];
      String formatType = data[1];
      String formatPattern = data[2];


      // append the part of the text up to the opening {
      result.append(text.substring(offset, position));

      // append prefix symbols ${
      result.append(this.prefix);


      // append prefixed keyword
      result.append(prefix);
      result.append(keyName);

      // The keyword is rebuilt from its parts, so with name prefix 'row.' the text '${id:INT:0}'
      // becomes '${row.id:INT:0}'. A separator is written only before parts that exist.
      if (formatType != null) {

        result.append(this.separator);
        result.append(formatType);

        if (formatPattern != null) {

          result.append(this.separator);
          result.append(formatPattern);
        }
      }


      // append suffix symbols }

      result.append(this.suffix);


      // Skips past the whole keyword: the prefix, the key and the suffix.
      offset = end + this.suffix.length();
    }

    //append the remaining part of the text to the result
    result.append(text.substring(offset));

    return result.toString();
  }

  /**
   * Collects each distinct keyword name once, ignoring type and pattern, using the same scan as
   * prefixKeywords. The set has no defined order.
   */
  public Set<String> getKeywords(String text) {
    HashSet<String> list = new HashSet<String>();

    if (text == null || text.length() < 1) // no keywords inside
      return list;


    // parse text and return unique keywords

    int offset = 0;
    int position = 0;
    String key = null;


    while ((position = text.indexOf(this.prefix, offset)) > -1) {
      int end = text.indexOf(this.suffix, position + this.prefix.length() + 1);
      if (end < 0)
        break;
      key = text.substring(position + this.prefix.length(), end);

      // see if its using 'key:format' syntax
      String[] data = splitKeyword(key);
      String keyName = data[0];
      list.add(keyName);

      offset = end + this.suffix.length();

    }

    return list;
  }

  public List<String> getKeywordList(String text) {

    // The list takes its order from the HashSet, so it does not follow the order in which names
    // appear in the text.
    List<String> list = new ArrayList<String>();

    Set<String> set = getKeywords(text);

    if (set == null)
      return list;

    list.addAll(set);

    return list;
  }




  /**
   * Builds the result from the text between keywords plus, for each keyword, its formatted value
   * from data. The data map is only read, while resolvedKeys, when given, is written to.
   */
  public String substitute(String text, Map data, String prefixIfNull, Locale locale, Map resolvedKeys) {


    if (text == null || text.length() < 1) // no keywords inside
      return text;

    if (data == null)
      data = new HashMap(0);
    // With no data and no prefixIfNull, every keyword would only be written back, so the text is
    // returned at once. This also keeps type and pattern parts that the write-back below would
    // drop.
    if (data.size() < 1 && prefixIfNull == null)
      return text;


    StringBuilder result = new StringBuilder();

    int offset = 0;
    int position = 0;
    String key = null;


    while ((position = text.indexOf(this.prefix, offset)) > -1) {
      int end = text.indexOf(this.suffix, position + this.prefix.length() + 1);
      if (end < 0)
        break;
      key = text.substring(position + this.prefix.length(), end);

      // see if its using 'key:format' syntax
      String[] data2 = splitKeyword(key);


      String keyName = data2[0];
      String formatType = data2[1];
      String formatPattern = data2[2];

      // append the part of the text up to the opening {
      result.append(text.substring(offset, position));

      // A keyword whose name comes back null from splitKeyword is treated as having no value.
      Object value = (keyName != null) ? data.get(keyName) : null;

      // store the value found for keys already listed in resolvedKeys
      if (resolvedKeys != null && resolvedKeys.containsKey(keyName))
        resolvedKeys.put(keyName, value);


      String s = formatValue(keyName, value, formatType, formatPattern, locale);

      // Without a value that formats, the keyword is either rewritten as prefix, name and suffix,
      // losing any type and pattern, or replaced by prefixIfNull. Passing "" therefore removes
      // unresolved keywords.
      if (s != null)
        result.append(s);
      else if (prefixIfNull == null) {
        result.append(this.prefix);
        result.append(keyName);
        result.append(this.suffix);
      } else
        result.append(prefixIfNull);


      // Scanning resumes in the source text after the suffix, so inserted values are never scanned
      // for keywords.
      offset = end + this.suffix.length();
    }

    //append the remaining part of the text to the result
    result.append(text.substring(offset));

    return result.toString();
  }



  /**
   * Always returns three slots, holding name, type and pattern, with null for any part that is
   * absent.
   */
  public String[] splitKeyword(String keyword) {

    String keyName = null;
    String formatType = null;
    String formatPattern = null;
    String[] result = new String[3];


    // If the split of 'd:DATE:HH:mm' yields the pieces d, DATE, HH and mm, the pattern slot
    // becomes 'HH:mm'.
    String[] parts = app.util.StringUtil.split(keyword, this.separator);

    if (parts != null) {

      if (parts.length > 0)
        keyName = parts[0];

      if (parts.length > 1)
        formatType = parts[1];
      // The pattern is the rest of the keyword, so it may hold the separator itself.
      if (parts.length > 2)
        formatPattern = String.join(this.separator, Arrays.copyOfRange(parts, 2, parts.length));
    }

    result[0] = keyName;
    result[1] = formatType;
    result[2] = formatPattern;

    return result;
  }

  /**
   * @return formatted string representation, null if the value is null or cannot be formatted
   */
  static public String formatValue(String name, Object value, String formatType, String formatPattern, Locale locale) {

    // depending on the format type, call apropriate format method, default is toString

    String result = null;

    // A null value gives null, which substitute treats as unresolved.
    if (value == null)
      return result;

    // The value is placed in a one-entry map under this key and read back from the formatter's
    // result. A value that fails to convert is therefore a missing entry and yields null.
    String keyName = (name != null) ? name : "";


    // FLT and INT both go through formatNumbers, so the type itself chooses no rounding; the
    // pattern or the default format does.
    if (
      app.util.StringUtil.equals(formatType, "FLT", true)
        || app.util.StringUtil.equals(formatType, "INT", true)
      ) {

      // found number pattern, format data accordingly if possible:
      Map tmp = new HashMap(1);
      tmp.put(keyName, value);
      Object val = formatNumbers(tmp, formatPattern, locale).get(keyName);
      result = (val != null) ? val.toString() : result;
    } else if (
      app.util.StringUtil.equals(formatType, "DATE", true)
      ) {

      Map tmp = new HashMap(1);
      tmp.put(keyName, value);
      Object val = formatDates(tmp, formatPattern, locale).get(keyName);
      result = (val != null) ? val.toString() : result;
    } else if (
      app.util.StringUtil.equals(formatType, "LDATE", true)
      ) {

      Map tmp = new HashMap(1);
      tmp.put(keyName, value);
      Object val = formatTimestamps(tmp, formatPattern, locale).get(keyName);
      result = (val != null) ? val.toString() : result;
    }
    // boolean
    else if (
      app.util.StringUtil.equals(formatType, "BOOL", true)
      ) {

      Object val = null;

      // BOOL yields null when BooleanUtil.parseBoolean returns null, which leaves the keyword
      // unresolved.
      Boolean bln = app.util.BooleanUtil.parseBoolean(value, (Boolean) null);
      val = (bln != null) ? app.util.BooleanUtil.localizedString(bln) : null;

      result = (val != null) ? val.toString() : result;
    } else
      result = value.toString();

    return result;
  }

  /**
   * Replaces keywords holding hexadecimal unicode escapes by the characters they denote.
   */
  public String decodeUnicodeEscapes(String content, String contentIfNull) {

    // Content that is null or empty returns contentIfNull unchanged.
    String result = contentIfNull;

    if (content != null && content.length() >= 1) {


      Map tmp = new HashMap();
      Set<String> keys = getKeywords(content);

      for (String key : keys) {

        if (key.startsWith("\\u")) {
          String hex = key.substring("\\u".length());
          String replaceStr;

          try {
            int decimal = Integer.parseInt(hex, 16);
            char[] chars = Character.toChars(decimal);
            replaceStr = String.valueOf(chars);
            tmp.put(key, replaceStr);
          } catch (NumberFormatException ex) {
            // Hex text that fails to parse is reported and left out of the map.
            System.out.println("ERROR_catched: illegal_input: \\u" + hex);
            ex.printStackTrace();
          }
        }
      }

      // Because prefixIfNull is empty, every other keyword in content, including escapes that
      // failed to parse, is replaced by nothing.
      result = substitute(content, tmp, "", null, null);
    }

    return result;
  }

  /*
   * Further names under which callers reach the methods above.
   */
  public static Map formatValues(Map data, String pattern, Locale locale) {
    // Gives the same result as formatNumbers for the same arguments.
    return formatNumbers(data, pattern, locale);
  }

  public String addPrefix(String prefix, String text) {
    // Gives the same result as prefixKeywords for the same arguments.
    return prefixKeywords(prefix, text);
  }

  public Set<String> getKeys(String text) {
    // Gives the same result as getKeywords for the same text.
    return getKeywords(text);
  }

}
