package selrotia;

import java.io.File;
import java.nio.file.Path;

import app.util.PathUtil;

/*
 * try to find out directory/folder where selrotia jar file is laying using protection domain
 * getCodeSource.getLocation ..
 */

public final class SelroTiaJar {

  // singleton stuff

  private static SelroTiaJar instance;

  /**
   * Lazy singleton without synchronization; first calls from two threads can create two instances.
   */
  public static SelroTiaJar Instance() {
    if (instance == null)
      instance = new SelroTiaJar();
    return instance;
  }

  private String jarDir;

  private int logCount;

  private SelroTiaJar() {
  }

  // -----------------------------------------------------------------------------------------------------------------

  // local root

  public String getJarDir() {
    // Resolved once and cached; falls back to "." when the code source location or its parent
    // cannot be found or throws.
    if (this.jarDir == null) {
      try {
        Path p = PathUtil.get(SelroTiaJar.class.getProtectionDomain().getCodeSource().getLocation());
        if (p != null) {
          Path dir = p.getParent();
          if (dir != null) {
            this.jarDir = dir.toString();
          }
        }
      } catch (Exception ex) {
      }
      if (this.jarDir == null) {
        this.jarDir = ".";
      }
    }
    // Logging is limited to the first four calls; the counter is clamped at 6 so it never
    // overflows.
    if (logCount < 4)
      System.out.println("jar file dir found at: " + jarDir);
    logCount++;
    if (logCount > 6)
      logCount = 6;
    return this.jarDir;
  }

  public String getJarFilePathFor(String filename) {
    // say filename is name of log file, then get path to directory for it.
    String jarFilePath = filename;
    String dirJar = this.getJarDir();
    // With an empty directory the bare filename is returned, relative to the working directory.
    if (dirJar != null && dirJar.length() > 0)
      jarFilePath = dirJar + File.separator + filename;
    if (true)
      System.out.println(filename + ": looking here: " + jarFilePath);
    return jarFilePath;
  }

}
