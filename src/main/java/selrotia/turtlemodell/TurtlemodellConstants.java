/*
 * Holds a single public constant flag, enabled, fixed at true.
 */
package selrotia.turtlemodell;

public class TurtlemodellConstants {
    public final static boolean enabled = true;
}
