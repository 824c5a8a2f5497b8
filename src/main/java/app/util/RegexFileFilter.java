/*
 * FileFilter that accepts readable plain files whose whole name matches a regex, or a glob first
 * turned into a regex by StringUtil.globToRegex.
 */
package app.util;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class RegexFileFilter implements FileFilter {
    protected Pattern pattern;
    private String regex;

    public RegexFileFilter(String regex, boolean isGlobPattern) {
        this(regex, isGlobPattern, 0);
    }

    public RegexFileFilter(String regex, boolean isGlobPattern, int flags) {
        this.regex = regex;
        String pat = regex;
        if (isGlobPattern) {
            pat = StringUtil.globToRegex(regex);
        }
        // RegexUtil.compile returns null for bad syntax, which makes isValid false and makes
        // accept reject every file.
        pattern = RegexUtil.compile(pat, flags);
    }

    public String getRegex() {
        return regex;
    }

    public boolean isValid() {
        return (pattern != null);
    }

    public boolean accept(File file) {
        if (!isValid()) {
            return false;
        }

        if (file == null || file.isDirectory() || !file.canRead()) {
            return false;
        }

        String name = file.getName();
        if (name == null || name.length() < 0) {
            return false;
        }

        // matches() needs the whole name to fit, e.g. the regex ".*\.txt" accepts "a.txt" but not
        // "a.txt.bak".
        return pattern.matcher(name).matches();
    }
}
