/*
 * Finds where a class was loaded from (its jar file, the jar's name or its directory) and reads
 * jar contents. Each lookup follows the same chain: the class's ProtectionDomain, then its
 * CodeSource, then the location URL. That URL is turned into a platform path and canonicalized
 * through File_Util, then cut down to a name or a directory. Failures are caught and printed, and
 * the caller gets a supplied default or null. The static debugLevel is shared by every call and
 * switches on step-by-step tracing to standard output. Other methods read manifest main attributes
 * or match jar entry names against a regex, and main drives the matching from the command line.
 */
package app.util;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public final class JarUtil
  {
  /**
   * Any value above zero makes the lookup methods print each intermediate value; it is also passed
   * on to the canonical-path call, so one setting affects every caller at once.
   */
  public static int debugLevel = 0;
  
  //---------------------------------------------------------------------------
  private JarUtil()
    {
    }

  //---------------------------------------------------------------------------
  public static String getPackageImplementationTitle(Object obj, String defaultVal)
    {
    String ret = defaultVal;
    if (obj == null)
      return ret;
    String s = null;
    try
      {
      s = obj.getClass().getPackage().getImplementationTitle();
      }
    catch (Exception ex)
      {
      }
    if (s == null)
      return ret;
    ret = s;
    return ret;
    }

  //---------------------------------------------------------------------------
  public static String getPackageImplementationVersion(Object obj, String defaultVal)
    {
    String ret = defaultVal;
    if (obj == null)
      return ret;
    String s = null;
    try
      {
      s = obj.getClass().getPackage().getImplementationVersion();
      }
    catch (Exception ex)
      {
      }
    if (s == null)
      return ret;
    ret = s;
    return ret;
    }

  //-------------------------------------------------------------------------------
  // Get jar file for class
  public static final File getJarFileForClass(Class clazz)
    {
    // A null protection domain, code source or location ends up in the catch block, so the result
    // is then null rather than a default.
    if (JarUtil.debugLevel > 0)
      System.out.println("JarUtil.getJarFilePathForClass() clazz=" + clazz);
    File ret = null;
    if (clazz == null)
      return ret;
    try
      {
      ProtectionDomain pd = clazz.getProtectionDomain();
      if (JarUtil.debugLevel > 0)
        System.out.println("pd=" + pd);
      CodeSource cs = pd.getCodeSource();
      if (JarUtil.debugLevel > 0)
        System.out.println("cs=" + cs);
      URL url = cs.getLocation();
      if (JarUtil.debugLevel > 0)
        System.out.println("url=" + url);
      // This is a jar file name in an os-specific format
      String filename = File_Util.Instance().getPathFromUrl(url);
      if (JarUtil.debugLevel > 0)
        System.out.println("filename0=" + filename);
      // This is a jar file name in a canonical format
      filename = File_Util.Instance().getCanonicalPath(filename, true, JarUtil.debugLevel);
      if (JarUtil.debugLevel > 0)
        System.out.println("filename1=" + filename);
      // Creating a File does no I/O, so the returned File may name a path that does not exist.
      File file = new File(filename);
      if (JarUtil.debugLevel > 0)
        System.out.println("file=" + file);
      ret = file;
      }
    catch (Exception ex)
      {
      // The exception is only printed; callers see a null return and nothing else.
      System.out.println("ERR_49041833788c: " + ex);
      }
    if (JarUtil.debugLevel > 0)
      System.out.println("ret=" + ret);
    return ret;
    }

  //-------------------------------------------------------------------------------
  public static final String getJarFileNameForClass(Class clazz, String defaultReturn)
    {
    if (JarUtil.debugLevel > 0)
      System.out.println("JarUtil.getJarFileNameForClass() clazz=" + clazz);
    if (JarUtil.debugLevel > 0)
      System.out.println("defaultReturn=" + defaultReturn);
    // The default is kept for a null class, for any missing link in the domain, source and URL
    // chain, and for any exception.
    String ret = defaultReturn;
    if (clazz == null)
      return ret;
    try
      {
      Package pkg = clazz.getPackage();
      if (JarUtil.debugLevel > 0)
        System.out.println("pkg=" + pkg);
      String implVersion = null;
      // implVersion is set to null just above, so this prefix is an empty string and the result is
      // the bare file name.
      String implVersionStr = implVersion != null ? implVersion + ": " : "";
      ProtectionDomain pd = clazz.getProtectionDomain();
      if (JarUtil.debugLevel > 0)
        System.out.println("pd=" + pd);
      if (pd != null)
        {
        CodeSource cs = pd.getCodeSource();
        if (JarUtil.debugLevel > 0)
          System.out.println("cs=" + cs);
        if (cs != null)
          {
          URL url = cs.getLocation();
          if (JarUtil.debugLevel > 0)
            System.out.println("url=" + url);
          if (url != null)
            {
            // This is a jar file name in an os-specific format
            String filename = File_Util.Instance().getPathFromUrl(url);
            if (JarUtil.debugLevel > 0)
              System.out.println("filename0=" + filename);
            // This is a jar file name in a canonical format
            filename = File_Util.Instance().getCanonicalPath(filename, true, JarUtil.debugLevel);
            if (JarUtil.debugLevel > 0)
              System.out.println("filename1=" + filename);
            filename = filename;
            if (JarUtil.debugLevel > 0)
              System.out.println("filename=" + filename);
            // This keeps the text after the last separator: "/opt/app/lib/app.jar" gives
            // "app.jar". When there is no separator, lastIndexOf returns -1 and substring(0) keeps
            // the whole path. For classes loaded from a directory, the last directory name comes
            // back.
            filename = filename.substring(filename.lastIndexOf(System.getProperty("file.separator")) + 1);
            if (JarUtil.debugLevel > 0)
              System.out.println("filename=" + filename);
            ret = implVersionStr + filename;
            }
          }
        }
      }
    catch (Exception ex)
      {
      System.out.println("ERR_49041833788: " + ex);
      }
    if (JarUtil.debugLevel > 0)
      System.out.println("ret=" + ret);
    return ret;
    }

  //-------------------------------------------------------------------------------
  public static final String getJarFileDirectoryForClass(Class clazz, String defaultReturn)
    {
    if (JarUtil.debugLevel > 0)
      System.out.println("JarUtil.getJarFileDirectoryForClass() clazz=" + clazz);
    if (JarUtil.debugLevel > 0)
      System.out.println("defaultReturn=" + defaultReturn);
    // Default returned on a null class, any missing link in the chain, or any exception.
    String ret = defaultReturn;
    if (clazz == null)
      return ret;
    try
      {
      ProtectionDomain pd = clazz.getProtectionDomain();
      if (JarUtil.debugLevel > 0)
        System.out.println("pd=" + pd);
      if (pd != null)
        {
        CodeSource cs = pd.getCodeSource();
        if (JarUtil.debugLevel > 0)
          System.out.println("cs=" + cs);
        if (cs != null)
          {
          URL url = cs.getLocation();
          if (JarUtil.debugLevel > 0)
            System.out.println("url=" + url);
          if (url != null)
            {
            // This is a jar file name in an os-specific format
            String filename = File_Util.Instance().getPathFromUrl(url);
            if (JarUtil.debugLevel > 0)
              System.out.println("filename0=" + filename);
            // This is a jar file name in a canonical format
            filename = File_Util.Instance().getCanonicalPath(filename, true, JarUtil.debugLevel);
            if (JarUtil.debugLevel > 0)
              System.out.println("filename1=" + filename);
            String dir = filename;
            if (JarUtil.debugLevel > 0)
              System.out.println("dir=" + dir);
            // This drops the last path component: "/opt/app/lib/app.jar" gives "/opt/app/lib".
            // When no separator is found, index stays -1 and the whole canonical path is returned
            // unchanged.
            int  index1 = dir.lastIndexOf(System.getProperty("file.separator"));
            int index = index1;
            if (index > -1)
              {
              dir = dir.substring(0, index);
              if (JarUtil.debugLevel > 0)
                System.out.println("dir=" + dir);
              }
            ret = dir;
            }
          }
        }
      }
    catch (Exception ex)
      {
      System.out.println("ERR_49041833788a: " + ex);
      }
    if (JarUtil.debugLevel > 0)
      System.out.println("ret=" + ret);
    return ret;
    }

  //--------------------------------------------------------------------------
  // returns the directory that holds the code source of the class
  private static String getCodeSourceDirectory(Class clazz, String defaultReturn)
    {
    // Unlike the public lookups, this one converts the URL through URI rather than File_Util, so
    // percent-escapes in the location are decoded by URI.getPath.
    String classLocation = defaultReturn;
    if (clazz == null)
      return classLocation;
    try
      {
      ProtectionDomain pd = clazz.getProtectionDomain();
      if (pd == null)
        return classLocation;
      CodeSource cs = pd.getCodeSource();
      if (cs == null)
        return classLocation;
      URL url = cs.getLocation();
      // toURI throws URISyntaxException for a URL with illegal characters; the catch then leaves
      // the default in place.
      URI uri = url.toURI();
      String path = uri.getPath();
      String auth = uri.getAuthority();
      if ((auth != null) && (auth.length() > 0))
        path = "//" + auth + path;
      File f = new File(path);
      // Only a regular file, such as a jar, is replaced by its parent directory; a classes
      // directory is returned as it stands.
      if (f.isFile() && f.exists())
        f = f.getParentFile();
      classLocation = f.getPath();
      int ii = 0;
      }
    catch (Exception ex)
      {
      System.out.println("ERR_49041833788b: " + ex);
      }
    return classLocation;
    }

  //---------------------------------------------------------------------------
  public static URL getCodeSourceLocation(Class clazz)
    {
    // Returns the raw code-source URL with no path conversion, or null when the class, domain or
    // source is missing.
    URL ret = null;
    if (clazz == null)
      return ret;
    try
      {
      Package pkg = clazz.getPackage();
      String implVersion = null;
      String implVersionStr = implVersion != null ? implVersion + ": " : "";
      ProtectionDomain pd = clazz.getProtectionDomain();
      if (pd != null)
        {
        CodeSource cs = pd.getCodeSource();
        if (cs != null)
          {
          URL url = cs.getLocation();
          ret = url;
          }
        }
      }
    catch (Exception ex)
      {
      System.out.println("ERR_49041833788c: " + ex);
      }
    return ret;
    }

  //---------------------------------------------------------------------------
  // returns package path
  // this path can be used for resource retrieval
  // return is of the form: /pkg1/pkg2/pkg3...
  // resource path must be relative to the root of jar, hence the leading /
  public static String getPackagePath(Class clazz, String extraPath1, String extraPath2)
    {
    // For a class in app.util with extras "img" and "a", the result is "/app/util/img/a". A null
    // class or package gives "".
    String ret = "";
    if (clazz == null)
      return ret;
    Package pkg = clazz.getPackage();
    if (pkg == null)
      return ret;
    String name = pkg.getName();
    name = StringUtil.replaceChar(name, '.', '/');
    ret = "/" + name;
    // Null or empty extras are skipped, so no empty segment or doubled slash is appended.
    if ((extraPath1 != null) && (extraPath1.length() > 0))
      ret += ("/" + extraPath1);
    if ((extraPath2 != null) && (extraPath2.length() > 0))
      ret += ("/" + extraPath2);
    return ret;
    }

  //---------------------------------------------------------------------------
  public static String getJarManifestAttribute(String jarFile,
    String attributeName)
    {
    String ret = "";
    // A null or empty path returns "" without touching the filesystem.
    if ((jarFile == null) || (jarFile.length() < 1))
      return ret;
    return JarUtil.getJarFileManifestMainAttributeValue(new File(jarFile), attributeName);
    }

  //---------------------------------------------------------------------------
  public static String getJarFileManifestMainAttributeValue(File jarFile, String attributeName)
    {
    // An empty string stands for every failure, including a missing attribute, a bad argument, a
    // non-file path or an I/O error, so callers cannot tell these apart.
    String ret = "";
    if ((attributeName == null) || (attributeName.length() < 1))
      return ret;
    if (jarFile == null)
      return ret;
    // Directories and missing paths are turned away here, before JarFile would throw on them.
    if (!Files.isRegularFile(PathUtil.toPath(jarFile)))
      return ret;
    JarFile jar = null;
    try
      {
      jar = new JarFile(jarFile);
      Manifest manifest = jar.getManifest();
      if (manifest != null)
        {
        Attributes att = manifest.getMainAttributes();
        // Attribute lookup by name is case-insensitive, because Attributes keys are
        // Attributes.Name values.
        String attString = att.getValue(attributeName);
        if (attString != null)
          ret = attString;
        }
      }
    catch (IOException ex)
      {
      ex.printStackTrace();
      }
    finally
      {
      // The jar is closed on every path; an error while closing is ignored so it cannot replace
      // the result.
      if (jar != null)
        {
        try
          {
          jar.close();
          }
        catch (IOException ex)
          {
          }
        }
      }
    return ret;
    }

  //---------------------------------------------------------------------------
  // returns true if jar contains an entry that matches the given regex
  private static boolean jarHasEntryMatching(final String jarFile, final String regex)
    {
    // Every entry is scanned and each match is printed, with no early exit. String.matches must
    // match the whole entry name: "META-INF/.*" matches "META-INF/MANIFEST.MF" but "MANIFEST" does
    // not.
    JarFile jar = null;
    boolean anyMatch = false;
    try
      {
      jar = new JarFile(jarFile);
      Enumeration enumeration = jar.entries();
      while (enumeration.hasMoreElements())
        {
        String entryName = ((JarEntry)enumeration.nextElement()).getName();
        if (entryName.matches(regex))
          {
          System.out.println("match: " + jarFile + " : " + entryName);
          anyMatch = true;
          }
        }
      }
    catch (IOException ex)
      {
      // A file that cannot be opened as a jar prints a stack trace and yields false.
      ex.printStackTrace();
      }
    finally
      {
      if (jar != null)
        {
        try
          {
          jar.close();
          }
        catch (IOException ex)
          {
          }
        }
      }
    return anyMatch;
    }

  //---------------------------------------------------------------------------
  private static boolean directoryHasJarEntryMatching(String dirName, String regex)
    {
    // Each file returned by the listing is tried as a jar, so any non-jar file prints a stack
    // trace; the loop does not stop at the first match.
    boolean anyMatch = false;
    File dir = new File(dirName);
    AllFilesFilter filter = new AllFilesFilter();
    File[] files = File_Util.Instance().listAllFilesInDirectoryAsArray(dir, true, filter);
    // A null listing is treated as an empty directory, giving false.
    int n = (files != null) ? files.length : 0;
    for (int i = 0; i < n; i++)
      {
      if (jarHasEntryMatching(files[i].getPath(), regex))
        anyMatch = true;
      }
    return anyMatch;
    }
  
  //---------------------------------------------------------------------------
  // this method detects if this class is loaded from
  // a jar file or not
  public static boolean isRunningFromJar()
    {
    // The class resolves its own .class resource, "/app/util/JarUtil.class", from the root. The
    // resulting URL uses the "jar:" scheme inside an archive and usually "file:" when loaded from
    // a directory.
    JarUtil jarUtil = new JarUtil();
    // Get the location of the class file. Note that the getResource()
    // method must start with a forward slash '/'
    String classLocation = 
      jarUtil.getClass().getName().replace('.', '/');
    String classJar = jarUtil.getClass().getResource(
      "/" + classLocation + ".class").toString();
    System.out.print(classJar);
    System.out.print(" : ");
    // Check if the string starts with 'jar:'. If so, it is in a jar.
    boolean inJar = classJar.startsWith("jar:");
    if (inJar)
      System.out.println("running from jar");
    else
      System.out.println("not running from jar");
    return inJar;
    }
  
  //---------------------------------------------------------------------------
  // for testing
  public static void main(String[] args)
    {
    System.out.println("JarUtil.main()");
    // Expects three arguments: "f" or "d", a jar or directory path, and a glob. Fewer arguments
    // throw ArrayIndexOutOfBoundsException.
    String command = args[0];
    String file = args[1];
    String glob = args[2];
    // One surrounding single quote is stripped from each end, so "'*.class'" becomes "*.class"
    // before it is converted to a regex.
    if (glob.startsWith("'"))
      glob = glob.substring(1);
    if (glob.endsWith("'"))
      glob = glob.substring(0, glob.length()-1);
    String regex = StringUtil.globToRegex(glob);
    System.out.println(command + " : " + file + " : " + regex);
    // Any other command does nothing; the boolean results are dropped, and matches show only as
    // printed lines.
    if (command.equals("f"))
      JarUtil.jarHasEntryMatching(file, regex);
    else if (command.equals("d"))
      JarUtil.directoryHasJarEntryMatching(file, regex);
    System.out.println("---done---");
    System.exit(0);
    }
  
  }
