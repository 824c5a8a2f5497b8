/*
 * Collects the files an export created; the list starts empty and is never null.
 */
package selrotia.turtlemodell;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TurtlemodellResult {
    public List<File> createdFiles = new ArrayList<File>();

    /**
     * Returns a short description of the object.
     */
    @Override
    public String toString() {
        // With three created files the text is "RVal: createdFileListSize: 3".
        return ("RVal: " +
                ("createdFileListSize: " + createdFiles.size()));
    }
}
