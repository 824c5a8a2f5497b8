/*
 * Orders arbitrary objects by their toString text, compared character by character without regard
 * to case. A flag fixed at construction reverses the order. Null arguments are handled before any
 * text is read, so they sort after every non-null value in either direction.
 */
package app.util;

import java.util.Comparator;

/**
 * The internal class <code>CaseInsensitiveComparator</code> compares
 * the string representations of objects ignoring case.
 * Null values are sorted last.
 */
class CaseInsensitiveComparator implements Comparator {

    private boolean ascending;

    CaseInsensitiveComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(Object o1, Object o2) {

        // These null checks return before the ascending flag is applied, so nulls stay last in
        // descending order too, and two nulls count as equal.
        if (o1 == null && o2 == null)
            return 0;
        if (o1 != null && o2 == null)
            return -1;
        if (o1 == null && o2 != null)
            return 1;

        String text = o1.toString();
        String textToCompare = o2.toString();

        int len1 = text.length();
        int len2 = textToCompare.length();

        int index1 = 0;
        int index2 = 0;

        while (index1 < len1 && index2 < len2) {

            char c1 = text.charAt(index1);
            char c2 = textToCompare.charAt(index2);

            if (c1 != c2) {
                // Characters are upper-cased first and, if they still differ, lower-cased as well.
                // A pair that matches after either mapping counts as equal, and only a difference
                // that survives both ends the comparison.
                c1 = Character.toUpperCase(c1);
                c2 = Character.toUpperCase(c2);

                if (c1 != c2) {
                    c1 = Character.toLowerCase(c1);
                    c2 = Character.toLowerCase(c2);

                    if (c1 != c2) {
                        // reduce the character difference to its sign
                        int result = c1 - c2;
                        if (result<0)
                            result = -1;
                        else if (result==0)
                            result = 0;
                        else
                            result = +1;

                        // For example, 'abc' against 'ABD' stops at c and D. Lower-cased these are
                        // c and d, giving -1 ascending or +1 descending.
                        return (ascending)? result: (result * -1);
                    }
                }
            }

            index1++;
            index2++;
        }

        // When one text is a prefix of the other, ignoring case, the shorter sorts first: 'ab'
        // against 'AbC' gives -1 in ascending order.
        int result = len1 - len2;
        if (result<0)
            result = -1;
        else if (result==0)
            result = 0;
        else
            result = +1;

        return (ascending)? result: (result * -1);
    }
}
