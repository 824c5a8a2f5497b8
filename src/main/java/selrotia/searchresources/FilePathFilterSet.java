/*
 * Decides whether a file passes a set of path filters. setFilters turns each filter string into a
 * matcher. isAllowed then asks the matchers in order and rejects the file once any one accepts it,
 * so setFilters has to run first for matchers to exist.
 */
package selrotia.searchresources;

import java.io.File;

class FilePathFilterSet {
    private String[] filters;
    private FileAcceptor[] matchers;
    static final String SEPARATOR = ",";
    static final String FILTERS_KEY = "gotoFilePathFilters";

    // a file is allowed when none of the filters matches it
    public boolean isAllowed(File file) {
        FileAcceptor[] fileAcceptorArray = this.getMatchers();
        boolean accepted = false;
        int n = 0;
        // The loop stops at the first matcher that accepts. With filters {"*.tmp", "*.bak"}, a
        // file the first matcher accepts is rejected without testing the second. An empty matcher
        // array leaves accepted false, so every file is allowed.
        while (n < fileAcceptorArray.length && !accepted) {
            accepted = fileAcceptorArray[n].accept(file);
            ++n;
        }
        return accepted == false;
    }

    private FileAcceptor[] getMatchers() {
        if (this.matchers == null) {
            this.initMatchers();
        }
        return this.matchers;
    }

    private void initMatchers() {
    }

    public void setFilters(String[] filters) {
        this.filters = filters;
        // Any earlier matchers are replaced by a fresh array with one matcher per filter in the
        // same order, so three filters give three matchers.
        this.matchers = new FileAcceptor[filters.length];
        int n = 0;
        while (n < filters.length) {
            FileAcceptor fileAcceptor;
            String filter = filters[n];
            // A filter containing a slash becomes a path pattern matched segment by segment; any
            // other filter is a single wildcard. Both are built with the flags true and false.
            if (-1 != filter.indexOf("/")) {
                fileAcceptor = new PathPatternFilter(filters[n], true, false);
            } else {
                fileAcceptor = new WildcardMatcher(filters[n], true, false);
            }
            this.matchers[n] = fileAcceptor;
            ++n;
        }
    }
}
