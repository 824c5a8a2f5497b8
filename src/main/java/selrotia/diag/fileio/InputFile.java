package selrotia.diag.fileio;

import java.io.IOException;
import java.io.InputStream;

/**
 * Represents an input file chosen through a FileService.
 */
public interface InputFile {
    
    /**
     * Delivers an InputStream on the file or null if no file
     * was chosen.
     */
    public InputStream openStream() throws IOException;
    
    /**
     * Delivers the path of the file.
     */
    public String getPath() throws IOException;
    
}
