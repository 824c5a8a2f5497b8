/*
 * Public fields that group the options for one model run; nothing here sets or checks them.
 */
package selrotia.turtlemodell;

public class TurtlemodellParameters {
    public boolean overwrite;
    public String directory;
    public String processName;
    public String outputPath;
    public boolean editable;
}
