package app.util;

/**
 * Hilfsklasse für zweierlei generische Parameterklassen
 *
 * @param <A>
 * @param <B>
 */
public class Pair<A, B> {
    /**
     * Public, mutable fields with no null checks.
     */
    public A first;
    public B second;

    public Pair(A aCo0, B aCo1) {
        this.first = aCo0;
        this.second = aCo1;
    }


}
