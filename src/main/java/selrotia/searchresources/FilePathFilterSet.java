package selrotia.searchresources;

import java.io.File;

/**
 * Holds file path filters that exclude files; a file passes only when no matcher accepts it.
 */
class FilePathFilterSet {
    private String[] filters;
    private FileAcceptor[] matchers;
    static final String SEPARATOR = ",";
    static final String FILTERS_KEY = "gotoFilePathFilters";

    // a file is allowed when none of the filters matches it
    public boolean isAllowed(File file) {
        FileAcceptor[] fileAcceptorArray = this.getMatchers();
        boolean bl = false;
        int n = 0;
        // Stops at the first matcher that accepts the file, so with no matchers every file is
        // allowed.
        while (n < fileAcceptorArray.length && !bl) {
            bl = fileAcceptorArray[n].accept(file);
            ++n;
        }
        return bl == false;
    }

    /**
     * Matchers are built lazily when setFilters has not been called.
     */
    private FileAcceptor[] getMatchers() {
        if (this.matchers == null) {
            this.initMatchers();
        }
        return this.matchers;
    }

    private void initMatchers() {
    }

    /**
     * A filter containing "/" is matched against path segments; any other filter is matched as one
     * wildcard pattern.
     */
    public void setFilters(String[] stringArray) {
        this.filters = stringArray;
        this.matchers = new FileAcceptor[stringArray.length];
        int n = 0;
        while (n < stringArray.length) {
            FileAcceptor fileAcceptor;
            String string = stringArray[n];
            if (-1 != string.indexOf("/")) {
                fileAcceptor = new PathPatternFilter(stringArray[n], true, false);
            } else {
                fileAcceptor = new WildcardMatcher(stringArray[n], true, false);
            }
            this.matchers[n] = fileAcceptor;
            ++n;
        }
    }
}
