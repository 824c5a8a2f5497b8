/*
 * Holds a path and an input stream that the constructor opens at once. Both stay null when no file
 * was chosen, so openStream can return null.
 */
package selrotia.diag.fileio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class SwingInputFile implements InputFile {
    
  private String path = null;
  private InputStream is = null;

  public SwingInputFile(SwingFileService parent, File f) 
		throws FileNotFoundException {
	if (f != null) {
	  path = f.getPath();
	  is = new FileInputStream(f);
	}
  }

  public String getPath() {
	return path;
  }

  public InputStream openStream() {
	return is;
  }

}
