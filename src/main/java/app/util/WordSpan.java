package app.util;

/**
 * One word of a string: its start offset, its length and its word number.
 */
class WordSpan {

    final int start;
    final int length;
    /**
     * Counts words, not characters, unlike start and length.
     */
    final int index;

    WordSpan(int start, int length, int index) {
        this.start = start;
        this.length = length;
        this.index = index;
    }

}
