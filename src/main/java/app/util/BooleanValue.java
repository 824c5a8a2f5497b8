/*
 * Mutable boolean holder that starts false; isTrue treats a null holder as false.
 */
package app.util;

public class BooleanValue {
    private boolean value;

    public void setValue(boolean val) {
        this.value = val;
    }

    public boolean getValue() {
        return this.value;
    }

    public static boolean isTrue(BooleanValue value) {
        return value == null ? false : value.value;
    }
}
