package app.util;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * The internal class <code>LocaleStringComparator</code> compares instances
 * of class <code>String</code> according to the default locale.
 * Null values are sorted last.
 */
final class LocaleStringComparator implements Comparator<String> {

    /**
     * Collator implements the raw Comparator interface, which is why it is held under that type.
     */
    Comparator collator;

    LocaleStringComparator() {

        Locale locale = Locale.getDefault();
        collator = Collator.getInstance(locale);
    }

    @Override
    public int compare(String o1, String o2) {
        // Nulls go after every string, and two nulls are equal, so neither reaches the collator.
        if (o1 == null && o2 == null)
            return 0;
        if (o1 != null && o2 == null)
            return -1;
        if (o1 == null && o2 != null)
            return 1;

        String text = o1;
        String textToCompare = o2;

        return collator.compare(text, textToCompare);
    }
}
