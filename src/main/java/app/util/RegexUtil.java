/*
 * Pattern helpers; compile reports a bad expression on standard output and returns null instead of
 * throwing, so callers must check for null.
 */
package app.util;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegexUtil {
    /**
     * Matches one line through its \n terminator, with an optional \r before it.
     */
    public static final Pattern NEWLINE_PATTERN = Pattern.compile(".*\r?\n");

    public static Pattern compile(String expr) {
        return compile(expr, 0);
    }

    public static Pattern compile(String expr, int flags) {
        Pattern pattern = null;
        try {
            pattern = Pattern.compile(expr, flags);
        } catch (PatternSyntaxException pse) {
            System.out.println("ERROR invalid RE pattern: <" + expr + ">");
            pse.printStackTrace();
        }
        return pattern;
    }

    public static String escape(String str) {
        return StringUtil.globToRegex(str);
    }
}
