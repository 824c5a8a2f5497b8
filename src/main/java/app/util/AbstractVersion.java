package app.util;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * AbstractVersion defines methods and static state for query of application version,
 * as well as for raising an application's version.
 * 
 * AbstractVersion provides methods to increase version and build numbers, and should
 * be called at build time to increase the build number, for example.
 */
public abstract class AbstractVersion {

  /**
   * String holding a version number, such as 1.0
   */
  protected String version;

  /**
   * String holding a prefix, such as TS, for formatting a version number.
   */
  protected String prefix;

  /**
   * String holding an optional qualifier, such as "beta" for formatting a version number.
   */
  protected String label;

  /**
   * Base constructor
   */
  protected AbstractVersion() {
    prefix = "TS"; // default setting.
  }

  /**
   * Getter : return version number as a string, such as "1.0.3".
   *
   * @return -- string
   */
  public String getVersion() {
    return version;
  }

  /**
   * Getter : return the Prefix, such as "TS".
   *
   * @return -- a String
   */
  public String getPrefix() {
    return prefix;
  }

  /**
   * Getter : return the Label, such as "beta".
   *
   * @return -- a String.
   */
  public String getLabel() {
    return label;
  }

  /**
   * Get version number specified in the JAR manifest.
   *
   * @return -- a String
   */
  protected String getPackageVersion() {
    // Returns null when the class has no package, or when the manifest gives no
    // Implementation-Version or an empty one.
    String ret_val = null;
    Class clasz = this.getClass();
    if (clasz == null) {
      return ret_val;
    }

    Package pkg = clasz.getPackage();
    if (pkg == null) {
      return ret_val; //-- early return
    }

    String version = pkg.getImplementationVersion();
    if (version == null || version.length() < 1) {
      return ret_val;
    }
    ret_val = version;

    return ret_val;
  }
  // end method getPackageVersion()

  /**
   * This method should be called at build time in order to increase the build number
   * of the application's version string. 
   *
   * This method accepts a class and an increment amount. The class's code source location
   * is used to look for a source file at "src/" plus the class path, next to that location,
   * and the code is updated in-place.
   * The version numeric is found after the string "m_version = \"",
   * and before the string " @@@build.number@@@\";"
   * The update in-place occurs only if the file has a string containing "@@@build.number@@@"
   *
   */
  public static boolean increaseClassVersion(Class classObj, int amount) {
    // Derives the expected source path from where the class was loaded: the parent of the code
    // source location, then "src/", then the class name with dots turned into slashes and ".java"
    // appended.
    boolean result = false;
    String filename = classObj.getName().replaceAll("\\.", "/");

    URL url = JarUtil.getCodeSourceLocation(classObj);
    URI uri = null;
    try {
      uri = url.toURI();
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
    
    // The parent of a jar, or of a classes directory, is taken as the project root, so the source
    // tree must sit beside the build output for this path to exist.
    String sourceFilename = (new File(uri)).getParent() + "/src/" + filename + ".java";

    File sourceFile = new File(sourceFilename);
    boolean sourceExists = sourceFile.exists() && sourceFile.canWrite();
    if (sourceExists && increaseFileVersion(sourceFile.getPath(), amount)) {
      result = true;
    }
    return result;
  }
  // end method increaseClassVersion()

  /**
   * This method updates the version number in the file having the indicated path,
   * raising the last component of the version number by the indicated increment.
   *
   * @param path -- a String value, indicating the path to the file.
   * @param increment -- an int value, indicating the increment to the version being updated.
   *
   * @return -- a boolean, indicating true if the modified file was successfully written.
   *
   */
  public static boolean increaseFileVersion(String path, int increment) {
    boolean result = false;
    System.out.println("AbstractVersion." + "increaseVersionNumInSrcFile: " + path); /*debug*/
    int debug = 1;

    String contents = IOUtil.Instance().readFileWithEncoding(path, null,debug);
    StringBuilder sb = new StringBuilder();

    String marker1 = " @@@build.number@@@\";";
    String marker2 = "m_version = \"";
    String sep = ".";

    // The file must hold exactly one "m_version = \"" before the build marker, because only pieces
    // [0] and [1] of each split are used. A file with no marker is left unchanged. Text after a
    // second marker is dropped on rewrite.
    String[] array1 = contents.split(marker1);
    if (array1.length < 2) {
      return result;
    }
    String s1 = array1[0];
    String s2 = array1[1];
    String[] array2 = s1.split(marker2);
    sb.append(array2[0]);
    sb.append(marker2);
    String versionString = array2[1];
    // The separator is escaped because split takes a regex and a bare "." would match every
    // character.
    String[] array3 = versionString.split("\\" + sep);
    int numParts = array3.length;

    StringBuilder sb3 = new StringBuilder();
    for (int i = 0; i < numParts; i++) {
      if (i > 0) {
        sb3.append(sep);
      }
      String s = array3[i];

      // Only the last dotted component is numeric-parsed; a non-numeric tail throws
      // NumberFormatException. For example, "1.0.3" with increment 2 becomes "1.0.5".
      if (i == numParts - 1) { //-- increase the last component
        int val = Integer.parseInt(s);
        val += increment;
        s = String.valueOf(val);
      }
      sb3.append(s);
    }
    String newVers = sb3.toString();
    sb.append(newVers);

    // Rebuilds the file as prefix + marker2 + new version + marker1 + remainder, so everything
    // outside the version digits is kept byte for byte.
    sb.append(marker1);
    sb.append(s2);

    String modifiedContents = sb.toString();
    String outFile = path;
    boolean writeSuccess = IOUtil.Instance().writeFileWithEncoding(modifiedContents, outFile,debug);
    if (writeSuccess) {
      System.out.println("versionnumber: " + "old -> new: " + versionString + " -> " + newVers);
      System.out.println("wrote success: " + outFile);
      result = true;
    }
    return result;
  }
  // end method increaseFileVersion()

}
// end class AbstractVersion
