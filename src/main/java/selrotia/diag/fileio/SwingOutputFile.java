/*
 * Opens the output stream when constructed, which creates or empties the file right away. With a
 * null file, the path and stream both stay null.
 */
package selrotia.diag.fileio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class SwingOutputFile implements OutputFile {
  
  private String path = null;
  private OutputStream os = null;

  public SwingOutputFile(SwingFileService parent, File f) 
		throws FileNotFoundException {
	if (f != null) {
	  path = f.getPath();
	  os = new FileOutputStream(f);
	}
  }

  public String getPath() {
	return path;
  }

  public OutputStream openStream() {
	return os;
  }

}
