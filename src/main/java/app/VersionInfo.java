/*
 * Provides one lazily created instance whose version is taken from getPackageVersion, and main
 * prints that version.
 */
package app;

import app.util.AbstractVersion;

final class VersionInfo extends AbstractVersion
{
  private static VersionInfo instance;

  private VersionInfo()
  {
    version = getPackageVersion();
    // When no package version is available, a fixed placeholder string is used instead.
    if (version == null)
    {
      version = "localbuild @@@build.number@@@";
    }
  }

  public static VersionInfo getInstance()
  {
    if (instance == null)
    {
      instance = new VersionInfo();
    }
    return instance;
  }

  public static void main(String[] args)
  {
    String version = VersionInfo.getInstance().getVersion();

    System.out.println(version);
  }

}
