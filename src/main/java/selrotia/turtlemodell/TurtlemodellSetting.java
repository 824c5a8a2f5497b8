/*
 * Holds a setting's name, title, enabled flag and count as plain fields.
 */
package selrotia.turtlemodell;

class TurtlemodellSetting {
    protected String name;
    String title;
    boolean enabled;
    int count;
}
