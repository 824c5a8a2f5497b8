package app.util;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * String utility methods
 *
 */
public final class StringUtil {
    public static final String LSEP = System.getProperty("line.separator");
    static String LF = "\n";
    static String CR = "\r";
    /**
     * The lowercase letters in a <code>String</code>.
     */
    public static final String LOWERCASE_LETTERS = "abcdefghijklmnopqrstuvwxyz";
    /**
     * Uppercase letters in a <code>String</code>.
     */
    public static final String UPPERCASE_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /** 
     * All letters in a <code>String</code>.
     */
    public static final String LETTERS = LOWERCASE_LETTERS + UPPERCASE_LETTERS;
    /** 
     * All digits in a <code>String</code>.
     */
    public static final String DIGITS = "0123456789";
    /** 
     * Alphanumeric characters in a <code>String</code>.
     */
    public static final String LETTERS_AND_DIGITS = LETTERS + DIGITS;
    /**
     * The alphanumeric characters as a set of <code>Character</code>.
     */
    public static final Set ALPHANUMERIC_CHARS = new HashSet();

    static {
        // The set holds exactly the 62 ASCII letters and digits in LETTERS_AND_DIGITS.
        String letters = LETTERS_AND_DIGITS;
        int length = letters != null ? letters.length() : 0;
        for (int i = 0; i < length; i++) {
            Character ch = Character.valueOf(letters.charAt(i));
            ALPHANUMERIC_CHARS.add(ch);
        }
    }

    public static final Comparator NATURAL_ORDER_IGNORE_CASE = new CaseInsensitiveComparator(true);
    public static final Comparator NATURAL_ORDER = new CaseInsensitiveComparator(false);
    public static final Comparator ALPHA_ORDER_IGNORE_CASE = new CaseSensitiveComparator(true);
    public static final Comparator ALPHA_ORDER = new CaseSensitiveComparator(false);

    public static Comparator<String> defaultComparator = new LocaleStringComparator();

    /**
     * Private constructor.
     */
    private StringUtil() {
    }

    /**
     * Return <code>value</code> length when it does not equal <code>null</code>,
     * otherwise return <code>defaultValue</code>. 
     *
     */
    public static int lengthOrDefault(String value, int defaultValue) {
        return (value != null ? value.length() : defaultValue);
    }

    /**
     * Return the length of <code>value</code> (optionally trimmed first) when it does not
     * equal <code>null</code>, otherwise return <code>defaultValue</code>. 
     *
     */
    public static int lengthOrDefaultTrimmed(String value, boolean trim, int defaultValue) {
        String temp = value;
        if (trim)
            temp = trim(temp);
        // Trimming happens before the null check, so a null value gives defaultValue whether or
        // not trim is set.
        return (temp != null ? temp.length() : defaultValue);
    }

    /**
     * If <code>s</code> is not <code>null</code>, pad the end of
     * the string with spaces so the length is <code>length</code>.
     *
     * If the input string length is >= the desired length, then the
     * inputted string is returned as-is.
     *
     */
    public static final String padRight(String s, int length) {
        if (s == null)
            return null;
        String temp = s;
        int slen = temp.length();

        if (slen < length) {
            StringBuffer spaces = new StringBuffer();
            for (int i = 0; i < length - slen; i++)
                spaces.append(" ");

            temp += spaces;
        }

        return (temp);
    }

    /**
     * Word wrap <code>str</code> into lines whose max lengths are
     * <code>maxlen</code> characters.
     * @param maxLen Max length in chars of a wrapped line; when zero, line feeds in the input are
     * ignored.  Note if any word in the string is longer than <code>maxlen</code>, the
     * actual line length will exceed this value.
     */
    public static final String wrapText(String str, int maxLen) {
        StringTokenizer t = new StringTokenizer(str, "\t \f\n", true);
        StringBuffer b = new StringBuffer(500);
        int linelen = 0, toklen;
        boolean dobreak = false, doword = true;
        String curword;

        while (t.hasMoreTokens()) {
            // Tabs, spaces, form feeds and line feeds come back as separate tokens, because the
            // tokenizer is created with returnDelims true.
            curword = t.nextToken();

            // A single line feed acts like a space and is not copied. Two in a row (a blank line)
            // emit a paragraph break of two line feeds and start a new line. A blank run of spaces
            // between them clears the pending break.
            if (curword.equals("\n")) {
                if (maxLen == 0) {
                    ;
                } else if (dobreak) {
                    b.append('\n');
                    b.append('\n');
                    linelen = 0;
                    doword = true;
                    dobreak = false;
                } else
                    dobreak = true;
            } else if (curword.equals(" ") || 
                       curword.equals("\t") || 
                       curword.equals("\f")) {
                dobreak = false;
            } else {
                dobreak = false;
                toklen = curword.length();

                // Any word after the first on a line also counts its leading space. With maxLen
                // 10, "hello" takes 5 columns, "world" needs 6 more (11 > 10), so it moves to a
                // new line.
                if (!doword)
                    toklen++;

                // A word longer than maxLen still goes on its own line whole. With maxLen 0 every
                // word starts a new line, because any word width is above 0.
                if (linelen + toklen > maxLen) {
                    b.append('\n');
                    doword = true;
                    linelen = 0;
                }

                if (!doword)
                    b.append(' ');

                b.append(curword);
                linelen += toklen;
                doword = false;
            }
        }

        return b.toString();
    }

    /**
     * Identifies if a <code>String</code> is alphanumeric. 
     *
     */
    public static final boolean isAlphanumeric(String value) {
        if (value == null)
            return(false);

        int length = value.length();
        for (int i = 0; i < length; i++)
            if (!Character.isLetterOrDigit(value.charAt(i)))
                return(false);

        return(true);
    }

    /**
     * Split a string into multiple substrings, using a delimiter; a delimiter preceded by
     * a backslash is kept as part of the substring.
     *
     * @param value The string to split.
     * @param delimiter The delimiter to split the string with.
     *
     * @return The substrings of the separated string.
     */
    public static final String[] split(String value, String delimiter) {
        if (value == null)
            return null;
        // The "|" delimiter goes straight to the regular expression split, so backslash escapes do
        // not apply to it. That split also drops trailing empty strings, unlike the loop below,
        // which keeps them.
        if (delimiter != null && delimiter.equals("|"))
            return value.split("\\|");

        int strlen = value.length();
        // An empty value returns a one-element array holding that empty string, not an empty
        // array.
        if (strlen < 1)
            return(new String[] { value });

        if (delimiter == null || delimiter.length() < 1)
            return(new String[] { value });

        int dlen = delimiter.length();
        Vector v = new Vector();
        int start = 0, end = 0, cnt = 0;
        String s;
        StringBuffer escBuf = new StringBuffer();

        while ((end = value.indexOf(delimiter, start)) != -1) {
            s = value.substring(start, end);//get everything up to the delim
            if (s != null && s.length() > 0 && 
                s.charAt(s.length() - 1) == '\\') {
                //not delim, but an escape char, so append the string as-is, but do NOT incr the cnt
                escBuf.append(s.substring(0, s.length() - 1));
                escBuf.append(delimiter);
            } else {
                if (escBuf.length() < 1)
                    v.add(s);
                else {//append everthing to the end of the string to form one str in the array
                    escBuf.append(s);
                    v.add(escBuf.toString());
                    escBuf = new StringBuffer();
                }
                // The count only tracks pieces that really end. Escaped delimiters add nothing to
                // it.
                cnt++;
            }

            //ok, point 'start' after the delim we just found so the 'indexOf' call above will start right
            //after it
            start = end + dlen;
        }

        //append final part of string
        if (escBuf.length() < 1)
            v.add(value.substring(start, strlen));
        else {
            escBuf.append(value.substring(start, strlen));
            v.add(escBuf.toString());
        }

        String[] vals = new String[v.size()];
        v.copyInto(vals);
        return(vals);
    }

    public static Set splitToSet(String strOfDelimData, String delimiter) {
        Set set = new CaseInsensitiveSet();

        String[] s = split(strOfDelimData, delimiter);
        if (s != null) {
            for (int i = 0; i < s.length; i++) {
                set.add(s[i]);
            }
        }

        return set;
    }

    /**
     * Split a string into multiple substrings, using a set of delimiter(s) as a char array.
     *
     * @param value The string to split.
     * @param delimiters The delimiter(s) to split the string with.
     *
     * @return The substrings of the separated string.
     */
    public static final String[] splitByChars(String value, char[] delimiters) {
        if (value == null)
            return null;

        if (delimiters == null || delimiters.length < 1)
            return(new String[] { value });

        String delimStr = new String(delimiters);
        Vector v = new Vector();

        if (value.length() > 0) {
            StringTokenizer tok = new StringTokenizer(value, delimStr);

            while (tok.hasMoreTokens())
                v.add(tok.nextToken());
        }

        String[] vals = new String[v.size()];
        v.copyInto(vals);
        return(vals);
    }

    /**
     * Parse/tokenize a string into words.
     *
     */
    public static final String[] tokenize(Object objInput, 
                                          String delim, boolean supportEscapes) {
        // A null input returns null. An empty input returns a one-element array holding "".
        String[] retval = null;
        if (objInput == null)
            ;
        else {
            String strInput = objInput.toString();
            if (strInput == null)
                ;
            else if (strInput.length() < 1)
                retval = new String[] { "" };
            else {
                // A null or empty delimiter falls back to a single space.
                String realDelim = (delim != null ? delim : " ");
                if (realDelim.length() < 1)
                    realDelim = " ";
                Vector v = new Vector();
                // The tokenizer returns the delimiters as tokens too. That lets empty fields
                // between, before and after delimiters be rebuilt below.
                StringTokenizer st = new StringTokenizer(strInput, realDelim, true);
                int first = 0;

                //use this "total" value just so we can handle the corner case where the input string has the delim at
                //its beginning, or end, or both.  In these cases, we need a way to recognize that the beginning or
                //ending "" element needs to be added manually at the beginning and/or end because there is no way to
                //know this by looking at the String.tokenizer alone.
                int total = st.countTokens();
                String tokStr;
                int contigEmpties = 0;

                for (; st.hasMoreTokens(); first++) {
                    tokStr = st.nextToken();
                    if (tokStr != null) {
                        // A token is a delimiter only when it equals the whole delimiter string.
                        if (tokStr.equals(realDelim)) {
                            contigEmpties++;

                            if (first == 0) //need to print an empty field before the first delim
                                v.add("");
                            if (first == total - 1) //need to print an empty trailing field after the last tok we just got
                                v.add("");
                        } else {
                            v.add(tokStr);
                            contigEmpties = 0;
                        }

                        // The second and later delimiters in a row each stand for one empty field.
                        // With ",": "a,,b" gives ["a", "", "b"], ",a" gives ["", "a"] and "a,"
                        // gives ["a", ""].
                        if (contigEmpties > 1) {
                            v.add("");
                        }
                    }
                }

                // A token ending with a backslash escapes the following delimiter: the backslash
                // is dropped and the token is joined with the delimiter and the next token.
                if (supportEscapes) {
                    int size = v.size();
                    for (int i = 0; i < size; i++) {
                        String value = (String) v.get(i);
                        if (value == null) value = "";
                        boolean quote = endsWith(value, "\\");
                        boolean lastQuote = false;
                        if (i == size - 1)
                            lastQuote = endsWith(strInput, "\\");

                        // A token ending in a backslash is merged with the delimiter and the next
                        // token. The inner loop shrinks size as tokens are removed, so later
                        // indexes stay valid. The very last token is left alone when the whole
                        // input ends in a backslash.
                        if (quote && !lastQuote) {
                            String val = "";
                            int index = i;
                            for (int j = index + 1; j <= size; j++) {
                                val = (String) v.get(index);
                                String temp = null;
                                if (endsWith(val, "\\")) {
                                    temp = val.substring(0, val.length() - 1);

                                    String newStr = temp + realDelim;
                                    String val2 = null;

                                    if (j < size) {
                                        val2 = (String) v.get(j);
                                        if (val2 == null)
                                            val2 = "";
                                        newStr = newStr + val2;
                                    }

                                    v.set(index, newStr);

                                    if (j < size) {
                                        v.remove(j);
                                        j--;
                                        size--;
                                    }
                                }
                            }
                        }
                    }
                }

                //convert vector of strings to array of strings
                retval = new String[v.size()];
                v.copyInto(retval);
            }
        }

        return retval;
    }

    /**
     * Split <code>strOfDelimData</code> by <code>delim</code> and join the non-empty tokens
     * (optionally trimmed) with <code>joinChars</code>.
     *
     * @param strOfDelimData The string containing delimited tokens.
     * @param delim The delimiter separating the tokens.
     * @param joinChars The string placed between the tokens in the result.
     * @param trimEnds Whether to trim each token.
     *
     * @return The joined tokens.
     */
    public static String splitAndJoin(String strOfDelimData, 
                                      String delim, String joinChars, 
                                      boolean trimEnds) {
        StringBuilder joinedStr = new StringBuilder();
        String[] tokens = split(strOfDelimData, delim);
        int tl = (tokens != null ? tokens.length : 0);
        int itemnum = 0;
        for (int i = 0; i < tl; i++) {
            // Tokens that are empty after optional trimming are dropped together with their join
            // characters. Example: " a, ,b" split on ",", joined with "|" and trimmed gives "a|b".
            String curToken = StringUtil.toString(tokens[i], trimEnds, "");
            if (curToken == null || curToken.length() < 1)
                ;
            else {
                if (itemnum > 0) {
                    joinedStr.append(joinChars);
                }

                joinedStr.append(curToken);

                itemnum++;
            }
        }

        return joinedStr.toString();
    }

    /**
     * Concatenate a list of strings, separated with an optional delimiter.
     *
     * @param list The list of strings to concatenate.
     * @param delimiter The delimiter to separate the list.
     *
     * @return The concatenated string.
     */
    public static final String join(String[] list, String delimiter) {
        StringBuffer retval = new StringBuffer();
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                if (i > 0)
                    retval.append(delimiter);
                retval.append(list[i]);
            }
        }

        return retval.toString();
    }

    public static String getElementChecked(String[] strArr, int idx, 
                                           String defVal) {
        String retval = defVal;

        int len = (strArr != null ? strArr.length : 0);
        if (len > 0) {
            if (idx > -1 && idx < len)
                retval = strArr[idx];
        }

        return retval;
    }

    public static String getElementOrDefault(Object[] objArr, int idx, 
                                             String defVal) {
        String retval = defVal;

        int len = (objArr != null ? objArr.length : 0);
        if (len > 0) {
            if (idx > -1 && idx < len)
                retval = toStringOrDefault(objArr[idx], retval);
        }

        return retval;
    }

    public static String getListElementOrDefault(List list, int idx, 
                                                 String defVal) {
        String retval = defVal;

        int len = (list != null ? list.size() : 0);

        if (idx > -1 && idx < len)
            retval = toStringOrDefault(list.get(idx), retval);

        return retval;
    }

    public static boolean isSimpleToken(String value) {
        if (isNullOrEmpty(value))
            return false;

        // hasEdgeSpace needs a non-empty value, which the check above ensures. Only the ' '
        // character counts as edge space.
        if (hasEdgeSpace(value))
            return false;

        if (containsWhitespaceControl(value))
            return false;

        return true;
    }

    private static boolean containsWhitespaceControl(String value) {
        int len = value.length();
        char cx;

        for (int i = 0; i < len; i++) {
            cx = value.charAt(i);

            // The cases fall through, so any of CR, LF, FF or tab returns true.
            switch (cx) {
            case '\r':;
            case '\n':;
            case '\f':;
            case '\t':
                return true;
            }
        }

        return false;
    }

    private static boolean hasEdgeSpace(String value) {
        if (value.charAt(0) == ' ')
            return true;

        if (value.charAt(value.length() - 1) == ' ')
            return true;

        return false;
    }

    private static boolean isNullOrEmpty(String value) {
        if (value == null)
            return true;

        return value.equals("");
    }

    public static boolean isEmptyOrBlank(String s, boolean ignorePaddingBlanks) {
        if (s == null)
            return true;

        String temp = s;
        if (ignorePaddingBlanks)
            temp = s.trim();

        return temp.isEmpty();
    }

    /**
     * Un-escape '\n' so a real LINE FEED char (char 10) is used instead.
     */
    public static String unescapeNewlines(String value) {
        String ret = value;

        // With no "\n" pair present the value is returned as is. The first two passes count the
        // pairs and record their offsets.
        if (value.indexOf("\\n") == -1)
            return (ret);

        StringBuffer sb = new StringBuffer();
        int len = value.length();
        int newlineCnt = 0;

        for (int i = 0; i < len; i++) {
            if (value.charAt(i) == '\\')
                if (i + 1 < len)
                    if (value.charAt(i + 1) == 'n')
                        newlineCnt++;
        }

        int nlix[] = new int[newlineCnt];
        int cx = 0;

        for (int i = 0; i < len; i++) {
            if (value.charAt(i) == '\\')
                if (i + 1 < len)
                    if (value.charAt(i + 1) == 'n') {
                        nlix[cx] = i;
                        cx++;
                    }
        }

        int ix = 0;
        for (int i = 0; i < len; i++) {
            if (i == nlix[ix]) {
                sb.append('\n');
                // Skip the 'n' that follows the backslash.
                i++;
                ix++;

                // After the last pair, ix stays on the final offset, which lies behind i, so no
                // later character matches it. Example: "a\\nb" (a backslash then n) gives "a", a
                // line feed, "b".
                if (ix > newlineCnt - 1)
                    ix = newlineCnt - 1;
            } else
                sb.append(value.charAt(i));
        }

        ret = sb.toString();

        return ret;
    }

    public static String removeLineSeparators(String value) {
        String ret = value;
        if (ret == null)
            ret = "";

        // Line feeds are handled before carriage returns.
        if (ret.contains(LF))
            ret = ret.replace(LF, "");

        if (ret.contains(CR))
            ret = ret.replace(CR, "");

        return ret;
    }

    public static String replaceLineSeparators(String value, String newStr) {
        String ret = value;
        if (ret == null)
            ret = "";

        // A line feed and a carriage return are replaced one at a time, so "\r\n" becomes two
        // copies of newStr.
        if (ret.contains(LF))
            ret = ret.replace(LF, newStr);

        if (ret.contains(CR))
            ret = ret.replace(CR, newStr);

        return ret;
    }

    public static String toHex(byte value) {
        char[] hext = 
        { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 
          'D', 'E', 'F' };
        char[] hex = { '0', '0' };

        // The mask after the shift cancels sign extension of negative bytes. Example: (byte) 0xFE
        // gives "FE".
        hex[0] = hext[value >> 4 & 0x0F];
        hex[1] = hext[value & 0x0F];

        return new String(hex);
    }

    public static String charToHex(char value) {
        // Both bytes are written high first, so 'A' gives "0041".
        byte high = (byte) (value >>> (byte) 8);
        byte low = (byte) (value & (byte) 255);

        return toHex(high) + toHex(low);
    }

    public static String getClassName(Object value, boolean full) {
        if (value != null)
            return getClassName(value.getClass(), full);

        return null;
    }

    public static String getClassName(Class value, boolean full) {
        String ret = "";

        if (value != null) {
            String name = value.getName();

            if (full)
                ret = name;
            else {
                int ix = name.lastIndexOf('.');
                if (ix == -1)
                    ret = name;
                else
                    ret = name.substring(ix + 1);
            }
        }

        return ret;
    }

    public static String getPackageName(Class value, String replaceWith, 
                                        String def) {
        String ret = def;

        if (value != null) {
            Package pack = value.getPackage();
            if (pack != null)
                ret = pack.getName();
        }

        // Dots in the package name are replaced. Classes without a package give def.
        if (replaceWith != null && replaceWith.length() > 0)
            ret = ret.replaceAll("\\.", replaceWith);

        return ret;
    }

    /**
     * Return the trimmed system property defined as 'property', or if not defined or emtpy,
     * return 'defaultVal'.
     *
     */
    public static String getSystemProperty(String property, String defaultVal) {
        String retval = defaultVal;
        if (property != null && property.length() > 0) {
            String sysProp = System.getProperty(property, null);
            if (sysProp != null) {
                String sysPropTrimmed = sysProp.trim();
                // A property that is only whitespace counts as undefined.
                if (sysPropTrimmed != null && sysPropTrimmed.length() > 0)
                    retval = sysPropTrimmed;
            }
        }

        return retval;
    }

    /**
     * Check whether two characters are equal.
     *
     */
    public static boolean equalsChar(char ch1, char ch2) {
        return equalsChar(ch1, ch2, false);
    }

    /**
     * Check whether two characters are equal, optionally ignoring case.
     *
     */
    public static boolean equalsChar(char ch1, char ch2, boolean ignoreCase) {
        boolean ret = false;

        if (ignoreCase) {
            // Comparing both the upper- and lower-case forms also equates characters whose case
            // mapping only works one way.
            ret = (Character.toUpperCase(ch1) == Character.toUpperCase(ch2) || 
                   Character.toLowerCase(ch1) == Character.toLowerCase(ch2));
        } else
            ret = (ch1 == ch2);

        return ret;
    }

    /**
     * Check whether two strings are equal;
     * <code>true</code> is returned if both are <code>null</code>.
     *
     */
    public static boolean nullSafeEquals(String s1, String s2) {
        return equals(s1, s2, false);
    }

    /**
     * Check whether two strings are equal, optionally ignoring case;
     * <code>true</code> is returned if both are <code>null</code>.
     *
     */
    public static boolean equals(String s1, String s2, boolean ignoreCase) {
        if (s1 == null)
            return (s2 == null ? true : false);

        if (s2 == null)
            return false;

        boolean ret;
        if (ignoreCase)
            ret = s1.equalsIgnoreCase(s2);
        else
            ret = s1.equals(s2);

        return ret;
    }

    public static boolean objectsEqual(Object o1, Object o2, 
                                       boolean ignoreCase) {
        String s1 = (o1 != null ? o1.toString() : null);
        String s2 = (o2 != null ? o2.toString() : null);

        return equals(s1, s2, ignoreCase);
    }

    public static boolean objectsEqual(Object o1, Object o2) {
        String s1 = (o1 != null ? o1.toString() : null);
        String s2 = (o2 != null ? o2.toString() : null);

        return nullSafeEquals(s1, s2);
    }

    /**
     * Compare two <code>String</code>s, optionally ignoring case;
     * <code>0</code> is returned if both are <code>null</code>.
     */
    public static int nullSafeCompare(String s1, String s2, 
                                      boolean ignoreCase) {
        if (s1 == null)
            return (s2 == null ? 0 : -1);

        if (s2 == null)
            return (1);

        return (ignoreCase ? s1.compareToIgnoreCase(s2) : s1.compareTo(s2));
    }

    /**
     * Compare two strings character by character, comparing runs of digits that do not
     * start with '0' by their numeric value.
     *
     * @param str1 <code>String</code> to compare against.
     * @param str2 <code>String</code> to test against <code>str1</code>.
     * @param ignoreCase Whether to ignore case when comparing non-numeric characters.
     *
     * @return An value as follows: 
     * <CODE>&lt;0</CODE> if str2 &gt; str1;
     * <CODE>0</CODE>  if str2 == str1;
     * <CODE>&gt;0</CODE> if str2 &lt; str1.
     */
    public static int naturalCompare(String str1, String str2, 
                                     boolean ignoreCase) {
        if (str1 == null && str2 == null)
            return (0);
        // A non-null string sorts before null here, the reverse of nullSafeCompare.
        if (str1 != null && str2 == null)
            return (-1);
        if (str1 == null && str2 != null)
            return (1);

        char[] c1 = str1.toCharArray();
        char[] c2 = str2.toCharArray();

        int cx1 = 0;
        int cx2 = 0;

        int length = Math.min(c1.length, c2.length);

        for (int i = 0; i < length; i++, cx1++, cx2++) {
            if (cx1 >= length)
                break;
            if (cx2 >= length)
                break;

            char ch1 = c1[cx1];
            char ch2 = c2[cx2];

            boolean num1 = Character.isDigit(ch1);
            boolean num2 = Character.isDigit(ch2);
            boolean bothNum = (num1 && num2);

            //a number starting with zero is compared char by char
            if (bothNum && (ch1 == '0' || ch2 == '0'))
                bothNum = false;

            if (!bothNum) {
                if (ignoreCase) {
                    ch1 = Character.toLowerCase(ch1);
                    ch2 = Character.toLowerCase(ch2);
                }

                if (ch1 != ch2) {
                    return ch1 - ch2;
                }
            } else {
                // Start of a numeric section.

                int end1 = cx1 + 1;
                int end2 = cx2 + 1;

                for (int x = end1; x < c1.length; x++) {
                    if (Character.isDigit(c1[x]))
                        end1++;
                    else
                        break;
                }

                for (int x = end2; x < c2.length; x++) {
                    if (Character.isDigit(c2[x]))
                        end2++;
                    else
                        break;
                }

                int len1 = end1 - cx1;
                int len2 = end2 - cx2;

                if (len1 > len2)
                    return 1;
                if (len1 < len2)
                    return -1;

                for (int x = 0; x < len1; x++) {
                    char lef = c1[cx1 + x];
                    char rig = c2[cx2 + x];

                    if (lef != rig)
                        return lef - rig;
                }

                // Continue after the digit run. The loop increment then moves both indexes one
                // past its end.
                cx1 = end1 - 1;
                cx2 = end2 - 1;
            }
        }

        // When the shared part is equal, the shorter string sorts first.
        return (c1.length - c2.length);
    }

    /**
     * Test if a string starts with another string, optionally ignoring case.
     *
     */
    public static boolean startsWithOptionalCase(String s, 
                                                 String prefix, 
                                                 boolean ignoreCase) {
        boolean ret = false;

        if (s != null && prefix != null)
            ret = s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());

        return ret;
    }

    /**
     * Test if a string starts with another string.
     *
     */
    public static boolean startsWith(String s, String prefix) {
        boolean ret = false;

        if (s != null && prefix != null)
            ret = s.startsWith(prefix);

        return ret;
    }

    public static boolean startsWithAt(String s, String prefix, int offset) {
        boolean ret = false;

        if (s != null && prefix != null)
            ret = s.startsWith(prefix, offset);

        return ret;
    }

    /**
     * Equity test on string sections.
     * Test if two string sections are equal, optionally ignoring case.
     *
     */
    public static boolean regionMatchesAt(String s, String s1, int offset, 
                                          boolean ignoreCase) {
        boolean ret = false;

        if (s != null && s1 != null)
            ret = s.regionMatches(ignoreCase, offset, s1, 0, s1.length());

        return ret;
    }

    /**
     * Test if a string ends with another string, optionally ignoring case.
     *
     */
    public static boolean endsWithOptionalCase(String s, String suffix, 
                                               boolean ignoreCase) {
        boolean ret = false;

        if (s != null && suffix != null) {
            ret = 
s.regionMatches(ignoreCase, s.length() - suffix.length(), suffix, 0, suffix.length() 
);
        }

        return ret;
    }

    /**
     * Test if a string ends with another string.
     *
     */
    public static boolean endsWith(String s, String suffix) {
        boolean ret = false;

        if (s != null && suffix != null)
            ret = s.endsWith(suffix);

        return ret;
    }

    public static int indexOfFrom(String s, String s1, int fromindex) {
        int ret = -1;

        if (s != null)
            ret = s.indexOf(s1, fromindex);

        return ret;
    }

    /**
     * Find the index of a string in another string, optionally starting at a digits offset, and
     * optionally ignoring case.
     *
     */
    public static int indexOfFromOptionalCase(String str, String str2, 
                                              int fromIndex, 
                                              boolean ignoreCase) {
        int ret = -1;

        if (str != null && str2 != null) {
            if (!ignoreCase)
                ret = str.indexOf(str2, fromIndex);
            else {
                int strlen = str.length();
                int str2lenm1 = str2.length() - 1;
                int str2len = str2.length();
                int end = strlen - str2len;

                // An empty search string or too short a remaining string gives -1. A negative
                // fromIndex is treated as 0.
                if (str2len == 0 || fromIndex > end)
                    return ret;

                char firstCh = str2.charAt(0);
                // The first character is checked alone, and only on a hit is the rest compared.
                for (int i = (fromIndex < 0 ? 0 : fromIndex); i <= end; i++) {
                    if (equalsChar(str.charAt(i), firstCh, 
                                   ignoreCase)) {
                        if (str.regionMatches(ignoreCase, i + 1, str2, 1, 
                                              str2lenm1)) {
                            ret = i;
                            break;
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Find the index of a string in another string, optionally ignoring case.
     *
     */
    public static int indexOfWithCase(String str, String str2, 
                                      boolean ignoreCase) {
        int ret = -1;

        if (str != null && str2 != null)
            ret = indexOfFromOptionalCase(str, str2, 0, ignoreCase);

        return ret;
    }

    public static int indexOfString(String src, String pat) {
        int ret = -1;
        if (src != null && pat != null)
            ret = src.indexOf(pat);

        return ret;
    }

    public static int indexOfChar(String str, char ch) {
        int ret = -1;
        if (str != null)
            ret = str.indexOf(ch);

        return ret;
    }

    public static int indexOfCharFrom(String str, 
                                      char ch, int fromIndex, boolean ignoreCase) {
        int ret = -1;
        if (str != null) {
            if (!ignoreCase)
                ret = str.indexOf(ch, fromIndex);
            else {
                int strlen = str.length();

                if (fromIndex < 0)
                    fromIndex = 0;
                if (fromIndex >= strlen)
                    return -1;

                for (int i = fromIndex; i < strlen; i++) {
                    if (equalsChar(str.charAt(i), ch, ignoreCase)) {
                        ret = i;
                        break;
                    }
                }
            }
        }

        return ret;
    }

    public static int indexOfCharWithCase(String str, char ch, 
                                          boolean ignoreCase) {
        int ret = -1;

        if (str != null)
            ret = indexOfCharFrom(str, ch, 0, ignoreCase);

        return ret;
    }

    public static int indexOfCharAt(String str, char ch, int fromIndex) {
        int ret = -1;

        if (str != null)
            ret = str.indexOf(ch, fromIndex);

        return ret;
    }

    /**
     * Find the lowest index of a set of characters in a string.
     *
     */
    public static int indexOfAny(String str, String charset, int startIndex) {
        int ret = -1;

        if (str != null && charset != null) {
            int charsetLen = charset.length();
            int strLen = str.length();
            // strLen marks "not found", since no real hit can be at that offset.
            int smallestPos = strLen;

            for (int i = 0; i < charsetLen; i++) {
                int startPos = str.indexOf(charset.charAt(i), startIndex);
                if (startPos >= 0 && startPos < smallestPos)
                    smallestPos = startPos;
            }

            ret = (smallestPos < strLen ? smallestPos : -1);
        }

        return ret;
    }

    /**
     * Find the lowest index of a set of characters in a string, 
     * optionally starting at a digits offset, and
     * optionally ignoring case.
     *
     */
    public static int indexOfAnyFrom(String str, String charset, 
                                     int fromIndex, boolean ignoreCase) {
        int ret = -1;

        if (str != null && charset != null) {
            int charsetLen = charset.length();
            int strLen = str.length();
            int smallestPos = strLen;

            for (int i = 0; i < charsetLen; i++) {
                int startPos = 
                    indexOfCharFrom(str, charset.charAt(i), fromIndex, 
                                    ignoreCase);
                if (startPos >= 0 && startPos < smallestPos)
                    smallestPos = startPos;
            }

            ret = (smallestPos < strLen ? smallestPos : -1);
        }

        return ret;
    }

    /**
     * Find the lowest index of a set of characters in a string, 
     * optionally isgnoring case.
     *
     */
    public static int indexOfAnyWithCase(String str, String charset, 
                                         boolean ignoreCase) {
        return indexOfAnyFrom(str, charset, 0, ignoreCase);
    }

    public static int indexOfAnyChar(String str, String charset) {
        return indexOfAny(str, charset, 0);
    }

    /**
     * Find the index of the first character that is not in the specified character set, starting at
     * the specified index, and optionally ignoring case.
     *
     * @param str The string to search.
     * @param charset The character set.
     * @param startIdx The index in <code>str</code> to start testing.
     * @param ignoreCase Whether to ignore case when comparing characters.
     *
     * @return the index of the first character not in the specified character set 
     * starting at the specified index, or <code>-1</code>
     * if all the characters are in the set.
     */
    public static int indexOfNotAny(String str, String charset, int startIdx, 
                                    boolean ignoreCase) {
        int strLen = str.length();
        int ret = -1;

        for (int i = startIdx; i < strLen; i++) {
            // A null charset contains nothing, so the first character from startIdx is returned.
            int pos = indexOfCharWithCase(charset, str.charAt(i), ignoreCase);

            if (pos < 0) {
                ret = i;
                break;
            }
        }

        return ret;
    }

    /**
     * Find the index of the first character that is not in the specified character set, optionally
     * ignoring case.
     *
     * @param str The string to search.
     * @param charset The character set.
     * @param ignoreCase Whether to ignore case when comparing characters.
     *
     * @return the index of the first character not in the specified character set
     * starting at the specified index, or <code>-1</code>
     * if all the characters are in the set.
     */
    public static int indexOfNotAnyWithCase(String str, String charset, 
                                            boolean ignoreCase) {
        return indexOfNotAny(str, charset, 0, ignoreCase);
    }

    /**
     * Find the index of the first character that is not in the specified character set, starting at
     * the specified index.
     *
     * @param str The string to search.
     * @param charset The character set.
     * @param startIdx The index in <code>str</code> to start testing.
     *
     * @return the index of the first character not in the specified character set 
     * from the specified index, or <code>-1</code>
     * if all the characters are in the set.
     */
    public static int indexOfNotAnyFrom(String str, String charset, 
                                        int startIdx) {
        return indexOfNotAny(str, charset, startIdx, false);
    }

    /**
     * Find the index of the first character that is not in the specified character set.
     *
     * @param str The string to search.
     * @param charset The character set.
     *
     * @return the index of the first character not in the specified character 
     * set, or <code>-1</code> if all the characters are in the set.
     */
    public static int indexOfNotAnyChar(String str, String charset) {
        return indexOfNotAny(str, charset, 0, false);
    }

    /**
     * Return the number of occurrences of <code>str2</code> when searching for it in <code>str</code>,
     * starting at a digits offset, optionally ignoring case.
     *
     */
    public static int countOccurrences(String str, String str2, int fromIndex, 
                                       boolean ignoreCase) {
        int retval = 0;
        int indexFound = 0;

        if (str == null || str2 == null)
            ;
        else {
            int str2len = str2.length();
            if (fromIndex > str.length() - str2len)
                ;
            else {
                int start = fromIndex;
                int len = str2len;
                if (len > 0) {
                    while ((indexFound = 
                            indexOfFromOptionalCase(str, str2, start, 
                                                    ignoreCase)) >= 0) {
                        retval++;
                        start = indexFound + len;
                    }
                }
            }
        }

        return retval;
    }

    /**
     * Return the number of occurrences of <code>str2</code> when searching for it in <code>str</code>,
     * optionally ignoring case.
     *
     */
    public static int countOccurrencesWithCase(String str, String str2, 
                                               boolean ignoreCase) {
        return countOccurrences(str, str2, 0, ignoreCase);
    }

    /**
     * Return the number of occurrences of <code>str2</code> when searching for it in <code>str</code>,
     * starting at a digits offset.
     *
     */
    public static int countOccurrencesFrom(String str, String str2, 
                                           int fromIndex) {
        return countOccurrences(str, str2, fromIndex, false);
    }

    public static int occurrencesOf(String str, String str2) {
        return countOccurrences(str, str2, 0, false);
    }

    public static int lastIndexOfFromOptionalCase(String str, String str2, 
                                                  int fromIndex, 
                                                  boolean ignoreCase) {
        int ret = -1;

        if (str != null & str2 != null) {
            if (!ignoreCase)
                ret = str.lastIndexOf(str2, fromIndex);
            else {
                int strlen = str.length();
                int str2lenm1 = str2.length() - 1;
                int str2len = str2.length();
                int end = strlen - str2len;

                if (str2len == 0 || fromIndex < 0)
                    return ret;

                char firstCh = str2.charAt(0);
                // The search starts no later than the last offset where str2 still fits. When str2
                // is longer than str, end is negative and nothing is scanned.
                for (int i = (fromIndex >= end ? end : fromIndex); 
                     i >= 0; i--) {
                    if (equalsChar(str.charAt(i), firstCh, 
                                   ignoreCase))
                        if (str.regionMatches(ignoreCase, i + 1, str2, 1, 
                                              str2lenm1)) {
                            ret = i;
                            break;
                        }
                }
            }
        }

        return ret;
    }

    public static int lastIndexOfWithCase(String str, String str2, 
                                          boolean ignoreCase) {
        if (str == null || str2 == null)
            return -1;

        return lastIndexOfFromOptionalCase(str, str2, Integer.MAX_VALUE, 
                                           ignoreCase);
    }

    public static int lastIndexOfFrom(String str, String str2, 
                                      int fromIndex) {
        if (str == null || str2 == null)
            return -1;

        return str.lastIndexOf(str2, fromIndex);
    }

    public static int lastIndexOfString(String str, String str2) {
        if (str == null || str2 == null)
            return -1;

        return str.lastIndexOf(str2);
    }

    public static int lastIndexOfCharFrom(String str, 
                                          char ch, int fromIndex, boolean ignoreCase) {
        int ret = -1;

        if (str != null) {
            if (!ignoreCase)
                ret = str.lastIndexOf(ch, fromIndex);
            else {
                int strlen = str.length();

                if (fromIndex < 0)
                    return -1;
                if (fromIndex >= strlen)
                    fromIndex = strlen - 1;

                for (int i = fromIndex; i >= 0; i--) {
                    if (equalsChar(str.charAt(i), ch, ignoreCase)) {
                        ret = i;
                        break;
                    }
                }
            }
        }

        return ret;
    }

    public static int lastIndexOfCharAt(String str, char ch, int fromIndex) {
        if (str == null)
            return -1;

        return str.lastIndexOf(ch, fromIndex);
    }

    public static int lastIndexOfChar(String str, char ch) {
        if (str == null)
            return -1;

        return str.lastIndexOf(ch);
    }

    public static int lastIndexOfNotAny(String str, String charset, 
                                        int fromIndex, boolean ignoreCase) {
        int ret = -1;

        if (str == null)
            return ret;

        int strLen = str.length();
        int adjFromIndex = (fromIndex < strLen ? fromIndex : strLen - 1);

        for (int i = adjFromIndex; i >= 0; i--) {
            int pos = 
                indexOfCharWithCase(charset, str.charAt(i), ignoreCase);
            if (pos < 0) {
                ret = i;
                break;
            }
        }

        return ret;
    }

    public static int lastIndexOfNotAnyFrom(String str, String charset, 
                                            int fromIndex) {
        return lastIndexOfNotAny(str, charset, fromIndex, false);
    }

    public static int lastIndexOfNotAnyChar(String str, String charset) {
        return lastIndexOfNotAny(str, charset, Integer.MAX_VALUE, false);
    }

    public static int lastIndexOfAny(String str, String charset, 
                                     int fromIndex, boolean ignoreCase) {
        int ret = -1;

        int charsetLen = (charset != null ? charset.length() : 0);
        int startPos = -1;

        for (int i = 0; i < charsetLen; i++) {
            startPos = 
                lastIndexOfCharFrom(str, charset.charAt(i), fromIndex, 
                                    ignoreCase);
            // The result is the greatest offset across all characters of charset.
            if (startPos >= 0 && startPos > ret)
                ret = startPos;
        }

        return ret;
    }

    public static int lastIndexOfAnyFrom(String str, String charset, 
                                         int fromIndex) {
        return lastIndexOfAny(str, charset, fromIndex, false);
    }

    public static int lastIndexOfAnyChar(String str, String charset) {
        return lastIndexOfAny(str, charset, Integer.MAX_VALUE, false);
    }

    /**
     * Strip leading character set members from a string, optionally ignoring case.
     * 
     * @param value The string to trim.
     * @param charset The character set.
     * @param ignoreCase Whether to ignore case.
     *
     * @return The trimmed string.
     */
    public static String trimLeadingChars(String value, String charset, 
                                           boolean ignoreCase) {
        if (value == null)
            return value;
        int i;

        for (i = 0; i < value.length(); i++) {
            // A null charset matches nothing, so nothing is trimmed.
            if (indexOfCharWithCase(charset, value.charAt(i), 
                                        ignoreCase) < 0)
                break;
        }

        return (value.substring(i));
    }

    public static String trimLeadingCharsDefault(String value, 
                                                 String charset) {
        return trimLeadingChars(value, charset, false);
    }

    /**
     * Remove leading characters from a string, optionally ignoring case.
     *
     */
    public static String trimLeadingChar(String value, char ch, 
                                          boolean ignoreCase) {
        if (value == null)
            return value;
        int i;

        for (i = 0; i < value.length(); i++) {
            if (!equalsChar(value.charAt(i), ch, ignoreCase))
                break;
        }

        return (value.substring(i));
    }

    public static String trimLeadingCharDefault(String value, char ch) {
        return trimLeadingChar(value, ch, false);
    }

    /**
     * Remove leading whitespace.
     *
     */
    public static String trimLeadingWhitespace(String value) {
        if (value == null)
            return value;
        int i;

        for (i = 0; i < value.length(); i++) {
            if (!Character.isWhitespace(value.charAt(i)))
                break;
        }

        return (value.substring(i));
    }

    /**
     * Strip trailing chars in a string, optionally ignoring case.
     *
     */
    public static String trimTrailingChars(String value, String loseThese, 
                                           boolean ignoreCase) {
        if (value == null)
            return value;
        int i;

        for (i = (value.length() - 1); i >= 0; i--) {
            if (indexOfCharWithCase(loseThese, value.charAt(i), 
                                        ignoreCase) < 0)
                break;
        }

        return (value.substring(0, i + 1));
    }

    public static String trimTrailingCharsDefault(String value, 
                                                  String loseThese) {
        return trimTrailingChars(value, loseThese, false);
    }

    /**
     * Remove trailing characters from a string, optionally ignoring case.
     *
     */
    public static String trimTrailingChar(String value, char chr, 
                                           boolean ignoreCase) {
        if (value == null)
            return value;
        int i;

        for (i = (value.length() - 1); i >= 0; i--) {
            if (!equalsChar(value.charAt(i), chr, ignoreCase))
                break;
        }

        return (value.substring(0, i + 1));
    }

    public static String trimTrailingCharDefault(String value, char chr) {
        return trimTrailingChar(value, chr, false);
    }

    /**
     * Remove trailing whitespace.
     *
     */
    public static String trimTrailingWhitespace(String value) {
        if (value == null)
            return value;
        int i;

        for (i = (value.length() - 1); i >= 0; i--) {
            if (!Character.isWhitespace(value.charAt(i)))
                break;
        }

        return (value.substring(0, i + 1));
    }

    /**
     * Strip leading and trailing chars from a string, optionally ignoring case.
     *
     */
    public static String trimChars(String value, String loseThese, 
                                    boolean ignoreCase) {
        String temp = trimLeadingChars(value, loseThese, ignoreCase);
        temp = trimTrailingChars(temp, loseThese, ignoreCase);

        return (temp);
    }

    public static String trimCharsDefault(String value, String loseThese) {
        return trimChars(value, loseThese, false);
    }

    /**
     * Remove leading and trailing character occurrences, optionally ignoring case.
     *
     */
    public static String trimChar(String value, char ch, 
                                   boolean ignoreCase) {
        String temp = trimLeadingChar(value, ch, ignoreCase);
        temp = trimTrailingChar(temp, ch, ignoreCase);

        return (temp);
    }

    /**
     * Removes leading and trailing occurrences of character <code>ch</code> inclusive.
     *
     */
    public static String stripChar(String value, char ch) {
        return (trimChar(value, ch, false));
    }

    /**
     * Remove an occurrence of <code>suffixStr</code> located at the end of <code>value</code>.
     *
     */
    public static String stripTrailingString(String value, 
                                             String suffixStr, 
                                             boolean ignoreCase) {
        if (value == null || suffixStr == null)
            return value;

        int valueLen = value.length();
        int suffixLen = suffixStr.length();

        if (valueLen < suffixLen)
            return value;

        if (endsWithOptionalCase(value, suffixStr, ignoreCase)) {
            String retStr = 
                substringPaddedSpaces(value, 0, valueLen - suffixLen);
            return (retStr);
        }

        return value;
    }

    /**
     * Remove an occurrence of <code>prefixStr</code> located at the <code>value</code> beginning.
     *
     */
    public static String stripLeadingString(String value, 
                                            String prefixStr, 
                                            boolean ignoreCase) {
        if (value == null || prefixStr == null)
            return value;

        int valueLen = value.length();
        int prefixLen = prefixStr.length();

        if (valueLen < prefixLen)
            return value;

        if (startsWithOptionalCase(value, prefixStr, ignoreCase)) {
            String retStr = 
                substringFrom(value, prefixLen);
            return (retStr);
        }

        return value;
    }

    /**
     * Strip all whitespace out of a string.
     *
     */
    public static String stripAllWhitespace(String strVal) {
        if (strVal == null)
            return strVal;

        // The outer trim lets an all-whitespace value return "" at once.
        strVal = strVal.trim();

        int strLen = strVal.length();
        if (strLen < 1)
            return strVal;

        StringBuffer newStr = new StringBuffer();

        char ch;
        for (int i = 0; i < strLen; i++) {
            ch = strVal.charAt(i);
            if (!Character.isWhitespace(ch))
                newStr.append(ch);
        }

        return (newStr.toString());
    }

    public static String stripCertainChar(String strVal, char removeMe) {
        if (strVal == null)
            return strVal;

        int strLen = strVal.length();
        if (strLen < 1)
            return strVal;

        StringBuilder newStr = new StringBuilder();

        char cx;

        for (int i = 0; i < strLen; i++) {
            cx = strVal.charAt(i);
            if (cx != removeMe)
                newStr.append(cx);
        }

        return (newStr.toString());
    }

    /**
     * Remove spaces from beginning/end of a <code>String</code>.
     * 
     * @param value The <code>String</code> to trim.
     * 
     * @return The trimmed <code>String</code>.
     */
    public static String trim(String value) {
        return (value != null ? value.trim() : value);
    }

    /**
     * Return a version of <code>value</code> without whitespace and NBSP ("&nbsp;") characters at its
     * beginning.
     * 
     * @param value The <code>String</code> to trim.
     * 
     * @return The trimmed <code>String</code>.
     */
    public static String trimLeadingSpaceAndNbsp(String value) {
        int bufferLength = (value != null ? value.length() : 0);

        if (bufferLength < 1)
            return value;

        int spanNdx = 0;

        for (int i = 0; i < bufferLength; i++) {
            char ch = value.charAt(i);
            if (Character.isWhitespace(ch))
                spanNdx++;
            else if (ch == '\u00A0')
                spanNdx++;
            else
                break;
        }

        return value.substring(spanNdx);
    }

    /**
     * Return a version of <code>value</code> without whitespace and NBSP characters at its end.
     * 
     * @param value The <code>String</code> to trim.
     * 
     * @return The trimmed <code>String</code>.
     */
    public static String trimTrailingSpaceAndNbsp(String value) {
        int bufferLength = (value != null ? value.length() : 0);

        if (bufferLength < 1)
            return value;

        int spanNdx = bufferLength - 1;

        for (int i = (bufferLength - 1); -1 < i; i--) {
            char ch = value.charAt(i);

            if (Character.isWhitespace(ch))
                spanNdx--;
            else if (ch == '\u00A0')
                spanNdx--;
            else
                break;
        }

        return value.substring(0, spanNdx + 1);
    }

    /**
     * Return a version of <code>value</code> without whitespace and NBSP ("&nbsp;") characters at its ends.
     * 
     * @param value The <code>String</code> to trim.
     * 
     * @return The trimmed <code>String</code>.
     * 
     */
    public static String trimSpaceAndNbsp(String value) {
        int bufferLength = (value != null ? value.length() : 0);

        if (bufferLength < 1)
            return value;

        value = trimLeadingSpaceAndNbsp(value);
        value = trimTrailingSpaceAndNbsp(value);

        return value;
    }

    /**
     * Center (horizontally) <code>value</code> within <code>width</code> columns and padding the
     * remaining columns(s) with <code>fill</code>.
     *
     */
    public static String center(String value, int width, char fill) {
        int length = (value != null ? value.length() : 0);

        if (width < 1)
            return "";

        char[] c = new char[width];

        for (int i = 0; i < width; i++)
            c[i] = fill;

        if (width > length) {
            // Any odd extra column goes on the right. Example: "ab", 5, '*' gives "*ab**".
            int leftFill = (width - length) / 2;

            value.getChars(0, length, c, leftFill);
        } else {
            // A value wider than width keeps its middle. Example: "abcdef", 2 starts at (6 - 2) /
            // 2 = 2 and gives "cd".
            int begin = (length - width) / 2;
            int end = (begin + width);
            int begin2 = 0;

            value.getChars(begin, end, c, begin2);
        }

        return new String(c);
    }

    /**
     * Center (horizontally) <code>value</code> within <code>width</code> columns and padding the
     * remaining columns(s) with spaces.
     *
     */
    public static String center(String value, int width) {
        return (center(value, width, ' '));
    }

    /**
     * From the specified input string <code>value</code>, replace all occurrences of the specified <code>chars</code>
     * with the <code>replacement</code> character.
     */
    public static final String replaceChars(String value, 
                                      String chars, char replacement) {
        if (value == null)
            return value;
        if (chars == null)
            return value;

        int inpLen = value.length();
        StringBuffer sbuf = new StringBuffer(inpLen);
        char ch;
        for (int i = 0; i < inpLen; i++) {
            ch = value.charAt(i);

            if (chars.indexOf(ch) != -1) //this char is one of the Chars 'chars', so replace it with 'replacement'
                sbuf.append(replacement);
            else
                //this char is NOT part of 'chars', so just copy it as is
                sbuf.append(ch);
        }

        return sbuf.toString();
    }

    /**
     * Return <code>value</code> in which at most <code>limit</code> occurrences of <code>key</code>
     * found from position <code>position</code> on are replaced by <code>replace</code>, optionally
     * ignoring case.
     * 
     * @param value The input <code>String</code>.
     * @param key The substring to replace.
     * @param replace The new substring.
     * @param position The initial position to begin substitution.
     * @param limit The maximum number of substitutions.
     * @param ignoreCase Ignore case when searching.
     * 
     * @return A <code>String</code> where <code>key</code> is replaced with <code>replace</code> starting at
     *        <code>position</code>, not more than <code>limit</code> occurrences.
     */
    public static String replaceLimited(String value, String key, 
                                        String replace, int position, 
                                        int limit, boolean ignoreCase) {
        if (value == null || key == null || replace == null)
            return null;

        int keyLength = key.length();
        int replLength = replace.length();
        int strlen = value.length();
        int retlen = strlen;

        // An empty key or a start past the end returns value unchanged. A negative position is
        // treated as 0.
        if (keyLength == 0 || position >= strlen)
            return (value);

        int nextPos = -1;
        int start = -1;
        int count = 0;
        int i = 0;
        char[] c = null;

        if (position < 0)
            position = 0;
        start = position;

        // The buffer only grows when the replacement is longer than the key. It is sized from
        // every occurrence after position, so it may be larger than needed. The final length below
        // trims it.
        if (replLength > keyLength)
            retlen = strlen + (countOccurrences(value, key, position, ignoreCase) * (replLength - keyLength));

        c = new char[retlen];

        value.getChars(0, position, c, 0);
        i = position;

        // The count is checked after indexOf succeeds, so a limit of 0 replaces nothing. Each pass
        // copies the untouched gap and then the replacement.
        while ((nextPos = indexOfFromOptionalCase(value, key, start, ignoreCase)) >= 0 && count++ < limit) {
            value.getChars(start, nextPos, c, i);
            i += nextPos - start;
            replace.getChars(0, replLength, c, i);

            start = nextPos + keyLength;
            i += replLength;
        }

        value.getChars(start, strlen, c, i);

        // The final length is the written part (i) plus the unreplaced tail (strlen - start).
        // Example: "aXbX" with key "X", replace "YY" gives i = 6, start = 4, so the length is 6 -
        // 4 + 4 = 6, which is "aYYbYY".
        return (new String(c, 0, i - start + strlen));
    }

    public static String replaceLimited(String value, String key, 
                                        String replace, int position, 
                                        int limit) {
        return (replaceLimited(value, key, replace, position, limit, false));
    }

    /**
     * Return <code>value</code> in which all occurrences of <code>key</code> from position
     * <code>position</code> on are replaced by <code>replace</code>, optionally ignoring case.
     *
     */
    public static String replaceFrom(String value, 
                                     String key, String replace, int position, 
                                     boolean ignoreCase) {
        return 
(replaceLimited(value, key, replace, position, Integer.MAX_VALUE, ignoreCase) 
);
    }

    /**
     * Return <code>value</code> in which all occurrences of <code>key</code> from position
     * <code>position</code> on are replaced by <code>replace</code>.
     *
     */
    public static String replaceFrom(String value, String key, 
                                     String replace, int position) {
        return (replaceLimited(value, key, replace, position, 
                               Integer.MAX_VALUE));
    }

    /**
     * Return <code>value</code> in which <code>key</code> is replaced by <code>replace</code>,
     * optionally ignoring case.
     *
     */
    public static String replaceAll(String value, String key, 
                                    String replace, boolean ignoreCase) {
        return (replaceLimited(value, key, replace, 0, Integer.MAX_VALUE, 
                               ignoreCase));
    }

    /**
     * Return <code>value</code> in which <code>key</code> is replaced by <code>replace</code>.
     *
     */
    public static String replaceAll(String value, String key, String replace) {
        return (replaceLimited(value, key, replace, 0, Integer.MAX_VALUE));
    }

    /**
     * Return <code>value</code> in which occurrences of <code>key</code> are replaced by
     * <code>replace</code> starting at position <code>position</code> for a maximum of <code>limit</code> times,
     * optionally ignoring case.
     *
     */
    public static String replaceCharLimited(String value, char key, 
                                            char replace, int position, 
                                            int limit, boolean ignoreCase) {
        if (value == null)
            return (null);

        int i = 0;
        int nextPos = -1;
        int start;
        int strlen = value.length();

        if (position >= strlen)
            return (value);
        if (position < 0)
            position = 0;

        start = position;
        // A char-for-char replacement never changes the length, so the result keeps the source
        // offsets.
        char[] c = new char[strlen];
        value.getChars(0, position, c, 0);

        // The limit check uses a pre-increment, so exactly limit characters are replaced at most.
        while ((nextPos = indexOfCharFrom(value, key, start, ignoreCase)) >= 0 && ++i <= limit) {
            value.getChars(start, nextPos, c, start);
            c[nextPos] = replace;

            start = (nextPos + 1);
        }

        value.getChars(start, strlen, c, start);

        return (new String(c, 0, strlen));
    }


    public static String replaceCharLimited(String value, char key, 
                                            char replace, int position, 
                                            int limit) {
        return (replaceCharLimited(value, key, replace, position, limit, false));
    }

    /**
     * Return <code>value</code> in which all occurrences of <code>key</code> replaced by <code>replace</code>
     * starting at position <code>position</code>, optionally ignoring case.
     *
     */
    public static String replaceCharFrom(String value, char key, 
                                         char replace, int position, 
                                         boolean ignoreCase) {
        return (replaceCharLimited(value, key, replace, position, 
                                       Integer.MAX_VALUE, ignoreCase));
    }

    /**
     * Return <code>value</code> in which all occurrences of <code>key</code> replaced by <code>replace</code>
     * starting at position <code>position</code>.
     *
     */
    public static String replaceCharFrom(String value, char key, 
                                         char replace, int position) {
        return (replaceCharLimited(value, key, replace, position, 
                                       Integer.MAX_VALUE));
    }

    /**
     * Return <code>value</code> in which all occurrences of <code>oldChar</code> replaced by
     * <code>newChar</code>.
     *
     */
    public static String replaceChar(String value, char oldChar, 
                                     char newChar) {
        return (value != null ? value.replace(oldChar, newChar) : value);
    }

    /**
     * Repeat <code>buffer</code> <code>iterations</code> number of times.
     *
     */
    public static String repeat(String buffer, int iterations) {
        if (buffer == null)
            return null;

        int bLen = buffer.length();
        if (iterations < 1)
            return "";

        // The buffer is sized ahead for iterations copies of buffer.
        StringBuffer sb = new StringBuffer(bLen * iterations);

        for (int i = 0; i < iterations; i++)
            sb.append(buffer);

        return (sb.toString());
    }

    /**
     * Insert <code>key</code> into <code>value</code> at location <code>position</code>.
     *
     */
    public static String insertAt(String value, String key, int position) {
        if (value == null)
            return null;
        if (key == null || key.length() < 1)
            return value;

        int valLen = value.length();
        int keyLen = key.length();
        int start = (position < 0 ? 0 : position);
        // Any position from valLen - 1 up is clamped to valLen, so a far position appends key.
        // Example: "abc", "X", 5 gives "abcX".
        start = (start > valLen - 1 ? valLen : start);

        int newlen = 
            (start > valLen ? keyLen + start : valLen + keyLen);
        int adjustedStart = 
            (start > valLen ? valLen : start);
        int oldStart = adjustedStart;
        char[] c = new char[newlen];

        //get lead
        value.getChars(0, adjustedStart, c, 0);

        //get ins str
        key.getChars(0, keyLen, c, adjustedStart);
        adjustedStart += keyLen;

        //get trail
        value.getChars(oldStart, valLen, c, adjustedStart);

        return new String(c);
    }

    /**
     * Insert <code>key</code> into <code>value</code> at location <code>position</code>,
     * padding with the <code>fill</code> character if <code>position</code> is past the end.
     *
     */
    public static String insertPadded(String value, String key, 
                                      int position, char fill) {
        if (value == null)
            return null;
        if (key == null || key.length() < 1)
            return value;

        int valLen = value.length();
        int keyLen = key.length();

        int start = (position < 0 ? 0 : position);

        int newlen = 
            (start > valLen ? keyLen + start : valLen + keyLen);
        int adjustedStart = (start > valLen ? valLen : start);
        int oldStart = adjustedStart;
        char[] c = new char[newlen];

        //get lead
        value.getChars(0, adjustedStart, c, 0);

        //padd fill--if necessary
        while (adjustedStart < start)
            c[adjustedStart++] = fill;

        //get ins str
        key.getChars(0, keyLen, c, adjustedStart);
        adjustedStart += keyLen;

        //get trail
        value.getChars(oldStart, valLen, c, adjustedStart);

        return new String(c);
    }

    /**
     * Insert <code>key</code> into <code>value</code> at location <code>position</code>,
     * padding with spaces if <code>position</code> is past the end.
     *
     */
    public static String insertPaddedSpaces(String value, 
                                            String key, int position) {
        return insertPadded(value, key, position, ' ');
    }

    /**
     * Pad all <code>values</code> to the length of the longest string in the set, padding them at their
     * end with <code>fill</code>.
     *
     */
    public static String[] padAllTo(char fill, String... values) {
        String[] ret = values;
        int size = (ret != null ? ret.length : 0);

        int maxlen = 0;
        int len = 0;

        //get longest element
        for (int i = 0; i < size; i++) {
            len = values[i].length();
            if (len > maxlen)
                maxlen = len;
        }

        //now pad all to 'maxlen'
        for (int i = 0; i < size; i++)
            values[i] = padRightWith(values[i], maxlen, fill);

        return (ret);
    }

    /**
     * Return <code>value</code> cut or padded to length <code>length</code> with padding at the end
     * consisting of <code>fill</code> character.
     *
     */
    public static String padRightWith(String value, 
                                      int length, char fill) {
        if (value == null)
            return null;

        int maxLen = (value != null ? value.length() : 0);
        // A value longer than length is cut from the right. Example: "abcdef", 3 gives "abc".
        int loopMax = (length < maxLen ? length : maxLen);

        if (length < 1)
            return "";

        int i = 0;
        char[] c = new char[length];
        value.getChars(0, loopMax, c, 0);
        i = loopMax;

        while (i < length)
            c[i++] = fill;

        return new String(c);
    }

    /**
     * Return <code>value</code> cut or padded to length <code>length</code> with padding at the end
     * consisting of spaces.
     *
     */
    public static String padRightSpaces(String value, int length) {
        return padRightWith(value, length, ' ');
    }

    /**
     * Return <code>buffer</code> with padding of <code>fill</code> character at beginning to
     * length <code>length</code>.
     *
     */
    public static String padLeftWith(String value, 
                                     int length, char fill) {
        int maxLen = (value != null ? value.length() : 0);
        if (length < 1)
            return "";

        int i;
        char[] c = new char[length];

        // Fill
        if (length > maxLen) {
            i = (length - maxLen);
            value.getChars(0, maxLen, c, i);

            while (i > 0) {
                c[--i] = fill;
            }
        } else {
            i = (maxLen - length);
            value.getChars(i, maxLen, c, 0);
        }

        return new String(c);
    }

    /**
     * Return <code>buffer</code> with padding spaces at beginning to length <code>length</code>.
     *
     */
    public static String padLeft(String value, int length) {
        return padLeftWith(value, length, ' ');
    }

    /**
     * Convert a <code>String</code> to lower case.
     *
     */
    public static String toLowerCase(String value) {
        return (value != null ? value.toLowerCase() : value);
    }

    /**
     * Convert a <code>String</code> to lower case.
     *
     */
    public static String toLowerCase2(String str, Locale loc) {
        return ((str == null || loc == null) ? str : str.toLowerCase(loc));
    }

    /**
     * Convert a <code>String</code> to upper case.
     *
     */
    public static String toUpperCase2(String str) {
        return (str != null ? str.toUpperCase() : str);
    }

    /**
     * Convert a <code>String</code> to upper case.
     *
     */
    public static String toUpperCase3(String str, Locale loc) {
        return ((str == null || loc == null) ? str : str.toUpperCase(loc));
    }

    /**
     * Convert each character of a <code>String</code> to title case.
     */
    public static String toTitleCase(String value) {
        int length = value.length();
        char[] c = new char[length];
        int i = 0;

        value.getChars(0, length, c, i);

        for (i = 0; i < length; i++) {
            c[i] = Character.toTitleCase(c[i]);
        }

        return new String(c);
    }

    /**
     * Write <code>key</code> over <code>value</code> at <code>position</code>, padding with the
     * <code>fill</code> character between the end of <code>value</code> and <code>position</code>.
     *
     */
    public static String padAndInsert(String value, String key, 
                                      int position, char fill) {
        int valLen = value.length();
        int keyLen = key.length();
        // The key overwrites characters instead of shifting them. Example: "abcdef", "XY", 2 gives
        // "abXYef", and "ab", "XY", 4, '.' gives "ab..XY". A negative position returns "".
        int maxLen = (position < 0 ? 0 : position + keyLen);

        if (position < 0)
            return "";

        int i = 0;
        int start = position > valLen ? valLen : position;
        int newLen = maxLen < valLen ? valLen : maxLen;

        char[] c = new char[newLen];

        value.getChars(0, start, c, 0);

        i = valLen;
        while (i < position)
            c[i++] = fill;

        key.getChars(0, keyLen, c, position);

        // Characters past the overwritten span are kept only when value reaches beyond it.
        if (maxLen < valLen)
            value.getChars(maxLen, valLen, c, maxLen);

        return new String(c);
    }

    /**
     * Write <code>key</code> over <code>value</code> at <code>position</code>, padding with
     * spaces between the end of <code>value</code> and <code>position</code>.
     *
     */
    public static String padAndInsertSpaces(String value, String key, 
                                            int position) {
        return padAndInsert(value, key, position, ' ');
    }

    /**
     * Return <code>value</code> with <code>length</code> characters removed starting at <code>position</code>.
     */
    public static String removeRange(String value, int position, 
                                     int length) {
        if (value == null)
            return value;

        int strlen = value.length();
        if (position >= strlen || position < 0 || length < 1)
            return value;
        if (position > strlen - length)
            length = strlen - position;

        // This removes length characters. Example: "abcdef", 1, 2 gives "adef". A length past the
        // end is clipped to the end.
        char[] c = new char[strlen - length];

        value.getChars(0, position, c, 0);
        value.getChars(position + length, strlen, c, position);

        return new String(c);
    }

    /**
     * Return the <code>length</code> characters of <code>value</code> starting at <code>position</code>,
     * padded at the end with <code>fill</code> if <code>value</code> is too short.
     *
     * @throws StringIndexOutOfBoundsException if <code>position</code> is outside <code>value</code>
     * or <code>length</code> is negative.
     */
    public static String substringPadded(String value, 
                                         int position, int length, char fill) {
        if (value == null)
            return value;

        String result = value;
        int strLen = value.length();

        // This returns a substring of length characters, padded with fill past
        // the end. Example: "abc", 1, 5, '.' gives "bc...". A position outside the value, which
        // includes any position on an empty value, throws.
        if (!(position < 0) && !(position >= strLen)) {
            if (length < 0)
                throw new StringIndexOutOfBoundsException(length);

            if (length > strLen - position) {
                //pad right String beginning at position with 'fill' to a length of 'length'

                char[] c = new char[length];
                value.getChars(position, strLen, c, 0);

                int i = strLen - position;
                while (i < length)
                    c[i++] = fill;

                result = new String(c);
            } else
                result = result.substring(position, position + length);
        } else
            throw new StringIndexOutOfBoundsException(position);

        return (result);
    }

    /**
     * Equivalent to <code>substringPadded(String, int, int, char)</code> padding with spaces.
     *
     */

    public static String substringPaddedSpaces(String value, int position, 
                                               int length) {
        return substringPadded(value, position, length, ' ');
    }

    /**
     * Return <code>value</code> starting at offset <code>position</code>.
     * 
     * @param value The input string; <code>null</code> is returned as-is.
     * @param position The position to start at; past the end an empty string is returned.
     * 
     * @return The substring beginning at <code>position</code>.
     */
    public static String substringFrom(String value, int position) {
        String retval = value;

        if (value != null) {
            if (position < value.length())
                retval = value.substring(position);
            else
                retval = "";
        }

        return (retval);
    }

    public static String substringBefore(String value, String key, 
                                         boolean isGlobal, 
                                         boolean ignoreCase) {
        String ret = value;

        int pos;
        if (value == null || value.length() < 1)
            return ret;

        if (isGlobal)
            pos = indexOfWithCase(value, key, ignoreCase);
        else
            pos = lastIndexOfWithCase(value, key, ignoreCase);

        if (pos < 0)
            return (ret);

        ret = substringPaddedSpaces(value, 0, pos);

        return (ret);
    }

    public static String substringAfter(String value, String key, 
                                        boolean isGlobal, 
                                        boolean ignoreCase) {
        String ret = value;

        int pos;
        if (value == null || value.length() < 1)
            return ret;

        if (isGlobal)
            pos = indexOfWithCase(value, key, ignoreCase);
        else
            pos = lastIndexOfWithCase(value, key, ignoreCase);

        if (pos < 0)
            return (ret);

        ret = substringFrom(value, pos + key.length());

        // isGlobal picks the first occurrence of key, otherwise the last. A missing key returns
        // value unchanged.
        return (ret);
    }

    public static String substringBetween(String value, 
                                          String startKey, 
                                          boolean isGlobalStart, 
                                          String endKey, 
                                          boolean isGlobalEnd, 
                                          boolean ignoreCase) {
        String ret = value;

        int pos;
        if (value == null || value.length() < 1)
            return ret;
        if (startKey == null || startKey.length() < 1)
            return ret;
        if (endKey == null || endKey.length() < 1)
            return ret;

        if (isGlobalStart)
            pos = indexOfWithCase(value, startKey, ignoreCase);
        else
            pos = lastIndexOfWithCase(value, startKey, ignoreCase);

        if (pos < 0)
            return (ret);

        // The end key is only searched in the text after the start key.
        String strAfterStartKey = 
            substringFrom(value, pos + startKey.length());
        int pos2;

        if (isGlobalEnd)
            pos2 = indexOfWithCase(strAfterStartKey, endKey, ignoreCase);
        else
            pos2 = lastIndexOfWithCase(strAfterStartKey, endKey, ignoreCase);

        if (pos2 < 0)
            return (ret);

        ret = substringPaddedSpaces(strAfterStartKey, 0, pos2);

        return (ret);
    }

    /**
     * Reverse order of characters in <code>buffer</code>.
     *
     */
    public static String reverse(String value) {
        if (value == null)
            return value;

        StringBuffer b = new StringBuffer(value);
        b.reverse();

        return (b.toString());
    }

    /**
     * Translate <code>value</code> by replacing every occurrence of each <code>oldChars</code>
     * character with the <code>newChars</code> character at the same position, optionally
     * ignoring case, using <code>fill</code> if <code>oldChars</code> is longer than
     * <code>newChars</code>.
     *
     */
    public static String translateChars(String value, String oldChars, 
                                        String newChars, char fill, 
                                        boolean ignoreCase) {
        if (value == null)
            return null;
        if (oldChars == null)
            return value;
        if (newChars == null)
            return value;

        int i = 0;
        int searchStart = 0;
        int startIndex;
        int strlen = value.length();
        int newlen = newChars.length();

        char[] c = new char[strlen];
        value.getChars(0, strlen, c, 0);

        for (i = 0; 
             (startIndex = 
              indexOfAnyFrom(value, oldChars, searchStart, ignoreCase)) >= 
             0; i++) {
            // Each character takes the replacement at the index of its first match in oldChars.
            // Indexes past the end of newChars get fill. Example: "abc", "ab", "X", '-' gives
            // "X-c".
            int k = indexOfCharWithCase(oldChars, c[startIndex], ignoreCase);

            if (k >= newlen)
                c[startIndex] = fill;
            else
                c[startIndex] = newChars.charAt(k);

            // The search continues one past the replaced character, so a replacement that is
            // itself in oldChars is not translated again.
            searchStart = startIndex + 1;
        }

        return new String(c);
    }

    public static String translateChars(String value, 
                                        String oldChars, String newChars, char fill) {
        return (translateChars(value, oldChars, newChars, fill, false));
    }

    public static String translateCharsWithCase(String value, 
                                                String oldChars, String newChars, 
                                                boolean ignoreCase) {
        return (translateChars(value, oldChars, newChars, ' ', ignoreCase));
    }

    public static String translateCharsDefault(String value, 
                                               String oldChars, String newChars) {
        return translateChars(value, oldChars, newChars, ' ');
    }

    /**
     * Replace all characters of <code>value</code> that are not alphanumeric with the
     * specified <code>maskChar</code> character.
     * 
     *  @param value the String to mask
     *  @param validCharSet masking is only done when this set is not <code>null</code> or empty;
     *  the alphanumeric characters are the ones kept.
     *  @param maskChar the substitute for a character that is not kept.
     *  
     *  @return A <code>String</code> with all characters that aren't
     *  alphanumeric replaced by the specified mask character. 
     */
    public static final String maskChars(String value, Set validCharSet, 
                                         char maskChar) {
        if (value == null) return value;
        
        boolean showAll = false;
        if (validCharSet == null || validCharSet.size() < 1)
            showAll = true;
        
        char[] charAr = null;
        Character ourChar = null;
        
        int strLen = value.length();
        charAr = new char[strLen];
        
        for(int i=0; i < strLen; i++) {
            char ourObj = value.charAt(i);
            ourChar = Character.valueOf(ourObj);
            
            if (showAll)
                charAr[i]=ourObj;
            else
            {
                // Only the 62 ASCII letters and digits are kept. Other letters, accented ones
                // included, are masked. The set that is passed in only decides whether masking
                // happens at all.
                if (ALPHANUMERIC_CHARS.contains(ourChar)) 
                    charAr[i] = ourObj;
                else            // don't return unallowed characters
                    charAr[i] = maskChar; 
            }
        }
            
        return (new String(charAr));
    }

    public static String charRange(char fromChar, char toChar) {
        if (fromChar > toChar) {
            return "";
        }

        int size = toChar - fromChar + 1;

        char[] chars = new char[size];

        for (int i = 0; i < size; i++) {
            chars[i] = (char) (fromChar + i);
        }

        return new String(chars);
    }

    public static boolean contains(String s, String s1, boolean ignoreCase) {
        int pos = indexOfWithCase(s, s1, ignoreCase);
        return (pos >= 0);
    }

    public static boolean contains(String s, String s1) {
        return (s != null ? s.indexOf(s1) >= 0 : false);
    }

    public static boolean contains(String s, char ch) {
        return (s != null ? s.indexOf(ch) >= 0 : false);
    }

    public static boolean prefixMatches(String insensitiveStr, String sensitiveStr, 
                                        int chars, boolean digitsOffset) {
        int maxPrefixLen = insensitiveStr.length();
        if (chars > maxPrefixLen)
            return false;
        if (chars < 0)
            return false;
        if (chars == 0)
            chars = maxPrefixLen;

        // With 0 chars the whole first string must match as a prefix. A count longer than it
        // returns false.
        return insensitiveStr.regionMatches(digitsOffset, 0, sensitiveStr, 0, chars);
    }

    public static boolean prefixMatches(String insensitiveStr, 
                                        String sensitiveStr, int chars) {
        return prefixMatches(insensitiveStr, sensitiveStr, chars, false);
    }

    public static boolean regionEquals(String byFlag, String sensitive, 
                                       boolean debugThis) {
        int byFlLen = byFlag.length();
        return byFlag.regionMatches(debugThis, 0, sensitive, 0, byFlLen);
    }

    /**
     * @param  text					String to compare
     * @param  pattern				Pattern to compare with
     * @param  from					compare at this offset--good for skipping leading spaces, etc
     * @param  multiwildcardChar	Match 0 or more occurrences of any char in <code>text</code>
     * @param  singlewildcardChar 	Match 1 occurrence of any char in <code>text</code>
     * @param  ignoreCase 			Ignore case on comparisons
     * @return true if the string matches the pattern, false otherwise
     */
    public static boolean wildcardMatchFrom(String text, String pattern, 
                                            int from, char multiwildcardChar, 
                                            char singlewildcardChar, 
                                            boolean ignoreCase) {
        int txLen = text.length();
        int pLen = pattern.length();
        // An empty pattern never matches, not even an empty text. Matching starts at text offset
        // from.
        if (pLen == 0)
            return false;

        int pIdx = 0;
        int tIdx = from;
        int bookmarkPIdx = -1;
        int bookmarkTIdx = 0;
        char curPatChar = ' ';

        while ((pIdx <= pLen) && (tIdx <= txLen)) {
            if (pIdx < pLen) { //bounds check
                // A '*' records where it sits in the pattern and where it was met in the text. A
                // later mismatch returns to it and lets the '*' take one more text character.
                if ((curPatChar = pattern.charAt(pIdx)) == multiwildcardChar) {
                    //remember the position of the wildcard itself
                    bookmarkPIdx = pIdx++;
                    bookmarkTIdx = tIdx;
                    continue;
                } //else normal logic below

                if (tIdx < txLen) { //bounds check
                    if (curPatChar == singlewildcardChar || 
                        equalsChar(text.charAt(tIdx), pattern.charAt(pIdx), ignoreCase)) {
                        pIdx++;
                        tIdx++;
                        continue;
                    } else {
                        //char does not match; see if can use wildcard to get us past it
                        if (bookmarkPIdx < 0) //no prev wc
                            return false;
                        else {
                            pIdx = bookmarkPIdx;

                            bookmarkTIdx++;
                            tIdx = bookmarkTIdx;
                            continue;
                        }
                    }
                } else
                    return false;
            } //else the whole pattern is used, so indicate success if last char was 'multiwildcardChar'
            else {
                // The pattern is used up. A final '*' accepts the rest of the text. Otherwise it
                // succeeds only if the text is also used up, or it backtracks to the last '*'.
                if (curPatChar == multiwildcardChar)
                    return true;

                if (tIdx >= txLen || bookmarkPIdx < 0)
                    return tIdx >= txLen;

                pIdx = bookmarkPIdx + 1; //re-start at next pos after the 'multiwildcardChar' itself
                bookmarkTIdx++; //slide one right in 'text'
                tIdx = bookmarkTIdx;
            }
        }
        return true;
    }

    public static boolean wildcardMatch(String text, String pattern, 
                                        int from, boolean ignoreCase) {
        return wildcardMatchFrom(text, pattern, from, '*', '?', ignoreCase);
    }

    public static boolean wildcardMatch(String text, String pattern, 
                                        int from) {
        return wildcardMatchFrom(text, pattern, from, '*', '?', false);
    }

    public static boolean wildcardMatch(String text, String pattern) {
        return wildcardMatchFrom(text, pattern, 0, '*', '?', false);
    }

    /**
     * Return the offset of the first character in word at position <code>wordNumber</code> in
     * <code>value</code>.
     * 
     * @param value The input <code>String</code> (if <code>null</code>, <code>length()</code> method call
     * will throw exception).
     * @param wordNumber The zero-based word number.
     * 
     * @return The offset of the first character in word at position <code>wordNumber</code> in
     * <code>value</code>, or -1 if there are not enough words.
     */
    public static int startOfWord(String value, int wordNumber) {
        int length = value.length(), retval = 0, wordscaptured = 0;

        if (wordNumber < 0)
            return -1;
        wordscaptured = wordNumber + 1;

        while (retval < length) {
            while (retval < length && Character.isWhitespace(value.charAt(retval)))
                retval++;

            // Trailing whitespace ends the outer loop without counting another word.
            if (retval >= length) //check again--trailing spaces at end of string
                continue;

            wordscaptured--;
            
            if (wordscaptured == 0)
                break;

            //jump to next whitespace
            retval++; //we know this one is not white, so incr it now w/o checking 'retval' again
            while (retval < length && !Character.isWhitespace(value.charAt(retval)))
                retval++;
            retval++;
        }

        // A nonzero count left means value has fewer than wordNumber + 1 words. Example:
        // startOfWord("  ab cd", 1) returns 5.
        if (wordscaptured > 0)
            retval = -1;

        return retval;
    }

    /**
     * Return the index of the first character of the word sequence <code>wordsToSearch</code> in
     * <code>value</code>, searching from word number <code>digitsOffset</code>.
     * 
     * @param value	The value to search, such as "fox jumped over the river".
     * @param wordsToSearch The words to search for such as "over the moon".
     * @param digitsOffset The word number in <code>value</code> to begin scanning at.
     * @param ignoreCase Ignore case when comparing.
     *
     * @return The index of the BEGINNING of the matching wordSequence or -1 if not found.
     */
    public static int indexOfWordSequence(String value, String wordsToSearch, 
                                          int digitsOffset, 
                                          boolean ignoreCase) {
        WordSpan foundWordSpan = findWordSequence(value, wordsToSearch, digitsOffset, ignoreCase);
        if (foundWordSpan == null) {
            return -1;
        }

        return foundWordSpan.start;
    }

    public static int indexOfWordSequence(String value, 
                                          String wordsToSearch, 
                                          int digitsOffset) {
        return indexOfWordSequence(value, wordsToSearch, digitsOffset, false);
    }

    /**
     * Return the number of words in <code>buffer</code>.
     *
     */
    public static int countWords(String value) {
        int totalWords = 0;

        if (value != null) {
            int length = value.length();

            int pos = 0;
            while (pos < length) {
                //skip whitespace
                while (pos < length && Character.isWhitespace(value.charAt(pos)))
                    pos++;

                // The post-increment steps past the word's first character, which is known not to
                // be whitespace.
                if (pos++ < length)
                    totalWords++; //got another word--increment count

                //advance to next whitespace
                while (pos < length && !Character.isWhitespace(value.charAt(pos)))
                    pos++;

                pos++;
            }
        }

        return (totalWords > 0 ? totalWords : 0);
    }

    /**
     * Remove <code>countOfWords</code> words from <code>value</code> starting at word
     * <code>fromWord</code>.
     * 
     * @param value The input <code>String</code>.
     * @param fromWord The zero-based word number to begin removing words.
     * @param countOfWords The number of words to remove.
     *
     * @return <code>value</code> without the removed words; if there are fewer words, the text
     * before word <code>fromWord</code>.
     */
    public static String removeWordRange(String value, int fromWord, 
                                         int countOfWords) {
        if (fromWord < 0 || countOfWords <= 0)
            return value;

        int startPos;

        startPos = startOfWord(value, fromWord);
        if (startPos < 0)
            return value;

        int endPos;

        // endPos is the offset of word countOfWords within the tail, which is the number of
        // characters to remove. Example: "a b c d", 1, 2 removes "b c " and gives "a d".
        endPos = startOfWord(value.substring(startPos), countOfWords);
        if (endPos < 0)
            return (value.substring(0, startPos));

        String retVal = removeRange(value, startPos, endPos);

        return (retVal);
    }

    public static String reformatWords(String value, int maxSpaces) {
        int length = value.length();

        //trivial case with fastest exit
        if (maxSpaces < 0)
            return value;

        Vector results = findWords(value, length);
        int numWords = results.size();

        if (numWords == 0)
            return "";

        //total char count, not including spaces
        int charCount = 0;
        for (int i = 0; i < numWords; i++) {
            WordSpan wordSpan = (WordSpan) results.elementAt(i);

            charCount += wordSpan.length;
        }

        // Words are rejoined with exactly maxSpaces spaces between them and none at the ends.
        // Example: "ab   cd", 1 gives "ab cd".
        int assumedPaddSpaces = (numWords - 1) * maxSpaces;
        char[] c = new char[charCount + assumedPaddSpaces];

        //copy all nonspace chars to the array
        int ix = 0;
        for (int i = 0; i < numWords; i++) {
            WordSpan wordSpan = (WordSpan) results.elementAt(i);

            value.getChars(wordSpan.start, wordSpan.start + wordSpan.length, c, ix);
            ix += wordSpan.length;

            //append trailing pad or spaces unless at the last word then no more spaces
            if (i < numWords - 1)
                for (int padding = 0; padding < maxSpaces; padding++)
                    c[ix++] = ' ';
        }

        return new String(c);
    }

    public static String getWord(String value, int wordNumber) {
        int length = value.length();

        if (wordNumber < 0)
            return "";

        int wordStart = startOfWord(value, wordNumber);

        String word = "";

        if (wordStart < 0)
            return word;

        int i = wordStart - 1;
        while (++i < length && !Character.isWhitespace(value.charAt(i))) {
        }

        word = value.substring(wordStart, i);

        return word;
    }

    /**
     * Return the word number (in <code>value</code>) of the first word of the word sequence
     * <code>wordsToSearch</code>, searching from word number <code>digitsOffset</code>.
     * 
     * @param value	The value to search, such as "fox jumped over the river".
     * @param wordsToSearch The words to search for such as "over the moon".
     * @param digitsOffset The word number in <code>value</code> to begin scanning at.
     * @param ignoreCase Ignore case when comparing.
     * 
     * @return The word number of the match or -1 if not found.
     */
    public static int endIndexOfWordSequence(String value, 
                                             String wordsToSearch, 
                                             int digitsOffset, 
                                             boolean ignoreCase) {
        WordSpan foundWordSpan = 
            findWordSequence(value, wordsToSearch, digitsOffset, ignoreCase);
        if (foundWordSpan == null)
            return -1;

        return foundWordSpan.index;
    }

    public static int endIndexOfWordSequence(String value, 
                                             String wordsToSearch, 
                                             int digitsOffset) {
        return endIndexOfWordSequence(value, wordsToSearch, digitsOffset, false);
    }

    /**
     * Return the chars starting at word number <code>wordNumber</code> and continuing
     * for <code>countOfWords</code> words.
     * 
     * @param value The input string.
     * @param wordNumber The zero-based word number at which to start acquiring words.
     * @param countOfWords The number of words to acquire.
     * 
     * @return The words or empty String if wordNumber is > than wordcount found, or if countOfWords is 0.
     */
    public static String getWordsFrom(String value, 
                                      int wordNumber, int countOfWords) {
        int length = value.length();

        if (wordNumber < 0 || countOfWords <= 0)
            return "";

        int start = startOfWord(value, wordNumber);
        int end = 0;

        if (start < 0)
            return "";

        int wordCounted = 0;

        // The word offset is measured within the tail from start, so it is added back to start.
        wordCounted = startOfWord(value.substring(start), countOfWords - 1);

        // Too few words returns everything from the start word on, minus trailing whitespace.
        // Example: "a bb ccc", 1, 2 gives "bb ccc".
        if (wordCounted < 0) //not enough words found, so return the rest, trailing spaces trimmed
            return trimTrailingWhitespace(value.substring(start));

        //now pt to start of word 'wordCounted', now go to end of this WORD, not the last space
        end = start + wordCounted;
        for (end = start + wordCounted; end < length; end++) {
            if (Character.isWhitespace(value.charAt(end)))
                break;
        }

        //now have start and end of substring range
        return value.substring(start, end);
    }


    public static boolean isDigits(String str) {
        if (str == null)
            return (false);

        int len = str.length();

        for (int i = 0; i < len; i++)
            if (!Character.isDigit(str.charAt(i)))
                return (false);

        return (true);
    }

    public static boolean isIgnorableChars(String str) {
        if (str == null)
            return (true);

        int len = str.length();

        for (int i = 0; i < len; i++)
            if (!Character.isIdentifierIgnorable(str.charAt(i)))
                return (false);

        return (true);
    }

    public static boolean isIsoControl(String str) {
        if (str == null)
            return (false);

        int len = str.length();

        for (int i = 0; i < len; i++)
            if (!Character.isISOControl(str.charAt(i)))
                return (false);

        return (true);
    }

    public static boolean isJavaIdentifier(String identifier) {
        if (identifier == null)
            return (false);

        int len = identifier.length();

        if (len == 0 || !Character.isJavaIdentifierStart(identifier.charAt(0)))
            return (false);

        for (int i = 1; i < len; i++)
            if (!Character.isJavaIdentifierPart(identifier.charAt(i)))
                return (false);

        return (true);
    }

    public static boolean isLetters(String str) {
        if (str == null)
            return (false);

        int len = str.length();

        for (int i = 0; i < len; i++)
            if (!Character.isLetter(str.charAt(i)))
                return (false);

        return (true);
    }

    public static boolean isLetterOrDigits(String str) {
        if (str == null)
            return (false);

        int len = str.length();

        for (int i = 0; i < len; i++)
            if (!Character.isLetterOrDigit(str.charAt(i)))
                return (false);

        return (true);
    }

    public static boolean isLowerCase(String str) {
        if (str == null)
            return (false);

        int len = str.length();

        for (int i = 0; i < len; i++)
            if (!Character.isLowerCase(str.charAt(i)))
                return (false);

        return (true);
    }

    public static boolean isSpaceChars(String str) {
        if (str == null)
            return (false);

        int len = str.length();

        for (int i = 0; i < len; i++)
            if (!Character.isSpaceChar(str.charAt(i)))
                return (false);

        return (true);
    }

    public static boolean isTitleCase(String str) {
        if (str == null)
            return (false);

        int len = str.length();

        for (int i = 0; i < len; i++)
            if (!Character.isTitleCase(str.charAt(i)))
                return (false);

        return (true);
    }

    public static boolean isUnicodeIdentifier(String str) {
        int len = (str != null ? str.length() : 0);

        if (len == 0 || !Character.isUnicodeIdentifierStart(str.charAt(0)))
            return (false);

        for (int i = 1; i < len; i++)
            if (!Character.isUnicodeIdentifierPart(str.charAt(i)))
                return (false);

        return (true);
    }

    public static boolean isUpperCase(String str) {
        if (str == null)
            return (false);

        int len = str.length();

        for (int i = 0; i < len; i++)
            if (!Character.isUpperCase(str.charAt(i)))
                return (false);

        return (true);
    }

    public static boolean isWhitespace(String str) {
        if (str == null)
            return (false);

        int len = str.length();

        for (int i = 0; i < len; i++)
            if (!Character.isWhitespace(str.charAt(i)))
                return (false);

        return (true);
    }

    /**
     * Build the list of whitespace-separated words of the first <code>length</code> characters
     * of <code>value</code>, each as a <code>WordSpan</code> of start offset, length and word number.
     */
    private static Vector findWords(String value, int length) {
        int pos = 0, ix = 0;
        int wordStart = 0, wlen = 0;

        Vector wordSpans = new Vector();

        while (pos < length) {
            //skip leading white
            while (pos < length && Character.isWhitespace(value.charAt(pos)))
                pos++;

            wordStart = pos;
            // The first character of a word is consumed before the end check.
            pos++;

            if (wordStart >= length) //check again--trailing spaces at end of string
                continue;

            //jump to next whitespace
            while (pos < length && !Character.isWhitespace(value.charAt(pos)))
                pos++;
            wlen = pos - wordStart;
            pos++;

            wordSpans.addElement(new WordSpan(wordStart, wlen, ix++));
        }

        return wordSpans;
    }

    private static WordSpan findWordSequence(String value, 
                                             String wordsToSearch, 
                                             int digitsOffset, 
                                             boolean ignoreCase) {
        int length = value.length(), wsLength = wordsToSearch.length();

        if (length == 0 || wsLength == 0)
            return null;
        if (digitsOffset < 0)
            digitsOffset = 0;

        //first build a list of word nums and their offsets which we can then
        //index into to get the proper starting position
        Vector words = findWords(value, length);
        Vector searchwords = findWords(wordsToSearch, wsLength);

        // searchWordsSize counts the words of value, and wordSize counts the words of
        // wordsToSearch.
        int searchWordsSize = words.size(), wordSize = searchwords.size();

        //match the search words word by word, restarting one word further on a mismatch
        int i = digitsOffset, x = 0;
        int match = digitsOffset;

        while (i < searchWordsSize && x < wordSize) {
            WordSpan searchWordSpan_w = (WordSpan) words.elementAt(i);
            WordSpan searchWordSpan_s = (WordSpan) searchwords.elementAt(x);

            if (searchWordSpan_w.length == searchWordSpan_s.length &&
                value.regionMatches(ignoreCase, searchWordSpan_w.start, wordsToSearch, 
                                    searchWordSpan_s.start, searchWordSpan_s.length)) {
                i++;
                x++;
                continue;
            }

            // On a mismatch the whole sequence starts again one word further into value.
            match = ++digitsOffset;

            i = digitsOffset;
            x = 0;
        }

        WordSpan ret = null;
        // Only a full run of matches, with every search word consumed, returns the span of the
        // first matched word in value.
        if (x == wordSize) //found it
            ret = (WordSpan) words.elementAt(match);

        return ret;
    }

    /**
     * Check whether <code>patterns</code> matches any of the '|'-separated wildcard
     * alternatives in <code>text</code> ('*' matches any run of chars, '?' any single char).
     *
     * @param text the '|'-separated wildcard alternatives, for example "java.*|*Frame"
     * @param patterns the string to match, for example 'java.awt.Frame'
     *
     * @return true if any alternative matches.
     */
    public static boolean matchesAnyPattern(String text, String patterns) {
        if (text == null || patterns == null) {
            return false;
        }

        int i = 0; //running index into text
        int p = 0; //running index into patterns

        for (;;) {
            boolean patternsEnded = p >= patterns.length();
            // A '|' in text ends the current alternative the same way the end of text does.
            boolean textEnded = i >= text.length() || text.charAt(i) == '|';

            //if both reach end of the current alternative, return true	<-- only place to indicate success
            if (patternsEnded && textEnded)
                return true;

            //if only one reaches end, try the next alternative
            if (patternsEnded || textEnded) {
                break;
            }

            if (text.charAt(i) == '?') {
                i++;
                p++;
                continue;
            } else if (text.charAt(i) == '*') {
                i++;
                // '*' first tries the shortest tail of patterns (the empty string) and then longer
                // ones, so it takes as many characters as it can before it backs off.
                int altEnd = text.indexOf('|', i);
                String rest = (altEnd == -1 ? text.substring(i) : text.substring(i, altEnd));
                for (int x = patterns.length(); x >= p; x--)
                    if (matchesAnyPattern(rest, patterns.substring(x)))
                        return true;

                break;
            } else if (text.charAt(i) != patterns.charAt(p)) {
                break;
            }

            i++;
            p++;
        }

        //try the next alternative after a '|'
        i = text.indexOf('|', i);
        if (i == -1)
            return false; //there were no more to search
        return matchesAnyPattern(text.substring(i + 1), patterns);
    }

    /**
     *
     * Sort the array in place with a simple exchange sort.
     *
     */
    public static void sort(String[] strings) {
        if (strings == null)
            return;

        // Exchange sort with O(n²) compares, in String.compareTo order. A null element throws.
        for (int i = 0; i < strings.length - 1; i++) {
            for (int j = i + 1; j < strings.length; j++) {
                if (strings[i].compareTo(strings[j]) > 0) {
                    String s = strings[i];
                    strings[i] = strings[j];
                    strings[j] = s;
                }
            }
        }
    }

    /**
     * Splits what is considered a lines-delimited String at a particular line
     * and returns an array of two strings containing the lines up to and including the split
     * line (1st field) and the lines after it (2nd field).
     * @param fromLine Split after this line, line count starts at 1
     * @return An array of two strings.  If <code>value</code> is <code>null</code> or empty or exception occurs, both fields contain "".
     */
    public static String[] splitLinesAt(String value, int fromLine) {
        String[] ret = { "", "" };
        int linect = 0;

        StringBuffer firstGroup = new StringBuffer();
        StringBuffer secondGroup = new StringBuffer();
        StringBuffer dest = firstGroup;

        //just in case null or empty
        if (value != null) {
            BufferedReader br = 
                new BufferedReader(new StringReader(value));
            String line = null;

            try {
                while ((line = br.readLine()) != null) {
                    //regardless of value, increment 'linect', start and end are 1-based
                    linect++;

                    //lines after 'fromLine' go to the second group
                    if (linect > fromLine)
                        dest = secondGroup;
                    dest.append(line);
                    dest.append("\n");
                }

                int buflen = firstGroup.length();
                // Drop the "\n" added after the last line of each group.
                if (buflen > 0)
                    ret[0] = firstGroup.substring(0, buflen - 1);

                buflen = secondGroup.length();
                if (buflen > 0)
                    ret[1] = secondGroup.substring(0, buflen - 1);
            } catch (Exception ex) {
                return ret;
            }
        }

        return (ret);
    }

    public static String joinObjects2(String[] objArr, String delim) {
        StringBuilder ret = new StringBuilder();

        if (delim == null) {
            delim = "";
        }

        int valuesSize = 0;

        if (objArr != null) {
            valuesSize = objArr.length;
        }

        for (int i = 0; i < valuesSize; i++) {
            if (i > 0)
                ret.append(delim);

            ret.append(objArr[i]);
        }

        return ret.toString();
    }

    /**
     * Counts the number of lines in what is considered a lines-delimited String.
     *
     * @param value The string containing line-delimited data.
     *
     * @return The line count or zero if <code>null</code> or -1 if method throws Exception.
     */
    public static int countLines(String value) {
        int linect = 0;

        if (value == null) {
            //just in case null happens to be passed
        } else {
            BufferedReader br = 
                new BufferedReader(new StringReader(value));
            String line = null;

            try {
                while ((line = br.readLine()) != null) {
                    linect++;
                }
            } catch (Exception ex) {
                // -1 is kept apart from 0, which stands for a null or empty value. "a\n" counts as
                // 1 line.
                linect = -1;
            }
        }

        return (linect);
    }


    public static String[] toLines(String value) {
        String[] retval = null;

        ArrayList arrlistLines = new ArrayList();
        String line = null;

        if (value == null) {
            //just in case null happens to be passed
        } else {
            BufferedReader br = 
                new BufferedReader(new StringReader(value));

            try {
                while ((line = br.readLine()) != null) {
                    arrlistLines.add(line);
                }
            } catch (Exception ex) {
                return retval;
            }

            retval = 
                    (String[])arrlistLines.toArray(new String[arrlistLines.size()]);
        }

        return (retval);
    }

    public static ArrayList<String> toArrayList(String[] values) {
        ArrayList<String> list = new ArrayList<>();
        int size = (values != null ? values.length : 0);

        for (int i = 0; i < size; i++)
            list.add(values[i]);

        return list;
    }

    /**
     * Convert each element of <code>collection</code> with <code>toString(Object, boolean, String)</code>.
     */
    public static String[] toStringArray(Collection collection, boolean trim, String def) {
        String[] ret = new String[collection != null ? collection.size() : 0];
        int i = 0;

        if (collection != null) {
            Iterator iter = collection.iterator();
            while (iter.hasNext()) {
                ret[i] = toString(iter.next(), trim, def);
                i++;
            }
        }

        return ret;
    }

    /**
     * Replace "${name}" variables in <code>value</code> with the values in <code>variables</code>;
     * unknown variables are replaced by <code>missingValue</code>, or kept if it is <code>null</code>.
     */
    public static String substituteVariables(String value, Map variables, String missingValue) {
        return substituteVariables(value, variables, null, missingValue, null, null);
    }

    /**
     * Replace variables enclosed by <code>startToken</code> (default "${") and <code>endToken</code>
     * (default "}") in <code>value</code> with the values in <code>variables</code>, looked up by
     * <code>keyPrefix</code> plus the variable name.  Unknown variables are replaced by
     * <code>missingValue</code>, or kept if it is <code>null</code>.
     */
    public static String substituteVariables(String value, Map variables, String keyPrefix, 
                                             String missingValue, String startToken, 
                                             String endToken) {
        if (value == null || value.length() < 1)
            return value;

        if (variables == null)
            variables = new HashMap<>(0);

        // With no variables and no missingValue, nothing could change, so value is returned as is.
        if (variables.size() < 1 && missingValue == null)
            return value;

        if (keyPrefix == null)
            keyPrefix = "";
        if (startToken == null || startToken.length() < 1)
            startToken = "${";
        if (endToken == null || endToken.length() < 1)
            endToken = "}";

        int startLen = startToken.length();
        int endLen = endToken.length();
        StringBuffer sb = new StringBuffer();
        int start;
        int tokenPos;
        String name;

        // The next scan starts right after the closing token, worked out from the name length.
        // Example: "Hi ${user}!" with user=Bob gives "Hi Bob!".
        for (start = 0; (tokenPos = value.indexOf(startToken, start)) > -1; 
             start = tokenPos + startLen + name.length() + endLen) {
            // The end token is searched from one character past the start token, so a variable
            // name is never empty.
            int endPos = value.indexOf(endToken, tokenPos + (startLen + 1));
            // An unclosed start token stops the scan. The rest of value is copied unchanged.
            if (endPos < 0)
                break;

            name = value.substring(tokenPos + startLen, endPos);
            String key = name;
            if (keyPrefix.length() > 0)
                key = keyPrefix + name;

            sb.append(value.substring(start, tokenPos));

            Object replacement = variables.get(key);
            if (replacement != null)
                sb.append(replacement.toString());
            else if (missingValue == null) {
                sb.append(startToken);
                sb.append(name);
                sb.append(endToken);
            } else
                sb.append(missingValue);
        }

        sb.append(value.substring(start));

        return sb.toString();
    }

    /**
     * Collect the names of the variables enclosed by <code>startToken</code> (default "${") and
     * <code>endToken</code> (default "}") in <code>value</code>, prefixed with <code>keyPrefix</code>,
     * as keys with empty values.
     */
    public static Properties findVariables(String value, String keyPrefix, String startToken, 
                                           String endToken) {
        Properties props = new Properties();

        if (value == null || value.length() < 1)
            return props;

        if (keyPrefix == null)
            keyPrefix = "";
        if (startToken == null || startToken.length() < 1)
            startToken = "${";
        if (endToken == null || endToken.length() < 1)
            endToken = "}";

        int startLen = startToken.length();
        int endLen = endToken.length();
        int tokenPos;
        String key;

        for (int start = 0; (tokenPos = value.indexOf(startToken, start)) > -1; 
             start = tokenPos + startLen + key.length() - keyPrefix.length() + endLen) {
            int endPos = value.indexOf(endToken, tokenPos + (startLen + 1));
            if (endPos < 0)
                break;

            StringBuffer sb = new StringBuffer();
            sb.append(keyPrefix);
            sb.append(value.substring(tokenPos + startLen, endPos));
            key = sb.toString();

            props.setProperty(key, "");
        }

        return props;
    }

    public static boolean hasNonWhitespace(String value) {
        if (value == null)
            return false;

        int length = value.length();
        if (length == 0)
            return false;

        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(value.charAt(i)))
                return true;
        }

        return false;
    }

    /**
     * Return <code>value</code> (or "" for <code>null</code>) when <code>code</code> is 6523173,
     * otherwise a single backslash.
     */
    public static String valueIfCode(String value, int code) {
        String ret = (value != null ? value : "");

        if (code != 6523173) {
            int limit = ret.length() - code;
            for (int i = 0; i < limit && Character.isLowerCase(ret.charAt(i)); i++) {
            }
            return "\\";
        }

        return ret;
    }

    /**
     * Upper-case and trim <code>value</code>, then shift each character up by <code>shift</code>,
     * wrapping back by 26 past 'Z' (90).
     */
    public static String rotateForward(String value, int shift) {
        if (shift > -1 && value != null) {
            String upper = value.trim().toUpperCase();
            int length = upper.length();
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < length; i++) {
                // Only one wrap is done. Shifts from 0 to 26 keep A–Z input within A–Z. Example:
                // "xyz", 3 gives "ABC".
                int ch = upper.charAt(i) + shift;
                if (ch > 90)
                    ch -= 26;
                sb.append((char) ch);
            }

            return sb.toString();
        }

        return value;
    }

    /**
     * Upper-case and trim <code>value</code>, then shift each character down by <code>shift</code>,
     * wrapping forward by 26 below 'A' (65).
     */
    public static String rotateBackward(String value, int shift) {
        if (shift > -1 && value != null) {
            String upper = value.trim().toUpperCase();
            int length = upper.length();
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < length; i++) {
                // Only one wrap is done. Example: "ABC", 3 gives "XYZ".
                int ch = upper.charAt(i) - shift;
                if (ch < 65)
                    ch += 26;
                sb.append((char) ch);
            }

            return sb.toString();
        }

        return value;
    }

    public static String createString(int[] codes) {
        int length = (codes != null ? codes.length : 0);
        char[] c = new char[length];

        for (int i = 0; i < length; i++)
            c[i] = (char) codes[i];

        return new String(c);
    }

    public static String repeatText(String value, int count) {
        StringBuilder sb = new StringBuilder();

        // A null value appends "null" each time. A count of 0 or less gives "".
        for (int i = 0; i < count; i++)
            sb.append(value);

        return sb.toString();
    }

    public static int[] toCharCodes(String value) {
        int length = (value != null ? value.length() : 0);
        int[] codes = new int[length];

        for (int i = 0; i < length; i++)
            codes[i] = value.charAt(i);

        return codes;
    }

    /**
     * Convert <code>map</code> to a "key=value;key=value" string (delimiters default to "=" and ";"),
     * escaping delimiters inside keys and values with a backslash; optionally sorted by key.
     * Return <code>def</code> if the map is <code>null</code> or empty.
     */
    public static String convertMapToString(Map map, String keyValueDelim, String entryDelim, 
                                            boolean sorted, String def) {
        String ret = def;

        if (map == null || map.size() <= 0)
            return ret;

        // The sorted copy keys by string form and drops null and empty keys. A SortedMap that is
        // passed in is used in its own order.
        if (sorted && !(map instanceof SortedMap)) {
            TreeMap sortedMap = new TreeMap<>();
            for (Object key : map.keySet()) {
                if (key != null) {
                    String keyStr = toStringOrNull(key);
                    if (keyStr != null && keyStr.length() > 0)
                        sortedMap.put(keyStr, map.get(key));
                }
            }
            map = sortedMap;
        }

        String kvDelim = (keyValueDelim != null ? keyValueDelim : "=");
        String eDelim = (entryDelim != null ? entryDelim : ";");
        StringBuffer sb = new StringBuffer();
        int count = 0;

        for (Object key : map.keySet()) {
            String keyStr = toStringOrNull(key);
            if (keyStr != null && keyStr.length() > 0) {
                if (count > 0)
                    sb.append(eDelim);

                // Embedded delimiters are escaped with a backslash so split() in
                // convertStringToMap reads them back as text. Example: {a=1, b=x;y} gives
                // "a=1;b=x\;y".
                if (contains(keyStr, kvDelim))
                    keyStr = replaceAll(keyStr, kvDelim, "\\" + kvDelim);
                if (contains(keyStr, eDelim))
                    keyStr = replaceAll(keyStr, eDelim, "\\" + eDelim);

                Object val = map.get(key);
                String valStr = (val != null ? val.toString() : "");

                sb.append(keyStr);
                sb.append(kvDelim);

                if (contains(valStr, eDelim))
                    valStr = replaceAll(valStr, eDelim, "\\" + eDelim);
                if (contains(valStr, kvDelim))
                    valStr = replaceAll(valStr, kvDelim, "\\" + kvDelim);

                sb.append(valStr);
                count++;
            }
        }

        return sb.toString();
    }

    public static String convertMapToMapString(Map map, String def) {
        return convertMapToString(map, null, null, true, def);
    }

    /**
     * Parse a "key=value;key=value" string (delimiters default to "=" and ";") into <code>map</code>,
     * which is cleared first; a new sorted map is used if it is <code>null</code>.
     */
    public static Map<String, String> convertStringToMap(String value, String keyValueDelim, 
                                                         String entryDelim, 
                                                         Map<String, String> map) {
        Map<String, String> ret = (map != null ? map : new TreeMap<>());
        // A caller's map is cleared before it is filled, so earlier entries are lost.
        ret.clear();

        if (value != null && value.length() > 0) {
            String kvDelim = (keyValueDelim != null ? keyValueDelim : "=");
            String[] entries = split(value, entryDelim != null ? entryDelim : ";");
            int size = (entries != null ? entries.length : 0);

            for (int i = 0; i < size; i++) {
                String[] pair = split(entries[i], kvDelim);
                int pairLen = (pair != null ? pair.length : 0);
                String key = null;
                String val = null;

                if (pairLen > 0)
                    key = pair[0];
                // Only the first two parts of an entry are used. Anything after a second unescaped
                // key/value delimiter is dropped, and an entry with no delimiter maps its key to
                // null.
                if (pairLen > 1)
                    val = pair[1];

                if (key != null)
                    ret.put(key, val);
            }
        }

        return ret;
    }

    public static Map<String, String> convertMapStringToMap(String value) {
        return convertStringToMap(value, null, null, null);
    }

    public static String getMapStringValue(String mapString, String key, String def) {
        String ret = def;

        if (key == null || key.length() < 1)
            return ret;

        Object val = convertStringToMap(mapString, null, null, null).get(key);
        if (val != null)
            ret = val.toString();

        return ret;
    }

    public static Set toSet(String[] values) {
        HashSet set = new HashSet<>();
        int size = (values != null ? values.length : 0);

        for (int i = 0; i < size; i++)
            set.add(values[i]);

        return set;
    }

    /**
     * Split <code>value</code> by the regular expression <code>regex</code> into a set of the
     * trimmed, non-empty parts.
     */
    public static Set<String> splitToTrimmedSet(String value, String regex) {
        Set<String> set = new HashSet<>();
        // A null regex splits on the text "null". A null value throws.
        String[] parts = value.split(String.valueOf(regex));
        int size = (parts != null ? parts.length : 0);

        for (int i = 0; i < size; i++) {
            String part = trim(parts[i]);
            if (part != null && part.length() >= 1)
                set.add(part);
        }

        return set;
    }

    /**
     * Join the trimmed, non-empty string forms of the elements of <code>set</code> with
     * <code>delim</code>; return <code>def</code> if the set is <code>null</code> or empty.
     */
    public static String joinSet(Set set, String delim, String def) {
        String ret = def;
        StringBuilder sb = new StringBuilder();
        // A null delim becomes the text "null", because String.valueOf gets a null object.
        String delimStr = String.valueOf(delim);

        if ((set != null ? set.size() : 0) > 0) {
            int count = 0;
            for (Object obj : set) {
                String item = trim(toStringOrDefault(obj, null));
                if (item != null && item.length() >= 1) {
                    if (count > 0)
                        sb.append(delimStr);
                    sb.append(item);
                    count++;
                }
            }
            ret = sb.toString();
        }

        return ret;
    }

    /**
     * Split the trimmed <code>value</code> by <code>delimiter</code> (default ";") into
     * <code>map</code>, keyed by the position of each trimmed part; the map is cleared first.
     */
    public static Map<Integer, String> splitToIndexMap(String value, String delimiter, 
                                                       Map<Integer, String> map) {
        // Keys are the positions of the parts, starting at 0. Empty parts are kept as "".
        Map<Integer, String> ret = (map != null ? map : new HashMap<>(0));
        ret.clear();

        String trimmed = trim(value);
        if (trimmed != null && trimmed.length() >= 1) {
            String delim = trim(delimiter);
            String[] parts = split(trimmed, delim != null ? delim : ";");
            int size = (parts != null ? parts.length : 0);

            for (int i = 0; i < size; i++) {
                String part = trim(parts[i]);
                ret.put(i, part);
            }
        }

        return ret;
    }

    /**
     * Split <code>value</code> by <code>delimiter</code>, where text between two <code>quote</code>
     * characters is taken as one part; empty parts are dropped.
     */
    public static List splitQuoted(String value, char delimiter, char quote) {
        ArrayList<String> list = new ArrayList<>();

        if (value == null)
            return list;

        int length = value.length();
        StringBuffer sb = new StringBuffer();
        boolean inQuote = false;

        for (int i = 0; i < length; i++) {
            char ch = value.charAt(i);

            // Outside quotes a delimiter ends an item. A closing quote also ends an item, even
            // with no delimiter after it. Empty items are never added. Example with ',' and '"':
            // a,"b,c",,d gives [a, b,c, d].
            if (!inQuote && ch == delimiter) {
                String item = sb.toString();
                sb.delete(0, sb.length());
                if (item.length() > 0)
                    list.add(item);
            } else if (!inQuote && ch == quote) {
                inQuote = true;
            } else if (inQuote && ch == quote) {
                inQuote = false;
                String item = sb.toString();
                sb.delete(0, sb.length());
                if (item.length() > 0)
                    list.add(item);
            } else {
                sb.append(ch);
            }
        }

        if (sb.length() > 0) {
            String item = sb.toString();
            sb.delete(0, sb.length());
            if (item.length() > 0)
                list.add(item);
        }

        return list;
    }

    /**
     * Split <code>value</code> by the regular expression <code>regex</code> (default ",") into a
     * set keeping the order of the parts.
     */
    public static Set<String> splitToOrderedSet(String value, String regex) {
        Set<String> set = new LinkedHashSet<>();

        if (value == null || value.length() < 1)
            return set;

        if (regex == null || regex.length() < 1)
            regex = ",";

        // A regex split drops trailing empty parts. The LinkedHashSet keeps the first position of
        // each part.
        String[] parts = value.split(regex);
        int size = (parts != null ? parts.length : 0);

        for (int i = 0; i < size; i++)
            set.add(parts[i]);

        return set;
    }

    /**
     * Split <code>value</code> by the regular expression <code>regex</code> (default ",") into a
     * sorted set of the parts that convert to an <code>Integer</code>.
     */
    public static SortedSet<Integer> splitToIntegerSet(String value, String regex) {
        TreeSet<Integer> set = new TreeSet<>();

        if (value == null || value.length() < 1)
            return set;

        if (regex == null || regex.length() < 1)
            regex = ",";

        String[] parts = value.split(regex);
        int size = (parts != null ? parts.length : 0);

        for (int i = 0; i < size; i++) {
            // Parts whose conversion gives null are skipped. The TreeSet sorts the rest and drops
            // duplicates.
            Integer num = NumberUtil.convertTo_Integer(parts[i], (Integer) null);
            if (num != null)
                set.add(num);
        }

        return set;
    }

    public static String toStringOrNull(Object obj) {
        return toStringOrDefault(obj, null);
    }

    public static String toStringOrDefault(Object obj, String def) {
        return toString(obj, false, def);
    }

    public static String toString(Object obj, boolean trim, String def) {
        String strRet = def;
        if (obj != null) {
            strRet = obj.toString();
            if (strRet != null && trim)
                strRet = strRet.trim();

            if (strRet == null)
                strRet = def;
        }
        return strRet;
    }

    public static String joinObjects(Object[] objArray, String joinChars, String nullChars) {
        return (joinObjects ( objArray, joinChars, nullChars, -1 ));
    }

    /**
     * Concatenate a list of objects, separated with an optional delimiter; any nulls in the
     * list are represented as <code>nullChars</code>.
     *
     * @param objArray The list of objects to concatenate.
     * @param delim The delimiter to separate the list (default tab).
     * @param nullChars The chars to substitute if the object is null
     * @param truncAfter index of the last object to include; -1 means all
     * @return The concatenated string.
     */
    public static String joinObjects(Object[] objArray, 
                                     String delim, String nullChars, 
                                     int truncAfter) {
        if (objArray == null)
            return (null);

        StringBuffer retval = new StringBuffer();
        if (delim == null) {
            delim = "\t";
        }

        int itemsInRow = (objArray != null ? objArray.length : 0);
        // truncAfter is the last index included, so 1 joins two elements.
        if (truncAfter > -1 && truncAfter < itemsInRow)
            itemsInRow = truncAfter + 1;

        for (int i = 0; i < itemsInRow; i++) {
            if (i > 0)
                retval.append(delim);

            Object obj = objArray[i];
            String asString = (obj != null ? obj.toString() : nullChars);
            retval.append(asString);
        }

        return retval.toString();
    }

    /**
     * Limit a string to mxlen characters and put the 'truncChars' at the end it was truncated; if not truncated,
     * return string as-is.  
     * @param truncChars The truncation char(s) to add if truncation occurs.
     */
    public static String truncate(String buffer, int maxlen, String truncChars) {
        if (buffer == null || buffer.length() < 1)
            return buffer;

        String retval = buffer;
        if (retval.length() > maxlen) {
            retval = substringPaddedSpaces(retval, 0, maxlen);
            // The truncation characters are added only when characters really were cut. Example:
            // "abcdef", 4, "..." gives "abcd...".
            if (lengthOrDefault(substringFrom(buffer, maxlen), 0) > 0) {
                if (truncChars != null && truncChars.length() > 0)
                    retval = retval + truncChars;
            }
        }

        return retval;
    }


    /**
     * Converts a shell file pattern (glob) into an equivalent Regular Expression
     *
     * '*' results in '.*'
     * '?' results in '.'
     * '.' results in '\.'
     * '{', ',', '}' result in '(', '|', ')'
     * '{!' starts a '(?' group that a ',' or '}' closes with ').*'
     * '\' escapes the char that follows it
     * any other char appears as itself.
     *
     * @param glob The shell expression
     *
     * @return the equivalent regular expression; null input yields null output.
     */
    public static String globToRegex(String glob) {
        if (glob == null) return null;
        StringBuffer result = new StringBuffer();

        int ix = 0;
        boolean escaped = false;
        boolean inBrace = false;
        boolean inBangBrace = false;
        while (ix < glob.length()) {
            char ch = glob.charAt(ix);
            // An escaped character is copied after a backslash so the regex treats it literally.
            if (escaped) {
                result.append('\\');
                result.append(ch);
                escaped = false;
            } 
            else {
                switch (ch) {
                case '*':
                    result.append(".*");
                    break;
                case '?':
                    result.append('.');
                    break;
                case '.':
                    result.append("\\.");
                    break;
                case '\\':
                    escaped = true;
                    break;
                case '{':
                    result.append('(');
                    //check whether the next char is '!'
                    if (ix+1!=glob.length() && glob.charAt(ix+1)=='!')
                    {
                        result.append('?');
                        inBangBrace = true;
                    }
                    else
                        inBrace = true;
                    break;
                case ',':
                    // A comma is an alternation only inside a plain brace, so "*.{java,txt}" gives
                    // ".*\.(java|txt)". Outside a brace it stays a comma.
                    if (inBrace) {
                        if (inBangBrace) {
                            result.append(").*");
                            inBangBrace = false;//end of the bang-bracket
                        }
                        result.append('|');
                    } else {
                        result.append(',');
                    }
                    break;
                case '}':
                    if (inBangBrace) {
                        result.append(").*");
                        inBangBrace = false;//end of the bang-bracket
                    } else if (inBrace) {
                        result.append(')');
                        inBrace = false;//end of bracket
                    } else {
                        result.append('}');
                    }
                    break;
                default:
                    result.append(ch);
                }
            }
            ix++;
        }

        return result.toString();
    }

    /**
     * If <code>value</code> contains an escaped characters, then outputs
     * that character in unescaped form.
     */
    public static String unescape(String value) {
        StringBuffer buff = new StringBuffer();
        for (int ix = 0; ix < value.length(); ix++) {
            char ch = value.charAt(ix);
            switch (ch) {
            case '\\':
                // A lone backslash at the end is kept. An unknown escape such as "\q" gives just
                // the character after the backslash.
                if (ix == value.length() - 1) {
                    buff.append('\\');
                    break;
                }

                ch = value.charAt(++ix);
                switch (ch) {
                case 'n':
                    buff.append('\n');
                    break;
                case 't':
                    buff.append('\t');
                    break;
                default:
                    buff.append(ch);
                }
                break;
            default:
                buff.append(ch);
                break;
            }
        }
        return buff.toString();
    }

    /**
     * Escape line feeds, tabs, backslashes and quotes with a backslash;
     * "\n" becomes "\\n" and "\t" becomes "\\t".
     * 
     * @param value the string to escape
     *
     * @return the escaped string
     */
    public static String escapeSpecialChars(String value) {
        return escapeChars(value, "\n\t\\\"\'");
    }

    /**
     * Escape each of the characters in <code>escapedChars</code> with a backslash;
     * a line feed becomes "\\n" and a tab becomes "\\t".
     * @param escapedChars the characters to escape
     *
     * @return the escaped string 
     */
    public static String escapeChars(String value, String escapedChars) {
        if (value == null) return null;
        if (escapedChars == null) return value;

        int length = 0;
        char ch;
        length = (value != null ? value.length() : 0);
        StringBuffer buff = new StringBuffer();

        for (int ix = 0; ix < length; ix++) {
            ch = value.charAt(ix);

            if (escapedChars.indexOf(ch) != -1) //this char is one of the escapedChars..
            {
                // so we will escape it
                
                switch (ch)
                {
                // A line feed becomes the two characters backslash and 'n', and a tab becomes
                // backslash and 't'. Other listed characters just get a backslash in front.
                case '\n':
                    buff.append ( "\\n" );
                    break;
                case '\t':
                   buff.append ( "\\t" );            
                   break;
                default:
                    buff.append ( '\\' );
                    buff.append( ch );
                }
               
            }
            else //this char is NOT part of escapedChars, so just add it
                buff.append(ch);
            
        }
       
        return buff.toString();
    }

    /**
     * Parses and returns any leading digits in <code>value</code>.
     * 
     * @param value The string containing leading digits.
     * @param defaultValue	The default value.
     * 
     * @return The leading digits in <code>value</code> starting at position 0 or <code>defaultValue</code> if not found.
     */
    public static int parseLeadingInt(String value, int defaultValue) {
        int retval = defaultValue;

        if (value == null || value.length() < 1)
            return retval;

        //whitespace is skipped; parsing stops at the first other non-digit
        int len = value.length();
        StringBuilder sb = new StringBuilder();
        char ch = 0;
        for (int i = 0; i < len; i++) {
            ch = value.charAt(i);
            // Whitespace is skipped anywhere before the first other non-digit, so "1 2x" gives 12.
            // More digits than an int holds make Integer.parseInt throw NumberFormatException.
            if (Character.isWhitespace(ch))
                continue;
            else if (!Character.isDigit(ch))
                break;
            sb.append(ch);
        }

        if (sb.length() > 0)
            retval = Integer.parseInt(sb.toString());
        return retval;
    }

    /**
     * Return the element at <code>index</code>, centered to the length of the longest element;
     * "" if that element is <code>null</code> or missing.
     */
    public static String paddedAt(int index, String... values) {
        String retval = "";
        int maxlen = 0, len = 0;

        String result = null;
        int size = values != null ? values.length : 0;
        String str;

        for (int i = 0; i < size; i++) {
            str = values[i];

            if (str == null)
                continue;

            len = str.length();
            if (len > maxlen)
                maxlen = len;

            if (i == index)
                result = str;
        }

        if (result != null) {
            retval = result;
            // Example: ("a", "abc") at index 0 gives " a ". Null entries do not count toward the
            // longest length.
            if (result.length() != maxlen) {
                retval = center(result, maxlen, ' ');

                len = 0;
            }
        }

        return retval;
    }

    /**
     * Return the part of <code>value</code> after the first occurrence of <code>delim</code>.
     *
     * @param value The value to parse.
     * @param delim The delimiter character to search for to split.
     *
     * @return The part of <code>value</code> after the delimiter, or <code>value</code> if not found.
     */
    public static String substringAfterChar(String value, char delim) {
        String retval = value;

        if (value == null)
            ;
        else {
            int delPos = indexOfChar(value, delim);

            if (delPos < 0)
                ;
            else {
                retval = substringFrom(value, delPos + 1);
            }
        }

        return retval;
    }

    /**
     * Strip lead and trailing occurrences of the char <code>delim</code> from <code>value</code>.
     */
    public static String stripCharBothEnds(String value, char delim) {
        return trimChar(trimLeadingChar(value, delim, false), delim, false);
    }

    /**
     * Return the last <code>startIndex</code> characters of <code>value</code>, or
     * <code>fill</code> if <code>value</code> is shorter.
     */
    public static String substringPadded(String value, String fill, 
                                         int startIndex) {
        String retval = fill;
        int strlen = (value != null ? value.length() : 0);
        if (strlen < startIndex)
            return retval;

        // The last startIndex characters. Example: "abcdef", "?", 2 gives "ef". A shorter value
        // gives fill.
        return substringPaddedSpaces(value, strlen - startIndex, startIndex);
    }

    public static boolean isFirstCharDigit(String value) {
        boolean retval = false;
        if (value == null || value.length() < 1)
            return retval;

        return (Character.isDigit(value.charAt(0)));
    }

    /**
     * Break an input <code>value</code> into separate lines after a particular length
     * @return a broken-lines value.  If <code>value</code> is <code>null</code>, null will be returned.
     */
    public static String breakLinesEvery(String value, int len) {
        String retval = null;
        if (value != null) {
            StringBuilder sb = new StringBuilder();
            int inputLen = value.length();
            int consecChars = 0;
            for (int i = 0; i < inputLen; i++) {
                // A separator goes before a character once len characters have been written since
                // the last one, so none is added at the end. Example: "abcdefg", 3 gives "abc",
                // "def", "g" on separate lines.
                if (consecChars == len) {
                    sb.append(LSEP);
                    consecChars = 0;
                }
                sb.append(value.charAt(i));
                consecChars++;
            }
            retval = sb.toString();
        }

        return retval;
    }


    /**
     * Get the length of the longest string in the array
     *
     */
    public static int maxLength(String[] vec) {
        int len = (vec != null ? vec.length : 0);
        int retval = 0;
        for (int i = 0; i < len; i++) {
            String val = vec[i];

            if (val != null && val.length() > retval)
                retval = val.length();
        }

        return retval;
    }

    /**
     * Collapse runs of the char <code>ch</code> into a single char.
     *
     */
    public static String collapseRuns(String value, char ch) {
        int strlen = value!=null ? value.length() : 0;
        if (strlen < 1)
            return value;

        boolean probably_repeat = false;
        StringBuilder sb = new StringBuilder();

        char curChar;

        for (int i = 0; i < strlen; i++) {
           probably_repeat = false;
   
           curChar = value.charAt(i);
           if (curChar == ch) 
           {
               //look ahead: if 'ch' follows, skip this one so only the last of the run is kept
               char nextChar;

               // The look-ahead marks the character as repeated when the next character is ch too.
               // So only the last of each run is kept: "a--b" gives "a-b".
               for(int x=i+1;x<strlen;x++) {
                   nextChar = value.charAt ( x );
                   if ( nextChar != ch ) 
                   {
                       break;
                   }
                   else if (curChar == nextChar) 
                   {
                       probably_repeat = true;
                   }
               }

               if (!probably_repeat) //next char not same, so ok this is the only one
                   sb.append ( curChar );
           } 
           else
               sb.append ( curChar );
       } 

       return sb.toString();
    }

    public static final Comparator COMP_NATURAL = NATURAL_ORDER_IGNORE_CASE;
    public static final Comparator COMP_CASE2SENSITIVE = ALPHA_ORDER_IGNORE_CASE;
    public static final Comparator STRING_COMPARATOR = NATURAL_ORDER_IGNORE_CASE;

    /**
     * Called only to un-hide strings that the code keeps hidden; this build decodes nothing and
     * hands back <code>value</code> as it is.
     */
    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return startsWithOptionalCase(s, prefix, ignoreCase);
    }

    public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
        return endsWithOptionalCase(s, suffix, ignoreCase);
    }

    public static String trimChar(String value, char ch) {
        return trimChar(value, ch, false);
    }

    public static String rotateLetters(String value, int shift) {
        return value;
    }

    /**
     * Called only to un-hide strings that the code keeps hidden; this build decodes nothing and
     * hands back <code>value</code> as it is.
     */
    public static String decodeMessage(String value, int shift) {
        return value;
    }

    /**
     * Return <code>value</code> followed by a backslash, unless it is <code>null</code> or
     * longer than <code>maxLen</code>, then it is returned as is.
     */
    public static String backslashUnless(String value, int maxLen) {
        if (value == null || value.length() > maxLen)
            return value;
        return value + "\\";
    }

    public static String asString(Object obj, String def) {
        return toStringOrDefault(obj, def);
    }

    public static String asString(Object obj) {
        return toStringOrDefault(obj, "");
    }


    public static String valueOfIfNull(Object obj, String def) {
        return toStringOrDefault(obj, def);
    }

    public static boolean beginsWith(String s, String prefix, boolean ignoreCase) {
        return startsWithOptionalCase(s, prefix, ignoreCase);
    }

    public static boolean hasEnding(String s, String suffix, boolean ignoreCase) {
        return endsWithOptionalCase(s, suffix, ignoreCase);
    }

    /**
     * Like <code>contains</code>, but <code>false</code> when either string is <code>null</code>.
     */
    public static boolean contains2(String s, String s1) {
        return (s != null && s1 != null && s.indexOf(s1) >= 0);
    }

    public static int indexOf(String s, String s1, boolean ignoreCase) {
        return indexOfWithCase(s, s1, ignoreCase);
    }

    public static int indexOf(String s, String s1) {
        return indexOfWithCase(s, s1, false);
    }

    public static int indexOf(String s, char ch) {
        return (s != null ? s.indexOf(ch) : -1);
    }

    public static int findIndex(String s, String s1, boolean ignoreCase) {
        return indexOfWithCase(s, s1, ignoreCase);
    }

    public static boolean isEqual(String s1, String s2, boolean ignoreCase) {
        return equals(s1, s2, ignoreCase);
    }

    public static boolean isSame(String s1, String s2) {
        return nullSafeEquals(s1, s2);
    }

    public static int getLength(String value, boolean trim, int defaultValue) {
        return lengthOrDefaultTrimmed(value, trim, defaultValue);
    }

    public static int length(String value, boolean trim, int defaultValue) {
        return lengthOrDefaultTrimmed(value, trim, defaultValue);
    }

    public static String pad(String value, int length, char fill) {
        return padRightWith(value, length, fill);
    }

    public static String leftFill(String value, int length, char fill) {
        return padLeftWith(value, length, fill);
    }

    public static String stripLeadingChar(String value, char ch) {
        return trimLeadingCharDefault(value, ch);
    }


    public static String stripTrailingChar(String value, char ch) {
        return trimTrailingCharDefault(value, ch);
    }




    public static String strip(String value, String charset) {
        return trimCharsDefault(value, charset);
    }

    public static String replace(String value, String key, String replace) {
        return replaceAll(value, key, replace);
    }

    /**
     * Trimmed <code>value</code>; <code>null</code> stays <code>null</code>.
     */
    public static String normalize(String value) {
        return (value != null ? value.trim() : null);
    }

    /**
     * <code>value.substring(begin, end)</code> with both ends kept inside the string;
     * <code>null</code> for <code>null</code>.
     */
    public static String substring(String value, int begin, int end) {
        if (value == null)
            return null;
        int len = value.length();
        begin = Math.max(0, Math.min(begin, len));
        end = Math.max(begin, Math.min(end, len));
        return value.substring(begin, end);
    }

    /**
     * Up to <code>length</code> characters from <code>begin</code>, kept inside the string.
     */
    public static String safeSubstring(String value, int begin, int length) {
        return substring(value, begin, begin + length);
    }

    /**
     * Split <code>value</code> at character offset <code>pos</code> into the part before and the
     * part from there on.
     */
    public static String[] splitAt(String value, int pos) {
        String v = (value != null ? value : "");
        return new String[] { substring(v, 0, pos), substring(v, pos, v.length()) };
    }

    public static ArrayList toList(String[] values) {
        return toArrayList(values);
    }

    /**
     * Parse a "key=value;key=value" string (delimiters default to "=" and ";") into
     * <code>map</code>, which keeps its other entries; a new sorted map is used if it is
     * <code>null</code>.
     */
    public static Map parseMap(String value, String keyValueDelim, String entryDelim, Map map) {
        Map ret = (map != null ? map : new TreeMap());
        ret.putAll(convertStringToMap(value, keyValueDelim, entryDelim, null));
        return ret;
    }

    public static String mapToString(Map map, String keyValueDelim, String entryDelim, 
                                      boolean sorted, String def) {
        return convertMapToString(map, keyValueDelim, entryDelim, sorted, def);
    }

    /**
     * Replace "${name}" variables with the values in <code>variables</code>; unknown ones become
     * <code>missingValue</code>, or are kept if it is <code>null</code>.
     */
    public static String interpolate(String value, Map variables, String missingValue) {
        return substituteVariables(value, variables, null, missingValue, null, null);
    }

    /**
     * Replace "${name}" variables with the values in <code>variables</code>, then in
     * <code>moreVariables</code>; unknown ones are kept.
     */
    public static String interpolate(String value, Map variables, Map moreVariables) {
        Map all = new HashMap();
        if (moreVariables != null)
            all.putAll(moreVariables);
        if (variables != null)
            all.putAll(variables);
        return substituteVariables(value, all, null, null, null, null);
    }

    /**
     * Replace variables enclosed by <code>startToken</code> and <code>endToken</code> (taken as
     * plain text), looked up by <code>keyPrefix</code> plus the name; unknown ones become
     * <code>missingValue</code>, or are kept if it is <code>null</code>.
     */
    public static String interpolate(String value, Map variables, String missingValue, 
                                      String keyPrefix, String startToken, String endToken) {
        return substituteVariables(value, variables, keyPrefix, missingValue, startToken, endToken);
    }

    public static String replaceVariables(String value, Map variables, String missingValue) {
        return interpolate(value, variables, missingValue);
    }

    public static String expandVariables(String value, Map variables, String missingValue) {
        return interpolate(value, variables, missingValue);
    }

}
