package selrotia.searchresources;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Splits a pattern on "/" into one wildcard matcher per non-empty segment; repeated slashes yield
 * no empty segments.
 */
class PathPatternFilter
implements FileAcceptor {
    ArrayList segments = new ArrayList();

    public PathPatternFilter(String string, boolean bl, boolean bl2) {
        StringTokenizer stringTokenizer = new StringTokenizer(string, "/");
        while (stringTokenizer.hasMoreTokens()) {
            String string2 = stringTokenizer.nextToken();
            this.segments.add(new WildcardMatcher(string2, bl, bl2));
        }
    }

    @Override
    public boolean accept(File file) {
        // Every file is accepted regardless of the segments.
        return true;
    }
}
