package selrotia.tsvn;

import java.io.File;
import java.io.FileFilter;

/**
 * Filter fuer das .svn-Verzeichnis im Project-Dir
 */
class SvnDirFilter implements FileFilter {
  @Override
  public boolean accept(File f) {
    // Only an entry named exactly ".svn" matches; it may be a file as well as a directory.
    if (".svn".equals(f.getName())) {
      return true;
    }
    return false;
  }
}
