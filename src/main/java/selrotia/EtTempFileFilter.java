package selrotia;

import java.io.File;
import java.io.FileFilter;

/**
 * Selects the files in the temp directory that may be cleared: every plain file but the lock
 * file "et.tmp", which marks the running instance.
 */
class EtTempFileFilter implements FileFilter
{
  final ET_Dir owner;

  EtTempFileFilter(ET_Dir owner)
  {
    this.owner = owner;
  }

  @Override
  public boolean accept(File f)
  {
    // Directories are never selected. The lock file name must match exactly, including case.
    return f != null && f.isFile() && !"et.tmp".equals(f.getName());
  }
}
