/*
 * File acceptor built from a slash-separated pattern. The constructor splits the pattern on "/"
 * and keeps one WildcardMatcher per non-empty segment with the same ignoreCase and literal flags,
 * so "a//b" gives two matchers. accept returns true for any file.
 */
package selrotia.searchresources;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

class PathPatternFilter
implements FileAcceptor {
    ArrayList segments = new ArrayList();

    public PathPatternFilter(String pattern, boolean ignoreCase, boolean literal) {
        StringTokenizer stringTokenizer = new StringTokenizer(pattern, "/");
        while (stringTokenizer.hasMoreTokens()) {
            String segment = stringTokenizer.nextToken();
            this.segments.add(new WildcardMatcher(segment, ignoreCase, literal));
        }
    }

    @Override
    public boolean accept(File file) {
        return true;
    }
}
