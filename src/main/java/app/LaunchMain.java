/*
 * Answers version-printing options given as the first command-line argument and ends the process;
 * main calls handleOptions, then exits with status 0 even when no option matched.
 */
package app;

import app.util.JarUtil;

/**
 * Launch Main is used only for handling options that print jar-file version
 * information.
 */
public final class LaunchMain
{
  
  public static void handleOptions(final String[] args)
  {
    if (args != null && args.length > 0)
    {
      // Only args[0] is checked, ignoring case; any further arguments are ignored.
      if ("-showversion".equalsIgnoreCase(args[0]))
      {
        // Uses print rather than println, so no line break follows the version.
        System.out.print(VersionInfo.getInstance().getVersion());
        System.exit(0);
      }
      else if ("-version".equalsIgnoreCase(args[0]))
      {
        String jarFileName = JarUtil.getJarFileNameForClass(VersionInfo.class, "");
        System.out.println(jarFileName + ": " + VersionInfo.getInstance().getVersion());
        System.exit(0);
      }
      else if ("-implversion".equalsIgnoreCase(args[0]))
      {
        String mainAttr = JarUtil.getJarFileManifestMainAttributeValue(JarUtil.getJarFileForClass(VersionInfo.class),
                                                                       "Implementation-Version");
        mainAttr = (mainAttr != null) ? mainAttr.trim() : null;
        // A missing attribute, or one that is blank after trimming, is printed as "---".
        mainAttr = (mainAttr == null || mainAttr.length() < 1) ? "---" : mainAttr;
        System.out.println(mainAttr);
        System.exit(0);
      }
    }
  }
  
  public static void main(String[] args)
  {
    LaunchMain.handleOptions(args);
    System.exit(0);
  }
}
