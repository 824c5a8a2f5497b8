package selrotia.diag.fileio;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Represents an output file chosen through a FileService.
 */
public interface OutputFile {
    
    /**
     * Delivers an OutputStream on the file or null if no file
     * was chosen.
     */
    public OutputStream openStream() throws IOException;
    
    /**
     * Delivers the path of the file.
     */
    public String getPath() throws IOException;
    
}
