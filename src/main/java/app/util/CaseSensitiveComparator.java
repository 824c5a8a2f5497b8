/*
 * Orders arbitrary objects by their toString text, compared char by char on raw UTF-16 values. The
 * direction is fixed at construction, and nulls come after all non-null values in both directions.
 */
package app.util;

import java.util.Comparator;

/**
 * The internal class <code>CaseSensitiveComparator</code> compares
 * the string representations of objects character by character.
 * Null values are sorted last.
 */
class CaseSensitiveComparator implements Comparator {

    private boolean ascending;

    CaseSensitiveComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(Object o1, Object o2) {

        // The null cases return before the ascending flag is applied, so nulls are not reversed by
        // descending order.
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
                // Raw char values decide, so every uppercase ASCII letter sorts before every
                // lowercase one: 'a' (97) against 'B' (66) gives +1 in ascending order.
                int result = c1 - c2;
                if (result<0)
                    result = -1;
                else if (result==0)
                    result = 0;
                else
                    result = +1;

                return (ascending)? result: (result * -1);

            }
            index1++;
            index2++;
        }

        // When the texts are equal up to the shorter length, the shorter sorts first: 'ab' against
        // 'abc' gives -1 ascending and +1 descending.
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
